/*
 * Shows Bargain records as rows of status, asking time and asking date from bargain_item. Tapping
 * a row opens BargainDetailsActivity with the tapped Bargain under the "Bargain" extra. The list
 * is held by reference, and the click looks the item up by the holder's current adapter position,
 * so the list and the adapter must stay in step.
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

import com.alrirex.epakistanpro.Activities.BargainDetailsActivity;
import com.alrirex.epakistanpro.Models.Bargain;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class BargainAdapter extends RecyclerView.Adapter<BargainAdapter.BargainViewHolder> {

    public Context context;
    public ArrayList<Bargain> bargains;

    public BargainAdapter(Context context, ArrayList<Bargain> bargains) {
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
        Bargain bargain = bargains.get(position);

        holder.tvStatus.setText(bargain.getStatus());

        // No padding is added, so an hour of 9 and a minute of 5 show as "9:5" rather than
        // "09:05".
        holder.tvTime.setText(bargain.getAskingHour() + ":" + bargain.getAskingMinute());

        // Uses the same plain joining in day/month/year order, so day 3 and month 7 start the text
        // as "3/7/".
        holder.tvDate.setText(bargain.getAskingDay() + "/" + bargain.getAskingMonth() + "/" + bargain.getAskingYear());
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

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BargainDetailsActivity.class);
                    // The Bargain travels inside the Intent, and "Bargain" is the key the
                    // receiving screen has to read it back under.
                    intent.putExtra("Bargain", bargains.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
