/*
 * Lists business requests in withdraw_request_lay rows with business, sender, receiver, status,
 * date and time, each with a button that marks the request as not withdrawn. A tap passes the
 * row's request id to restoreRequest, which sets isWithdrawn to "no" under BusinessRequests/<id>
 * in Firebase Realtime Database. The adapter's single ProgressDialog is shown during the write and
 * dismissed when it ends. The row is not removed here; the list changes only when a caller passes
 * a new one to setBusinessRequests.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alrirex.epakistanpro.Constants;
import com.alrirex.epakistanpro.Helpers.PrivacyPref;
import com.alrirex.epakistanpro.Models.BusinessRequest;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WithdrawnRequestAdapter extends RecyclerView.Adapter<WithdrawnRequestAdapter.RequestViewHolder> {

    public Context context;
    public ArrayList<BusinessRequest> businessRequests;

    public FirebaseAuth auth;
    public FirebaseUser user;
    public PrivacyPref pref;

    /**
     * Reassigned on every restore, so it always points at the request most recently acted on.
     */
    public DatabaseReference updatesDatabase;

    /**
     * One dialog is shared by all rows. It is built from the adapter's context, which must be an
     * Activity context for show() to attach a window.
     */
    public ProgressDialog progressDialog;

    public WithdrawnRequestAdapter(Context context, ArrayList<BusinessRequest> businessRequests) {
        this.context = context;
        this.businessRequests = businessRequests;
        progressDialog = new ProgressDialog(context);

        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        pref = new PrivacyPref(context);
    }

    /**
     * Replaces the list and rebinds all rows, which is how a restored request leaves the screen
     * once the caller reloads data.
     */
    public void setBusinessRequests (ArrayList<BusinessRequest> businessRequests) {
        this.businessRequests = businessRequests;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.withdraw_request_lay, parent, false);
        return new RequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestViewHolder holder, int position) {
        BusinessRequest request = businessRequests.get(position);
        holder.tvBusinessName.setText(request.getBusinessName());
        holder.tvSenderName.setText(request.getSenderName());
        holder.tvSenderEmail.setText(request.getSenderEmail());
        holder.tvReceiverEmail.setText(request.getReceiverEmail());
        holder.tvStatus.setText(request.getStatus());
        // The month is stored as text and parsed to an int for Constants.getMonthName, so a
        // non-numeric month throws NumberFormatException while binding; day, month name and year
        // are separated by spaces.
        holder.tvDate.setText(request.getDay() + " " + Constants.getMonthName(Integer.parseInt(request.getMonth())) + " " + request.getYear());
        // Hour and minute are joined without padding, so 14 and 7 show as 14:7.
        holder.tvTime.setText(request.getHour() + ":" + request.getMinute());

    }

    @Override
    public int getItemCount() {
        return businessRequests.size();
    }

    public class RequestViewHolder extends RecyclerView.ViewHolder {

        public TextView tvBusinessName, tvSenderName, tvSenderEmail, tvReceiverEmail, tvDate, tvTime, tvStatus;
        public Button btnWithdraw;

        public RequestViewHolder(@NonNull View itemView) {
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
                public void onClick(View v) {
                    // The position is read at tap time so a recycled holder restores the request
                    // it currently shows.
                    int position = getAdapterPosition();
                    restoreRequest(businessRequests.get(position).getRequestId());
                }
            });
        }
    }

    public void restoreRequest(String requestId) {
        //Firebase
        updatesDatabase = FirebaseDatabase.getInstance().getReference("BusinessRequests").child(requestId);
        //Progressdialog
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Updating request...");
        progressDialog.show();

        // updateChildren writes only the keys in this map, so the request's other fields stay as
        // they are; the value is the string "no", not a boolean.
        HashMap<String, Object> map = new HashMap<>();
        map.put("isWithdrawn", "no");
        // The complete listener runs on both success and failure, so the dialog is always
        // dismissed there; the extra dismiss in the failure listener has no further effect on a
        // dialog that is already closed.
        updatesDatabase.updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
            }
        });
    }
}
