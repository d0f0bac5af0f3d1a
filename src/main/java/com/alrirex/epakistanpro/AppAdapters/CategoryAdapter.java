/*
 * Shows job categories with a name and an image, and opens JobListActivity filtered to the tapped
 * category. The edit icon and the whole row run the same check. A category whose job count string
 * is exactly "0" gets a "no jobs" alert. Any other count goes through showInterstitial, which
 * either shows a preloaded interstitial and defers navigation to the ad listener, or navigates at
 * once and starts a reload.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alrirex.epakistanpro.Activities.JobListActivity;
import com.alrirex.epakistanpro.Models.Category;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.LocationViewHolder> {
    public Context context;
    public ArrayList<Category> categories;
    public ProgressDialog progressDialog;
    public InterstitialAd mInterstitialAd;

    /**
     * The ad load starts here, so an interstitial may be ready by the first qualifying tap.
     */
    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting");
        progressDialog.setCancelable(false);
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    /**
     * Swaps the list reference and redraws. The click listeners read categories when tapped, so
     * they see the new list.
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_adapter_item, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.tvName.setText(category.getCategoryName());
        // Picasso loads asynchronously. Binding a recycled holder gives its ImageView this
        // category's request.
        Picasso.get().load(category.getCategoryImg()).into(holder.ivLogo);

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTotalJobs, tvName;
        public ImageView ivLogo, ivEdit;

        public LocationViewHolder(View itemView) {
            super(itemView);
            tvTotalJobs = itemView.findViewById(R.id.tvTotalJobs);
            tvName = itemView.findViewById(R.id.tvName);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            ivEdit = itemView.findViewById(R.id.ivEdit);

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The job count is compared as a string, so only the exact text "0" counts as
                    // empty. A value like "00" would take the ad path.
                    if (categories.get(getAdapterPosition()).getNumberOfJobs().equals("0")) {
                        showNoJobs();
                    } else {
                        showInterstitial(getAdapterPosition());

                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (categories.get(getAdapterPosition()).getNumberOfJobs().equals("0")) {
                        showNoJobs();
                    } else {

                        showInterstitial(getAdapterPosition());
                    }
                }
            });
        }
    }

    public final void showNoJobs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Sorry! No job available");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }


    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Close or load failure launches the job list for the captured position. The listener from the
     * latest call is the one that runs.
     */
    public final void initAndLoadInterstitialAds(final int position) {

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                showAfterAd(position);
                loadAd();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                showAfterAd(position);
                // The next show attaches its own listener, so a failed reload opens nothing.
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }
        });
    }

    /**
     * Example: with an ad loaded, a tap on row 2 shows the ad, and the job list for row 2 opens
     * when it closes. Without one, the job list opens at once and a reload starts.
     */
    public final void showInterstitial(int pos) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            initAndLoadInterstitialAds(pos);
        } else {
            showAfterAd(pos);
            loadAd();
        }
    }

    /**
     * The extras carry the filter kind "Category" and the category's name. FLAG_ACTIVITY_CLEAR_TOP
     * reuses a JobListActivity already in the task and closes activities above it, instead of
     * stacking another.
     */
    public void showAfterAd(int pos) {
        Intent intent = new Intent(context, JobListActivity.class);
        intent.putExtra("type", "Category");
        intent.putExtra("item", categories.get(pos).getCategoryName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
