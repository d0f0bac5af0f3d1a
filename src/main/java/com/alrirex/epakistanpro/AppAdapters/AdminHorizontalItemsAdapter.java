/*
 * Keeps the cards of HorizontalItemsAdapter, but a tap on a card starts AddFoodItemActivity with
 * that FoodItem and an update flag set to true.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrirex.epakistanpro.Activities.AddFoodItemActivity;
import com.alrirex.epakistanpro.Models.FoodItem;

import java.util.ArrayList;

/**
 * The owner's product strip: the same cards as HorizontalItemsAdapter, but a tap opens the
 * product's editor.
 */
public class AdminHorizontalItemsAdapter extends HorizontalItemsAdapter {

    public AdminHorizontalItemsAdapter(Context context, ArrayList<FoodItem> foodItems) {
        super(context, foodItems);
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Card layout and views come from the superclass; setting a click listener on itemView
        // replaces any listener set there.
        final BusinessViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddFoodItemActivity.class);
                // The item is fetched by the holder's position at tap time, so a recycled card
                // opens the item it currently shows.
                intent.putExtra("FoodItem", foodItems.get(holder.getAdapterPosition()));
                intent.putExtra("update", true);
                context.startActivity(intent);
            }
        });
        return holder;
    }
}
