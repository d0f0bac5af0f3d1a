/*
 * Lists the bargain requests sent by the signed-in user. loadRequests attaches a live listener to
 * a query on BargainRequests filtered by senderId equal to the current uid. Each time data
 * arrives, the bargains list is rebuilt field by field from the children and the adapter is
 * refreshed. The progress dialog is shown once when loading starts, dismissed after each delivery
 * or cancellation, and onDestroy detaches the listener.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.UserBargainAdapter;
import com.alrirex.epakistanpro.Models.Bargain;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyBargainRequestsActivity extends AppCompatActivity {
    public RecyclerView recyclerBargain;
    /**
     * The adapter holds this same list, which is cleared and refilled in place on every update.
     */
    public ArrayList<Bargain> bargains = new ArrayList<>();
    public FirebaseAuth auth;
    public ProgressDialog progressDialog;
    public UserBargainAdapter adapter;
    public Query senderQuery;
    public ValueEventListener senderListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bargain_requests);

        // Must be set before loadRequests, which reads the uid for the query and the user's email
        // for the filter.
        auth = FirebaseAuth.getInstance();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading requests...");
        progressDialog.setTitle("Please wait!");
        progressDialog.setCancelable(false);

        recyclerBargain = findViewById(R.id.recyclerBargain);
        recyclerBargain.setHasFixedSize(true);
        recyclerBargain.setLayoutManager(new LinearLayoutManager(MyBargainRequestsActivity.this));
        adapter = new UserBargainAdapter(MyBargainRequestsActivity.this, bargains);
        recyclerBargain.setAdapter(adapter);
        // The adapter is attached before loading, so notifyDataSetChanged in the listener has a
        // target.
        loadRequests();


    }

    public final void loadRequests() {
        progressDialog.show();

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("BargainRequests");
        // orderByChild with equalTo limits results to records whose senderId equals the current
        // uid, so the filter runs in the database query rather than on the device.
        senderQuery = databaseReference.orderByChild("senderId").equalTo(auth.getUid());
        // Kept so that onDestroy removes it.
        senderListener = senderQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                // Clearing on each delivery keeps a later update from duplicating entries; the
                // size check only skips clearing an already empty list.
                if (bargains.size() > 0) {
                    bargains.clear();
                }
                for (DataSnapshot snapshot1 : snapshot.getChildren()) {

                    HashMap<String, String> hashMap = new HashMap<>();
                    // Reads the raw record as a map and logs one of its values for debugging;
                    // nothing else uses this value.
                    Map<String, String> messageMap = (Map<String, String>) snapshot1.getValue(false);
                    Object myvalues = messageMap.values().toArray()[0];
                    Log.e("values", "=" + myvalues);

                    // Each field is read by name, and a field missing from the record comes back
                    // as null.
                    String bargainId = snapshot1.child("bargainId").getValue(String.class);
                    String senderId = snapshot1.child("senderId").getValue(String.class);
                    String businessId = snapshot1.child("businessId").getValue(String.class);
                    String productId = snapshot1.child("productId").getValue(String.class);
                    String productName = snapshot1.child("productName").getValue(String.class);
                    String productImg = snapshot1.child("productImg").getValue(String.class);
                    String productPrice = snapshot1.child("productPrice").getValue(String.class);
                    String senderMessage = snapshot1.child("senderMessage").getValue(String.class);
                    String askingPrice = snapshot1.child("askingPrice").getValue(String.class);
                    String status = snapshot1.child("status").getValue(String.class);
                    String ownerResponse = snapshot1.child("ownerResponse").getValue(String.class);
                    String askingDay = snapshot1.child("askingDay").getValue(String.class);
                    String askingMonth = snapshot1.child("askingMonth").getValue(String.class);
                    String askingYear = snapshot1.child("askingYear").getValue(String.class);
                    String askingHour = snapshot1.child("askingHour").getValue(String.class);
                    String askingMinute = snapshot1.child("askingMinute").getValue(String.class);

                    String responseDay = snapshot1.child("responseDay").getValue(String.class);
                    String responseMonth = snapshot1.child("responseMonth").getValue(String.class);
                    String responseYear = snapshot1.child("responseYear").getValue(String.class);
                    String responseHour = snapshot1.child("responseHour").getValue(String.class);
                    String responseMinute = snapshot1.child("responseMinute").getValue(String.class);

                    String deletedBy = snapshot1.child("deletedBy").getValue(String.class);
                    String businessOwnerId = snapshot1.child("businessOwnerId").getValue(String.class);
                    String senderEmail = snapshot1.child("senderEmail").getValue(String.class);


                    // A second check after the query: a record is kept only if its senderEmail
                    // also equals the signed-in user's email. For example, a request with the
                    // right senderId but a different stored email is skipped.
                    if (senderId.equals(auth.getUid()) && senderEmail.equals(auth.getCurrentUser().getEmail())) {
                        // Copies every field read above into a new Bargain object, one setter per
                        // field.
                        Bargain bargain = new Bargain();
                        bargain.setBargainId(bargainId);
                        bargain.setSenderId(senderId);
                        bargain.setBusinessId(businessId);
                        bargain.setProductId(productId);
                        bargain.setProductName(productName);
                        bargain.setProductImg(productImg);
                        bargain.setProductPrice(productPrice);
                        bargain.setSenderMessage(senderMessage);
                        bargain.setAskingPrice(askingPrice);
                        bargain.setStatus(status);
                        bargain.setOwnerResponse(ownerResponse);
                        bargain.setAskingDay(askingDay);
                        bargain.setAskingMonth(askingMonth);
                        bargain.setAskingYear(askingYear);
                        bargain.setAskingHour(askingHour);
                        bargain.setAskingMinute(askingMinute);
                        bargain.setResponseDay(responseDay);
                        bargain.setResponseMonth(responseMonth);
                        bargain.setResponseYear(responseYear);
                        bargain.setResponseHour(responseHour);
                        bargain.setResponseMinute(responseMinute);
                        bargain.setDeletedBy(deletedBy);
                        bargain.setBusinessOwnerId(businessOwnerId);
                        bargain.setSenderEmail(senderEmail);

                        bargains.add(bargain);
                    }


                }
                // Dismissed after every delivery, and not only the first, then the adapter redraws
                // the rebuilt list.
                progressDialog.dismiss();
                adapter.notifyDataSetChanged();


            }

            // Called when the database rejects or stops the query, for example on a permission
            // error; the user sees only a generic message.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.dismiss();
                Toast.makeText(MyBargainRequestsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Detaches the listener kept in senderListener so query updates stop after the screen is gone.
     * senderQuery is always set, because onCreate calls loadRequests.
     */
    @Override
    public void onDestroy() {
        senderQuery.removeEventListener(senderListener);
        super.onDestroy();
    }
}
