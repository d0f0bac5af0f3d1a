/*
 * Lists bargains as bargain_item rows showing status, asked time and asked date, and opens
 * BargainRequestPreviewActivity when a row is tapped. The tapped Bargain goes into the intent
 * under the "Bargain" extra, so the preview screen must read it with that exact key. putExtra only
 * accepts an object if it is Parcelable or Serializable, so Bargain has to stay one of them.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.BargainRequestPreviewActivity;
import com.alrirex.epakistanpro.Models.Bargain;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class UserBargainAdapter extends RecyclerView.Adapter<UserBargainAdapter.BargainViewHolder>{

    public Context context;
    public ArrayList<Bargain> bargains;


    public UserBargainAdapter(Context context, ArrayList<Bargain> bargains) {
        this.context = context;
        this.bargains = bargains;
    }

    @NonNull
    @Override
    public BargainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.bargain_item, parent, false);
        return new BargainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BargainViewHolder holder, int position) {
        Bargain b = bargains.get(position);
        holder.tvStatus.setText(b.getStatus());
        // Hour and minute are joined as the getters return them, with no padding, so 9 and 5 show
        // as 9:5 rather than 09:05.
        holder.tvTime.setText(b.getAskingHour() + ":" + b.getAskingMinute());
        // Day, month and year are joined with slashes in that order, also without padding.
        holder.tvDate.setText(b.getAskingDay() + "/" +b.getAskingMonth() + "/" + b.getAskingYear());
    }

    @Override
    public int getItemCount() {
        return bargains.size();
    }

    public class BargainViewHolder extends RecyclerView.ViewHolder {

        public TextView tvStatus, tvTime, tvDate;

        public BargainViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDate = itemView.findViewById(R.id.tvDate);

            // The whole row is the tap target, and its listener is set once per holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BargainRequestPreviewActivity.class);
                    // The bargain is read at its current adapter position when tapped, so a
                    // rebound holder sends the bargain it now displays.
                    intent.putExtra("Bargain", bargains.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
