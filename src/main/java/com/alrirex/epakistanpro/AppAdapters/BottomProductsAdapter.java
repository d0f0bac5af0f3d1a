/*
 * Lists FoodItem products in product_lay rows (name, category, price and first image) and reports
 * taps to a BottomProductsAdapterListener. Taps on every third row first try to show an AdMob
 * interstitial. The constructor creates the interstitial and starts loading it at once, and
 * showInterstitial shows it when it is ready. The listener attached after the show hands the item
 * over once the ad closes or fails, then starts the next load. When no ad is ready, the item is
 * delivered straight away and a new load begins. setFoodItems swaps the whole list and redraws
 * every row.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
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
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BottomProductsAdapter extends RecyclerView.Adapter<BottomProductsAdapter.BusinessViewHolder> {

    public Context context;
    public ArrayList<FoodItem> foodItems;
    public BottomProductsAdapterListener listener;
    /**
     * One interstitial serves all rows; each show installs a listener bound to the single position
     * that was tapped.
     */
    public InterstitialAd mInterstitialAd;

    public BottomProductsAdapter(Context context, ArrayList<FoodItem> foodItems, BottomProductsAdapterListener listener) {
        this.context = context;
        this.foodItems = foodItems;
        this.listener = listener;
        //Ads
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    public void setFoodItems(ArrayList<FoodItem> foodItems) {
        this.foodItems = foodItems;
        notifyDataSetChanged();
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
        // Puts "Rs. " in front of the new price, so 250 shows as "Rs. 250".
        holder.tvAddress.setText("Rs. " + foodItem.getPriceNew());
        Picasso.get().load(foodItem.getItemImg1()).into(holder.ivPromotional1);
        // Only the first image is used; the other two slots are hidden on every bind, which also
        // resets recycled rows.
        holder.ivPromotional2.setVisibility(View.GONE);
        holder.ivPromotional3.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return foodItems.size();
    }

    public class BusinessViewHolder extends RecyclerView.ViewHolder {

        public TextView tvBusinessName, tvCategory, tvAddress;
        public ImageView ivPromotional1, ivPromotional2, ivPromotional3, ivBlocked, ivVerified;
        public Button btnViewProduct, btnViewBusiness;

        public BusinessViewHolder(@NonNull View itemView) {
            super(itemView);

            tvBusinessName = itemView.findViewById(R.id.tvBusinessName);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            ivPromotional1 = itemView.findViewById(R.id.ivPromotional1);
            ivPromotional2 = itemView.findViewById(R.id.ivPromotional2);
            ivPromotional3 = itemView.findViewById(R.id.ivPromotional3);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            ivBlocked = itemView.findViewById(R.id.ivBlocked);
            ivVerified = itemView.findViewById(R.id.ivVerified);

            btnViewProduct = itemView.findViewById(R.id.btnViewProduct);
            btnViewBusiness = itemView.findViewById(R.id.btnViewBusiness);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 0, 3, 6 and so on take the ad path, so the first row always does;
                    // positions such as 1, 2, 4 and 5 go straight to the listener.
                    if (getAdapterPosition() % 3 == 0) {
                        showInterstitial(getAdapterPosition());
                    } else {
                        if (listener != null) {
                            // Taps are dropped when no listener was given.
                            listener.onProductClicked(foodItems.get(getAdapterPosition()));
                        }
                    }
                }
            });
        }
    }

    //Ad Mob Interstitial Ads
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The result of this load reaches whichever AdListener is attached when it finishes.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The listener is set again on every show so the callbacks use this tap's position. Close
     * delivers the item, detaches the listener and then preloads the next ad.
     */
    public final void initAndLoadInterstitialAds(final int position) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // If a load fails while this listener is attached, the tapped item is still
                // delivered and loading is retried.
                showAfterAd(position);
                loadAd();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The item reaches the listener only after the user dismisses the ad.
                showAfterAd(position);
                // the next show attaches its own listener
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }
        });
    }

    public final void showInterstitial(int position) {

        // isLoaded is false while the first load is still running or after it failed, and the tap
        // is then served without an ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The close callback comes only after the user dismisses the ad, so attaching the
            // listener just after show() still catches it.
            initAndLoadInterstitialAds(position);
        } else {
            showAfterAd(position);
            loadAd();
        }
    }

    /**
     * This is where every path in the ad flow ends; the item is looked up by position at delivery
     * time.
     */
    public void showAfterAd(int position) {

        if (listener != null) {
            listener.onProductClicked(foodItems.get(position));
        }
    }

    /**
     * Implemented by the host to act on the tapped product.
     */
    public interface BottomProductsAdapterListener {
        void onProductClicked(FoodItem foodItem);
    }
}
