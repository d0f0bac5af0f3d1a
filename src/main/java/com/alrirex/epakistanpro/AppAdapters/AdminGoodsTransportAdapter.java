/*
 * Reuses GoodsTransportAdapter for the owner's transporters, but with a row layout that has an
 * edit button. A tap on that button starts UpdateTransporterActivity with the row's
 * GoodsTransporter as an extra. Binding and the shared context and list fields are inherited,
 * since they are not overridden here.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrirex.epakistanpro.Activities.UpdateTransporterActivity;
import com.alrirex.epakistanpro.Models.GoodsTransporter;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

/**
 * The owner's transporters: the rows of GoodsTransportAdapter with an edit button that opens
 * UpdateTransporterActivity.
 */
public class AdminGoodsTransportAdapter extends GoodsTransportAdapter {

    public AdminGoodsTransportAdapter(Context context, ArrayList<GoodsTransporter> transporters, TransporterAdapterListener listener) {
        super(context, transporters, listener);
    }

    @NonNull
    @Override
    public OfficeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder is built here rather than through super, on a layout that must contain
        // btnEdit.
        View view = LayoutInflater.from(context).inflate(R.layout.admin_goods_transport_item, parent, false);
        final OfficeViewHolder holder = new OfficeViewHolder(view);
        view.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpdateTransporterActivity.class);
                // The position is looked up when the button is pressed, not when the holder is
                // made, because a holder is rebound to other rows as the list scrolls.
                intent.putExtra("goodsTransporter", transporters.get(holder.getAdapterPosition()));
                context.startActivity(intent);
            }
        });
        return holder;
    }
}
