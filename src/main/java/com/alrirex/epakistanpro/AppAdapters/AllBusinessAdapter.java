/*
 * Shows a list of businesses, each row with name, category, a "city, province" address, verified
 * and blocked badges, and three images loaded by Picasso. Each row has two buttons: one opens
 * ViewProductsActivity with the business id and name, and the other opens ViewBusinessActivity
 * with the whole Business object. At positions 0, 3, 6 and so on, the second button goes through
 * an interstitial ad first. The constructor creates the ad and sends its first request.
 * showInterstitial either shows a ready ad and attaches a listener that opens the business once
 * the ad is closed or fails, or opens the business at once and requests a new ad. setBusinesses
 * swaps the list and redraws every row.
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
import com.alrirex.epakistanpro.Activities.ViewProductsActivity;
import com.alrirex.epakistanpro.Models.Business;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllBusinessAdapter extends RecyclerView.Adapter<AllBusinessAdapter.BusinessViewHolder> {
    public Context context;
    public ArrayList<Business> businesses;
    /**
     * One interstitial shared by every row. It is requested in the constructor and again after
     * each close or failure, so a later click may find it ready.
     */
    public InterstitialAd mInterstitialAd;
    public ProgressDialog progressDialog;

    public AllBusinessAdapter(Context context, ArrayList<Business> businesses) {
        this.context = context;
        this.businesses = businesses;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);

        // The ad unit id is set before the first loadAd call, because a request needs it. Starting
        // the load at construction gives the ad time to arrive before the first click.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    /**
     * Keeps the given list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row. Later changes made to that list by the caller therefore show up on the next
     * bind.
     */
    public void setBusinesses(ArrayList<Business> businesses) {
        this.businesses = businesses;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_business_item, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {
        Business business = businesses.get(position);

        holder.tvBusinessName.setText(business.getBusinessName());
        holder.tvCategory.setText(business.getCategory());
        // A city of "X" and a province of "Y" give "X, Y". A null part is printed as "null" by
        // string concatenation.
        holder.tvAddress.setText(business.getCity() + ", " + business.getProvince());

        // Compared as the literal string "yes"; a null value throws here. Any other value hides
        // the badge, so a recycled holder does not keep it from a previous row.
        if (business.getVerified().equals("yes")) {
            holder.ivVerified.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerified.setVisibility(View.GONE);
        }

        // Same rule as the verified badge.
        if (business.getBlocked().equals("yes")) {
            holder.ivBlocked.setVisibility(View.VISIBLE);
        } else {
            holder.ivBlocked.setVisibility(View.GONE);
        }

        // Picasso loads each image asynchronously into its view. The first slot, ivPromotional1,
        // gets the logo rather than a promotional image.
        Picasso.get().load(business.getLogo()).into(holder.ivPromotional1);
        Picasso.get().load(business.getPromotionalImage2()).into(holder.ivPromotional2);
        Picasso.get().load(business.getPromotionalImage3()).into(holder.ivPromotional3);
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    /**
     * Each call builds a new AdRequest with no extra options.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Must run right after show(), as showInterstitial does, because only this listener opens the
     * business. The position is captured by the anonymous listener, so the row opened is whichever
     * business sits at that index when the ad closes or fails.
     */
    public final void initAndLoadInterstitialAds(final int position) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The business opens only after the ad is dismissed, then a new ad is requested
                // since a shown interstitial cannot be reused. The listener is detached first, so
                // a failed reload does not open this business again; the next show attaches its own.
                showAfterAd(position);
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                showAfterAd(position);
                loadAd();
            }
        });
    }

    /**
     * Entry point of the ad path. With a ready ad, nothing opens until onAdClosed or
     * onAdFailedToLoad fires. Without one, the business opens immediately and a new ad is
     * requested for the next time.
     */
    public final void showInterstitial(int position) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            initAndLoadInterstitialAds(position);
        } else {
            showAfterAd(position);
            loadAd();
        }
    }

    /**
     * The extra key "Business" carries the whole object, so putExtra compiles only because
     * Business is Serializable or Parcelable.
     */
    public void showAfterAd(int position) {
        Intent intent = new Intent(context, ViewBusinessActivity.class);
        intent.putExtra("Business", businesses.get(position));
        context.startActivity(intent);
    }

    /**
     * Views are looked up once per holder. The click listeners are also set once and read the
     * current adapter position at click time, so they stay correct when the holder is recycled for
     * another row.
     */
    public class BusinessViewHolder extends RecyclerView.ViewHolder {
        public TextView tvBusinessName, tvCategory, tvAddress;
        public ImageView ivPromotional1, ivPromotional2, ivPromotional3, ivVerified, ivBlocked;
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


            btnViewProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ViewProductsActivity.class);
                    // getAdapterPosition() is -1 while the row is being laid out or removed, which
                    // would make get() throw, so such a click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The products screen receives only two extras, "businessId" and "name", not
                    // the Business object.
                    intent.putExtra("businessId", businesses.get(getAdapterPosition()).getBusinessId());
                    intent.putExtra("name", businesses.get(getAdapterPosition()).getBusinessName());
                    context.startActivity(intent);
                }
            });

            btnViewBusiness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 0, 3, 6, ... take the ad path; a -1 position is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // every third item shows an interstitial before opening the business
                    if (position % 3 == 0) {
                        showInterstitial(getAdapterPosition());
                    } else {
                        // The non-ad path opens the business directly, the same way showAfterAd
                        // does.
                        Intent intent = new Intent(context, ViewBusinessActivity.class);
                        intent.putExtra("Business", businesses.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
