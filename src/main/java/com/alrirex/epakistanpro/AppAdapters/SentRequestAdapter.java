/*
 * Lists requests the user has sent, with the same row text as the received list, and lets the user
 * withdraw one. A Withdraw tap reads the request id of the tapped row. withdrawRequest then sets
 * isWithdrawn to "yes" on that request's node under BusinessRequests while a progress dialog is
 * up. The local list is not changed here; rows change only when setBusinessRequests supplies a new
 * list.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alrirex.epakistanpro.Constants;
import com.alrirex.epakistanpro.Models.BusinessRequest;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SentRequestAdapter extends RecyclerView.Adapter<SentRequestAdapter.RequestViewHolder> {

    public Context context;
    public ArrayList<BusinessRequest> businessRequests;
    /**
     * Points at the node of the last withdrawn request and is reassigned on each withdrawRequest
     * call.
     */
    public DatabaseReference updatesDatabase;
    /**
     * Created with the adapter and reused for every withdrawal.
     */
    public ProgressDialog progressDialog;

    public SentRequestAdapter(Context context, ArrayList<BusinessRequest> businessRequests) {
        this.context = context;
        this.businessRequests = businessRequests;
        progressDialog = new ProgressDialog(context);
    }

    /**
     * Stores the given list itself and redraws every row; withdraw taps read request ids from it.
     */
    public void setBusinessRequests(ArrayList<BusinessRequest> businessRequests) {
        this.businessRequests = businessRequests;
        notifyDataSetChanged();
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.sent_request_lay, parent, false);
        return new RequestViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {
        BusinessRequest request = businessRequests.get(position);
        holder.tvBusinessName.setText(request.getBusinessName());
        holder.tvSenderName.setText(request.getSenderName());
        holder.tvSenderEmail.setText(request.getSenderEmail());
        holder.tvReceiverEmail.setText(request.getReceiverEmail());
        holder.tvStatus.setText(request.getStatus());
        // Month text is parsed to an int for Constants.getMonthName, so a non-numeric month throws
        // NumberFormatException. Day 5 and month "3" give "5 ", the name for 3, a space and the
        // year.
        holder.tvDate.setText(""+request.getDay()+" "+Constants.getMonthName(Integer.parseInt(request.getMonth()))+" "+request.getYear());
        // No zero padding is added: hour 14 and minute 7 show as "14:7".
        holder.tvTime.setText(""+request.getHour()+":"+request.getMinute());
    }

    @Override
    public int getItemCount() {
        return businessRequests.size();
    }

    public class RequestViewHolder extends RecyclerView.ViewHolder{

        public TextView tvBusinessName;
        public TextView tvSenderName;
        public TextView tvSenderEmail;
        public TextView tvReceiverEmail;
        public TextView tvDate;
        public TextView tvTime;
        public TextView tvStatus;
        public Button btnWithdraw;
        public RequestViewHolder( View itemView) {
            super(itemView);
            tvBusinessName = itemView.findViewById(R.id.tvBusinessName);
            tvSenderName = itemView.findViewById(R.id.tvSenderName);
            tvSenderEmail = itemView.findViewById(R.id.tvSenderEmail);
            tvReceiverEmail = itemView.findViewById(R.id.tvReceiverEmail);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            btnWithdraw = itemView.findViewById(R.id.btnWithdraw);

            btnWithdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time so a recycled holder withdraws the request
                    // it currently shows.
                    String requestId = businessRequests.get(getAdapterPosition()).getRequestId();
                    withdrawRequest(requestId);
                }
            });
        }
    }

    public void withdrawRequest(String requestId){
        updatesDatabase = FirebaseDatabase.getInstance().getReference("BusinessRequests")
                .child(requestId);
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Updating request...");
        progressDialog.show();
        HashMap<String,Object> hashMap = new HashMap<>();
        // Only isWithdrawn is written; status and the other fields of the request are left
        // unchanged.
        hashMap.put("isWithdrawn","yes");
        updatesDatabase.updateChildren(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Fires on success and failure alike, so the dialog closes either way; no result
                // is shown to the user.
                progressDialog.dismiss();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                progressDialog.dismiss();
            }
        });
    }
}
