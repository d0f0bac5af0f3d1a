/*
 * Lists a competition's approved entries live from Firebase and offers a button to take part.
 * onCreate loads a footer banner, reads the competition from the intent, and sets up the
 * RecyclerView over the shared entries list. loadEntries then listens on Entries/<competitionId>
 * and rebuilds the list on each change, skipping entries whose isApproved is "no". The banner
 * follows the activity lifecycle through the pause, resume and destroy overrides.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.EntriesAdapter;
import com.alrirex.epakistanpro.Models.Competition;
import com.alrirex.epakistanpro.Models.Entry;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class EntriesActivity extends AppCompatActivity {

    public TextView tvEntries;
    public Button btnParticipateNow;
    public RecyclerView recyclerEntries;
    public Competition competition;
    public ArrayList<Entry> entries = new ArrayList<>();
    public EntriesAdapter adapter;
    public String competitionId;

    public DatabaseReference entriesDatabase;
    public ProgressDialog progressDialog;
    public AdView mAdView;

    public FirebaseAuth auth;
    public FirebaseUser user;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entries);
        // The banner is looked up and loaded first. The lifecycle overrides below pass pause,
        // resume and destroy on to it.
        mAdView = findViewById(R.id.footerAdView);
        initFooterAd();

        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // CompetitionDetailActivity puts the competition in under this same key before opening
            // this screen.
            competition = (Competition) bundle.getSerializable("Competitions");
            competitionId = competition.getCompetitionId();
        }
        tvEntries = findViewById(R.id.tvEntries);
        btnParticipateNow = findViewById(R.id.btnParticipateNow);
        recyclerEntries = findViewById(R.id.recyclerEntries);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading entries...");
        progressDialog.setCancelable(false);

        // Unlike the detail screen, this path opens ParticipateActivity with no ad and without the
        // "total" extra.
        btnParticipateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EntriesActivity.this, ParticipateActivity.class);
                i.putExtra("Competitions",competition);
                startActivity(i);
            }
        });

        recyclerEntries.setHasFixedSize(true);
        recyclerEntries.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list object, which loadEntries refills in place.
        adapter = new EntriesAdapter(this, entries);
        recyclerEntries.setAdapter(adapter);
        loadEntries();
    }

    public final void loadEntries() {
        progressDialog.show();
        entriesDatabase = FirebaseDatabase.getInstance().getReference().child("Entries").child(competitionId);
        // Fires once with the current data and again on each change under this competition's
        // entries.
        entriesDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<Entry> items = new ArrayList<>();
                // Clearing first stops repeated callbacks from duplicating rows.
                if (entries.size()>0) entries.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    String competitionId =  ds.child("competitionId").getValue(String.class);
                    String imageUrl =  ds.child("imageUrl").getValue(String.class);
                    String participantName =  ds.child("participantName").getValue(String.class);
                    String participantEmail =  ds.child("participantEmail").getValue(String.class);
                    String participantId =  ds.child("participantId").getValue(String.class);
                    String title =  ds.child("title").getValue(String.class);
                    String totalVotes =  ds.child("totalVotes").getValue(String.class);
                    String isApproved = ds.child("isApproved").getValue(String.class);
                    String entryId = ds.child("entryId").getValue(String.class);

                    Entry entry = new Entry();
                    entry.setCompetitionId(competitionId);
                    entry.setImageUrl(imageUrl);
                    entry.setParticipantName(participantName);
                    entry.setParticipantEmail(participantEmail);
                    entry.setParticipantId(participantId);
                    entry.setTitle(title);
                    entry.setTotalVotes(totalVotes);
                    entry.setIsApproved(isApproved);
                    entry.setEntryId(entryId);
                    // Only entries whose isApproved is not exactly "no" are listed and counted.
                    // For example, children with "yes", "no" and "pending" give a count of 2.
                    if (!isApproved.equals("no")) {
                        // The button is hidden only when the user's email matches a listed entry;
                        // a matching entry marked "no" leaves it visible.
                        if (user.getEmail().equals(participantEmail)){
                            btnParticipateNow.setVisibility(View.GONE);
                        }
                        entries.add(entry);
                    }
                }
                // The count shows only the approved entries that were kept above.
                tvEntries.setText(entries.size()+"");
                adapter.setEntries(entries);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Dismissed on error too, since the dialog cannot be cancelled by the user.
                progressDialog.dismiss();
                Toast.makeText(EntriesActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * A plain request with no extra targeting; the banner shows the result when it arrives.
     */
    public final void initFooterAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            // Releases the banner's resources before the activity is torn down.
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
