/*
 * Binds `PollItem` objects to cards that show text, three Picasso images and live vote and view
 * counts. Each bind calls `loadParticipants` and `loadViews`, which put a fresh Firebase reference
 * and listener into adapter fields. `onBindViewHolder` copies those fields into the holder at
 * once, so the holder's next bind can detach them. Counts arrive later through the listeners and
 * are written both into the `PollItem` and the row's TextViews. A tap on a row at position 0, 3, 6
 * and so on goes through `showInterstitialFb`. Any other tap opens `PollDetailsActivity` with the
 * item directly.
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
import com.alrirex.epakistanpro.Activities.PollDetailsActivity;
import com.alrirex.epakistanpro.Models.PollItem;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PollsItemsAdapter extends RecyclerView.Adapter<PollsItemsAdapter.BusinessViewHolder> {
    public ArrayList<PollItem> pollItems;
    public ProgressDialog progressDialog;
    public Context context;

    /**
     * These three fields hold only the reference and listeners made by the latest load call.
     * `onBindViewHolder` reads them right after calling the loads, before another bind can
     * overwrite them.
     */
    public DatabaseReference participantsDatabase;
    public DatabaseReference viewsDatabase;
    public ValueEventListener participantsListener, viewsListener;
    public InterstitialAd interstitialAd;
    /**
     * Shared by the listeners of every row as scratch counters. Each callback resets them to 0
     * before counting, so one row's total does not add onto another's.
     */
    public int participants=0;
    public int views=0;


    public PollsItemsAdapter(Context context, ArrayList<PollItem> items) {
        this.context = context;
        this.pollItems = items;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);
        // Created once per adapter from the string resource, and loading starts here. That lets
        // `isAdLoaded` already be true by the time `showInterstitialFb` checks it on a tap.
        interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial));
        loadAdFb();
    }

    /**
     * Keeps the caller's list rather than a copy and redraws every row.
     */
    public void setPollItems(ArrayList<PollItem> pollItems) {
        this.pollItems = pollItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.poll_product_lay, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BusinessViewHolder holder, int position) {
        PollItem pollItem = pollItems.get(position);
        // Each bind replaces the holder's listeners from its previous bind, so only this item's
        // counts reach its TextViews.
        if (holder.participantsListener != null) {
            holder.participantsRef.removeEventListener(holder.participantsListener);
            holder.viewsRef.removeEventListener(holder.viewsListener);
        }
        // These two calls must come before the four assignments below, because they are what set
        // the adapter fields that get stored in this holder.
        loadParticipants(holder.progressParticipant,pollItem,holder.tvVotes);
        loadViews(holder.progressViews,pollItem,holder.tvViews);
        holder.participantsRef = participantsDatabase;
        holder.participantsListener = participantsListener;
        holder.viewsRef = viewsDatabase;
        holder.viewsListener = viewsListener;
        // Concatenating with "" turns a null value into the text "null" instead of passing null to
        // `setText`. The title line does not do this.
        holder.tvDesc.setText(""+pollItem.getDesc());
        holder.tvCompany.setText(""+pollItem.getItemCompany());
        holder.tvTitle.setText(pollItem.getItemName());
        holder.tvWebUrl.setText(""+pollItem.getWebUrl());
        // Picasso loads each image asynchronously into its ImageView; a new request for the same
        // view replaces the earlier one when the holder is recycled.
        Picasso.get().load(pollItem.getItemImg1()).into(holder.ivItem1);
        Picasso.get().load(pollItem.getItemImg2()).into(holder.ivItem2);
        Picasso.get().load(pollItem.getItemImg3()).into(holder.ivItem3);
    }


    /**
     * Besides its views, the holder remembers the Firebase references and listeners of its last
     * bind so that the next bind can remove them.
     */
    public class BusinessViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWebUrl,tvViews,tvDesc,tvCompany,tvTitle,tvVotes;
        public ImageView ivItem1,ivItem2,ivItem3;
        public ProgressBar progressParticipant,progressViews;
        public Button btnUpdate;
        public DatabaseReference participantsRef, viewsRef;
        public ValueEventListener participantsListener, viewsListener;


        public BusinessViewHolder(View itemView) {
            super(itemView);
            progressParticipant=itemView.findViewById(R.id.progressParticipant);
            progressViews=itemView.findViewById(R.id.progressViews);
            tvWebUrl=itemView.findViewById(R.id.tvWebUrl);
            tvViews=itemView.findViewById(R.id.tvViews);
            tvDesc=itemView.findViewById(R.id.tvDesc);
            tvCompany=itemView.findViewById(R.id.tvCompany);
            tvTitle=itemView.findViewById(R.id.tvTitle);
            tvVotes=itemView.findViewById(R.id.tvVotes);
            ivItem1=itemView.findViewById(R.id.ivItem1);
            ivItem2=itemView.findViewById(R.id.ivItem2);
            ivItem3=itemView.findViewById(R.id.ivItem3);
            btnUpdate=itemView.findViewById(R.id.btnUpdate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Worked example: positions 0, 3 and 6 give remainder 0 and take the ad path;
                    // positions 1, 2, 4 and 5 start the details screen at once.
                    if(getAdapterPosition()%3==0){
                        showInterstitialFb(getAdapterPosition());
                    }else {
                        Intent intent = new Intent(context, PollDetailsActivity.class);
                        intent.putExtra("PollItem", pollItems.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });

        }
    }



    /**
     * Keeps a persistent listener on `PollVoter/<pollId>/<itemId>` and treats each child there as
     * one voter. The count only reaches the screen through `pollItem` and `tvVotes`.
     */
    public final int loadParticipants(final ProgressBar progressParticipant, final PollItem pollItem, final TextView tvVotes){
        participants=0;
        participantsDatabase= FirebaseDatabase.getInstance().getReference("PollVoter")
                .child(pollItem.getPollId())
                .child(pollItem.getItemId());
        // `addValueEventListener` fires with the current data and again on every change under the
        // path. The count stays live until `onBindViewHolder` removes this listener on the
        // holder's next bind.
        participantsListener = participantsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                progressParticipant.setVisibility(View.VISIBLE);
                participants=0;
                Log.e("participants",""+dataSnapshot.getChildren());
                // Only the number of children matters, not their contents. For example, three
                // voter nodes give `participants` = 3 and the text "Opinions \n 3".
                for (DataSnapshot ds:dataSnapshot.getChildren()){
                    participants=participants+1;
                    Log.e("participants","nice"+participants);
                }
                // The text is set after the loop, so an item with no voters shows 0.
                pollItem.setTotalVotes(""+participants);
                tvVotes.setText("Opinions \n "+pollItem.getTotalVotes());
                progressParticipant.setVisibility(View.GONE);
            }

            // A read failure changes nothing on the row: the text keeps whatever it last showed.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        return participants;
    }

    /**
     * Counts the children under PollItemViews/<itemId>; the result shows up only through tvViews,
     * because the returned value is the reset 0.
     */
    public final int loadViews(final ProgressBar progressViews, final PollItem pollItem, final TextView tvViews){
        views=0;
        // View records are keyed by item id alone, while vote records also sit under the poll id.
        viewsDatabase= FirebaseDatabase.getInstance().getReference("PollItemViews")
                .child(pollItem.getItemId());
        viewsListener = viewsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                progressViews.setVisibility(View.VISIBLE);
                views=0;
                Log.e("participants",""+dataSnapshot.getChildren());
                for (DataSnapshot ds:dataSnapshot.getChildren()){
                    views=views+1;
                    Log.e("Views","View"+views);
                }
                // Set after the loop, like the vote count, so zero views still shows "Views \n
                // 0".
                pollItem.setViews(""+views);
                tvViews.setText("Views \n "+pollItem.getViews());
                progressViews.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        return views;
    }



    @Override
    public int getItemCount() {
        return pollItems.size();
    }
    public void loadAdFb() {
        interstitialAd.loadAd();
    }

    /**
     * Attaches the callbacks that follow a shown interstitial. Dismissal and error both open the
     * details for the position captured at tap time. Both then swap in an empty listener and load
     * the next ad, so a later ad event cannot reopen this item.
     */
    public final void initAndLoadInterstitialAdsFb(final int position) {

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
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
                // Ad error callback
                showAfterFbAd(position);
                // Mirrors the dismiss path, so a failed ad still ends on the details screen.
                interstitialAd.setAdListener(new AbstractAdListener() {});
                loadAdFb();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loadAdFb();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                loadAdFb();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }
    /**
     * With a loaded ad, this shows it and leaves opening the details to the listener. Otherwise it
     * opens the details at once and starts a load, so a later third-position tap may get an ad.
     */
    public final void showInterstitialFb(final int position) {



        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();

            // Details are opened only from this listener's dismiss or error callback, not from
            // this branch.
            initAndLoadInterstitialAdsFb(position);
        }else {
            showAfterFbAd(position);
            loadAdFb();
        }
    }
    /**
     * Opens the same screen as the plain tap path. Passing `PollItem` through `putExtra` requires
     * it to be `Serializable` or `Parcelable`.
     */
    public void showAfterFbAd(int position){
        Intent intent = new Intent(context, PollDetailsActivity.class);
        intent.putExtra("PollItem", pollItems.get(position));
        context.startActivity(intent);
    }

}
