/*
 * Lists Places rows from place_item with name, city and first image, and opens PlaceActivity with
 * the chosen place as the "place" extra. Taps on positions divisible by three go through
 * showInterstitial. It shows a loaded interstitial first and opens the place only after the ad
 * closes or fails, while other taps open the place at once. All rows share the one InterstitialAd
 * held by the adapter, which is requested in the constructor and requested again after each use or
 * miss.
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
import com.alrirex.epakistanpro.Activities.PlaceActivity;
import com.alrirex.epakistanpro.Helpers.Places;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {

    public Context context;
    public ArrayList<Places> places;

    public InterstitialAd mInterstitialAd;

    /**
     * Stores the caller's list reference and starts the first ad request, so an interstitial may
     * already be loaded by the first qualifying tap.
     */
    public PlaceAdapter(Context context, ArrayList<Places> places) {
        this.context = context;
        this.places = places;

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.place_item, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
        Places place = places.get(position);
        holder.tvPlaceName.setText(place.getName());
        holder.tvCity.setText(place.getCity());
        // Assumes every place has at least one image; an empty list throws, and the element is
        // used as the image URL.
        Picasso.get()
                .load(place.getImageList().get(0))
                .placeholder(R.drawable.loading)
                .into(holder.ivPlace);
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCity, tvPlaceName;
        public ImageView ivPlace;

        public PlaceViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tvCity);
            tvPlaceName = itemView.findViewById(R.id.tvPlaceName);
            ivPlace = itemView.findViewById(R.id.ivPlace);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 0, 3, 6 and so on take the ad path. A tap on row 6 gives 6 % 3 ==
                    // 0 and goes to showInterstitial, while row 4 gives 1 and opens the place
                    // directly.
                    if (getAdapterPosition()%3 == 0){
                        showInterstitial(getAdapterPosition());
                    }else {
                        Intent intent = new Intent(context, PlaceActivity.class);
                        intent.putExtra("place", places.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Only attaches a listener and does not request an ad itself. The position is final so the
     * callbacks, which run later, still open the row that was tapped.
     */
    public final void initAndLoadInterstitialAds(final int position) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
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
                showAfterAd(position);
                loadAd();
            }
        });
    }

    /**
     * The listener is attached right after show(), which ties its close callback to this tap's
     * position rather than to an earlier one.
     */
    public final void showInterstitial(int position) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            initAndLoadInterstitialAds(position);
        } else {
            //  Show that activity directly without waiting to load Ad
            showAfterAd(position);
            loadAd();
        }
    }

    /**
     * Used by both the direct path and the after-ad callbacks. The list is read at the moment this
     * runs, so position must still be a valid index into places then.
     */
    public void showAfterAd(int position) {
        Intent intent = new Intent(context, PlaceActivity.class);
        intent.putExtra("place", places.get(position));
        context.startActivity(intent);
    }
}
