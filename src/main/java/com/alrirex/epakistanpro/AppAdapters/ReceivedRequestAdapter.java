/*
 * Lists business requests in a RecyclerView and lets the user accept or reject each one. Each
 * button calls updateRequest, which writes the new status onto the request's node under
 * BusinessRequests. Only after an "Accepted" write succeeds does it call updateBusiness, which
 * rewrites the business's owner fields under FoodParcelBusiness with the signed-in user's name,
 * email and id, then shows a confirmation dialog. Both steps share one ProgressDialog, which is
 * shown before each write and dismissed by that write's listeners. Both steps also read the user
 * captured when the adapter was built.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class ReceivedRequestAdapter extends RecyclerView.Adapter<ReceivedRequestAdapter.RequestViewHolder> {

    /**
     * Both are reassigned on every updateRequest and updateBusiness call, so each holds only the
     * node of the latest write.
     */
    public DatabaseReference updatesDatabase,businessDatabase;
    public Context context;
    public ArrayList<BusinessRequest>businessRequests;
    /**
     * Shared by both writes; in the accept flow updateRequest's listener dismisses it and
     * updateBusiness then shows it again with a new message.
     */
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;
    public FirebaseUser user;
    public PrivacyPref pref;

    public ReceivedRequestAdapter(Context context, ArrayList<BusinessRequest> businessRequests) {
        this.context = context;
        this.businessRequests = businessRequests;
        progressDialog = new ProgressDialog(context);
        auth = FirebaseAuth.getInstance();
        // Read once here; updateBusiness calls getEmail on it, so a user must be signed in when
        // the adapter is created.
        user = auth.getCurrentUser();
        pref = new PrivacyPref(context);
    }

    /**
     * Stores the given list itself and redraws every row; later button taps index into this list.
     */
    public void setBusinessRequests(ArrayList<BusinessRequest> businessRequests) {
        this.businessRequests = businessRequests;
        notifyDataSetChanged();
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.received_request_lay,
                parent, false);
        return new RequestViewHolder(v);
    }

    @Override
    public void onBindViewHolder( RequestViewHolder holder, int position) {
        BusinessRequest request = businessRequests.get(position);
        holder.tvBusinessName.setText(request.getBusinessName());
        holder.tvSenderName.setText(request.getSenderName());
        holder.tvSenderEmail.setText(request.getSenderEmail());
        holder.tvReceiverEmail.setText(request.getReceiverEmail());
        holder.tvStatus.setText(request.getStatus());
        // The month is stored as text and parsed to an int for Constants.getMonthName, so a
        // non-numeric month throws NumberFormatException. For day 5 and month "3" the text is "5
        // ", then the name returned for 3, a space and the year.
        holder.tvDate.setText(""+request.getDay()+" "+Constants.getMonthName(Integer.parseInt(request.getMonth()))+" "+request.getYear());
        // Hour and minute are joined without padding, so hour 9 and minute 5 show as "9:5".
        holder.tvTime.setText(""+request.getHour()+":"+request.getMinute());
    }

    @Override
    public int getItemCount() {
        return businessRequests.size();
    }

    /**
     * Click listeners are set once per holder and look up the row by getAdapterPosition at tap
     * time, so a recycled holder acts on the item it currently shows.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder{

        public TextView tvBusinessName;
        public TextView tvSenderName;
        public TextView tvSenderEmail;
        public TextView tvReceiverEmail;
        public TextView tvDate;
        public TextView tvTime;
        public TextView tvStatus;
        public Button btnReject;
        public Button btnAccept;

        public RequestViewHolder( View itemView) {
            super(itemView);
            tvBusinessName = itemView.findViewById(R.id.tvBusinessName);
            tvSenderName = itemView.findViewById(R.id.tvSenderName);
            tvSenderEmail = itemView.findViewById(R.id.tvSenderEmail);
            tvReceiverEmail = itemView.findViewById(R.id.tvReceiverEmail);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            btnReject = itemView.findViewById(R.id.btnReject);
            btnAccept = itemView.findViewById(R.id.btnAccept);

            btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusinessRequest businessRequest = businessRequests.get(getAdapterPosition());
                    updateRequest("Rejected",businessRequest);
                }
            });

            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusinessRequest businessRequest = businessRequests.get(getAdapterPosition());
                    updateRequest("Accepted",businessRequest);
                }
            });

        }
    }

    /**
     * updateChildren replaces only the three owner keys and leaves the rest of the business record
     * as it is. The "" + prefix turns a null value into the text "null" instead of failing.
     */
    public void updateBusiness(final BusinessRequest businessRequest){
        businessDatabase = FirebaseDatabase.getInstance().getReference("FoodParcelBusiness")
                .child(businessRequest.getBusinessId());

        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Transferring business...");
        progressDialog.show();
        HashMap<String,Object> map = new HashMap<>();
        map.put("ownerName",""+pref.getName());
        map.put("ownerEmail",""+user.getEmail());
        // The id comes from auth at call time, while the email comes from the user captured in the
        // constructor.
        map.put("ownerId",""+auth.getUid());
        businessDatabase.updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The complete listener also runs on failure, so the success dialog is shown only
                // for a stored write; the failure listener shows the toast.
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    showOkDialog("You are now owner of \n "+businessRequest.getBusinessName());
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                progressDialog.dismiss();
                Toast.makeText(context, "Something went wrong\n"+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void showOkDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // Not cancelable, so the dialog closes only through its Ok button.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Writes only the status key of the request. A failed write just closes the progress dialog
     * with no message, and a successful "Rejected" write ends here.
     */
    public void updateRequest(final String status,final BusinessRequest businessRequest){
        updatesDatabase = FirebaseDatabase.getInstance().getReference("BusinessRequests").child(businessRequest.getRequestId());

        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Updating request...");
        progressDialog.show();

        HashMap<String,Object> map = new HashMap<>();
        // status is the exact text "Accepted" or "Rejected" passed by the buttons; only "Accepted"
        // continues to the ownership transfer.
        map.put("status",status);
        updatesDatabase.updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                progressDialog.dismiss();
                // The complete listener fires on failure too, so the transfer is started only when
                // the status write succeeded.
                if (task.isSuccessful() && status.equals("Accepted")){
                    updateBusiness(businessRequest);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                progressDialog.dismiss();
            }
        });
    }
}
