// Stand-in for the CardSlider library's adapter: a RecyclerView.Adapter whose binding is done by
// the subclass's bindVH(holder, position).
package com.github.islamkhsh;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CardSliderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Fills the card at the position. */
    public abstract void bindVH(VH holder, int position);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindVH(holder, position);
    }
}
