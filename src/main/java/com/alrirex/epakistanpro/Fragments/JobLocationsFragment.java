/*
 * Lists job locations from the Firebase "Locations" node in a three-column grid and passes the
 * user's picks upward. The location list and the current filter names go to a JobLocationsAdapter.
 * The adapter reports each pick back here, and the pick is handed on to the LocationFragListener
 * set by the parent. After each pick, the fragment takes the adapter's list as its own.
 * setFilteredLocations must come before the view is created, and setListener before the first
 * pick. loadLocations attaches a database listener, and onDestroyView detaches it.
 */
package com.alrirex.epakistanpro.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.JobLocationsAdapter;
import com.alrirex.epakistanpro.Listeners.LocationFragListener;
import com.alrirex.epakistanpro.Models.JobLocation;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.List;

public class JobLocationsFragment extends Fragment implements JobLocationsAdapter.LocationAdapterListener {

    public RecyclerView recyclerLocation;

    public LinearProgressIndicator progressLocation;

    public JobLocationsAdapter adapter;

    /**
     * Given to the adapter at creation; after a pick it is replaced by whatever list the adapter
     * returns, and snapshots then clear and refill that list.
     */
    public ArrayList<JobLocation> jobLocations = new ArrayList<>();
    public ArrayList<String> filteredLocations = new ArrayList<>();

    public DatabaseReference locationsDatabase;
    public ValueEventListener locationsListener;

    public LocationFragListener listener;

    public void setFilteredLocations(ArrayList<String> filteredLocations) {
        // Only swaps the reference; an adapter that already exists gets the new list at the next
        // snapshot.
        this.filteredLocations = filteredLocations;
    }

    public JobLocationsFragment() {
        // Required empty public constructor
    }

    public void setListener(LocationFragListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_job_locations, container, false);

        progressLocation = v.findViewById(R.id.progressLocation);

        recyclerLocation = v.findViewById(R.id.recyclerLocation);
        recyclerLocation.setHasFixedSize(true);
        // Three spans per row, so five locations give one full row and a second row of two.
        recyclerLocation.setLayoutManager(new GridLayoutManager(getContext(),3));

        adapter = new JobLocationsAdapter(getContext(),jobLocations,this);
        adapter.setFilteredLocations(filteredLocations);

        recyclerLocation.setAdapter(adapter);

        loadLocations();

        return v;
    }

    @Override
    public void onLocationAdded(String location) {
        // The parent listener has no null check, so setListener must have run before any pick.
        listener.onLocationAdded(location);
        // Takes the adapter's current list as this fragment's list, so the next snapshot rebuilds
        // that same list.
        jobLocations = adapter.getJobLocations();
    }

    @Override
    public void onLocationRemoved(String location) {
        listener.onLocationRemoved(location);
        jobLocations = adapter.getJobLocations();
    }

    @Override
    public void onDestroyView() {
        // Stops snapshots once the views are gone; it relies on loadLocations having set both
        // fields in onCreateView.
        locationsDatabase.removeEventListener(locationsListener);
        super.onDestroyView();
    }

    /**
     * Persistent listener on "Locations", removed with the view; every change rebuilds the whole
     * list.
     */
    public final void loadLocations() {

        progressLocation.setVisibility(View.VISIBLE);

        locationsDatabase = FirebaseDatabase.getInstance().getReference().child("Locations");
        locationsListener = locationsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> locationsList = new ArrayList<>();

                // Clearing in place keeps the field on the same list object that the adapter was
                // last given or returned.
                if(jobLocations.size()>0){
                    jobLocations.clear();
                }

                for (DataSnapshot ds : dataSnapshot.getChildren()){
                    // Each child is read as four strings; a missing key yields null rather than an
                    // error.
                    String id = ds.child("locationId").getValue(String.class);
                    String locName = ds.child("locationName").getValue(String.class);
                    String imgUrl = ds.child("locationImg").getValue(String.class);
                    String jobs = ds.child("numberOfJobs").getValue(String.class);

                    Log.e("numLoc",""+jobs);

                    locationsList.add(locName);

                    JobLocation newLocation = new JobLocation(id,locName,imgUrl,jobs);
                    jobLocations.add(newLocation);
                }
                // Filters are handed over before the rebuilt list here, and then the progress bar
                // is hidden.
                adapter.setFilteredLocations(filteredLocations);
                adapter.setJobLocations(jobLocations);
                progressLocation.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressLocation.setVisibility(View.GONE);
                // On a failed or denied read the bar is hidden and a long toast is shown, and the
                // grid keeps its last contents.
                Toast.makeText(getActivity(), "Failed to load job locations", Toast.LENGTH_LONG).show();
            }
        });
    }
}
