/*
 * Lists every competition stored under the Competitions node in a vertical RecyclerView. A live
 * Realtime Database listener rebuilds the list each time that node changes. onCreate builds the
 * adapter around the shared competitions list. loadCompetitions then shows a non-cancelable
 * progress dialog, which the first listener callback closes. onDestroy detaches the listener and
 * destroys the footer banner ad that initFooterAd added on create.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.CompetitionAdapter;
import com.alrirex.epakistanpro.Models.Competition;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class ViewCompetitionsActivity extends AppCompatActivity {
    public RecyclerView recyclerCompetitions;
    public CompetitionAdapter adapter;
    /**
     * One list for the activity's lifetime: the adapter is built with it and the listener refills
     * it in place.
     */
    public ArrayList<Competition> competitions=new ArrayList<>();
    public DatabaseReference competitionsDatabase;
    public ValueEventListener competitionsListener;
    public ProgressDialog progressDialog;
    public AdView adViewBanner;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_competitions);

        // Called after setContentView so banner_container already exists for the banner to be
        // added to.
        initFooterAd();

        recyclerCompetitions=findViewById(R.id.recyclerCompetitions);

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading competitions");
        // Not cancelable; only the listener's onDataChange or onCancelled closes it.
        progressDialog.setCancelable(false);

        recyclerCompetitions.setHasFixedSize(true);
        // The default LinearLayoutManager lays the competitions out vertically, one under another.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerCompetitions.setLayoutManager(layoutManager);
        adapter=new CompetitionAdapter(this,competitions);
        recyclerCompetitions.setAdapter(adapter);
        loadCompetitions();
    }

    /**
     * Keeps a live listener on Competitions, so any change there rebuilds the full list while the
     * activity exists; onDestroy removes it.
     */
    public final void loadCompetitions() {
        progressDialog.show();
        // Stored in a field so onDestroy removes the listener from the same reference.
        competitionsDatabase= FirebaseDatabase.getInstance().getReference().child("Competitions");

        competitionsListener = competitionsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<String> images=new ArrayList<>();
                if(competitions.size()>0)
                    competitions.clear();

                // Every child of Competitions becomes one Competition, in key order; any missing
                // child field reads as null.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    //getting data
                    String title=snapshot.child("title").getValue(String.class);
                    String prize=snapshot.child("prize").getValue(String.class);
                    String endingDate=snapshot.child("endingDate").getValue(String.class);
                    String isExpired=snapshot.child("isExpired").getValue(String.class);
                    String description=snapshot.child("description").getValue(String.class);
                    String totalParticipants=snapshot.child("totalParticipants").getValue(String.class);
                    String sponsoredBy=snapshot.child("sponsoredBy").getValue(String.class);
                    String sponsoredImage=snapshot.child("sponsoredImage").getValue(String.class);
                    String promotionalImage1=snapshot.child("promotionalImage1").getValue(String.class);
                    String promotionalImage2=snapshot.child("promotionalImage2").getValue(String.class);
                    String promotionalImage3=snapshot.child("promotionalImage3").getValue(String.class);
                    String winnerName=snapshot.child("winnerName").getValue(String.class);
                    String winnerImage=snapshot.child("winnerImage").getValue(String.class);
                    String winnerCity=snapshot.child("winnerCity").getValue(String.class);
                    String competitionId=snapshot.child("competitionId").getValue(String.class);
                    String sponsoredUrl=snapshot.child("sponsoredUrl").getValue(String.class);

                    //add to adapter
                    Competition competition = new Competition(title, prize, endingDate, isExpired, description, totalParticipants, sponsoredBy, sponsoredImage, promotionalImage1, promotionalImage2, promotionalImage3, winnerName, winnerImage, winnerCity, competitionId);
                    // The constructor takes fifteen values and no sponsor link, so sponsoredUrl is
                    // set afterwards; it stays null when a child has none.
                    competition.setSponsoredUrl(sponsoredUrl);
                    competitions.add(competition);

                }
                //set competitions adapter
                adapter.setCompetitions(competitions);
                // Runs on each update, though the dialog is only shown once, before the first
                // snapshot.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read closes the dialog and shows the database error text; the
                // existing list is left unchanged.
                progressDialog.dismiss();
                Toast.makeText(ViewCompetitionsActivity.this, databaseError.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy, so no further snapshot refills the list
        // during teardown.
        competitionsDatabase.removeEventListener(competitionsListener);
        super.onDestroy();
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
    }
    public final void initFooterAd() {
        // A 50-high banner using the placement id from R.string.fb_banner, kept in a field so
        // onDestroy can destroy it.
        adViewBanner = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adViewBanner);

        // Request an ad
        adViewBanner.loadAd();
    }
}
