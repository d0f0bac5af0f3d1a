/*
 * Binds a list of ActionCenter items to rows showing the title, issue date and status. Tapping a
 * row opens ViewActionActivity with the tapped item as the "ActionCenter" extra. The holder is an
 * inner class, so its click handler reads the adapter's context and whichever list is current at
 * tap time. setActionCenters swaps that list and redraws every row.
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

import com.alrirex.epakistanpro.Activities.ViewActionActivity;
import com.alrirex.epakistanpro.Models.ActionCenter;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

/**
 * The owner's notices with title, issue date and status; a tap opens the notice.
 */
public class ActionCenterAdapter extends RecyclerView.Adapter<ActionCenterAdapter.ActionViewHolder> {

    public Context context;
    /**
     * Held by reference rather than copied; its size gives the row count.
     */
    public ArrayList<ActionCenter> actionCenters;

    public ActionCenterAdapter(Context context, ArrayList<ActionCenter> actionCenters) {
        this.context = context;
        this.actionCenters = actionCenters;
    }

    public void setActionCenters(ArrayList<ActionCenter> actionCenters) {
        this.actionCenters = actionCenters;
        // Refreshes every row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.action_center_item, parent, false);
        return new ActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {
        ActionCenter actionCenter = actionCenters.get(position);
        holder.tvTitle.setText(actionCenter.getTitle());
        holder.tvIssueDate.setText(actionCenter.getIssueDate());
        holder.tvStatus.setText(actionCenter.getStatus());
    }

    @Override
    public int getItemCount() {
        return actionCenters.size();
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvIssueDate, tvStatus;

        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvIssueDate = itemView.findViewById(R.id.tvIssueDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);

            // The listener is set once per holder, not on each bind. It looks up the item by the
            // holder's current position, so a recycled row opens the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewActionActivity.class);
                    // The item travels as an intent extra, so ActionCenter must be Serializable or
                    // Parcelable for putExtra to accept it.
                    intent.putExtra("ActionCenter", actionCenters.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
