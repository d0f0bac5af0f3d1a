/*
 * Renders live-stream comments in business_stream_comment_lay rows: sender name, text, avatar, a
 * background style and, for product comments, a product card. The blocked-user list and the admin
 * flag are set from outside. The blocked list overrides the avatar and text of comments whose
 * owner is blocked, and the admin flag decides what a tap on the product card does. Avatar taps go
 * to a CommentsAdapterListener. Product taps open ViewProductActivity with the comment's FoodItem
 * for non-admins and show an error toast for the admin. setStreamComments and setBlockedList each
 * replace their list and redraw all rows, while setStreamAdmin does not redraw.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.ViewProductActivity;
import com.alrirex.epakistanpro.Models.StreamBlockedUsers;
import com.alrirex.epakistanpro.Models.StreamComment;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class BusinessStreamCommentAdapter extends RecyclerView.Adapter<BusinessStreamCommentAdapter.OfficeViewHolder> {

    public Context context;
    public ArrayList<StreamComment> streamComments;
    public CommentsAdapterListener listener;
    /**
     * Starts empty, so rows can bind before setBlockedList is first called.
     */
    public ArrayList<StreamBlockedUsers> blockedList = new ArrayList<>();
    public boolean isStreamAdmin;


    public BusinessStreamCommentAdapter(Context context, ArrayList<StreamComment> streamComments, CommentsAdapterListener listener) {
        this.context = context;
        this.streamComments = streamComments;
        this.listener = listener;
    }

    public void setBlockedList(ArrayList<StreamBlockedUsers> blockedList) {
        this.blockedList = blockedList;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, because the flag is read only when the product card is tapped.
     */
    public void setStreamAdmin(boolean streamAdmin) {
        isStreamAdmin = streamAdmin;
    }

    public void setStreamComments(ArrayList<StreamComment> streamComments) {
        this.streamComments = streamComments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OfficeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.business_stream_comment_lay, parent, false);

        return new OfficeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeViewHolder holder, int position) {

        StreamComment streamComment = streamComments.get(position);

        holder.tvUserName.setText(streamComment.getSenderName());
        holder.tvComment.setText(streamComment.getTitle());

        // Comments from the app itself always show the app icon, whatever their logo value.
        if (streamComment.isPak360Comment()) {
            holder.ivLogo.setImageResource(R.drawable.app_icon);
        } else {

            if (streamComment.getLogo() != null) {
                // A logo of exactly "no" means no picture and shows ic_user; any other non-null
                // value is loaded as an image source.
                if (streamComment.getLogo().equals("no")) {
                    holder.ivLogo.setImageResource(R.drawable.ic_user);
                } else {
                    Picasso.get().load(streamComment.getLogo()).into(holder.ivLogo);
                }
            }
        }

        // Runs after the normal avatar and text are set, so a blocked owner's comment always shows
        // the block icon and the notice. For example, a blocked entry with user id X hides every
        // comment whose owner id is X.
        if (blockedList.size() > 0) {

            for (int i = 0; i < blockedList.size(); i++) {
                if (blockedList.get(i).getUserId().equals(streamComment.getOwnerId())) {
                    holder.ivLogo.setImageResource(R.drawable.ic_block_24);
                    holder.tvComment.setText("Comment blocked by Broadcast streamer");
                }
            }
        }

        // Admin comments get the gradient background with white text, and all others get a white
        // background with black text. Both branches set both values, so recycled rows are fully
        // reset.
        if (streamComment.isStreamAdminComment()) {
            holder.rootLay.setBackgroundResource(R.drawable.comment_grad_lay);
            holder.tvComment.setTextColor(Color.WHITE);

        } else {
            holder.rootLay.setBackgroundResource(R.drawable.white_round_bg16);
            holder.tvComment.setTextColor(Color.BLACK);
        }

        // The product section is hidden again for other comments, so a recycled holder never
        // shows product views from an earlier product comment.
        if (streamComment.isProduct()) {
            holder.layProduct.setVisibility(View.VISIBLE);
            // A product comment must carry a FoodItem. Its price has no space after "Rs.", so 500
            // shows as "Rs.500".
            holder.tvProductName.setText(streamComment.getFoodItem().getItemName());
            holder.tvProductPrice.setText("Rs." + streamComment.getFoodItem().getPriceNew());
            Picasso.get().load(streamComment.getFoodItem().getItemImg1()).into(holder.ivProduct);
        } else {
            holder.layProduct.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return streamComments.size();
    }

    public class OfficeViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUserName, tvComment, tvProductName, tvProductPrice;
        public ImageView ivProduct;
        public CircleImageView ivLogo;
        public LinearLayout rootLay, layProduct;

        public OfficeViewHolder(@NonNull View itemView) {
            super(itemView);

            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvComment = itemView.findViewById(R.id.tvComment);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            layProduct = itemView.findViewById(R.id.layProduct);
            rootLay = itemView.findViewById(R.id.rootLay);

            ivProduct = itemView.findViewById(R.id.ivProduct);

            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvProductPrice = itemView.findViewById(R.id.tvProductPrice);

            // The comment is looked up by the holder's current position at tap time, so it matches
            // the comment now bound to this row.
            ivLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClicked(streamComments.get(getAdapterPosition()));
                    }
                }
            });

            layProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isStreamAdmin is read at tap time, so a later setStreamAdmin call takes
                    // effect without rebinding.
                    if (isStreamAdmin) {
                        Toasty.error(context, "Admin can't leave the Live Stream", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(context, ViewProductActivity.class);
                        // Only the FoodItem is passed, under the "FoodItem" key, not the whole
                        // comment.
                        intent.putExtra("FoodItem", streamComments.get(getAdapterPosition()).getFoodItem());
                        context.startActivity(intent);

                    }

                }
            });
        }
    }

    /**
     * Implemented by the host to react to avatar taps on a comment.
     */
    public interface CommentsAdapterListener {
        void onCommentClicked(StreamComment streamComment);
    }

}
