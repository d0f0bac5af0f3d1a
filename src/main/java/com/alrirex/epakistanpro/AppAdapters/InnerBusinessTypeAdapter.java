/*
 * Shows business types as icon-and-name cards, with one card highlighted as selected. A tap moves
 * the selection to that card and redraws the list so only that card is green. It then passes the
 * type's name to the listener.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Models.BusinessType;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class InnerBusinessTypeAdapter extends RecyclerView.Adapter<InnerBusinessTypeAdapter.TypeViewHolder> {

    /**
     * Receives the name of the tapped type, not its index.
     */
    public interface InnerAdapterListener {
        void onTypeClickedListener(String type);
    }

    public Context context;
    /**
     * Index of the highlighted card, first taken from the constructor. A value that matches no
     * position, such as -1, leaves every card white.
     */
    public int selectedPosition;
    public InnerAdapterListener listener;
    public ArrayList<BusinessType> businessTypes;

    public InnerBusinessTypeAdapter(Context context, ArrayList<BusinessType> businessTypes, int selectedPosition, InnerAdapterListener innerAdapterListener) {
        this.context = context;
        this.businessTypes = businessTypes;
        this.selectedPosition = selectedPosition;
        this.listener = innerAdapterListener;
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.business_type_item_inner, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {

        BusinessType businessType = businessTypes.get( position );

        holder.ivIcon.setImageResource( businessType.getImageRes() );
        holder.tvTitle.setText( businessType.getName() );

        // Every bind sets the colour either way, because a recycled card would otherwise keep a
        // previous row's highlight.
        if ( selectedPosition == position ){
            holder.typeItem.setCardBackgroundColor(context.getResources().getColor(R.color.lightGreenClr4));
        }else {
            holder.typeItem.setCardBackgroundColor(context.getResources().getColor(R.color.whiteClr));
        }

    }


    @Override
    public int getItemCount() {
        return businessTypes.size();
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;
        public TextView tvTitle;
        public CardView typeItem;

        public TypeViewHolder(View itemView) {
            super(itemView);

            ivIcon    = itemView.findViewById(R.id.ivIcon);
            tvTitle   = itemView.findViewById(R.id.tvTitle);
            typeItem  = itemView.findViewById(R.id.typeItem);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click during a pending update has no position; it is ignored so -1 is
                    // never stored or used as an index.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Stored before notifying, so the rebind below already sees the new selection
                    // and clears the old highlight.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    // The listener is told after the redraw is requested, with the name looked up
                    // at the newly selected index.
                    listener.onTypeClickedListener( businessTypes.get(selectedPosition).getName() );
                }
            });

        }
    }
}
