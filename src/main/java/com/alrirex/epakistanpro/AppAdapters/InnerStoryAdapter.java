/*
 * Renders story ads where each ad picks its own layout through its style id. getItemViewType turns
 * that id into a layout resource id. RecyclerView hands the same value back as viewType to
 * onCreateViewHolder, which inflates it directly, so each view type doubles as the layout to
 * inflate. Every row then binds a logo through Picasso plus business name, description and title,
 * which requires each story layout to carry the same view ids.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Models.StoryAd;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InnerStoryAdapter extends RecyclerView.Adapter<InnerStoryAdapter.StoryViewHolder> {

    public Context context;
    public ArrayList<StoryAd> storyAds;

    public InnerStoryAdapter(Context context, ArrayList<StoryAd> storyAds) {
        this.context = context;
        this.storyAds = storyAds;
    }

    @NonNull
    @Override
    public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id from getItemViewType, not a small index. Because
        // RecyclerView pools holders by view type, a recycled holder always belongs to the layout
        // its new item needs.
        View view = LayoutInflater.from(context).inflate(viewType,parent, false);
        return new StoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {
        StoryAd ad = storyAds.get(position);
        // Only the logo and the three texts depend on the ad. The social icons get no per-item
        // data here.
        Picasso.get().load(ad.getLogo()).into(holder.ivLogo);
        holder.tvBusinessName.setText(ad.getBusinessName());
        holder.tvDesc.setText(ad.getDescription());
        holder.tvTitle.setText(ad.getTitle());
    }

    @Override
    public int getItemViewType(int position) {
        // The style id is a string parsed to an int. For example "7" gives story_lay7, while
        // values outside 2 to 15, such as "1" or "20", fall through to story_lay1. A style id that
        // is not a number makes parseInt throw NumberFormatException.
        switch(Integer.parseInt(storyAds.get(position).getStyleId())) {
            case 2: return R.layout.story_lay2;
            case 3: return R.layout.story_lay3;
            case 4: return R.layout.story_lay4;
            case 5: return R.layout.story_lay5;
            case 6: return R.layout.story_lay6;
            case 7: return R.layout.story_lay7;
            case 8: return R.layout.story_lay8;
            case 9: return R.layout.story_lay9;
            case 10: return R.layout.story_lay10;
            case 11: return R.layout.story_lay11;
            case 12: return R.layout.story_lay12;
            case 13: return R.layout.story_lay13;
            case 14: return R.layout.story_lay14;
            case 15: return R.layout.story_lay15;
        }
        return R.layout.story_lay1;
    }

    @Override
    public int getItemCount() {
        return storyAds.size();
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivLogo, ivWhatsApp, ivFacebook, ivInstagram;
        public TextView tvBusinessName, tvDesc, tvTitle;


        /**
         * All seven ids must exist in every story layout. findViewById returns null for a missing
         * id, and the setOnClickListener calls below would then throw.
         */
        public StoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvBusinessName = itemView.findViewById(R.id.tvBusinessName);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivWhatsApp = itemView.findViewById(R.id.ivWhatsApp);
            ivFacebook = itemView.findViewById(R.id.ivFacebook);
            ivInstagram = itemView.findViewById(R.id.ivInstagram);

            ivWhatsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            ivFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            ivInstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }

    }

}
