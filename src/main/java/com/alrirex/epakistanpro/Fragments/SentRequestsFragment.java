/*
 * Shows the business requests the signed-in user has sent and not withdrawn. It listens to the
 * whole BusinessRequests node in the Firebase Realtime Database and filters on the device by
 * comparing each request's senderEmail with the current user's email. The view and adapter are set
 * up in onCreateView, the listener is attached on each onResume, and it is detached in onDestroy.
 * The fragment and its adapter share one list, which is rebuilt on every change.
 */
package com.alrirex.epakistanpro.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.SentRequestAdapter;
import com.alrirex.epakistanpro.Models.BusinessRequest;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class SentRequestsFragment extends Fragment {

    public FirebaseAuth auth;
    public DatabaseReference databaseReference;
    /**
     * Kept so a later resume or onDestroy can detach the same listener that was added, together
     * with databaseReference.
     */
    public ValueEventListener requestsListener;
    public RecyclerView recyclerSent;
    public SentRequestAdapter adapter;
    public ProgressBar progressBar;
    /**
     * The same list object is given to the adapter here and again after each rebuild.
     */
    public ArrayList<BusinessRequest> businessRequests = new ArrayList<>();


    public SentRequestsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sent_requests, container, false);

        auth = FirebaseAuth.getInstance();
        recyclerSent = view.findViewById(R.id.recyclerSent);
        progressBar = view.findViewById(R.id.progressBar);

        recyclerSent.setHasFixedSize(true);
        recyclerSent.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty; rows appear once the first snapshot is filtered into
        // businessRequests.
        adapter = new SentRequestAdapter(getContext(), businessRequests);
        recyclerSent.setAdapter(adapter);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Called on every resume; loadRequests replaces the listener of the previous resume.
        loadRequests();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if onResume never ran, so there is nothing to detach in that case.
        if (requestsListener != null) {
            databaseReference.removeEventListener(requestsListener);
        }
    }


    public final void loadRequests() {
        // Without this step each resume would add one more listener, and every change would
        // rebuild the list once per listener.
        if (requestsListener != null) {
            databaseReference.removeEventListener(requestsListener);
        }
        databaseReference = FirebaseDatabase.getInstance().getReference().child("BusinessRequests");
        requestsListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // When the node does not exist, only the spinner is hidden; the list and the
                // adapter keep whatever they held before.
                if (!snapshot.exists()) {
                    progressBar.setVisibility(View.GONE);
                } else {

                    // Each snapshot carries every request, so the list is rebuilt from scratch
                    // rather than appended to.
                    if (businessRequests.size() > 0) {
                        businessRequests.clear();
                    }


                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                        String requestId = dataSnapshot.child("requestId").getValue(String.class);
                        String senderEmail = dataSnapshot.child("senderEmail").getValue(String.class);
                        String receiverEmail = dataSnapshot.child("receiverEmail").getValue(String.class);
                        String senderName = dataSnapshot.child("senderName").getValue(String.class);
                        String day = dataSnapshot.child("day").getValue(String.class);
                        String month = dataSnapshot.child("month").getValue(String.class);
                        String year = dataSnapshot.child("year").getValue(String.class);
                        String status = dataSnapshot.child("status").getValue(String.class);
                        String hour = dataSnapshot.child("hour").getValue(String.class);
                        String minute = dataSnapshot.child("minute").getValue(String.class);
                        String businessId = dataSnapshot.child("businessId").getValue(String.class);
                        String businessName = dataSnapshot.child("businessName").getValue(String.class);
                        String isWithdrawn = dataSnapshot.child("isWithdrawn").getValue(String.class);


                        BusinessRequest request = new BusinessRequest();
                        request.setRequestId(requestId);
                        request.setSenderEmail(senderEmail);
                        request.setReceiverEmail(receiverEmail);
                        request.setSenderName(senderName);
                        request.setDay(day);
                        request.setMonth(month);
                        request.setYear(year);
                        request.setStatus(status);
                        request.setHour(hour);
                        request.setMinute(minute);
                        request.setBusinessId(businessId);
                        request.setBusinessName(businessName);
                        request.setIsWithdrawn(isWithdrawn);



                        // Both checks are exact string matches: a request whose sender is the
                        // current user's email and whose isWithdrawn is "no" is kept, while a
                        // withdrawn one or one from another sender is skipped.
                        if (auth.getCurrentUser().getEmail().equals(senderEmail) && isWithdrawn.equals("no")) {
                            businessRequests.add(request);

                        }

                    }

                    // The spinner is hidden only after the filtered list reaches the adapter, even
                    // if no request matched and the list is empty.
                    adapter.setBusinessRequests(businessRequests);
                    progressBar.setVisibility(View.GONE);


                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

}
