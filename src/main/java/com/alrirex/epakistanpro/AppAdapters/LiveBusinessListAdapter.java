/*
 * Shows a RecyclerView list of FoodParcelBusiness entries with name, type, city and province,
 * logo, an approval notice and a live animation, and opens ViewBusinessStreamActivity when a row
 * is tapped. Taps on positions 0, 3, 6 and so on first go through showInterstitial, which shows a
 * full-screen interstitial if one has loaded and opens the business only after it closes or fails
 * to load. The single InterstitialAd is created and starts loading in the constructor and is
 * reloaded after each show or miss, so an ad may be ready for the next qualifying tap.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.alrirex.epakistanpro.Activities.BusinessStream.ViewBusinessStreamActivity;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class LiveBusinessListAdapter extends RecyclerView.Adapter<LiveBusinessListAdapter.BusinessViewHolder> {

    public Context context;
    public ArrayList<FoodParcelBusiness> foodParcelBusinesses;

    public LiveBusinessListAdapter(Context context, ArrayList<FoodParcelBusiness> foodParcelBusinesses) {
        this.context = context;
        this.foodParcelBusinesses = foodParcelBusinesses;

        // Creating the adapter starts the first ad request, so an ad can already be loaded by the
        // time of the first qualifying tap.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    /**
     * Replaces the list reference rather than copying into the old list, then redraws every row.
     */
    public void setFoodParcelBusinesses(ArrayList<FoodParcelBusiness> foodParcelBusinesses) {
        this.foodParcelBusinesses = foodParcelBusinesses;
        notifyDataSetChanged();
    }

    @Override
    public BusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.business_item_live, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BusinessViewHolder holder, int position) {
        FoodParcelBusiness business = foodParcelBusinesses.get(position);
        holder.tvBusinessName.setText(business.getBusinessName());
        holder.tvCategory.setText(business.getType());
        holder.tvAddress.setText(business.getCity() + ", " + business.getProvince());
        Picasso.get().load(business.getBusinessLogo()).into(holder.ivPromotional1);
        // Only the exact string "no" shows the pending-approval icon and text; any other value,
        // such as "yes", hides both, so a recycled row does not keep the previous row's notice.
        if (foodParcelBusinesses.get(position).getIsApproved().equals("no")) {
            holder.ivApproval.setVisibility(View.VISIBLE);
            holder.tvApproval.setVisibility(View.VISIBLE);
        } else {
            holder.ivApproval.setVisibility(View.GONE);
            holder.tvApproval.setVisibility(View.GONE);
        }
        // The live animation runs only for "yes"; any other non-null value stops and hides it,
        // which matters because holders are reused across positions.
        if (business.getIsBroadcasting() != null) {
            if (business.getIsBroadcasting().equals("yes")) {
                holder.animLive.playAnimation();
                holder.animLive.setVisibility(View.VISIBLE);
            } else {
                holder.animLive.cancelAnimation();
                holder.animLive.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return foodParcelBusinesses.size();
    }

    public class BusinessViewHolder extends RecyclerView.ViewHolder {

        public LottieAnimationView animLive;
        public TextView tvBusinessName, tvCategory;
        public CircleImageView ivPromotional1;
        public ImageView ivPromotional2, ivPromotional3, ivBlocked, ivVerified;
        public TextView tvAddress, tvApproval;
        public View ivApproval;
        public Button btnViewProduct, btnViewBusiness;

        public BusinessViewHolder(View itemView) {
            super(itemView);

            // Each child view is looked up once when the row is inflated, so binding does not
            // repeat the lookups.
            animLive = itemView.findViewById(R.id.animLive);
            tvBusinessName = itemView.findViewById(R.id.tvBusinessName);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            ivPromotional1 = itemView.findViewById(R.id.ivPromotional1);
            ivPromotional2 = itemView.findViewById(R.id.ivPromotional2);
            ivPromotional3 = itemView.findViewById(R.id.ivPromotional3);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            ivBlocked = itemView.findViewById(R.id.ivBlocked);
            ivVerified = itemView.findViewById(R.id.ivVerified);
            tvApproval = itemView.findViewById(R.id.tvApproval);
            ivApproval = itemView.findViewById(R.id.ivApproval);
            btnViewProduct = itemView.findViewById(R.id.btnViewProduct);
            btnViewBusiness = itemView.findViewById(R.id.btnViewBusiness);

            // The click reads getAdapterPosition at tap time, so the business opened matches the
            // row's current place in the list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every third item goes through an interstitial ad first
                    if (getAdapterPosition() % 3 == 0) {
                        // Position 3 gives 3 % 3 == 0 and goes to showInterstitial, while
                        // positions 4 and 5 open the stream directly.
                        showInterstitial(getAdapterPosition());
                    } else {
                        Intent intent = new Intent(context, ViewBusinessStreamActivity.class);
                        // The business object is passed whole under "FoodParcelBusiness", the same
                        // key showAfterAd uses.
                        intent.putExtra("FoodParcelBusiness", foodParcelBusinesses.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * One interstitial is shared by all rows; its listener is replaced on each show, so only the
     * most recently tapped position is remembered.
     */
    public InterstitialAd mInterstitialAd;

    public void loadAd() {
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialAdRequest);
    }

    /**
     * Binds a listener to the tapped position; the business opens only when the ad is dismissed or
     * a load reported to this listener fails.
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
                // the next show attaches its own listener
                mInterstitialAd.setAdListener(new AdListener() {});
                // The empty listener is attached before this reload starts, so the reload's
                // outcome cannot open the position a second time.
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // On a load failure the user is not left waiting: the business opens anyway and
                // another load is requested.
                showAfterAd(position);
                loadAd();
            }
        });
    }

    /**
     * Both paths end in showAfterAd for the same position, either at once or after the ad.
     */
    public final void showInterstitial(int position) {
        // Show the ad if it's ready. Otherwise open the business right away.
        if (mInterstitialAd.isLoaded()) {
            // The interstitial was loaded, show it
            mInterstitialAd.show();
            // The listener is attached right after show(), so the close callback carries the
            // tapped position.
            initAndLoadInterstitialAds(position);
        } else {
            // Ad not loaded
            showAfterAd(position);
            // Requests a fresh ad so a later qualifying tap may find one ready.
            loadAd();
        }
    }

    /**
     * Used both for direct taps and from the ad listener, so the launch extras stay the same on
     * every path.
     */
    public void showAfterAd(int position) {
        Intent intent = new Intent(context, ViewBusinessStreamActivity.class);
        intent.putExtra("FoodParcelBusiness", foodParcelBusinesses.get(position));
        context.startActivity(intent);
    }
}
