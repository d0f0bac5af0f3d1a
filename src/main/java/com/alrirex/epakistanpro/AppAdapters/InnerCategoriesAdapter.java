/*
 * Shows product categories as text cards with the selected one highlighted. A tap moves the
 * highlight and reports the category name to the listener. The list can be replaced through
 * setCategories, which leaves the selected index as it was.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Models.ProductCategory;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

/**
 * Category chooser with one highlighted card, holding ProductCategory items.
 */
public class InnerCategoriesAdapter extends RecyclerView.Adapter<InnerCategoriesAdapter.TypeViewHolder> {

    public interface InnerAdapterListener {
        void onCategoryClickedListener(String type);
    }

    public Context context;
    /**
     * Index of the green card. After a list swap, the card at the same index stays highlighted,
     * and an index beyond the new list highlights none.
     */
    public int selectedPosition;
    public InnerAdapterListener listener;
    public ArrayList<ProductCategory> categories;

    public InnerCategoriesAdapter(Context context, ArrayList<ProductCategory> categories, int selectedPosition, InnerAdapterListener innerAdapterListener) {
        this.context = context;
        this.categories = categories;
        this.selectedPosition = selectedPosition;
        this.listener = innerAdapterListener;
    }

    /**
     * Replaces the list and rebinds every row; the selection is not reset here.
     */
    public void setCategories(ArrayList<ProductCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_inner_lay, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {

        ProductCategory category = categories.get( position );

        holder.tvTitle.setText( category.getCategoryName() );

        // Both branches set a colour so a recycled card never carries over another row's
        // highlight. With selectedPosition 2, rows 0, 1 and 3 are white and row 2 is green.
        if ( selectedPosition == position ){
            holder.typeItem.setCardBackgroundColor(context.getResources().getColor(R.color.lightGreenClr4));
        }else {
            holder.typeItem.setCardBackgroundColor(context.getResources().getColor(R.color.whiteClr));
        }

    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {

        public TextView  tvTitle;
        public CardView  typeItem;

        public TypeViewHolder(View itemView) {
            super(itemView);

            tvTitle   = itemView.findViewById(R.id.tvTitle);
            typeItem  = itemView.findViewById(R.id.typeItem);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click while an update is pending has no position (-1) and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Set before notifyDataSetChanged, so the rebind highlights this card and
                    // turns the previous one white.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    // Reports the category name, not the index, of the card just selected.
                    listener.onCategoryClickedListener( categories.get(selectedPosition).getCategoryName() );
                }
            });

        }
    }
}
