/*
 * Binds a list of ShowRoom records into RecyclerView rows inflated from showroom_item. Each row
 * shows the city, promotional text and showroom name, and Picasso loads the cover photo and the
 * logo into the row's two image views. The adapter keeps the caller's list by reference, so the
 * row count and contents follow that list. Nothing here tells the view when the list changes.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Models.ShowRoom;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AllShowroomsAdapter extends RecyclerView.Adapter<AllShowroomsAdapter.OfficeViewHolder> {

    public Context context;
    public ArrayList<ShowRoom> showRooms;

    public AllShowroomsAdapter(Context context, ArrayList<ShowRoom> showRooms) {
        this.context = context;
        this.showRooms = showRooms;
    }

    @NonNull
    @Override
    public OfficeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.showroom_item, parent, false);

        return new OfficeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeViewHolder holder, int position) {

        // RecyclerView passes positions from 0 to size - 1 of the list it last heard about, so the
        // list must not shrink without the adapter being notified.
        ShowRoom showRoom = showRooms.get(position);

        // Logs the city at error level on every bind, so a row scrolled back into view is logged
        // again.
        Log.e("showroom", "city: " + showRoom.getCity());


        holder.tvCity.setText(showRoom.getCity());
        holder.tvDesc.setText(showRoom.getPromotionalText());
        holder.tvShowroomName.setText(showRoom.getShowroomName());

        // Picasso loads asynchronously. Binding a recycled holder starts a new request into the
        // same ImageView, and that request replaces any earlier one for that view.
        Picasso.get().load(showRoom.getShowroomCoverPhoto()).into(holder.ivCoverImage);
        Picasso.get().load(showRoom.getShowroomLogo()).into(holder.ivLogo);
    }

    @Override
    public int getItemCount() {
        return showRooms.size();
    }

    public class OfficeViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCity, tvDesc,tvShowroomName;
        public ImageView ivCoverImage;
        public CircleImageView ivLogo;

        public OfficeViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCity = itemView.findViewById(R.id.tvCity);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvShowroomName = itemView.findViewById(R.id.tvShowroomName);

            ivCoverImage = itemView.findViewById(R.id.ivCoverImage);
            ivLogo = itemView.findViewById(R.id.ivLogo);


            // The click handler is empty, so tapping a showroom row does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

}
