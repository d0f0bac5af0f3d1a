/*
 * Lists the bargain requests for one business, passed in as the "Business" extra. onCreate sets up
 * the dialog and a RecyclerView whose BargainAdapter shares the bargains list, then calls
 * loadRequests. loadRequests attaches a value listener to "BargainRequests". On every change the
 * listener clears bargains, reads each child field by field, adds a Bargain for each child whose
 * owner and business ids match, and notifies the adapter. The reference and listener are stored in
 * fields so onDestroy can detach them.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.BargainAdapter;
import com.alrirex.epakistanpro.Models.Bargain;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class BargainRequestsActivity extends AppCompatActivity {
    /**
     * Supplies the owner id and business id every request is matched against; the filter calls
     * methods on it, so it must arrive in the extras.
     */
    public FoodParcelBusiness business;
    public FirebaseAuth auth;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerBargain;
    public BargainAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place and never replaced.
     */
    public ArrayList<Bargain> bargains = new ArrayList<>();
    public DatabaseReference requestsDatabase;
    public ValueEventListener requestsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain_requests);

        Bundle b = getIntent().getExtras();
        if (b!= null) {
            business = (FoodParcelBusiness)b.get("Business");
        }

        auth = FirebaseAuth.getInstance();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading requests....");
        progressDialog.setTitle("Please wait!");
        progressDialog.setCancelable(false);

        recyclerBargain = findViewById(R.id.recyclerBargain);
        recyclerBargain.setHasFixedSize(true);
        recyclerBargain.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BargainAdapter(this, bargains);
        recyclerBargain.setAdapter(adapter);

        loadRequests();
    }

    public final void loadRequests() {
        // Shown before the listener is attached; the first onDataChange or onCancelled hides it.
        progressDialog.show();

        // The whole "BargainRequests" node is downloaded and filtered on the device, so the cost
        // grows with every business's requests, not just this one. The listener is removed in
        // onDestroy.
        requestsDatabase = FirebaseDatabase.getInstance().getReference("BargainRequests");
        requestsListener = requestsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each snapshot holds the whole node, so the list is rebuilt from scratch rather
                // than patched.
                if (bargains.size() > 0) {
                    bargains.clear();
                }
                for (DataSnapshot snap : snapshot.getChildren()) {
                    // A child missing from a request reads as null, and that null is copied into
                    // the Bargain as it is.
                    String bargainId = snap.child("bargainId").getValue(String.class);
                    String senderId = snap.child("senderId").getValue(String.class);
                    String businessId = snap.child("businessId").getValue(String.class);
                    String productId = snap.child("productId").getValue(String.class);
                    String productName = snap.child("productName").getValue(String.class);
                    String productImg = snap.child("productImg").getValue(String.class);
                    String productPrice = snap.child("productPrice").getValue(String.class);
                    String senderMessage = snap.child("senderMessage").getValue(String.class);
                    String askingPrice = snap.child("askingPrice").getValue(String.class);
                    String status = snap.child("status").getValue(String.class);
                    String ownerResponse = snap.child("ownerResponse").getValue(String.class);
                    String askingDay = snap.child("askingDay").getValue(String.class);
                    String askingMonth = snap.child("askingMonth").getValue(String.class);
                    String askingYear = snap.child("askingYear").getValue(String.class);
                    String askingHour = snap.child("askingHour").getValue(String.class);
                    String askingMinute = snap.child("askingMinute").getValue(String.class);
                    String responseDay = snap.child("responseDay").getValue(String.class);
                    String responseMonth = snap.child("responseMonth").getValue(String.class);
                    String responseYear = snap.child("responseYear").getValue(String.class);
                    String responseHour = snap.child("responseHour").getValue(String.class);
                    String responseMinute = snap.child("responseMinute").getValue(String.class);
                    String deletedBy = snap.child("deletedBy").getValue(String.class);
                    String businessOwnerId = snap.child("businessOwnerId").getValue(String.class);
                    String senderEmail = snap.child("senderEmail").getValue(String.class);

                    // A request missing businessOwnerId or businessId does not match; both the
                    // owner and the business must match for a row to show.
                    if (business.getOwnerId().equals(businessOwnerId) && business.getBusinessId().equals(businessId))  {
                        // Every field read above is copied, so the adapter and the screens it
                        // opens get the full record, including ids needed to update it.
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

                        // Matching rows keep the order in which the snapshot returns its children.
                        bargains.add(bargain);
                    }
                }
                // Later updates find the dialog already hidden, so only the first load visibly
                // closes it.
                progressDialog.dismiss();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Once a listener is cancelled, Firebase sends it no more events, so the list
                // stays as last loaded.
                progressDialog.dismiss();
                Toast.makeText(BargainRequestsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaches the listener so later database changes no longer rebuild the list or touch this
        // screen's dialog.
        requestsDatabase.removeEventListener(requestsListener);
        super.onDestroy();
    }
}
