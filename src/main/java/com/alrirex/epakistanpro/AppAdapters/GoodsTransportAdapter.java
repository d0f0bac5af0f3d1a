/*
 * Lists goods transporters with their headquarters manager, address, city and a line of branch
 * cities. Tapping the branches area hands the whole transporter to the listener given by the
 * caller. Tapping the phone or mobile area opens the dialer prefilled with that number. Every
 * click reads the adapter position at tap time to find the transporter in the list, which
 * setTransporters can replace.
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

import com.alrirex.epakistanpro.Models.GoodsTransporter;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class GoodsTransportAdapter extends RecyclerView.Adapter<GoodsTransportAdapter.OfficeViewHolder> {

    /**
     * Callback the hosting screen implements to react when a row's branches area is tapped; it
     * receives the transporter object, not its index.
     */
    public interface TransporterAdapterListener {
        void onBranchesClicked(GoodsTransporter goodsTransporter);
    }

    public Context context;
    public TransporterAdapterListener listener;
    public ArrayList<GoodsTransporter> transporters;

    public GoodsTransportAdapter(Context context, ArrayList<GoodsTransporter> transporters,  TransporterAdapterListener listener) {
        this.context = context;
        this.transporters = transporters;
        this.listener = listener;
    }

    /**
     * Swaps in a new list and rebinds every row; clicks afterwards index into this new list.
     */
    public void setTransporters(ArrayList<GoodsTransporter> transporters) {
        this.transporters = transporters;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OfficeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_transport_office_item, parent, false);
        return new OfficeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeViewHolder holder, int position) {
        GoodsTransporter goodsTransporter = transporters.get(position);

        holder.tvManagerName  .setText(goodsTransporter.getTransporterHeadquarterManager());
        holder.tvAddress      .setText(goodsTransporter.getTransporterHeadquarterAddress());
        holder.tvCity         .setText(goodsTransporter.getTransporterHeadquarterCity());

        // Builds the branch line by appending each office city followed by " - ". Offices in
        // cities A and B give "A - B - ", and a transporter with no offices gives an empty line.
        StringBuilder stringBuilder = new StringBuilder();

        for ( int i = 0; i < goodsTransporter.getOffices().size(); i++ ){
            stringBuilder.append(goodsTransporter.getOffices().get(i).getOfficeCity()).append(" - ");
        }

        holder.tvBranches.setText( stringBuilder.toString() );

    }

    @Override
    public int getItemCount() {
        return transporters.size();
    }

    public class OfficeViewHolder extends RecyclerView.ViewHolder {

        /**
         * The three layouts are the tap targets, while the text views only display values.
         */
        public TextView tvManagerName, tvAddress, tvCity,  tvBranches;
        public LinearLayout layPhone, layMobile;
        public LinearLayout layBranches;

        public OfficeViewHolder(@NonNull View itemView) {
            super(itemView);

            tvManagerName = itemView.findViewById(R.id.tvManagerName);
            tvAddress     = itemView.findViewById(R.id.tvAddress);
            tvCity        = itemView.findViewById(R.id.tvCity);
            layPhone      = itemView.findViewById(R.id.layPhone);
            layMobile     = itemView.findViewById(R.id.layMobile);
            tvBranches    = itemView.findViewById(R.id.tvBranches);
            layBranches   = itemView.findViewById(R.id.layBranches);

            // The transporter is looked up with the position at tap time rather than bind time, so
            // the lookup follows rows that moved after binding.
            layBranches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBranchesClicked(transporters.get(getAdapterPosition()));
                }
            });

            layPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        // ACTION_DIAL only fills the number into the dialer and needs no call
                        // permission; the user still has to press call.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + transporters.get(getAdapterPosition()).getTransporterPhone()));
                        context.startActivity(intent);
                    }
                    catch(Exception e)
                    {
                        // Any failure, such as no app handling the dial intent, is printed and the
                        // tap does nothing more.
                        e.printStackTrace();
                    }
                }
            });

            layMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        // Same as the phone area, but it dials the transporter's mobile number.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + transporters.get(getAdapterPosition()).getTransporterMobile()));
                        context.startActivity(intent);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        }

    }
}
