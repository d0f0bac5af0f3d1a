/*
 * Shows transport offices in a RecyclerView, one transport_office_item row per office, filling in
 * manager, address and city, and opens the dialer with the office's phone or mobile number when
 * the matching part of the row is tapped. The adapter keeps the context and list it was given, and
 * rows read that list by position both when they bind and when they are tapped. The caller must
 * notify the adapter after changing the list, or positions and data drift apart. Any exception
 * while starting the dialer is caught and printed instead of thrown.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Models.TransporterOffice;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class TransportOfficeAdapter extends RecyclerView.Adapter<TransportOfficeAdapter.OfficeViewHolder>{

    public Context context;
    /**
     * The caller's list is kept by reference, so later edits to it are seen here, but only after
     * the adapter is notified.
     */
    public ArrayList<TransporterOffice> offices;

    public TransportOfficeAdapter(Context context, ArrayList<TransporterOffice> offices) {
        this.context = context;
        this.offices = offices;
    }

    @NonNull
    @Override
    public OfficeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params resolve against the list.
        View view = inflater.inflate(R.layout.transport_office_item, parent, false);
        return new OfficeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeViewHolder holder, int position) {
       // RecyclerView only passes positions from 0 to getItemCount() - 1, so the get stays in
       // range while the list matches what the adapter last reported.
       TransporterOffice office = offices.get(position);
       holder.tvManagerName.setText(office.getOfficeManager());
       holder.tvAddress.setText(office.getOfficeAddress());
       holder.tvCity.setText(office.getOfficeCity());

    }

    @Override
    public int getItemCount() {
        return offices.size();
    }

    public class OfficeViewHolder extends RecyclerView.ViewHolder {

        public TextView tvManagerName, tvAddress, tvCity;
        public LinearLayout layPhone, layMobile;

        public OfficeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvManagerName = itemView.findViewById(R.id.tvManagerName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvCity = itemView.findViewById(R.id.tvCity);
            layPhone = itemView.findViewById(R.id.layPhone);
            layMobile = itemView.findViewById(R.id.layMobile);

            // Click listeners are set once per holder, not on every bind, so each looks up the
            // office by getAdapterPosition() at tap time; a recycled holder therefore dials the
            // office it currently shows.
            layPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in, e.g. phone
                    // 0421234 becomes the URI tel:0421234; the call is not placed, so no call
                    // permission is needed.
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + offices.get(getAdapterPosition()).getOfficePhone()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The mobile area works like the phone area but takes getOfficeMobile(), and failures
            // are caught and printed the same way.
            layMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + offices.get(getAdapterPosition()).getOfficeMobile()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
