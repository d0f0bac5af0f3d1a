/*
 * Binds transport offices to transport_office_item rows with manager, address and city, and turns
 * the phone and mobile areas of each row into shortcuts to the dialer. Data flows one way, from
 * the list given to the constructor, which is read by position at bind time and again when a row
 * is tapped. Changes to that list must be followed by a notify call so RecyclerView's positions
 * match it. Errors from building the number or starting the dialer are caught and printed so a tap
 * never throws.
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

public class ViewTransportOfficeAdapter extends RecyclerView.Adapter<ViewTransportOfficeAdapter.OfficeViewHolder>{

    public Context context;
    /**
     * Held by reference from the caller; size() of this list is what RecyclerView treats as the
     * row count.
     */
    public ArrayList<TransporterOffice> offices;
    public ViewTransportOfficeAdapter(Context context, ArrayList<TransporterOffice> offices) {
        this.context = context;
        this.offices = offices;
    }

    @NonNull
    @Override
    public OfficeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated against parent without attaching, leaving the insertion to
        // RecyclerView.
        View view = inflater.inflate(R.layout.transport_office_item, parent, false);
        return new OfficeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeViewHolder holder, int position) {
      // Text is taken from the office at this position every time a holder is reused, so no stale
      // text stays behind.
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
        public LinearLayout layMobile, layPhone;

        public OfficeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvManagerName = itemView.findViewById(R.id.tvManagerName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvCity = itemView.findViewById(R.id.tvCity);
            layPhone = itemView.findViewById(R.id.layPhone);
            layMobile = itemView.findViewById(R.id.layMobile);

            // Looking up the position at tap time rather than storing it at bind time keeps the
            // number correct after rows move or are recycled.
            layPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The stored phone string is put after "tel:" as is, so a number 0511234
                        // opens the dialer at tel:0511234 without placing a call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + offices.get(getAdapterPosition()).getOfficePhone()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same flow as the phone area, but using getOfficeMobile(); any exception, such as no
            // app handling the dial intent, is printed.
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
