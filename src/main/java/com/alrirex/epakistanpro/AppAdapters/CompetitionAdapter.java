/*
 * Renders competitions as cards showing title, prize, entry count, end date, sponsor, winner and
 * two images. A tapped card opens CompetitionDetailActivity with the whole Competition object as
 * an extra. Data comes from the list given to the constructor or to setCompetitions. Binding reads
 * it by position, and the click listener reads it by adapter position at tap time.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.CompetitionDetailActivity;
import com.alrirex.epakistanpro.Models.Competition;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CompetitionAdapter extends RecyclerView.Adapter<CompetitionAdapter.CompetitionViewHolder> {
    public Context context;
    public ArrayList<Competition> competitions;

    public CompetitionAdapter(Context context, ArrayList<Competition> competitions) {
        this.context = context;
        this.competitions = competitions;
    }

    @Override
    public CompetitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.competition_item, parent, false);
        return new CompetitionViewHolder(view);
    }

    /**
     * Swaps the list reference and redraws all cards. The click listener reads the new list.
     */
    public void setCompetitions(ArrayList<Competition> competitions) {
        this.competitions = competitions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CompetitionViewHolder holder, int position) {
        Competition competition = competitions.get(position);
        holder.tvWinnerName.setText(competition.getWinnerName());
        holder.tvEndingDate.setText(competition.getEndingDate());
        holder.tvSponsoredName.setText(competition.getSponsoredBy());
        holder.tvTitle.setText(competition.getTitle());
        // Concatenating with "" turns the prize into text. setText therefore treats it as text
        // rather than, for an int, as a string resource id.
        holder.tvPrize.setText("" + competition.getPrize());
        // Example: 12 participants display as "12 entries".
        holder.tvEntries.setText(competition.getTotalParticipants() + " entries");
        // Both branches set the expired label and winner block, so a recycled holder shows only
        // this competition's. A null isExpired throws here.
        if (competition.getIsExpired().equals("yes")) {
            holder.tvExpired.setVisibility(View.VISIBLE);
            holder.layWinnerContainer.setVisibility(View.VISIBLE);
        } else {
            holder.tvExpired.setVisibility(View.GONE);
            holder.layWinnerContainer.setVisibility(View.GONE);
        }
        // Both images are loaded on every bind, so a recycled card replaces the previous
        // competition's images.
        Picasso.get().load(competition.getSponsoredImage()).into(holder.ivSponsored);
        Picasso.get().load(competition.getPromotionalImage1()).into(holder.ivPromotional1);
    }

    @Override
    public int getItemCount() {
        return competitions.size();
    }

    public class CompetitionViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPrize, tvEntries, tvWinnerName, tvEndingDate, tvSponsoredName, tvExpired, tvTitle;
        public ImageView ivSponsored, ivPromotional1;
        public LinearLayout layWinnerContainer;
        public Button btnVoters;

        public CompetitionViewHolder(View itemView) {
            super(itemView);
            tvPrize = itemView.findViewById(R.id.tvPrize);
            tvEntries = itemView.findViewById(R.id.tvEntries);
            tvWinnerName = itemView.findViewById(R.id.tvWinnerName);
            tvEndingDate = itemView.findViewById(R.id.tvEndingDate);
            tvSponsoredName = itemView.findViewById(R.id.tvSponsoredName);
            ivSponsored = itemView.findViewById(R.id.ivSponsored);
            ivPromotional1 = itemView.findViewById(R.id.ivPromotional1);
            tvExpired = itemView.findViewById(R.id.tvExpired);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            layWinnerContainer = itemView.findViewById(R.id.layWinnerContainer);
            btnVoters = itemView.findViewById(R.id.btnVoters);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CompetitionDetailActivity.class);
                    // The Competition is passed as a single object, so it must be Serializable or
                    // Parcelable for this putExtra overload to compile.
                    intent.putExtra("Competitions", competitions.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });

        }
    }
}
