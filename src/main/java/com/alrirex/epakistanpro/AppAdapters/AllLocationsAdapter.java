/*
 * Shows job locations as rows with a name and an image loaded by Picasso. Tapping a row opens
 * JobListActivity with the extra "type" set to "Locations" and the extra "item" set to the
 * location name. setJobLocations swaps the backing list and redraws every row.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.JobListActivity;
import com.alrirex.epakistanpro.Models.JobLocation;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllLocationsAdapter extends RecyclerView.Adapter<AllLocationsAdapter.LocationViewHolder>{
    public Context context;
    public ArrayList<JobLocation> jobLocations;
    public ProgressDialog progressDialog;

    public AllLocationsAdapter(Context context, ArrayList<JobLocation> jobLocations) {
        this.context = context;
        this.jobLocations = jobLocations;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting");
        progressDialog.setCancelable(false);
    }

    /**
     * Keeps the given list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setJobLocations(ArrayList<JobLocation> jobLocations) {
        this.jobLocations = jobLocations;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same view_item layout that the category list uses, so both lists share one
        // row design.
        View view = LayoutInflater.from(context).inflate(R.layout.view_item, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        JobLocation jobLocation = jobLocations.get(position);

        holder.tvName.setText(jobLocation.getLocationName());
        // Picasso fetches the location image asynchronously into the row's logo view, replacing
        // any image left from an earlier bind.
        Picasso.get().load(jobLocation.getLocationImg()).into(holder.ivLogo);
    }

    @Override
    public int getItemCount() {
        return jobLocations.size();
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTotalJobs, tvName;
        public ImageView ivLogo;

        public LocationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTotalJobs = itemView.findViewById(R.id.tvTotalJobs);
            tvName = itemView.findViewById(R.id.tvName);
            ivLogo = itemView.findViewById(R.id.ivLogo);

            // The listener is set once per holder. It reads the current adapter position when
            // tapped, so the location it opens is always the one now bound to the holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, JobListActivity.class);
                    // The "type" extra here is "Locations", while the category list sends
                    // "Category" in the same key. The "item" extra carries the location name.
                    intent.putExtra("type", "Locations");
                    intent.putExtra("item", jobLocations.get(getAdapterPosition()).getLocationName());
                    context.startActivity(intent);
                }
            });
        }
    }
}
