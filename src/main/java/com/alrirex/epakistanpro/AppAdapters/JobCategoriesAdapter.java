/*
 * Shows job categories as tappable chips and reports each toggle to a CategoryAdapterListener.
 * Selection is stored on each Category object through setSelected and isSelected, so it survives
 * rebinding as long as the same objects stay in the list. The caller may pass category names
 * through setFilteredCategories, and any category whose name matches one is marked selected when
 * its row is bound. A tap flips the category, redraws every row, and then sends its name to
 * onCategoryAdded or onCategoryRemoved. The constructor also creates an interstitial ad and starts
 * loading it.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alrirex.epakistanpro.Models.Category;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class JobCategoriesAdapter extends RecyclerView.Adapter<JobCategoriesAdapter.LocationViewHolder> {
    public Context context;
    public ArrayList<Category> categories;
    public ProgressDialog progressDialog;
    public boolean selected = false;
    public CategoryAdapterListener listener;
    public ArrayList<String> filteredCategories = new ArrayList<>();


    /**
     * Callbacks receive only the category name, so the caller keeps its own collection of chosen
     * names.
     */
    public interface CategoryAdapterListener {
        void onCategoryAdded(String category);

        void onCategoryRemoved(String category);
    }

    public JobCategoriesAdapter(Context context, ArrayList<Category> categories, CategoryAdapterListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting");
        progressDialog.setCancelable(false);
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    /**
     * No notify call is made here, so the names only affect rows bound afterwards. They should be
     * set before the list is shown or before setCategories.
     */
    public void setFilteredCategories(ArrayList<String> filteredCategories) {
        this.filteredCategories = filteredCategories;
    }

    /**
     * Swapping the list also swaps the selection state, since that state lives on the Category
     * objects.
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.job_filter_item, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        Category category = categories.get(position);

        // check if the item was already checked by default
        if (filteredCategories.size() > 0) {
            for (int i = 0; i < filteredCategories.size(); i++) {
                if (category.getCategoryName().equals(filteredCategories.get(i))) {

                    category.setSelected(true);
                }
            }
        }

        holder.tvFilter.setText(category.getCategoryName());
        // change color according to select or not select
        if (category.isSelected()) {
            // Selected chips get lightGreenClr4 and others whiteClr. Both branches set a color
            // because a recycled card would otherwise keep its previous color.
            holder.cardFilter.setCardBackgroundColor(context.getResources().getColor(R.color.lightGreenClr4));
        } else {
            holder.cardFilter.setCardBackgroundColor(context.getResources().getColor(R.color.whiteClr));
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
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

                    Category category =   categories.get(getAdapterPosition());
                    // The flag is flipped on the model first, and the full redraw rebinds every
                    // visible row so the card color matches the new state.
                    category.setSelected(!category.isSelected());
                    notifyDataSetChanged();
                    // on user checked or unchecked the item
                    if (category.isSelected()) {
                        listener.onCategoryAdded(category.getCategoryName());
                    } else {
                        listener.onCategoryRemoved(category.getCategoryName());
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
     * Each call starts a new ad load on this adapter's interstitial.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
