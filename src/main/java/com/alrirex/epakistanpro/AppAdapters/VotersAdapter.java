/*
 * Renders voters as voter_item rows with comment, email, name and a profile picture loaded by
 * Picasso. setVoters swaps in a whole new list and calls notifyDataSetChanged, so every visible
 * row rebinds from it and RecyclerView gets no per-item change events. Row count and bound data
 * both come from the list currently held.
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

import com.alrirex.epakistanpro.Models.Voter;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VotersAdapter extends RecyclerView.Adapter<VotersAdapter.VotersViewHolder> {

    public Context context;
    public ArrayList<Voter> voters;


    public VotersAdapter(Context context, ArrayList<Voter> voters) {
        this.context = context;
        this.voters = voters;
    }

    @NonNull
    @Override
    public VotersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.voter_item, parent, false);
        return new VotersViewHolder(view);
    }

    /**
     * The list must be non-null, because getItemCount() calls size() on it during the next layout.
     */
    public void setVoters (ArrayList<Voter> voters) {
        this.voters = voters;
        // A full refresh rebinds every visible row and cannot animate individual inserts or
        // removals.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VotersViewHolder holder, int position) {
        Voter voter = voters.get(position);
        holder.tvVoterComment.setText(voter.getComment());
        holder.tvVoterEmail.setText(voter.getVoterEmail());
        holder.tvVoterName.setText(voter.getVoterName());
        // Picasso loads the image off the main thread and shows profile_img until it arrives;
        // calling into() on a recycled ImageView cancels that view's earlier request, so an old
        // picture does not land in a reused row.
        Picasso.get()
                .load(voter.getVoterImage())
                .placeholder(R.drawable.profile_img)
                .into(holder.ivVoterImage);

    }

    @Override
    public int getItemCount() {
        return voters.size();
    }

    public class VotersViewHolder extends RecyclerView.ViewHolder{

        public TextView tvVoterComment, tvVoterEmail, tvVoterName;
        public ImageView ivVoterImage;

        /**
         * Only looks up the views; the row has no click handling.
         */
        public VotersViewHolder(@NonNull View itemView) {
            super(itemView);
            tvVoterComment = itemView.findViewById(R.id.tvVoterComment);
            tvVoterEmail = itemView.findViewById(R.id.tvVoterEmail);
            tvVoterName = itemView.findViewById(R.id.tvVoterName);
            ivVoterImage = itemView.findViewById(R.id.ivVoterImage);


        }
    }
}
