/*
 * Shows job categories as rows with a name and an image loaded by Picasso. Tapping a row opens
 * JobListActivity with the extra "type" set to "Category" and the extra "item" set to the category
 * name. setCategories swaps the backing list and redraws every row.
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
import com.alrirex.epakistanpro.Models.Category;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllCategoryAdapter extends RecyclerView.Adapter<AllCategoryAdapter.LocationViewHolder>{
    public Context context;
    public ArrayList<Category> categories;
    public ProgressDialog progressDialog;

    public AllCategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting");
        progressDialog.setCancelable(false);
    }

    /**
     * Keeps the given list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the shared view_item layout, which is also used for the job-location list.
        View view = LayoutInflater.from(context).inflate(R.layout.view_item, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        Category category = categories.get(position);

        holder.tvName.setText(category.getCategoryName());
        // Picasso fetches the category image asynchronously and replaces whatever image the
        // recycled view showed before.
        Picasso.get().load(category.getCategoryImg()).into(holder.ivLogo);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTotalJobs, tvName;
        public ImageView ivLogo;

        public LocationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTotalJobs = itemView.findViewById(R.id.tvTotalJobs);
            tvName = itemView.findViewById(R.id.tvName);
            ivLogo = itemView.findViewById(R.id.ivLogo);

            // The listener is set once per holder. It looks up the category through the current
            // adapter position when tapped, so a recycled holder opens the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, JobListActivity.class);
                    // The two extras pair a fixed type string with the category's name. The
                    // location list sends "Locations" in the same "type" key instead.
                    intent.putExtra("type", "Category");
                    intent.putExtra("item", categories.get(getAdapterPosition()).getCategoryName());
                    context.startActivity(intent);
                }
            });
        }
    }
}
