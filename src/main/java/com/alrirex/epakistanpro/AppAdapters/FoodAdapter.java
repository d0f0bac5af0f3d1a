/*
 * Lists Food items by name and first image, and opens FoodActivity with the tapped Food. One
 * Google Mobile Ads interstitial is built and loaded in the constructor. Taps on positions
 * divisible by three go through showInterstitial, which shows a loaded ad and opens the item after
 * it closes; when no ad is ready it opens the item at once and reloads. Other taps open the item
 * directly.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alrirex.epakistanpro.Activities.FoodActivity;
import com.alrirex.epakistanpro.Helpers.PlaceHelper;
import com.alrirex.epakistanpro.Models.Food;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.PlaceViewHolder> {

    public Context context;
    public ArrayList<Food> foods;

    /**
     * Shared by all rows; each showInterstitial call that shows an ad replaces its listener with
     * one bound to the newest position.
     */
    public InterstitialAd mInterstitialAd;

    public FoodAdapter(Context context, ArrayList<Food> foods) {
        this.context = context;
        this.foods = foods;

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));

        loadAd();

    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.food_item, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
        Food food = foods.get(position);
        holder.tvPlaceName.setText(food.getName());

        // Only the first image is shown, appended to PlaceHelper.DRIVE_PREFIX, so each Food needs
        // a non-empty image list or get(0) throws; the loading drawable shows until the download
        // finishes.
        Picasso.get().load(PlaceHelper.DRIVE_PREFIX + food.getImages().get(0)).placeholder(R.drawable.loading).into(holder.ivPlace);
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {

        public TextView tvPlaceName;
        public ImageView ivPlace;

        public PlaceViewHolder(@NonNull View itemView) {
            super(itemView);

            tvPlaceName = itemView.findViewById(R.id.tvPlaceName);
            ivPlace = itemView.findViewById(R.id.ivPlace);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions 0, 3, 6 and so on take the ad path; 1, 2, 4, 5 and so on open
                    // straight away.
                    if (getAdapterPosition() % 3 == 0) {
                        showInterstitial(getAdapterPosition());
                    } else {
                        Intent intent = new Intent(context, FoodActivity.class);
                        // The Food is passed whole as an extra, so it must be Parcelable or
                        // Serializable.
                        intent.putExtra("food", foods.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Builds a default request and starts loading into the shared interstitial.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The final position is captured so onAdClosed can open the right item after the ad. Each
     * call overwrites the previous listener.
     */
    public final void initAndLoadInterstitialAds(final int position) {

        mInterstitialAd.setAdListener(new AdListener() {


            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                showAfterAd(position);
                // The next show attaches its own listener, so a failed reload opens nothing.
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // If a load fails while this listener is attached, the captured item still opens
                // and loading is retried.
                showAfterAd(position);
                loadAd();
            }
        });
    }

    public final void showInterstitial(int position) {

        // Shows the ad before attaching the position listener. When no ad is ready, the item opens
        // at once and a reload starts for a later third-row tap.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            initAndLoadInterstitialAds(position);

        } else {
            showAfterAd(position);
            loadAd();
        }

    }

    /**
     * Shared exit of the ad path; it reads the current foods list, so the position must still be
     * valid when the ad closes.
     */
    public void showAfterAd(int position) {
        Intent intent = new Intent(context, FoodActivity.class);
        intent.putExtra("food", foods.get(position));
        context.startActivity(intent);
    }

}
