/*
 * Lists job locations by name and image and, when the row or its edit icon is tapped, opens
 * JobListActivity for that location. A location whose job count is the string "0" shows a "no job
 * available" dialog instead. Every other tap goes through showInterstitial, which shows the shared
 * interstitial if one has loaded and opens the job list when it closes or fails to load, or opens
 * it at once otherwise. The ad is first loaded in the constructor and is reloaded after each use.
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
import com.alrirex.epakistanpro.Models.JobLocation;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.LocationViewHolder> {

    public Context context;
    public ArrayList<JobLocation> jobLocations;
    public ProgressDialog progressDialog;

    public LocationsAdapter(Context context, ArrayList<JobLocation> jobLocations) {
        this.context = context;
        this.jobLocations = jobLocations;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting");
        progressDialog.setCancelable(false);

        // Starts loading the first interstitial as soon as the adapter exists.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    /**
     * Swaps in a new list reference and redraws all rows.
     */
    public void setJobLocations(ArrayList<JobLocation> jobLocations) {
        this.jobLocations = jobLocations;
        notifyDataSetChanged();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_adapter_item, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        JobLocation location = jobLocations.get(position);
        holder.tvName.setText(location.getLocationName());
        Picasso.get().load(location.getLocationImg()).into(holder.ivLogo);
    }

    @Override
    public int getItemCount() {
        return jobLocations.size();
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

            // The edit icon and the whole row run the same check, so tapping either one leads to
            // the same location.
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The job count is compared as text: "0" shows the dialog, while "00" or "1"
                    // goes on to the ad and the job list.
                    if (jobLocations.get(getAdapterPosition()).getNumberOfJobs().equals("0")) {
                        showNoJobs();
                    } else {
                        showInterstitial(getAdapterPosition());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jobLocations.get(getAdapterPosition()).getNumberOfJobs().equals("0")) {
                        showNoJobs();
                    } else {
                        showInterstitial(getAdapterPosition());
                    }
                }
            });

        }
    }

    /**
     * One interstitial serves all rows; each show replaces its listener with one bound to the
     * tapped position.
     */
    public InterstitialAd mInterstitialAd;

    public void loadAd() {
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialAdRequest);
    }

    /**
     * The position is fixed when the ad is shown; dismissal, or a load failure reported to this
     * listener, opens that location's jobs and requests another ad.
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
                // On failure the job list opens anyway so the tap is not lost, and a new load is
                // requested.
                showAfterAd(position);
                loadAd();
            }
        });
    }

    public final void showInterstitial(int position) {
        // Show the ad if it's ready. Otherwise open the job list right away.
        if (mInterstitialAd.isLoaded()) {
            // The interstitial was loaded, show it
            mInterstitialAd.show();
            initAndLoadInterstitialAds(position);
        } else {
            // Ad not loaded
            showAfterAd(position);
            // A fresh request is made so a later tap may find an ad ready.
            loadAd();
        }
    }

    /**
     * JobListActivity receives type "Locations" and the location name as item; with
     * FLAG_ACTIVITY_CLEAR_TOP, if a JobListActivity is already in the task, the activities above
     * it are cleared instead of another copy being stacked on top.
     */
    public void showAfterAd(int position) {
        Intent intent = new Intent(context, JobListActivity.class);
        intent.putExtra("type", "Locations");
        intent.putExtra("item", jobLocations.get(position).getLocationName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Shows a dialog with one Ok button that only dismisses it; nothing is opened.
     */
    public final void showNoJobs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Sorry! No job available");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
