/*
 * Shows the updates a business has posted, in descending order of update id. loadUpdates
 * subscribes to BusinessUpdate/<businessId> and, on each change, rebuilds businessUpdates from the
 * snapshot, keeping only entries whose isBlocked is "no". It then sorts the list and hands it to
 * BusinessUpdatesAdapter. The business comes from the fragment arguments set by newInstance, and
 * onDestroyView detaches the listener.
 */
package com.alrirex.epakistanpro.Fragments.Business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.BusinessUpdatesAdapter;
import com.alrirex.epakistanpro.Models.BusinessUpdate;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BusinessUpdatesFragment extends Fragment {

    public LinearProgressIndicator progressBar;
    public RecyclerView recyclerUpdates;
    public DatabaseReference foodParcelDatabase;
    public ValueEventListener updatesListener;

    /**
     * Shared with the adapter from construction, then passed again after each rebuild.
     */
    public ArrayList<BusinessUpdate> businessUpdates = new ArrayList<>();
    public BusinessUpdatesAdapter adapter;

    private static final String ARG_PARAM1 = "param1";
    public FoodParcelBusiness business;

    public BusinessUpdatesFragment() {
        // Required empty public constructor
    }

    /**
     * The business is stored in the arguments so that it survives the framework recreating the
     * fragment through its empty constructor.
     */
    public static BusinessUpdatesFragment newInstance(FoodParcelBusiness param1) {
        BusinessUpdatesFragment fragment = new BusinessUpdatesFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            business = (FoodParcelBusiness) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_business_updates, container, false);

        progressBar = view.findViewById(R.id.progressBar);
        recyclerUpdates = view.findViewById(R.id.recyclerUpdates);


        recyclerUpdates.setHasFixedSize(true);
        recyclerUpdates.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new BusinessUpdatesAdapter(getContext(), businessUpdates);
        recyclerUpdates.setAdapter(adapter);

        loadUpdates();

        return view;
    }

    public final void loadUpdates() {
        progressBar.setVisibility(View.VISIBLE);
        // The listener is removed with the view (onDestroyView), so it never touches stale views.
        foodParcelDatabase = FirebaseDatabase.getInstance().getReference("BusinessUpdate").child(business.getBusinessId());
        updatesListener = foodParcelDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Cleared first so that each callback replaces the list instead of appending to
                // it.
                if (businessUpdates.size() > 0) {
                    businessUpdates.clear();
                }

                for (DataSnapshot ds: snapshot.getChildren()) {
                    String businessId = ds.child("businessId").getValue(String.class);
                    String updateId = ds.child("updateId").getValue(String.class);
                    String businessName = ds.child("businessName").getValue(String.class);
                    String day = ds.child("day").getValue(String.class);
                    String month = ds.child("month").getValue(String.class);
                    String year = ds.child("year").getValue(String.class);
                    String text = ds.child("text").getValue(String.class);
                    String imageUrl = ds.child("imageUrl").getValue(String.class);
                    String isBlocked = ds.child("isBlocked").getValue(String.class);
                    String adminMessage = ds.child("adminMessage").getValue(String.class);
                    String ownerId = ds.child("ownerId").getValue(String.class);

                    BusinessUpdate businessUpdate = new BusinessUpdate();
                    businessUpdate.setBusinessId(businessId);
                    businessUpdate.setUpdateId(updateId);
                    businessUpdate.setBusinessName(businessName);
                    businessUpdate.setDay(day);
                    businessUpdate.setMonth(month);
                    businessUpdate.setYear(year);
                    businessUpdate.setText(text);
                    businessUpdate.setImageUrl(imageUrl);
                    businessUpdate.setIsBlocked(isBlocked);
                    businessUpdate.setAdminMessage(adminMessage);
                    businessUpdate.setOwnerId(ownerId);

                    // An update is shown only if it is explicitly marked "no". A missing isBlocked
                    // hides it, which is the opposite of the approval check for products.
                    if (isBlocked != null && isBlocked.equals("no")) {
                        businessUpdates.add(businessUpdate);
                    }

                }
                // Sorts by update id in descending string order, not by number or by the day,
                // month and year fields. For example, "9" comes before "10" because "9" is greater
                // than "10" as a string.
                Collections.sort(businessUpdates, new Comparator<BusinessUpdate>() {
                    @Override
                    public int compare(BusinessUpdate o1, BusinessUpdate o2) {
                        return o2.getUpdateId().compareTo(o1.getUpdateId());
                    }
                });
                adapter.setBusinessUpdates(businessUpdates);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On failure only the progress bar is hidden; the list keeps whatever it showed
                // last.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here keeps the callback from refilling the list and adapter once the view is
        // gone.
        foodParcelDatabase.removeEventListener(updatesListener);
    }
}
