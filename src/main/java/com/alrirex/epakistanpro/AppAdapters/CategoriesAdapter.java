/*
 * Lists a business's product categories and lets the user rename or delete each one in the
 * Firebase Realtime Database, under ProductCategory, then businessId, then categoryId. The update
 * button on every third row (positions 0, 3, 6, ...) goes through showInterstitial first. If an
 * interstitial is loaded, it shows the ad and defers the rename dialog to the ad listener's close
 * or failure callback. Otherwise it opens the dialog at once and starts a fresh ad load. The
 * rename and delete paths share one progressDialog, setting their own text on it. The constructor
 * creates the interstitial and starts its first load, so an ad may be ready by the first tap.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.alrirex.epakistanpro.Models.ProductCategory;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.BusinessViewHolder> {
    public Context context;
    public ArrayList<ProductCategory> productCategories;
    public String businessId;
    public ProgressDialog progressDialog;
    public DatabaseReference databaseReference;
    public InterstitialAd mInterstitialAd;
    public DatabaseReference categoryDatabase;

    /**
     * businessId becomes a child key in every write and delete path, so it must be set before any
     * rename or delete runs. The ad load starts here, so isLoaded can turn true before the first
     * tap.
     */
    public CategoriesAdapter(Context context, ArrayList<ProductCategory> productCategories, String businessId) {
        this.context = context;
        this.productCategories = productCategories;
        this.businessId = businessId;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Updating...");
        progressDialog.setTitle("Please wait");
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    /**
     * Swaps the list reference and redraws every row. The holders' click listeners read
     * productCategories when clicked, so they act on the new list.
     */
    public void setProductCategories(ArrayList<ProductCategory> productCategories) {
        this.productCategories = productCategories;
        notifyDataSetChanged();
    }

    @Override
    public BusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_lay, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BusinessViewHolder holder, int position) {
        ProductCategory category = productCategories.get(position);
        holder.tvCategoryName.setText(category.getCategoryName());

    }

    @Override
    public int getItemCount() {
        return productCategories.size();
    }

    /**
     * The load runs asynchronously, and isLoaded turns true only after it finishes. A tap before
     * then takes the direct-dialog branch of showInterstitial.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Called right after show(), so the listener is attached to the ad already on screen. Each
     * call replaces the previous listener, so only the position passed last gets its rename
     * dialog.
     */
    public final void initAndLoadInterstitialAds(final int position) {

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                showAfterAd(position);
                loadAd();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                showAfterAd(position);
                // The next show attaches its own listener, so a failed reload runs nothing.
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }
        });
    }

    /**
     * Example: tapping update on row 3 while an ad is loaded shows the ad, and row 3's rename
     * dialog opens when it closes. With no ad loaded, the dialog opens at once and a new load
     * begins for the next gated tap.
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

    public class BusinessViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCategoryName;
        public Button btnUpdate, btnDelete;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            btnUpdate = itemView.findViewById(R.id.btnUpdate);
            btnDelete = itemView.findViewById(R.id.btnDelete);

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirmationDialog(productCategories.get(getAdapterPosition()));
                }
            });

            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions 0, 3 and 6 pass through the ad gate, while positions 1, 2, 4 and 5
                    // open the rename dialog directly.
                    if (getAdapterPosition() % 3 == 0) {
                        showInterstitial(getAdapterPosition());
                    } else {
                        showUpdateDialog(productCategories.get(getAdapterPosition()));
                    }

                }
            });
        }
    }

    /**
     * Resolves the position against the list as it is when the ad callback fires, not when the row
     * was tapped.
     */
    public void showAfterAd(int pos) {
        showUpdateDialog(productCategories.get(pos));
    }

    /**
     * Kept in a field so the dialog's own Update button can dismiss it. Opening another rename
     * dialog overwrites the reference.
     */
    public AlertDialog alertDialog;

    public final void showUpdateDialog(ProductCategory productCategory) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.update_category_dialog_lay, null);
        EditText etCategoryName = view.findViewById(R.id.etCategoryName);
        Button btnUpdate = view.findViewById(R.id.btnUpdate);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input leaves the dialog open and shows an inline error. Only non-empty
                // text reaches updateCategory.
                if (TextUtils.isEmpty(etCategoryName.getText().toString())) {
                    etCategoryName.setError("Enter category name");
                } else {
                    // The dialog closes before the write starts, so only the progress dialog is
                    // visible while Firebase runs.
                    alertDialog.dismiss();
                    updateCategory(etCategoryName.getText().toString(), productCategory.getCategoryId());
                }

            }
        });

        builder.setView(view);

        alertDialog = builder.create();
        alertDialog.show();


    }

    public void updateCategory(String categoryName, String categoryId) {
        // setValue below replaces the whole node at this path. Any children other than the two
        // written fields are removed.
        categoryDatabase = FirebaseDatabase.getInstance().getReference("ProductCategory").child(businessId).child(categoryId);
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Submitting...");
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The stored categoryId comes from the reference's key, which is the categoryId argument,
        // so the node's id field matches its path.
        map.put("categoryId", categoryDatabase.getKey());
        map.put("categoryName", categoryName);

        // onComplete fires on failure too, so "Updated!" is shown only for a stored write; the
        // failure listener shows the failure toast.
        categoryDatabase.setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    Toast.makeText(context, "Updated!", Toast.LENGTH_SHORT).show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(context, "Failed! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletion runs only from the Yes button. No just closes the dialog.
     */
    public final void showConfirmationDialog(final ProductCategory category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure want to delete this category?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                deleteCategory(category);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });


        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final void deleteCategory(ProductCategory category) {
        progressDialog.setMessage("Deleting...");

        // Removes the category node at the same path that updateCategory writes.
        databaseReference = FirebaseDatabase.getInstance().getReference("ProductCategory").child(businessId).child(category.getCategoryId());
        databaseReference.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Unable to delete", Toast.LENGTH_SHORT).show();
                }


                // This redraws from productCategories as it stands. The deleted row stays visible
                // until a new list arrives through setProductCategories.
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


}
