/*
 * Shows story ads as thumbnails with the business logo and name, and opens ViewStoryActivity with
 * the tapped StoryAd. getItemViewType returns a layout resource id, and onCreateViewHolder
 * inflates that id directly. Every row therefore uses main_story_thumb.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.ViewStoryActivity;
import com.alrirex.epakistanpro.Models.StoryAd;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainStoryAdapter extends RecyclerView.Adapter<MainStoryAdapter.StoryViewHolder> {

    public Context context;
    public ArrayList<StoryAd> storyAds;

    public MainStoryAdapter(Context context, ArrayList<StoryAd> storyAds) {
        this.context = context;
        this.storyAds = storyAds;
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here is the layout id returned by getItemViewType, not a small index, so it is
        // inflated as is.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new StoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int position) {
        StoryAd ad = storyAds.get(position);
        Picasso.get().load(ad.getLogo()).into(holder.ivLogo);
        holder.tvBusinessName.setText(ad.getBusinessName());
    }

    @Override
    public int getItemViewType(int position) {
        // The style id is parsed, but every style uses the thumb layout
        Integer.parseInt(storyAds.get(position).getStyleId());
        // Integer.parseInt above throws NumberFormatException if the style id is not a whole
        // number such as "2a"; a value like "3" passes and still gets this layout.
        return R.layout.main_story_thumb;
    }


    @Override
    public int getItemCount() {
        return storyAds.size();
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivLogo;
        public TextView tvBusinessName;

        public StoryViewHolder(View itemView) {
            super(itemView);

            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvBusinessName = itemView.findViewById(R.id.tvBusinessName);

            // The tapped StoryAd is read at getAdapterPosition when tapped and passed whole under
            // "StoryBasedAd".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewStoryActivity.class);
                    intent.putExtra("StoryBasedAd", storyAds.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
