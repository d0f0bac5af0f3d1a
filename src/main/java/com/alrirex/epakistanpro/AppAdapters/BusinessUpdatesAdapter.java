/*
 * Shows each BusinessUpdate as a row with a formatted date and its text. The adapter keeps a
 * reference to the caller's list; setBusinessUpdates swaps that list and redraws all rows.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Constants;
import com.alrirex.epakistanpro.Models.BusinessUpdate;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

/**
 * Rows of a business's updates, each with its date and text.
 */
public class BusinessUpdatesAdapter extends RecyclerView.Adapter<BusinessUpdatesAdapter.UpdateViewHolder> {

    public Context context;
    public ArrayList<BusinessUpdate> businessUpdates;

    public BusinessUpdatesAdapter(Context context, ArrayList<BusinessUpdate> businessUpdates) {
        this.context = context;
        this.businessUpdates = businessUpdates;
    }

    /**
     * The new list is not copied, and notifyDataSetChanged rebinds every visible row because no
     * finer-grained change is known.
     */
    public void setBusinessUpdates(ArrayList<BusinessUpdate> businessUpdates) {
        this.businessUpdates = businessUpdates;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UpdateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.business_update_item, parent, false);
        return new UpdateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UpdateViewHolder holder, int position) {
        BusinessUpdate update = businessUpdates.get(position);
        // Month is stored as a numeric string and turned into a name through
        // Constants.getMonthName. For day "5" and month "3", the text is 5, a space,
        // getMonthName(3), a space, then the year. A month that is not an integer makes parseInt
        // throw NumberFormatException.
        holder.tvDate.setText(update.getDay() + " " + Constants.getMonthName(Integer.parseInt(update.getMonth())) + " " + update.getYear());
        holder.tvText.setText(update.getText());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null before the RecyclerView first asks for the count.
        return businessUpdates.size();
    }

    public class UpdateViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDate, tvText;

        public UpdateViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvText = itemView.findViewById(R.id.tvText);
        }
    }
}
