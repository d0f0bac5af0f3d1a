/*
 * Shows poll votes as cards from poll_voter_lay, each with the voter's name, review text, hour and
 * minute, a date with a spelled-out month, and a like or dislike icon. A vote whose userId matches
 * the current FirebaseAuth uid gets a dim green card, and every other card is white. setPollVoters
 * swaps the backing list and redraws all rows, while the holder only caches view references.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.alrirex.epakistanpro.Models.PollVoter;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class PollVotersAdapter extends RecyclerView.Adapter<PollVotersAdapter.BusinessViewHolder> {

    public Context context;
    public ArrayList<PollVoter> pollVoters;
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;

    /**
     * Keeps the caller's list without copying it, and sets up a non-cancelable progress dialog and
     * the FirebaseAuth instance used when binding.
     */
    public PollVotersAdapter(Context context, ArrayList<PollVoter> pollVoters) {
        this.context = context;
        this.pollVoters = pollVoters;
        progressDialog = new ProgressDialog(context);

        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);

        auth = FirebaseAuth.getInstance();
    }

    /**
     * Replaces the reference and rebinds every visible row, since no per-item difference is
     * computed.
     */
    public void setPollVoters(ArrayList<PollVoter> pollVoters) {
        this.pollVoters = pollVoters;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.poll_voter_lay, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {
        PollVoter pollVoter = pollVoters.get(position);

        // Hour and minute are joined as stored with a colon and no padding, so 9 and 5 show as
        // "9:5".
        holder.tvTime.setText(pollVoter.getHour() + ":" + pollVoter.getMinute());
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.tvUserName.setText("" + pollVoter.getUserName());
        holder.tvReview.setText(pollVoter.getUserReview());
        // The month must be a numeric string, or parseInt throws NumberFormatException. For
        // example, day "14" and month "3" render as "14 March" followed by the year.
        holder.tvDate.setText(pollVoter.getDay() + " " + getMonthName(Integer.parseInt(pollVoter.getMonth())) + " " + pollVoter.getYear());

        // Only the exact string "like" shows the like icon. Any other value, including a different
        // letter case, shows the dislike icon, and a null value throws.
        if (pollVoter.getLikeDislike().equals("like")){
            holder.ivLikeDislike.setImageResource(R.drawable.ic_like_54);
        }else {
            holder.ivLikeDislike.setImageResource(R.drawable.ic_dislike_54);
        }

        // Every branch sets a color, which matters because cards are recycled: without the white
        // cases, a card once highlighted would stay green for other voters. The highlight needs
        // auth to be present, a signed-in uid, and that uid equal to the voter's userId.
        if (auth != null) {
            if (auth.getUid() != null) {
                if (auth.getUid().equals(pollVoter.getUserId())) {
                    holder.cardVoter.setCardBackgroundColor(context.getResources().getColor(R.color.dimGreenClr));
                } else {
                    holder.cardVoter.setCardBackgroundColor(Color.WHITE);
                }
            } else {
                holder.cardVoter.setCardBackgroundColor(Color.WHITE);
            }
        } else {
            holder.cardVoter.setCardBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return pollVoters.size();
    }

    /**
     * Maps 1 through 12 to English month names. Any other number, such as 0 or 13, matches no case
     * and returns the initial "January".
     */
    public final String getMonthName(int month) {
        String monthString = "January";
        switch (month) {
            case 1:
                monthString = "January";
                break;
            case 2:
                monthString = "February";
                break;
            case 3:
                monthString = "March";
                break;
            case 4:
                monthString = "April";
                break;
            case 5:
                monthString = "May";
                break;
            case 6:
                monthString = "June";
                break;
            case 7:
                monthString = "July";
                break;
            case 8:
                monthString = "August";
                break;
            case 9:
                monthString = "September";
                break;
            case 10:
                monthString = "October";
                break;
            case 11:
                monthString = "November";
                break;
            case 12:
                monthString = "December";
                break;
        }
        return monthString;
    }

    /**
     * This holder only binds voter fields and has no click handling.
     */
    public class BusinessViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTime, tvUserName, tvReview, tvDate;
        public ImageView ivLikeDislike;
        public CardView cardVoter;

        /**
         * Finds each view once per holder, so binding only assigns values to the cached
         * references.
         */
        public BusinessViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvReview = itemView.findViewById(R.id.tvReview);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivLikeDislike = itemView.findViewById(R.id.ivLikeDislike);
            cardVoter = itemView.findViewById(R.id.cardVoter);

        }
    }

}
