/*
 * Lists jobs and opens JobsDetailsActivity with the tapped Job in the "Jobs" extra, with a
 * full-screen interstitial ad placed before some of those openings. The constructor creates the
 * InterstitialAd and starts a load so that an ad may be ready by the first qualifying tap. A
 * qualifying tap goes through showInterstitial. If an ad is loaded, it is shown and a listener is
 * attached that opens the details once the ad closes or fails, then loads the next ad. If no ad is
 * loaded, the details open at once and a new load begins. All rows share the single
 * mInterstitialAd field, so each show replaces the previous listener.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.alrirex.epakistanpro.Activities.JobsDetailsActivity;
import com.alrirex.epakistanpro.Models.Job;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class JobAdapter extends RecyclerView.Adapter<JobAdapter.LocationViewHolder> {
    public Context context;
    public ArrayList<Job> jobs;
    public ProgressDialog progressDialog;


    public JobAdapter(Context context, ArrayList<Job> jobs) {
        this.context = context;
        this.jobs = jobs;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting");
        progressDialog.setCancelable(false);
        // The ad unit id has to be set before the first loadAd call, because the request is made
        // against that unit.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    /**
     * The list reference is swapped and every row rebinds. Rows then read jobs by position from
     * the new list.
     */
    public void setJobs(ArrayList<Job> jobs) {
        this.jobs = jobs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.job_item, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        Job job = jobs.get(position);
        holder.tvJobTitle.setText(job.getJobTitle());
        // A TextView's selected state is what lets marquee ellipsizing scroll long text. It only
        // has an effect if the layout uses that ellipsize mode.
        holder.tvJobTitle.setSelected(true);
        // Concatenating with "" turns a null company or location name into the text "null" instead
        // of passing null to setText.
        holder.tvCompany.setText("" + job.getCompanyName());
        holder.tvCompany.setSelected(true);
        holder.tvLocation.setText("" + job.getLocationName());
        // The app icon is shown while the logo downloads.
        Picasso.get().load(job.getCompanyLogo()).placeholder(R.drawable.app_icon).into(holder.ivCompanyLogo);
        // The last day, month and year are joined with slashes and no zero padding, so day 5 and
        // month 3 start the text as "5/3/".
        holder.tvPublished.setText(job.getLastDay() + "/" + job.getLastMonth() + "/" + job.getLastYear());
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }



    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCompany, tvJobTitle, tvLocation, tvPublished;
        public Button btnJobDetails;
        public CircleImageView ivCompanyLogo;

        public LocationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCompany = itemView.findViewById(R.id.tvCompanyName);
            tvJobTitle = itemView.findViewById(R.id.tvJobTitle);
            ivCompanyLogo = itemView.findViewById(R.id.ivCompanyLogo);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            tvPublished = itemView.findViewById(R.id.tvPublished);
            btnJobDetails = itemView.findViewById(R.id.btnJobDetails);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // every third item is shown behind an interstitial ad
                    if(getAdapterPosition() %3 == 0){
                        showInterstitial(getAdapterPosition());
                    }
                    else{
                        Intent intent = new Intent(context, JobsDetailsActivity.class);
                        // putExtra only accepts the Job if it is Serializable or Parcelable.
                        // JobsDetailsActivity reads it back under the key "Jobs".
                        intent.putExtra("Jobs", jobs.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });

        }

    }





    /*
    //------------------------------------------------------------------------ad  code----------------------------------------------------------
    */
    public InterstitialAd mInterstitialAd;

    /**
     * Builds a default request and starts a fresh load on the shared ad object. isLoaded reports
     * true only once that load completes.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The tapped position is captured by the listener so the matching job opens after the ad. A
     * later call replaces this listener, and with it the captured position.
     */
    public final void initAndLoadInterstitialAds(final int position) {
        // Prepare ad listener to know when ad is dismissed to move to intended activity.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);

                // A failed load still opens the details so the tap is not lost, then starts
                // another load for the next qualifying tap.
                showAfterAd(position);
                loadAd();

            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                super.onAdClosed();

                // The details open only after the user dismisses the ad, so the activity starts
                // behind nothing.
                showAfterAd(position);

                // The next show attaches its own listener, so a failed reload opens nothing.
                mInterstitialAd.setAdListener(new AdListener() {});

                // Load the next interstitial.
                loadAd();
            }
        });
    }

    public final void showInterstitial(int position) {
        // Show the ad if it's ready. Otherwise open the details directly.
        if (mInterstitialAd.isLoaded()) {
            // The listener that opens the details is attached right after show(). Close and
            // failure callbacks arrive later, once the ad is on screen.
            mInterstitialAd.show();
            initAndLoadInterstitialAds(position);
        } else {
            // With no ad ready, the tap opens the details immediately and a load begins so that a
            // later qualifying tap can show one.
            showAfterAd(position);
            loadAd();
        }
    }

    public void showAfterAd(int position) {
        // Builds the same intent as the direct click path, so both routes give the details screen
        // identical input.
        Intent intent = new Intent(context, JobsDetailsActivity.class);
        intent.putExtra("Jobs", jobs.get(position));
        context.startActivity(intent);
    }


}
