/*
 * Lists `FoodItem` products with image, name, price and two live counters, views and sales. Each
 * bind attaches listeners to the whole `BusinessViews/<businessId>` and `Purchases/<businessId>`
 * nodes. Every change rescans all records of the business and counts only those belonging to the
 * bound product. As in the poll list, adapter fields pass the new reference and listener to the
 * holder so the next bind can detach them. Tapping a row only shows a "Coming soon" dialog.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class ProductAnalyticAdapter extends RecyclerView.Adapter<ProductAnalyticAdapter.AnalyticViewHolder> {
    public ArrayList<FoodItem> foodItems;
    public Context context;
    /**
     * Set by every `loadViews` and `loadPurchases` call and copied into the holder within the same
     * bind, so they only ever describe the latest bind.
     */
    public DatabaseReference viewsDatabase;
    public DatabaseReference purchaseDatabase;
    public ValueEventListener viewsListener, purchaseListener;

    public ProductAnalyticAdapter(Context context, ArrayList<FoodItem> items) {
        this.context = context;
        this.foodItems = items;
    }

    @NonNull
    @Override
    public AnalyticViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_analytic_item, parent, false);
        return new AnalyticViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnalyticViewHolder holder, int position) {
        FoodItem foodItem = foodItems.get(position);
        Picasso.get().load(foodItem.getItemImg1()).into(holder.ivLogo);
        holder.tvProductName.setText(foodItem.getItemName());
        // For example, a price of 250 gives "Rs.250", with no space after the prefix.
        String prices="Rs." + foodItem.getPriceNew();
        holder.tvProductPrice.setText(prices);
        // Both loads add listeners; the holder keeps them and a rebind removes them first, so a
        // recycled holder only shows its current product's counts.
        if (holder.viewsListener != null) {
            holder.viewsDatabase.removeEventListener(holder.viewsListener);
            holder.purchaseDatabase.removeEventListener(holder.purchaseListener);
        }
        // The loads must run before the copying below, since they are what set the adapter fields
        // being stored.
        loadViews(foodItem,holder.tvViews);
        loadPurchases(foodItem,holder.tvSales);
        holder.viewsDatabase = viewsDatabase;
        holder.viewsListener = viewsListener;
        holder.purchaseDatabase = purchaseDatabase;
        holder.purchaseListener = purchaseListener;
    }

    public void setFoodItems(ArrayList<FoodItem> foodItems) {
        this.foodItems = foodItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return foodItems.size();
    }

    /**
     * Keeps its last bind's references and listeners so `onBindViewHolder` can detach them before
     * attaching new ones.
     */
    public class AnalyticViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProductName, tvViews, tvSales, tvProductPrice;
        public ImageView ivLogo;
        public DatabaseReference viewsDatabase, purchaseDatabase;
        public ValueEventListener viewsListener, purchaseListener;

        public AnalyticViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvViews = itemView.findViewById(R.id.tvViews);
            tvSales = itemView.findViewById(R.id.tvSales);
            tvProductPrice = itemView.findViewById(R.id.tvProductPrice);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInfoDialog();
                }
            });
        }

    }

    /**
     * Builds the dialog from the adapter's context. The androidx `AlertDialog` needs an Activity
     * context with an AppCompat theme.
     */
    public final void showInfoDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Coming soon");
        builder.setMessage("We're working hard to bring detailed Analysis. Please stay tuned");


        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        builder.create().show();
    }

    /**
     * Listens to every view record of the product's business, not just this product's, and
     * recounts on each change. A record counts only when its `itemId` equals this product's id and
     * its type is "viewProduct". For example, records (A, viewProduct), (A, other) and (B,
     * viewProduct) give product A "1\nViews".
     */
    public final void loadViews(final FoodItem foodItem, final TextView tvViews) {
        viewsDatabase = FirebaseDatabase.getInstance().getReference("BusinessViews")
                .child(foodItem.getBusinessId());
        viewsListener = viewsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node shows "0\nViews" directly. An existing node with no matching
                // record also ends at 0 through the loop.
                if (!dataSnapshot.exists()) {
                    tvViews.setText("0\nViews");
                } else {
                    int views=0;
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        String viewId = ds.child("viewId").getValue(String.class);
                        String userId = ds.child("userId").getValue(String.class);
                        String itemId = ds.child("itemId").getValue(String.class);
                        String type = ds.child("type").getValue(String.class);
                        String day = ds.child("day").getValue(String.class);
                        String month = ds.child("month").getValue(String.class);
                        String year = ds.child("year").getValue(String.class);
                        String minute = ds.child("minute").getValue(String.class);
                        String hour = ds.child("hour").getValue(String.class);

                        // Records missing `itemId` or `type` are skipped, so the `equals` calls
                        // below never run on null.
                        if (itemId != null && type != null) {
                         if(itemId.equals(foodItem.getItemId()) && type.equals("viewProduct")){
                             views=views+1;
                         }
                        }
                    }

                    String viewText=views+"\nViews";

                    tvViews.setText(viewText);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toasty.error(context, "Unable to load Views\nTry again later",Toast.LENGTH_LONG).show();

            }
        });


    }


    /**
     * Counts purchase records of the business whose `productId` equals this product's id and whose
     * `price` is present. The price is only checked for presence, not added up, so the label is a
     * number of sales, not revenue. For example, two matching records give "2\nSales".
     */
    public final void loadPurchases(final FoodItem foodItem, final TextView tvSales) {
        purchaseDatabase = FirebaseDatabase.getInstance().getReference("Purchases")
                .child(foodItem.getBusinessId());
        purchaseListener = purchaseDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // No purchases node at all shows "0\nSales" without looping.
                if (!dataSnapshot.exists()) {
                    tvSales.setText("0\nSales");
                } else {
                    int sales=0;
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        String purchaseId = ds.child("purchaseId").getValue(String.class);
                        String userId = ds.child("userId").getValue(String.class);
                        String productId = ds.child("productId").getValue(String.class);
                        String price = ds.child("price").getValue(String.class);
                        String day = ds.child("day").getValue(String.class);
                        String month = ds.child("month").getValue(String.class);
                        String year = ds.child("year").getValue(String.class);
                        String minute = ds.child("minute").getValue(String.class);
                        String hour = ds.child("hour").getValue(String.class);


                        if (productId != null && price != null) {
                            if (productId.equals(foodItem.getItemId())) {
                                sales = sales + 1;
                            }
                        }
                    }

                    String salesText=sales+"\nSales";

                    tvSales.setText(salesText);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toasty.error(context, "Unable to load Views\nTry again later",Toast.LENGTH_LONG).show();

            }
        });


    }
}
