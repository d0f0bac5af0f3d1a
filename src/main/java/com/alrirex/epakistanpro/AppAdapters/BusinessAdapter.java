/*
 * Lists Business records in business_item rows with the name, category, city and province,
 * verified and blocked badges, and three images. Tapping a row opens ViewBusinessActivity with the
 * tapped Business under the "Business" extra. As in the product list, taps on every third row
 * first try an AdMob interstitial held by the adapter. The constructor starts loading it,
 * showInterstitial shows it when it is ready, and the listener attached for that tap opens the
 * business once the ad closes or fails, then reloads. When no ad is ready, the business opens at
 * once and a new load begins. setBusinesses swaps the list and redraws every row.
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
import com.alrirex.epakistanpro.Activities.ViewBusinessActivity;
import com.alrirex.epakistanpro.Models.Business;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.BusinessViewHolder> {

    public Context context;
    public ArrayList<Business> businesses;
    public ProgressDialog progressDialog;
    public InterstitialAd mInterstitialAd;

    public BusinessAdapter(Context context, ArrayList<Business> businesses) {
        this.context = context;
        this.businesses = businesses;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);
        //Ads
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    /**
     * Replaces the list reference and redraws every row; the click handlers read this field, so
     * they see the new list.
     */
    public void setBusinesses(ArrayList<Business> businesses) {
        this.businesses = businesses;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.business_item, parent, false);

        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {

        Business business = businesses.get(position);

        holder.tvBusinessName.setText(business.getBusinessName());
        holder.tvCategory.setText(business.getCategory());
        // City "Multan" and province "Punjab" show as "Multan, Punjab".
        holder.tvAddress.setText(business.getCity() + ", " + business.getProvince());

        // The badge shows only for the exact string "yes"; any other value, including "Yes", hides
        // it.
        if (business.getVerified().equals("yes")) {
            holder.ivVerified.setVisibility(View.VISIBLE);
        } else {
            // Hidden otherwise, so a recycled holder does not keep an earlier business's badge.
            holder.ivVerified.setVisibility(View.GONE);
        }

        // The blocked badge follows the same exact-"yes" rule, and its else branch resets recycled
        // rows in the same way.
        if (business.getBlocked().equals("yes")) {
            holder.ivBlocked.setVisibility(View.VISIBLE);
        } else {
            holder.ivBlocked.setVisibility(View.GONE);
        }

        // The logo goes in the first image slot, and promotional images 2 and 3 fill the other
        // two.
        Picasso.get().load(business.getLogo()).into(holder.ivPromotional1);
        Picasso.get().load(business.getPromotionalImage2()).into(holder.ivPromotional2);
        Picasso.get().load(business.getPromotionalImage3()).into(holder.ivPromotional3);
    }

    @Override
    public int getItemCount() {
        return businesses.size();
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
                    // NO_POSITION means the row's item is gone or a layout update is pending, so
                    // the tap is ignored rather than indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Positions 0, 3, 6 and so on try an interstitial first; other rows open the
                    // business directly.
                    if (getAdapterPosition() % 3 == 0) {
                        showInterstitial(getAdapterPosition());
                    } else {
                        Intent intent = new Intent(context, ViewBusinessActivity.class);
                        // This uses the same "Business" key as showAfterAd, so both routes hand
                        // the same extra to the screen.
                        intent.putExtra("Business", businesses.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    //Ad Mob Interstitial Ads
    public void loadAd() {
        // The load's outcome reaches whichever AdListener is attached when it finishes.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Replaces any earlier listener with one bound to this tap's position; it is called only right
     * after show().
     */
    public final void initAndLoadInterstitialAds(final int position) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failed load while this listener is attached still opens the tapped business,
                // so the user is not left waiting.
                showAfterAd(position);
                loadAd();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The business opens only once the ad has been dismissed.
                showAfterAd(position);
                // Detached so a failed reload does not reopen this business; the next show
                // attaches its own listener.
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }
        });
    }

    public final void showInterstitial(int position) {

        // When no ad is ready, the business opens at once and a fresh load starts, so a missing ad
        // never blocks the tap.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            initAndLoadInterstitialAds(position);
        } else {
            showAfterAd(position);
            loadAd();
        }
    }

    /**
     * Every ad outcome ends here; the business is looked up by position at the moment it opens.
     */
    public void showAfterAd(int position) {
        Intent intent = new Intent(context, ViewBusinessActivity.class);
        intent.putExtra("Business", businesses.get(position));
        context.startActivity(intent);
    }
}
