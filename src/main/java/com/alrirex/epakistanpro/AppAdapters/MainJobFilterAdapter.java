/*
 * Shows the active job filters as cards, each with a remove icon. Tapping the icon hands the
 * filter text to a MainJobFilterListener and then redraws every card. The adapter itself never
 * changes its list, so any removal has to happen in the listener, through the list reference given
 * to the constructor.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class MainJobFilterAdapter extends RecyclerView.Adapter<MainJobFilterAdapter.BargainViewHolder> {

    public Context context;
    public ArrayList<String> filters;
    public MainJobFilterListener listener;

    public MainJobFilterAdapter(Context context, ArrayList<String> filters, MainJobFilterListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public BargainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.job_filter_item, parent, false);
        return new BargainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BargainViewHolder holder, int position) {
        holder.tvFilter.setText(filters.get(position));
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class BargainViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivRemove;
        public TextView tvFilter;
        public CardView cardFilter;

        public BargainViewHolder(View itemView) {
            super(itemView);

            ivRemove = itemView.findViewById(R.id.ivRemove);
            tvFilter = itemView.findViewById(R.id.tvFilter);
            cardFilter = itemView.findViewById(R.id.cardFilter);

            // The background colour is set once per holder, so every card gets the same colour
            // whatever its position.
            cardFilter.setCardBackgroundColor(context.getResources().getColor(R.color.lightGreenClr4));

            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the tap does nothing, not even a redraw.
                    if (listener != null) {
                        listener.onFilterRemoved(filters.get(getAdapterPosition()));

                        // The full redraw runs after the callback, so any change the listener made
                        // to the list shows up, including a removed item.
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    /**
     * Receives the filter text rather than its position, so the listener must locate the entry by
     * value.
     */
    public interface MainJobFilterListener {
        void onFilterRemoved(String value);
    }

}
