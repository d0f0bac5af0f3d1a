/*
 * Shows an admin's FoodItem records as RecyclerView rows, each with name, category, review status,
 * a price and three images loaded by Picasso. Taps on the name, category, price or first image
 * open ViewProductActivity, and rows whose position divides by three first go through
 * showInterstitial, which shows the shared interstitial if it has loaded and opens the product
 * once the ad ends. The edit button opens AddFoodItemActivity in update mode, and the delete
 * button asks for confirmation before deleteProduct removes the item's node from Firebase Realtime
 * Database. All rows share one interstitial, one progress dialog and the foodItems list.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alrirex.epakistanpro.Activities.AddFoodItemActivity;
import com.alrirex.epakistanpro.Activities.ViewProductActivity;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdminParcelItemsAdapter extends RecyclerView.Adapter<AdminParcelItemsAdapter.BusinessViewHolder> {
    public Context context;
    /**
     * Read by adapter position in every bind and click, so its order must match what is on screen
     * until a notify call redraws it.
     */
    public ArrayList<FoodItem> foodItems;
    public ProgressDialog progressDialog;
    public DatabaseReference databaseReference;

    /**
     * One interstitial serves every row; its listener is replaced on each show, so after an ad
     * only the most recently tapped position is opened.
     */
    public InterstitialAd mInterstitialAd;


    public AdminParcelItemsAdapter(Context context, ArrayList<FoodItem> foodItems) {
        this.context = context;
        this.foodItems = foodItems;

        // Not cancellable, so once shown it stays up until a delete callback dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);

        // The first load starts at construction, so an ad may already be ready by the first tap on
        // a row at a position divisible by three.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();

    }

    /**
     * Swaps the list reference rather than copying into it, then redraws every row; later edits to
     * the passed list show only after another notify call.
     */
    public void setFoodItems(ArrayList<FoodItem> foodItems) {
        this.foodItems = foodItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.admin_parcel_item, parent, false);
        return new BusinessViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {
        FoodItem foodItem = foodItems.get(position);
        holder.tvBusinessName.setText(foodItem.getItemName());
        holder.tvCategory.setText(foodItem.getCategory());
        // Any value other than exactly "no" reads as Approved, a missing isApproved too.
        holder.tvStatus.setText("no".equals(foodItem.getIsApproved()) ? "Status : in review" : "Status : Approved");

        // The price goes into the view named tvAddress with a Rs. prefix, so a priceNew of 250
        // shows Rs. 250.
        holder.tvAddress.setText("Rs. " + foodItem.getPriceNew());
        // Each image URL is loaded asynchronously into its own view, so the three images can
        // appear at different times.
        Picasso.get().load(foodItem.getItemImg1()).into(holder.ivPromotional1);
        Picasso.get().load(foodItem.getItemImg2()).into(holder.ivPromotional2);
        Picasso.get().load(foodItem.getItemImg3()).into(holder.ivPromotional3);


    }

    @Override
    public int getItemCount() {
        return foodItems.size();
    }

    // load ads
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Binds a listener to pos, so whether the shown ad is closed or reports a load failure, the
     * product at that position is opened and a new ad load starts.
     */
    public final void initAndLoadInterstitialAds(final int pos) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A load failure reported to this listener still opens the product, so the tap is
                // not lost, and then loading is retried.
                showAfterAd(pos);
                loadAd();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The product opens only after the user dismisses the ad.
                showAfterAd(pos);
                // The next show attaches its own listener, so a failed reload opens nothing.
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }
        });
    }

    /**
     * Entry point for ad-gated taps: a loaded ad is shown and the row opens after it closes;
     * otherwise the row opens at once and a new load starts for the next such tap.
     */
    public final void showInterstitial(int pos) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            initAndLoadInterstitialAds(pos);
        } else {
            showAfterAd(pos);
            loadAd();
        }
    }

    /**
     * Reads foodItems at pos when this runs, which after an ad is later than the tap, and passes
     * that item under the extra key FoodItem.
     */
    public void showAfterAd(int pos) {
        Intent intent = new Intent(context, ViewProductActivity.class);
        intent.putExtra("FoodItem", foodItems.get(pos));
        context.startActivity(intent);
    }

    /**
     * Yes closes the dialog and hands the same FoodItem to deleteProduct; No only closes it, so
     * nothing is removed.
     */
    public final void showConfirmationDialog(final FoodItem foodItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure want to delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                deleteProduct(foodItem);

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public final void deleteProduct(FoodItem foodItem) {
        // Targets the node FoodItem/<businessId>/<itemId>, so both ids on the item must match how
        // it was stored.
        databaseReference = FirebaseDatabase.getInstance().getReference("FoodItem")
                .child(foodItem.getBusinessId())
                .child(foodItem.getItemId());

        // On failure both the completion and the failure listener run, so two messages appear and
        // the progress dialog is dismissed twice.
        databaseReference.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Unable to delete", Toast.LENGTH_SHORT).show();
                }
                // Only the database node is removed here; foodItems keeps the item, so this redraw
                // shows whatever the list holds at that moment.
                notifyDataSetChanged();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Log.e("excp", e.getMessage());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Click listeners are set once per holder and read getAdapterPosition at click time, so a
     * recycled holder acts on the row it currently shows.
     */
    public class BusinessViewHolder extends RecyclerView.ViewHolder {
        public TextView tvStatus;
        public TextView tvBusinessName;
        public TextView tvCategory;
        public ImageView ivPromotional1;
        public ImageView ivPromotional2;
        public ImageView ivPromotional3;
        public HorizontalScrollView layScroll;
        public TextView tvAddress;
        public ImageView ivBlocked;
        public ImageView ivVerified;
        public ImageView btnViewProduct;
        public ImageView btnDeleteBusiness;

        public BusinessViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvBusinessName = itemView.findViewById(R.id.tvBusinessName);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            ivPromotional1 = itemView.findViewById(R.id.ivPromotional1);
            ivPromotional2 = itemView.findViewById(R.id.ivPromotional2);
            ivPromotional3 = itemView.findViewById(R.id.ivPromotional3);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            ivBlocked = itemView.findViewById(R.id.ivBlocked);
            ivVerified = itemView.findViewById(R.id.ivVerified);
            btnViewProduct = itemView.findViewById(R.id.btnViewProduct);
            btnDeleteBusiness = itemView.findViewById(R.id.btnDeleteBusiness);
            layScroll = itemView.findViewById(R.id.layScroll);

            tvAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row is being removed or the data was just reset, and
                    // indexing foodItems with it would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Every third row, positions 0, 3, 6 and so on, goes through the ad gate;
                    // position 4 gives 4 % 3 = 1 and opens the product directly.
                    if (getAdapterPosition() % 3 == 0) {
                        showInterstitial(getAdapterPosition());

                    } else {
                        Intent intent = new Intent(context, ViewProductActivity.class);
                        intent.putExtra("FoodItem", foodItems.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }

                }
            });
            // Same routing as the price tap, applied to the category text.
            tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (getAdapterPosition() % 3 == 0) {
                        showInterstitial(getAdapterPosition());

                    } else {
                        Intent intent = new Intent(context, ViewProductActivity.class);
                        intent.putExtra("FoodItem", foodItems.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }

                }
            });
            // Same routing again, for the item name.
            tvBusinessName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (getAdapterPosition() % 3 == 0) {
                        showInterstitial(getAdapterPosition());

                    } else {
                        Intent intent = new Intent(context, ViewProductActivity.class);
                        intent.putExtra("FoodItem", foodItems.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }

                }
            });
            // Only the first image is clickable; the second and third images have no listener.
            ivPromotional1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (getAdapterPosition() % 3 == 0) {
                        showInterstitial(getAdapterPosition());

                    } else {
                        Intent intent = new Intent(context, ViewProductActivity.class);
                        intent.putExtra("FoodItem", foodItems.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }

                }
            });
            // Opens the editor rather than the viewer, passing the row's FoodItem and an update
            // flag of true.
            btnViewProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(context, AddFoodItemActivity.class);
                    intent.putExtra("FoodItem", foodItems.get(getAdapterPosition()));
                    intent.putExtra("update", true);
                    context.startActivity(intent);
                }
            });

            btnDeleteBusiness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Captures the FoodItem now, so the dialog deletes that item even if positions
                    // shift before Yes is tapped.
                    showConfirmationDialog(foodItems.get(getAdapterPosition()));
                }
            });
        }
    }
}
