/*
 * Lists the signed-in user's withdrawn business requests. onCreateView sets up the list over the
 * shared businessRequests array. Each onResume attaches a Firebase Realtime Database listener to
 * the BusinessRequests node. Each snapshot rebuilds that array from entries sent from the current
 * user's email and marked withdrawn, then hands it to the adapter. The listener is kept in
 * requestsListener so that a later resume or onDestroy can detach it.
 */
package com.alrirex.epakistanpro.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.WithdrawnRequestAdapter;
import com.alrirex.epakistanpro.Models.BusinessRequest;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class WithdrawnFragment extends Fragment {

    /**
     * The same instance is given to the adapter and refilled in place by each snapshot.
     */
    public ArrayList<BusinessRequest> businessRequests = new ArrayList<>();
    public DatabaseReference databaseReference;
    /**
     * Holds the one active listener, kept so it can be removed before a new one is added and when
     * the fragment is destroyed.
     */
    public ValueEventListener requestsListener;
    public FirebaseAuth auth;

    public RecyclerView recyclerSent;
    public WithdrawnRequestAdapter adapter;
    public ProgressBar progressBar;

    public WithdrawnFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_withdrawn, container, false);


        auth = FirebaseAuth.getInstance();

        recyclerSent = view.findViewById(R.id.recyclerSent);
        progressBar = view.findViewById(R.id.progressBar);

        recyclerSent.setHasFixedSize(true);
        recyclerSent.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives this same list instance, so it sees the entries that onDataChange
        // adds.
        adapter = new WithdrawnRequestAdapter(getContext(),businessRequests);

        recyclerSent.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume; loadRequests replaces the listener of the previous resume.
        loadRequests();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestsListener != null) {
            databaseReference.removeEventListener(requestsListener);
        }
    }

    /**
     * The old listener is detached first. Otherwise two listeners would both clear and append to
     * the same list on every change.
     */
    public final void loadRequests(){

        if (requestsListener != null) {
            databaseReference.removeEventListener(requestsListener);
        }
        // Reads the whole BusinessRequests node; the filtering by user happens on the device in
        // onDataChange.
        databaseReference = FirebaseDatabase.getInstance().getReference().child("BusinessRequests");

        // addValueEventListener fires once with the current data and again on every change under
        // the node, each time with the full snapshot.
        requestsListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The spinner is hidden with or without data.
                if (!dataSnapshot.exists()){
                    // For an empty node the list is not cleared, so entries from an earlier
                    // snapshot stay in place.
                    progressBar.setVisibility(View.GONE);
                }

                else {
                    // Clearing before rebuilding stops each change from appending duplicates of
                    // the entries already listed.
                    if (businessRequests.size()>0){
                        businessRequests.clear();
                    }

                    // Each child is one request. Its fields are read as String, so a missing field
                    // comes back null.
                    for (DataSnapshot snapshot: dataSnapshot.getChildren()){

                        String requestId = snapshot.child("requestId").getValue(String.class);
                        String senderEmail = snapshot.child("senderEmail").getValue(String.class);
                        String receiverEmail = snapshot.child("receiverEmail").getValue(String.class);
                        String senderName = snapshot.child("senderName").getValue(String.class);
                        String day = snapshot.child("day").getValue(String.class);
                        String month = snapshot.child("month").getValue(String.class);
                        String year = snapshot.child("year").getValue(String.class);
                        String status = snapshot.child("status").getValue(String.class);
                        String hour = snapshot.child("hour").getValue(String.class);
                        String minute = snapshot.child("minute").getValue(String.class);
                        String businessId = snapshot.child("businessId").getValue(String.class);
                        String businessName = snapshot.child("businessName").getValue(String.class);
                        String isWithdrawn = snapshot.child("isWithdrawn").getValue(String.class);

                        BusinessRequest businessRequest = new BusinessRequest();

                        businessRequest.setRequestId(requestId);
                        businessRequest.setSenderEmail(senderEmail);
                        businessRequest.setReceiverEmail(receiverEmail);
                        businessRequest.setSenderName(senderName);
                        businessRequest.setDay(day);
                        businessRequest.setMonth(month);
                        businessRequest.setYear(year);
                        businessRequest.setStatus(status);
                        businessRequest.setHour(hour);
                        businessRequest.setMinute(minute);
                        businessRequest.setBusinessId(businessId);
                        businessRequest.setBusinessName(businessName);
                        businessRequest.setIsWithdrawn(isWithdrawn);

                        // Only the current user's own withdrawn requests are listed
                        String currentUserEmail = auth.getCurrentUser().getEmail();
                        // The current email goes first in the comparison, so a null senderEmail
                        // simply fails the match. isWithdrawn must be present, and only the exact
                        // lowercase "yes" counts; for example, "Yes" is left out.
                        if (currentUserEmail.equals(senderEmail) && isWithdrawn.equals("yes")){
                            businessRequests.add(businessRequest);
                        }

                    }

                    // The adapter gets the rebuilt list only after the whole snapshot has been
                    // filtered.
                    adapter.setBusinessRequests(businessRequests);
                    progressBar.setVisibility(View.GONE);
                }

            }

            // Cancellation is ignored: the spinner stays visible and the list keeps whatever it
            // held.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
