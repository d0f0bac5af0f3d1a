/*
 * Lists TransporterOffice entries with manager, address and city, and lets the admin delete or
 * edit an office, or dial its phone or mobile number. Deletes and edits change the offices list in
 * place, then redraw all rows and call listener.onOfficeClicked so the owner can react. That list
 * is the object passed to the constructor and returned by getOffices, so the caller sees every
 * change. Editing goes through showBranchDialog, which fills a form from the office, checks each
 * field and writes the values back into the same object, and no code here saves anything to
 * storage.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Models.TransporterOffice;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class AdminTransportOfficeAdapter extends RecyclerView.Adapter<AdminTransportOfficeAdapter.OfficeViewHolder> {
    public Context context;
    public ArrayList<TransporterOffice> offices;
    /**
     * Holds the most recently created edit dialog so the save button can dismiss it.
     */
    public AlertDialog officeDialog;
    /**
     * May be null; each use checks for that first.
     */
    public AdminTransportOfficeListener listener;

    public AdminTransportOfficeAdapter(Context context, ArrayList<TransporterOffice> offices, AdminTransportOfficeListener listener) {
        this.context = context;
        this.offices = offices;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OfficeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.admin_transport_office_item
                , parent, false);
        return new OfficeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeViewHolder holder, int position) {
        TransporterOffice transporterOffice = offices.get(position);
        holder.tvManagerName.setText(transporterOffice.getOfficeManager());
        holder.tvAddress.setText(transporterOffice.getOfficeAddress());
        holder.tvCity.setText(transporterOffice.getOfficeCity());
    }

    @Override
    public int getItemCount() {
        return offices.size();
    }

    /**
     * Returns the live list rather than a copy, so the caller sees deletes and edits made through
     * this adapter.
     */
    public ArrayList<TransporterOffice> getOffices() {
        return offices;
    }

    public class OfficeViewHolder extends RecyclerView.ViewHolder {
        public TextView tvManagerName;
        public TextView tvAddress;
        public TextView tvCity;
        public LinearLayout layPhone;
        public LinearLayout layMobile;
        public ImageView ivDelete, ivEdit;

        public OfficeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvManagerName = itemView.findViewById(R.id.tvManagerName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvCity = itemView.findViewById(R.id.tvCity);
            layPhone = itemView.findViewById(R.id.layPhone);
            layMobile = itemView.findViewById(R.id.layMobile);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivEdit = itemView.findViewById(R.id.ivEdit);

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row already removed has no position until the list is laid out again.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Removes by the position at tap time and then redraws every row, which shifts
                    // later offices up by one.
                    offices.remove(getAdapterPosition());
                    notifyDataSetChanged();
                    // Called after the list has changed, so the listener reads the updated list.
                    if (listener != null)
                        listener.onOfficeClicked();
                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Passes the office and its position at tap time; the dialog later writes back
                    // at that stored position.
                    showBranchDialog(offices.get(getAdapterPosition()), getAdapterPosition());
                }
            });

            layPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // ACTION_DIAL only opens the dialer with the number filled in. Any
                        // exception, such as no dialer app or get throwing on NO_POSITION, is
                        // printed and the tap does nothing.
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + offices.get(getAdapterPosition()).getOfficePhone()));
                        context.startActivity(phoneIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Same as the phone tap, using the mobile number.
            layMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + offices.get(getAdapterPosition()).getOfficeMobile()));
                        context.startActivity(phoneIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds a new dialog on each call, prefilled from the office, and replaces officeDialog with
     * it; a save that passes validation updates the office, redraws and closes the dialog.
     */
    public void showBranchDialog(TransporterOffice transporterOffice, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.transporter_office_dialog_lay, null);

        EditText etBranchManagerName = view.findViewById(R.id.etBranchManagerName);
        EditText etBranchPhone = view.findViewById(R.id.etBranchPhone);
        EditText etBranchMobile = view.findViewById(R.id.etBranchMobile);
        EditText etBranchAddress = view.findViewById(R.id.etBranchAddress);
        EditText etBranchCity = view.findViewById(R.id.etBranchCity);
        Button btnSave = view.findViewById(R.id.btnSaveOffice);

        etBranchManagerName.setText(transporterOffice.getOfficeManager());
        etBranchPhone.setText(transporterOffice.getOfficePhone());
        etBranchMobile.setText(transporterOffice.getOfficeMobile());
        etBranchAddress.setText(transporterOffice.getOfficeAddress());
        etBranchCity.setText(transporterOffice.getOfficeCity());

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked top to bottom, and the first empty one gets the error and
                // stops the save with the dialog still open; TextUtils.isEmpty only catches zero
                // length, so a field of spaces passes.
                if (TextUtils.isEmpty(etBranchManagerName.getText().toString())) {
                    etBranchManagerName.setError("Enter Manager Name");
                    return;
                }
                if (TextUtils.isEmpty(etBranchPhone.getText().toString())) {
                    etBranchPhone.setError("Enter Branch Phone");
                    return;
                }
                if (TextUtils.isEmpty(etBranchMobile.getText().toString())) {
                    etBranchMobile.setError("Enter Branch Mobile No.");
                    return;
                }
                if (TextUtils.isEmpty(etBranchAddress.getText().toString())) {
                    etBranchAddress.setError("Enter Branch Address");
                    return;
                }
                if (TextUtils.isEmpty(etBranchCity.getText().toString())) {
                    etBranchCity.setError("Enter Branch City");
                    return;
                }

                // Writes into the same object that is already in the list, so the row's data
                // changes even before the remove and add below.
                transporterOffice.setOfficeManager(etBranchManagerName.getText().toString());
                transporterOffice.setOfficeCity(etBranchCity.getText().toString());
                transporterOffice.setOfficeMobile(etBranchMobile.getText().toString());
                transporterOffice.setOfficePhone(etBranchPhone.getText().toString());
                transporterOffice.setOfficeAddress(etBranchAddress.getText().toString());
                // Removing and re-adding the same object at position keeps order and size, e.g.
                // editing index 2 of 5 still leaves 5 entries with it at index 2.
                offices.remove(position);
                offices.add(position,transporterOffice);

                notifyDataSetChanged();

                // officeDialog is set below before show, so by the time the button can be tapped
                // it refers to this dialog.
                officeDialog.dismiss();
                if (listener != null)
                    listener.onOfficeClicked();
            }
        });

        builder.setView(view);
        officeDialog = builder.create();
        officeDialog.show();
    }

    /**
     * Implemented by the owner to hear about deletes and saved edits; despite the name it is not
     * called on a plain tap.
     */
    public interface AdminTransportOfficeListener {
        void onOfficeClicked();
    }
}
