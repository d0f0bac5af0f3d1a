/*
 * Shows food-parcel businesses with name, type, city and province, logo, an unapproved badge and a
 * live animation, and sends taps to two screens. The product button opens
 * FoodParcelProductsActivity. A row tap opens ManageParcelBusinessActivity, with a shared-element
 * transition on ordinary rows and through an interstitial on positions divisible by three. Both
 * taps are refused with an error toast when the approval flag is "no". The interstitial is created
 * and loaded in the constructor and reloaded after each use, and the transition needs an Activity
 * supplied through setActivity.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.alrirex.epakistanpro.Activities.FoodParcelProductsActivity;
import com.alrirex.epakistanpro.Activities.ManageParcelBusinessActivity;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class FoodParcelBusinessAdapter extends RecyclerView.Adapter<FoodParcelBusinessAdapter.BusinessViewHolder> {

    public Context context;
    public ArrayList<FoodParcelBusiness> foodParcelBusinesses;
    public ProgressDialog progressDialog;
    public Activity activity;
    /**
     * One interstitial is shared by every row; the listener attached on each show replaces the
     * previous one.
     */
    public InterstitialAd mInterstitialAd;

    public FoodParcelBusinessAdapter(Context context, ArrayList<FoodParcelBusiness> foodParcelBusinesses) {
        this.context = context;
        this.foodParcelBusinesses = foodParcelBusinesses;

        // setCancelable(false) means back presses and outside touches do not dismiss this dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));

        loadAd();
    }

    /**
     * Swaps the list reference and redraws every row; later taps and pending ad listeners index
     * into this new list.
     */
    public void setFoodParcelBusinesses(ArrayList<FoodParcelBusiness> foodParcelBusinesses) {
        this.foodParcelBusinesses = foodParcelBusinesses;
        notifyDataSetChanged();
    }

    /**
     * Must be called before an ordinary row tap, because the scene transition is built from this
     * Activity rather than from context.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.business_item_inner, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {
        FoodParcelBusiness foodParcelBusiness = foodParcelBusinesses.get(position);
        holder.tvBusinessName.setText(foodParcelBusiness.getBusinessName());
        holder.tvCategory.setText(foodParcelBusiness.getType());
        // Location shows as "<city>, <province>", joined with a comma and a space.
        holder.tvAddress.setText(foodParcelBusiness.getCity() + ", " + foodParcelBusiness.getProvince());

        Picasso.get().load(foodParcelBusiness.getBusinessLogo()).into(holder.ivPromotional1);

        // Only the exact string "no" shows the badge; any other value hides it. Both branches are
        // needed because holders are recycled and would otherwise keep the previous row's
        // visibility.
        if (foodParcelBusinesses.get(position).getIsApproved().equals("no")) {
            holder.ivApproval.setVisibility(View.VISIBLE);
            holder.tvApproval.setVisibility(View.VISIBLE);
        } else {
            holder.ivApproval.setVisibility(View.GONE);
            holder.tvApproval.setVisibility(View.GONE);
        }

        // The animation plays only for "yes" and is stopped and hidden for any other value; a null
        // flag leaves animLive as the recycled holder last had it.
        if (foodParcelBusiness.getIsBroadcasting() != null) {
            if (foodParcelBusiness.getIsBroadcasting().equals("yes")) {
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

        public TextView tvBusinessName;
        public TextView tvCategory;

        public ImageView ivPromotional1;
        public ImageView ivPromotional2;
        public ImageView ivPromotional3;

        public TextView tvAddress;
        public ImageView ivBlocked;
        public ImageView ivVerified;

        public TextView tvApproval;
        public View ivApproval;

        public Button btnViewProduct;
        public Button btnViewBusiness;

        public LottieAnimationView animLive;

        public BusinessViewHolder(@NonNull View itemView) {
            super(itemView);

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

            btnViewProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unapproved businesses stop here with a short toast and never reach the
                    // products screen.
                    if (foodParcelBusinesses.get(getAdapterPosition()).getIsApproved().equals("no")) {
                        Toasty.error(context, "This business is not approved").show();
                        return;
                    }

                    Intent intent = new Intent(context, FoodParcelProductsActivity.class);
                    intent.putExtra("FoodParcelBusiness", foodParcelBusinesses.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The same approval check runs before the ad logic, so an unapproved business
                    // never triggers an ad either; this toast uses the long duration.
                    if (foodParcelBusinesses.get(getAdapterPosition()).getIsApproved().equals("no")) {
                        Toasty.error(context, "This Business is not approved", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Positions 0, 3, 6 and so on go through the interstitial and open the manage
                    // screen without the shared-element animation; 1, 2, 4, 5 and so on animate.
                    if (getAdapterPosition() % 3 == 0) {
                        showInterstitial(getAdapterPosition());
                    } else {
                        // Address, name and logo are paired with transition names from string
                        // resources; the manage screen's views must carry the same names for the
                        // animation to match them.
                        Pair<View, String> pair1 = new Pair<>(tvAddress, context.getString(R.string.address_trans));
                        Pair<View, String> pair2 = new Pair<>(tvBusinessName, context.getString(R.string.title_trans));
                        Pair<View, String> pair3 = new Pair<>(ivPromotional1, context.getString(R.string.cover_trans));

                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair1, pair2, pair3);

                        Intent intent = new Intent(context, ManageParcelBusinessActivity.class);
                        intent.putExtra("FoodParcelBusiness", foodParcelBusinesses.get(getAdapterPosition()));

                        // Without options the screen opens with the default window animation.
                        if (options != null) {
                            context.startActivity(intent, options.toBundle());
                        } else {
                            context.startActivity(intent);
                        }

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
     * The tapped position is stored in the listener, so closing the ad leads to the manage screen
     * for that business; the listener is then detached, so a later reload failing opens nothing.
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
                // The next show attaches its own listener.
                mInterstitialAd.setAdListener(new AdListener() {});

                loadAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // A load failing while this listener is attached still opens the captured business
                // and retries loading.
                showAfterAd(position);
                loadAd();
            }
        });
    }

    public final void showInterstitial(int position) {

        // When ready, the ad is shown and the tapped position is bound to its listener. Otherwise
        // the manage screen opens now and an ad is requested for a later third-row tap.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            initAndLoadInterstitialAds(position);

        } else {
            showAfterAd(position);
            loadAd();
        }

    }

    /**
     * Ad-path exit; it passes only the business extra with no transition, reading the current list
     * at the given position.
     */
    public void showAfterAd(int position) {
        Intent intent = new Intent(context, ManageParcelBusinessActivity.class);
        intent.putExtra("FoodParcelBusiness", foodParcelBusinesses.get(position));
        context.startActivity(intent);
    }

}
