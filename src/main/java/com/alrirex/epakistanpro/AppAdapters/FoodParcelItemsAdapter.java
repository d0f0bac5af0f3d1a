/*
 * Shows food items as cards with name, category, price and three images, and opens the product
 * screen when a card is tapped. A tap on a row whose position is a multiple of three goes through
 * showInterstitial. If an ad is ready, it shows a full-screen ad and opens the product when that
 * ad closes; otherwise it opens the product at once. One InterstitialAd serves every row. The
 * constructor starts the first load, and each show or failed load requests the next one, so an ad
 * can be ready for a later tap.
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
import com.alrirex.epakistanpro.Activities.ViewProductActivity;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FoodParcelItemsAdapter extends RecyclerView.Adapter<FoodParcelItemsAdapter.BusinessViewHolder> {

    public Context context;
    /**
     * Backing list read by binding, counting and clicks; positions index straight into it, so its
     * size must not change without a notify call.
     */
    public ArrayList<FoodItem> foodItems;
    public ProgressDialog progressDialog;
    /**
     * One ad object reused for the whole adapter; its listener is swapped each time an ad is
     * shown.
     */
    public InterstitialAd mInterstitialAd;

    public FoodParcelItemsAdapter(Context context, ArrayList<FoodItem> foodItems) {
        this.context = context;
        this.foodItems = foodItems;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);

        // The ad unit id comes from a string resource and has to be set before the first load
        // below.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    /**
     * Replaces the list reference and redraws every row; the list passed in is the one kept and
     * later indexed by clicks.
     */
    public void setFoodItems(ArrayList<FoodItem> foodItems) {
        this.foodItems = foodItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inner_product_lay, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {

        FoodItem foodItem = foodItems.get(position);

        holder.tvBusinessName.setText(foodItem.getItemName());
        holder.tvCategory.setText(foodItem.getCategory());
        // The price gets a Rs. prefix, so a price of 250 reads "Rs. 250".
        holder.tvAddress.setText("Rs. " + foodItem.getPriceNew());

        // Each of the three image URLs is loaded into its own view; a recycled row gets fresh
        // requests on every bind, so it does not keep the previous item's pictures.
        Picasso.get().load(foodItem.getItemImg1()).into(holder.ivPromotional1);
        Picasso.get().load(foodItem.getItemImg2()).into(holder.ivPromotional2);
        Picasso.get().load(foodItem.getItemImg3()).into(holder.ivPromotional3);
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

            // getAdapterPosition() returns NO_POSITION (-1) while an update is pending; such a
            // click is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // every third item shows an interstitial before opening the product
                    if ( getAdapterPosition()  % 3 == 0 ) {
                        showInterstitial( getAdapterPosition() );
                    }else {
                        // Positions not divisible by three, such as 1, 2, 4 and 5, open the
                        // product directly without touching the ad; position 0 is the first to
                        // take the ad path.
                        Intent intent = new Intent(context, ViewProductActivity.class);
                        // The item goes to the product screen under the key "FoodItem", and the
                        // receiving screen must read it with that same key.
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
        // A request built with no extra options; whether it succeeds is seen later through
        // isLoaded() or the attached listener.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Binds the listener to the tapped position. When the shown ad closes, or a load fails while
     * this listener is attached, that item's product opens and another ad is requested.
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
                showAfterAd( position );
                // Asking again keeps trying to have an ad ready for the next tap on a
                // multiple-of-three position.
                loadAd();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                super.onAdClosed();
                showAfterAd( position );
                // The next show attaches its own listener, so a failed reload opens nothing.
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }
        });
    }

    public final void showInterstitial( final int position ) {
        // An interstitial is shown once, so isLoaded() is false before the first load finishes and
        // after a show. In that case the tap does not wait: the product opens now and a new load
        // starts.
        if ( mInterstitialAd.isLoaded() ) {
            mInterstitialAd.show();
            // Attached right after show, so closing this ad leads to the item for this click.
            initAndLoadInterstitialAds( position );
        }else {
            showAfterAd( position );
            loadAd();
        }
    }

    /**
     * Shared exit of every ad path. Position is the one captured when the row was tapped, and it
     * indexes whatever list is current when the screen opens.
     */
    public void showAfterAd( int position ) {
        Intent intent = new Intent(context, ViewProductActivity.class);
        intent.putExtra("FoodItem", foodItems.get( position ));
        context.startActivity(intent);
    }

}
