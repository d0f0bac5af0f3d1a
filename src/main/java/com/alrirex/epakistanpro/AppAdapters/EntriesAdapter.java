/*
 * Binds competition entries to rows showing vote count, title, participant name and an entry image
 * loaded with Picasso, and opens VotersActivity for the tapped entry. A single Facebook
 * interstitial is created and loaded in the constructor and is shared by every row. Taps on
 * positions divisible by three go through showInterstitialFb. It shows the ad if one is loaded and
 * opens the entry once the ad is dismissed or fails; if no ad is ready it opens the entry at once.
 * All other taps open the entry directly, and every ad path ends in another load request.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.alrirex.epakistanpro.Activities.VotersActivity;
import com.alrirex.epakistanpro.Models.Entry;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EntriesAdapter extends RecyclerView.Adapter<EntriesAdapter.VotersViewHolder> {

    public Context context;
    public ArrayList<Entry> entries;
    /**
     * One interstitial serves the whole adapter; each listener set on it replaces the previous
     * one, so only the most recently tapped position is acted on.
     */
    public InterstitialAd interstitialAd;

    public EntriesAdapter(Context context, ArrayList<Entry> entries) {
        this.context = context;
        this.entries = entries;

        interstitialAd = new InterstitialAd(context,
                context.getString(R.string.fb_interstitial));

        // Loading starts here so the first tap on position 0, 3, 6 and so on can find an ad ready.
        loadAdFb();
    }

    @NonNull
    @Override
    public VotersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.entry_item, parent, false);
        return new VotersViewHolder(view);
    }

    /**
     * Replaces the list reference and redraws all rows; a position held by a pending ad listener
     * is then looked up in this new list.
     */
    public void setEntries(ArrayList<Entry> entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VotersViewHolder holder, int position) {
        Entry entry = entries.get(position);
        // The count is concatenated with a literal suffix, for example 12 becomes "12 votes".
        holder.tvVotes.setText(entry.getTotalVotes() + " votes");
        holder.tvTitle.setText(entry.getTitle());
        holder.tvName.setText(entry.getParticipantName());

        Picasso.get().load(entry.getImageUrl()).into(holder.ivEntry);
    }


    @Override
    public int getItemCount() {
        return entries.size();
    }

    public class VotersViewHolder extends RecyclerView.ViewHolder {

        public TextView tvVotes, tvTitle;
        public TextView tvName;
        public ImageView ivEntry;
        public ImageView ivProfile;
        public Button btnVoteNow;

        public VotersViewHolder(@NonNull View itemView) {
            super(itemView);

            tvVotes = itemView.findViewById(R.id.tvVotes);
            tvTitle = itemView.findViewById(R.id.tvTitle);

            tvName = itemView.findViewById(R.id.tvName);
            ivEntry = itemView.findViewById(R.id.ivEntry);
            ivProfile = itemView.findViewById(R.id.ivProfile);

            btnVoteNow = itemView.findViewById(R.id.btnVoteNow);

            btnVoteNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions 0, 3, 6 and so on take the ad path; 1, 2, 4, 5 and so on open the
                    // voters screen straight away.
                    if (getAdapterPosition() % 3 == 0) {
                        showInterstitialFb(getAdapterPosition());
                    } else {
                        Intent intent = new Intent(context, VotersActivity.class);
                        // The voters screen receives the competition id and the whole Entry, so
                        // Entry must be Parcelable or Serializable for putExtra to accept it.
                        intent.putExtra("id", entries.get(getAdapterPosition()).getCompetitionId());
                        intent.putExtra("Entries", entries.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });

            // Tapping the image behaves exactly like the vote button.
            ivEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() % 3 == 0) {
                        showInterstitialFb(getAdapterPosition());
                    } else {
                        Intent intent = new Intent(context, VotersActivity.class);
                        intent.putExtra("id", entries.get(getAdapterPosition()).getCompetitionId());
                        intent.putExtra("Entries", entries.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });

        }
    }

    //Facebook

    public void loadAdFb() {
        interstitialAd.loadAd();
    }

    /**
     * Only attaches the listener that carries the tapped position; loading is done by loadAdFb.
     */
    public final void initAndLoadInterstitialAdsFb(final int position) {

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Opening the entry only after dismissal keeps the user on this screen until the
                // ad is closed, then reloads so the next third row has an ad ready. The next show
                // attaches its own listener.
                showAfterFbAd(position);
                interstitialAd.setAdListener(new AbstractAdListener() {});
                loadAdFb();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A display error is handled like a dismissal, so the user still reaches the entry
                // and a fresh load starts.
                showAfterFbAd(position);
                interstitialAd.setAdListener(new AbstractAdListener() {});
                loadAdFb();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loadAdFb();
            }

            @Override
            public void onAdClicked(Ad ad) {
                loadAdFb();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    public final void showInterstitialFb(int position) {

        // When loaded, the ad is shown first and the position listener is attached right after.
        // When not loaded, the entry opens immediately and a load is requested for a later tap.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();

            initAndLoadInterstitialAdsFb(position);

        } else {
            showAfterFbAd(position);
            loadAdFb();
        }

    }

    /**
     * Shared exit of the ad paths; it reads the current entries list at the given position and
     * sends the same extras as a direct tap.
     */
    public void showAfterFbAd(int position) {
        Intent intent = new Intent(context, VotersActivity.class);
        intent.putExtra("id", entries.get(position).getCompetitionId());
        intent.putExtra("Entries", entries.get(position));
        context.startActivity(intent);
    }
}
