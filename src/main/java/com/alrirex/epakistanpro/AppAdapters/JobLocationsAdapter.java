/*
 * Shows job locations as tappable filter chips and tells a LocationAdapterListener when one is
 * turned on or off. Selection is stored on each JobLocation object, and names passed through
 * setFilteredLocations mark matching locations as selected when their rows are bound. A tap flips
 * the tapped location, notifies the listener with its name, and then redraws all rows so the
 * colors follow. getJobLocations hands back the adapter's own list, from which a caller can read
 * each location's selection state. The constructor also creates an interstitial ad and starts
 * loading it.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alrirex.epakistanpro.Models.JobLocation;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class JobLocationsAdapter extends RecyclerView.Adapter<JobLocationsAdapter.LocationViewHolder> {
    public Context context;
    public ArrayList<JobLocation> jobLocations;
    public ProgressDialog progressDialog;
    public boolean selected = false;
    public LocationAdapterListener listener;
    /**
     * Holds the position of the most recent tap, and stays -1 until the first tap.
     */
    public int selectedIndex = -1;

    public ArrayList<String> filteredLocations = new ArrayList<>();


    /**
     * Callbacks carry only the location name, so the caller keeps its own set of chosen locations.
     */
    public interface LocationAdapterListener {
        void onLocationAdded(String location);

        void onLocationRemoved(String location);
    }


    public JobLocationsAdapter(Context context, ArrayList<JobLocation> jobLocations, LocationAdapterListener listener) {
        this.context = context;
        this.jobLocations = jobLocations;
        this.listener = listener;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting");
        progressDialog.setCancelable(false);
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    /**
     * No notify call is made here, so the names take effect only when rows are next bound.
     */
    public void setFilteredLocations(ArrayList<String> filteredLocations) {
        this.filteredLocations = filteredLocations;

    }

    public void setJobLocations(ArrayList<JobLocation> jobLocations) {
        this.jobLocations = jobLocations;
        notifyDataSetChanged();
    }

    /**
     * The field itself is returned, so callers see the same list and the same JobLocation objects
     * the adapter binds from.
     */
    public ArrayList<JobLocation> getJobLocations() {
        return jobLocations;
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.job_filter_item, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        JobLocation location = jobLocations.get(position);

        // Names are compared with exact, case-sensitive equals. A filter holding "Lahore" marks
        // the location "Lahore" selected but not "lahore". The loop never clears a selection.
        if (filteredLocations.size() > 0) {
            for (int i = 0; i < filteredLocations.size(); i++) {
                if (location.getLocationName().equals(filteredLocations.get(i))) {

                    location.setSelected(true);
                }
            }
        }

        holder.tvFilter.setText(location.getLocationName());
        // Both colors are set explicitly because recycled cards would otherwise keep the previous
        // row's background.
        if (location.isSelected()) {
            holder.cardFilter.setCardBackgroundColor(context.getResources().getColor(R.color.lightGreenClr4));
        } else {
            holder.cardFilter.setCardBackgroundColor(context.getResources().getColor(R.color.whiteClr));
        }
    }

    @Override
    public int getItemCount() {
        return jobLocations.size();
    }


    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFilter;
        public CardView cardFilter;

        public LocationViewHolder(@NonNull View itemView) {
            super(itemView);

            tvFilter = itemView.findViewById(R.id.tvFilter);
            cardFilter = itemView.findViewById(R.id.cardFilter);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs each tapped position under the tag "locationItem".
                    Log.e("locationItem", "onClick: " + getAdapterPosition());
                    selectedIndex = getAdapterPosition();
                    JobLocation loc = jobLocations.get(getAdapterPosition());
                    selected = !selected;
                    // The flip happens before the check, so true means the location was just
                    // selected and goes to onLocationAdded.
                    loc.setSelected(!loc.isSelected());
                    if (loc.isSelected()) {
                        listener.onLocationAdded(loc.getLocationName());
                    } else {
                        listener.onLocationRemoved(loc.getLocationName());
                    }

                    // The full redraw comes after the listener call, so the listener runs before
                    // any row is rebound.
                    notifyDataSetChanged();


                }
            });

        }

    }


    /*
    //------------------------------------------------------------------------ad  code----------------------------------------------------------
    */
    public InterstitialAd mInterstitialAd;

    /**
     * Each call starts a new ad load on this adapter's interstitial.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
