/*
 * Lists every child of the Locations node in a vertical RecyclerView and shows a banner ad in the
 * footer. onCreate wires the list to its adapter and then calls loadLocations. loadLocations shows
 * a non-cancelable progress dialog until the first database result or error arrives. The lifecycle
 * overrides pass pause, resume and destroy on to the ad view.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.AllLocationsAdapter;
import com.alrirex.epakistanpro.Models.JobLocation;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

/**
 * Shows every location from the "Locations" node in a list, with a banner ad in the footer.
 */
public class LocationsActivity extends AppCompatActivity {
    public RecyclerView recyclerLocation;
    public ProgressDialog progressDialog;
    public ArrayList<JobLocation> jobLocations = new ArrayList<>();
    public AllLocationsAdapter locationsAdapter;
    public DatabaseReference locationsDatabase;

    public AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);

        recyclerLocation = findViewById(R.id.recyclerLocation);
        mAdView = findViewById(R.id.footerAdView);
        mAdView.loadAd(new AdRequest.Builder().build());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading locations");
        // Not cancelable, so the user cannot dismiss the dialog before the first load finishes or
        // fails.
        progressDialog.setCancelable(false);

        // Tells the RecyclerView that content changes do not change its own size.
        recyclerLocation.setHasFixedSize(true);
        recyclerLocation.setLayoutManager(new LinearLayoutManager(this));

        // The adapter shares jobLocations, which loadLocations clears and refills in place.
        locationsAdapter = new AllLocationsAdapter(this, jobLocations);
        recyclerLocation.setAdapter(locationsAdapter);

        loadLocations();
    }

    public final void loadLocations() {
        progressDialog.show();
        locationsDatabase = FirebaseDatabase.getInstance().getReference().child("Locations");
        // The listener stays attached, so each later change in Locations clears the list and
        // rebuilds it from all children. The progress dialog is not shown again for these later
        // changes.
        locationsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                jobLocations.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // Each field is read as a String, and a missing child gives null in its place
                    // rather than skipping the record.
                    jobLocations.add(new JobLocation(ds.child("locationId").getValue(String.class),
                            ds.child("locationName").getValue(String.class),
                            ds.child("locationImg").getValue(String.class),
                            ds.child("numberOfJobs").getValue(String.class)));
                }
                locationsAdapter.setJobLocations(jobLocations);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                progressDialog.dismiss();
                Toast.makeText(LocationsActivity.this, "Failed to load job locations", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPause() {
        // The ad is paused and destroyed before the matching super call, and resumed after it.
        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) mAdView.resume();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }
}
