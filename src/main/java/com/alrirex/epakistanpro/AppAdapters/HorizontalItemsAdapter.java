/*
 * Shows food items in a product row layout with name, category, price and only the first image,
 * and opens the product screen when a card is tapped. Positions that are multiples of three go
 * through showInterstitial. If an ad is ready, it shows the ad and opens the product when the ad
 * closes; otherwise it opens the product at once and starts a new load. One InterstitialAd is
 * shared by every row. The constructor starts its first load, and later shows or failed loads
 * start the next.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.auth.FirebaseAuth;
import com.alrirex.epakistanpro.Activities.ViewProductActivity;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HorizontalItemsAdapter extends RecyclerView.Adapter<HorizontalItemsAdapter.BusinessViewHolder> {

    public Context context;
    /**
     * List that binding, counting and clicks all index by adapter position.
     */
    public ArrayList<FoodItem> foodItems;
    public FirebaseAuth auth;
    public ProgressDialog progressDialog;
    /**
     * Single ad object for the adapter, loaded once up front and again after each use.
     */
    public InterstitialAd mInterstitialAd;

    public HorizontalItemsAdapter(Context context, ArrayList<FoodItem> foodItems) {
        this.context = context;
        this.foodItems = foodItems;

        auth = FirebaseAuth.getInstance();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);

        mInterstitialAd = new InterstitialAd(context);
        // The unit id must be set before loadAd is first called on the next line.
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_lay, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {

        FoodItem foodItem = foodItems.get(position);

        holder.tvBusinessName.setText(foodItem.getItemName());
        holder.tvCategory.setText(foodItem.getCategory());
        // The price gets a Rs. prefix, so 1200 becomes "Rs. 1200".
        holder.tvAddress.setText("Rs. " + foodItem.getPriceNew());

        // Only the first image is loaded. The other two views are hidden on every bind, so a
        // recycled row never shows them.
        Picasso.get().load(foodItem.getItemImg1()).into(holder.ivPromotional1);
        holder.ivPromotional2.setVisibility(View.GONE);
        holder.ivPromotional3.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return foodItems.size();
    }

    public class BusinessViewHolder extends RecyclerView.ViewHolder {

        public TextView  tvCategory;
        public ImageView ivPromotional1;
        public ImageView ivPromotional2;
        public ImageView ivPromotional3;
        public TextView  tvBusinessName, tvAddress;
        public ImageView ivBlocked, ivVerified;
        public Button btnViewProduct, btnViewBusiness;

        public BusinessViewHolder(@NonNull View itemView) {
            super(itemView);

            tvBusinessName   = itemView.findViewById(R.id.tvBusinessName);
            tvCategory       = itemView.findViewById(R.id.tvCategory);
            ivPromotional1   = itemView.findViewById(R.id.ivPromotional1);
            ivPromotional2   = itemView.findViewById(R.id.ivPromotional2);
            ivPromotional3   = itemView.findViewById(R.id.ivPromotional3);
            tvAddress        = itemView.findViewById(R.id.tvAddress);
            ivBlocked        = itemView.findViewById(R.id.ivBlocked);
            ivVerified       = itemView.findViewById(R.id.ivVerified);
            btnViewProduct   = itemView.findViewById(R.id.btnViewProduct);
            btnViewBusiness  = itemView.findViewById(R.id.btnViewBusiness);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // every third item shows an interstitial before opening the product
                    if ( getAdapterPosition()  % 3 == 0 ) {
                        showInterstitial( getAdapterPosition() );
                    }else {
                        // Other positions, for example 1, 2, 4 and 5, skip the ad entirely and
                        // open the product with the item under the key "FoodItem".
                        Intent intent = new Intent(context, ViewProductActivity.class);
                        intent.putExtra("FoodItem",
                                foodItems.get( getAdapterPosition() ));
                        context.startActivity(intent);
                    }

                }
            });
        }
    }


    //------------ AD METHODS ------------------

    public void loadAd(){
        // Builds a request with no extra options; its outcome is seen later through isLoaded() or
        // the listener.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Each call replaces the previous listener with one bound to this click's position; closing
     * the ad detaches it.
     */
    public final void initAndLoadInterstitialAds( final int position ) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                // A load that fails while this listener is attached opens the item for this
                // position and then tries loading again.
                showAfterAd( position );
                loadAd();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                super.onAdClosed();
                // Opening the product only after the ad closes keeps the ad in front until the
                // user dismisses it.
                showAfterAd( position );
                // The next show attaches its own listener, so a failed reload opens nothing.
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }
        });
    }


    public final void showInterstitial( final int position ) {
        // After a show, isLoaded() stays false until a new load completes. The next tap on a
        // multiple of three therefore takes the else branch unless the reload started in
        // onAdClosed has finished.
        if ( mInterstitialAd.isLoaded() ) {
            mInterstitialAd.show();
            // Attached right after show, so closing this ad leads to this click's item.
            initAndLoadInterstitialAds( position );
        }else {
            // With no ad ready the user is not kept waiting: the product opens now and a load is
            // started for a later tap.
            showAfterAd( position );
            loadAd();
        }
    }

    /**
     * Shared exit of every ad path. The position is the one captured at click time and indexes the
     * current list.
     */
    public void showAfterAd( int position ) {
        Intent intent = new Intent(context, ViewProductActivity.class);
        intent.putExtra("FoodItem", foodItems.get( position ));
        context.startActivity(intent);
    }

}
