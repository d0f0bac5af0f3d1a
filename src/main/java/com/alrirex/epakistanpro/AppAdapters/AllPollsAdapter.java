/*
 * Shows polls with title, start and end dates, live or ended status, sponsor and two images.
 * Participant and view counts are kept live from the Firebase Realtime Database under
 * "PollParticipants/<pollId>" and "PollViews/<pollId>". On each bind, loadParticipants and
 * loadViews attach value listeners and leave the reference and listener in adapter fields, which
 * the bind then copies into the holder so the next bind can detach them. Tapping a row opens
 * ViewPollItemsActivity with the Poll. At positions divisible by three, a Facebook interstitial ad
 * is shown first.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.Activities.ViewPollItemsActivity;
import com.alrirex.epakistanpro.Models.Poll;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllPollsAdapter extends RecyclerView.Adapter<AllPollsAdapter.BusinessViewHolder> {
    public Context context;
    public ArrayList<Poll> polls;
    /**
     * One Facebook interstitial shared by every row. It is created with the fb_interstitial
     * placement id and first loaded in the constructor.
     */
    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;
    /**
     * The counters are shared by all rows. Each listener resets its counter to 0 before counting,
     * so the value is rebuilt from scratch on every update.
     */
    public int participants = 0;
    /**
     * Both reference fields hold the latest node and listener set up by loadParticipants or
     * loadViews. onBindViewHolder copies them into the holder right after those calls, so the
     * calls must stay before that copy.
     */
    public DatabaseReference participantsDatabase;
    public int views = 0;
    public DatabaseReference viewsDatabase;
    public ValueEventListener participantsListener, viewsListener;


    public AllPollsAdapter(Context context, ArrayList<Poll> polls) {
        this.context = context;
        this.polls = polls;

        interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial));
        loadAdFb();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);
    }

    public void setPolls(ArrayList<Poll> polls) {
        this.polls = polls;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.poll_item, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {
        Poll poll = polls.get(position);

        // Each bind replaces the holder's listeners from its previous bind, so a recycled holder
        // shows only this poll's counts.
        if (holder.participantsListener != null) {
            holder.participantsRef.removeEventListener(holder.participantsListener);
            holder.viewsRef.removeEventListener(holder.viewsListener);
        }
        loadParticipants(poll.getPollId(), holder.progressParticipant, poll, holder.tvParticipants);
        loadViews(poll.getPollId(), holder.progressViews, poll, holder.tvViews);
        // Copies the pair just created, so the holder now owns the listeners for this poll.
        holder.participantsRef = participantsDatabase;
        holder.participantsListener = participantsListener;
        holder.viewsRef = viewsDatabase;
        holder.viewsListener = viewsListener;

        // An end date of "no" clears the field, so a recycled holder does not keep an earlier
        // poll's date.
        if (!poll.getEndDate().equals("no")) {
            // An end date of "12-05" shows as "Ending on", a line break, then " 12-05".
            holder.tvEndDate.setText("Ending on \n " + poll.getEndDate());
        } else {
            holder.tvEndDate.setText("");
        }
        holder.tvStartDate.setText("Start \n " + poll.getStartDate());
        holder.tvTitle.setText(poll.getTitle());

        // Only the exact value "no" counts as live and gets the pinkNewClr color. Every other
        // value shows "Ended" in studioGreenClr. A null value throws here.
        if (poll.getIsExpired().equals("no")) {
            holder.tvExpired.setText("\u2688 " + "Live");
            holder.tvExpired.setTextColor(context.getResources().getColor(R.color.pinkNewClr));
        } else {
            holder.tvExpired.setText("\u2688 " + "Ended");
            holder.tvExpired.setTextColor(context.getResources().getColor(R.color.studioGreenClr));
        }

        holder.tvSponsoredBy.setText(poll.getSponsoredBy());

        Picasso.get().load(poll.getPollImg()).into(holder.ivPoll);
        Picasso.get().load(poll.getSponsorImg()).into(holder.ivSponsored);
    }

    /**
     * The count is produced inside the listener, which runs after this method returns. The value
     * returned is therefore the 0 just set, and the shown callers ignore it.
     */
    public final int loadParticipants(String pollId, final ProgressBar progressParticipant, final Poll poll, final TextView tvParticipants) {
        participants = 0;
        participantsDatabase = FirebaseDatabase.getInstance().getReference("PollParticipants").child(pollId);
        // addValueEventListener returns the listener it was given. The listener fires once with
        // the current data and again on every change under this poll's node.
        participantsListener = participantsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                progressParticipant.setVisibility(View.VISIBLE);
                participants = 0;

                Log.e("participants", snapshot.getChildren() + "");
                // Counts the direct children of the node, so three participant entries give
                // "Opinions", a line break and " 3".
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    participants += 1;
                    Log.e("participants", "nice" + participants);
                }
                // The label is updated after the loop, so zero children shows 0.
                poll.setTotalParticipant(participants + "");
                // The count is stored on the Poll as a string, so a Poll later put into an intent
                // carries the last count seen.
                tvParticipants.setText("Opinions \n " + poll.getTotalParticipant());
                progressParticipant.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        return participants;
    }

    /**
     * Works the same way as loadParticipants but reads the "PollViews" node. The returned value is
     * the 0 set here, not the count.
     */
    public final int loadViews(String pollId, final ProgressBar progressViews, final Poll poll, final TextView tvViews) {
        views = 0;
        viewsDatabase = FirebaseDatabase.getInstance().getReference("PollViews").child(pollId);
        viewsListener = viewsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                progressViews.setVisibility(View.VISIBLE);
                views = 0;

                // Five child entries give views = 5 and the label "Views", a line break and " 5".
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    views += 1;
                }
                poll.setTotalViews(views + "");
                tvViews.setText("Views \n " + poll.getTotalViews());
                progressViews.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        return views;
    }

    @Override
    public int getItemCount() {
        return polls.size();
    }

    /**
     * The Facebook SDK loads in the background. isAdLoaded turns true only after it finishes.
     */
    public void loadAdFb() {
        interstitialAd.loadAd();
    }

    /**
     * Must run right after show(), as showInterstitialFb does, because only this listener opens
     * the poll. Both a dismissal and an error open the poll, swap in an empty listener and request
     * a new ad. onAdLoaded and onAdClicked also request another load.
     */
    public final void initAndLoadInterstitialAdsFb(final int position) {
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                showAfterFbAd(position);
                // The next show attaches its own listener.
                interstitialAd.setAdListener(new AbstractAdListener() {});
                loadAdFb();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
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

    /**
     * With a ready ad, the poll opens only when the ad is dismissed or fails. Without one, the
     * poll opens at once and a new ad is requested for a later tap.
     */
    public final void showInterstitialFb(int position) {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            initAndLoadInterstitialAdsFb(position);
        } else {
            showAfterFbAd(position);
            loadAdFb();
        }
    }

    /**
     * Sends the whole Poll under the key "Poll", including the participant and view totals that
     * the listeners last stored on it.
     */
    public void showAfterFbAd(int position) {
        Intent intent = new Intent(context, ViewPollItemsActivity.class);
        intent.putExtra("Poll", polls.get(position));
        context.startActivity(intent);
    }

    public class BusinessViewHolder extends RecyclerView.ViewHolder {
        public TextView tvExpired;
        public TextView tvParticipants;
        public TextView tvStartDate, tvEndDate, tvTitle, tvViews;
        public ProgressBar progressParticipant, progressViews;
        public ImageView ivSponsored;
        public TextView tvSponsoredBy;
        public ImageView ivPoll;
        public Button btnItems;
        /**
         * Hold the reference and listener attached by the last bind, so onBindViewHolder can
         * detach them before it attaches new ones for the next poll.
         */
        public DatabaseReference participantsRef, viewsRef;
        public ValueEventListener participantsListener, viewsListener;

        public BusinessViewHolder(@NonNull View itemView) {
            super(itemView);
            tvExpired = itemView.findViewById(R.id.tvExpired);
            tvParticipants = itemView.findViewById(R.id.tvParticipants);
            tvStartDate = itemView.findViewById(R.id.tvStartDate);
            tvEndDate = itemView.findViewById(R.id.tvEndDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvViews = itemView.findViewById(R.id.tvViews);
            progressParticipant = itemView.findViewById(R.id.progressParticipant);
            progressViews = itemView.findViewById(R.id.progressViews);
            ivSponsored = itemView.findViewById(R.id.ivSponsored);
            tvSponsoredBy = itemView.findViewById(R.id.tvSponsoredBy);
            ivPoll = itemView.findViewById(R.id.ivPoll);
            btnItems = itemView.findViewById(R.id.btnItems);

            // The whole row is the tap target. Its listener reads the adapter position at tap
            // time, so a recycled holder opens the poll it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();

                    // every third item shows an interstitial before opening the poll
                    if (position % 3 == 0) {
                        showInterstitialFb(getAdapterPosition());
                    } else {
                        // The non-ad path opens the poll directly, the same way showAfterFbAd
                        // does.
                        Intent intent = new Intent(context, ViewPollItemsActivity.class);
                        intent.putExtra("Poll", polls.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
