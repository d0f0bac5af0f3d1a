/*
 * Shows one competition passed in through the intent, lists its entries live from the Firebase
 * Realtime Database, and sends the two action buttons through an interstitial ad first. onCreate
 * reads the competition, binds the views, switches to a closed layout with the winner when
 * isExpired is "yes", and then calls loadEntries. The listener from loadEntries refills the shared
 * entries list on every data change, and each time it also writes a summary back through
 * updateCompetition. showInterstitial either shows a loaded ad and arms a listener that calls
 * showAfterAd when the ad closes or fails, or calls showAfterAd straight away; in both cases it
 * starts a new ad load. onDestroy detaches the listener that loadEntries stored.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class CompetitionDetailActivity extends AppCompatActivity {

    /**
     * Filled from competition in onCreate; tvWinner, tvLastDateTop and tvClosed change only in the
     * expired branch.
     */
    public TextView tvTitle, tvLastDate, tvEntries, tvPrize, tvSponsoredName,tvLastDateTop,tvWinner;
    public ImageView ivSponsored;
    public Button btnParticipateNow, btnViewAllEntries;
    public RecyclerView recyclerEntries;
    public Competition competition;
    /**
     * The adapter holds this same list object. loadEntries refills it in place, and its size
     * becomes the entry count, totalParticipants and the "total" extra.
     */
    public ArrayList<Entry> entries = new ArrayList<>();
    public EntriesAdapter adapter;
    /**
     * Key of the competition, used as the child under "Entries" when reading.
     */
    public String competitionId;


    public DatabaseReference entriesDatabase;
    /**
     * Kept so that onDestroy can remove exactly this listener from entriesDatabase.
     */
    public ValueEventListener entriesListener;
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;
    public FirebaseUser user;
    public LinearLayout sponserContainer,layWinner;
    public TextView tvSponsoredCompetition,tvClosed;
    public ProgressBar progressBar;
    /**
     * One interstitial is reused for every button press; a load is started after each show or
     * skip, so the next press may find it loaded.
     */
    public InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_detail);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The competition arrives as a Serializable under the key "Competitions", and
            // showAfterAd passes it on under the same key.
            competition = (Competition) bundle.getSerializable("Competitions");
            competitionId = competition.getCompetitionId();
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Loading starts at creation, so an ad may already be ready when a button is pressed;
        // showInterstitial checks isLoaded.
        loadAd();

        auth = FirebaseAuth.getInstance();
        // Read once; the entries listener compares this user's email with each participant's
        // email.
        user = auth.getCurrentUser();


        progressBar = findViewById(R.id.progressBar);

        tvSponsoredCompetition = findViewById(R.id.tvSponsoredCompetition);
        tvSponsoredCompetition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an email draft through sendRequest.
                sendRequest();
            }
        });

        tvTitle = findViewById(R.id.tvTitle);
        tvLastDate = findViewById(R.id.tvLastDate);
        tvEntries = findViewById(R.id.tvEntries);
        tvPrize = findViewById(R.id.tvPrize);
        tvSponsoredName = findViewById(R.id.tvSponsoredName);
        ivSponsored = findViewById(R.id.ivSponsored);
        sponserContainer = findViewById(R.id.sponserContainer);
        layWinner = findViewById(R.id.layWinner);
        tvLastDateTop = findViewById(R.id.tvLastDateTop);
        tvClosed = findViewById(R.id.tvClosed);
        tvWinner = findViewById(R.id.tvWinner);


        // These values come from the competition passed in, not from the database, so they show
        // what the previous screen held.
        tvTitle.setText(competition.getTitle());
        Picasso.get().load(competition.getSponsoredImage()).into(ivSponsored);
        tvPrize.setText(competition.getPrize());
        tvSponsoredName.setText(competition.getSponsoredBy());
        tvLastDate.setText(competition.getEndingDate());

        // The sponsor block opens sponsoredUrl in whatever app handles ACTION_VIEW for that URI.
        sponserContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(competition.getSponsoredUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        recyclerEntries = findViewById(R.id.recyclerEntries);
        btnParticipateNow = findViewById(R.id.btnParticipateNow);
        btnParticipateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 1 leads to ParticipateActivity and code 2 leads to EntriesActivity;
                // see showAfterAd.
                showInterstitial(1);
            }
        });
        btnViewAllEntries = findViewById(R.id.btnViewAllEntries);
        btnViewAllEntries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial(2);
            }
        });
        // isExpired is a string compared with "yes", and any other value keeps the open layout.
        // When it is closed, the winner shows as the name with the city in brackets on a second
        // line, for example "Name\n(City)".
        if (competition.getIsExpired().equals("yes")){
            btnParticipateNow.setVisibility(View.GONE);
            layWinner.setVisibility(View.VISIBLE);
            tvWinner.setText(competition.getWinnerName()+"\n("+competition.getWinnerCity()+")");
            tvLastDateTop.setVisibility(View.GONE);
            tvLastDate.setVisibility(View.GONE);
            tvClosed.setVisibility(View.VISIBLE);
        }


        // This dialog cannot be cancelled. loadEntries shows it, and both listener callbacks
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading entries...");
        progressDialog.setCancelable(false);
        recyclerEntries.setHasFixedSize(true);
        recyclerEntries.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EntriesAdapter(this, entries);
        recyclerEntries.setAdapter(adapter);
        // Called last, so the dialog, the adapter and the views the listener touches already
        // exist.
        loadEntries();
    }

    /**
     * Builds a mailto intent with a fixed subject. ACTION_SENDTO with a mailto: URI limits
     * handlers to email apps. Any exception from starting it is caught and printed, so the screen
     * stays open.
     */
    public void sendRequest() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:sponsor@example.com"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Pakistan 360 - Sponsor a competition");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            startActivity(Intent.createChooser(intent, "Send email"));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void loadEntries() {
        progressDialog.show();
        // A persistent listener on Entries/<competitionId>. It fires once with the current data
        // and again on each change, until onDestroy removes it.
        entriesDatabase = FirebaseDatabase.getInstance().getReference().child("Entries").child(competitionId);
        entriesListener = entriesDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<Entry> items = new ArrayList<>();
                // Clearing first stops repeated callbacks from adding duplicates; with no children
                // the list ends empty and the count reads 0.
                if (entries.size()>0) entries.clear();
                // Each child is one entry. Every field is read separately as a String, so a
                // missing child leaves null in that field.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    String competitionId =  ds.child("competitionId").getValue(String.class);
                    String imageUrl =  ds.child("imageUrl").getValue(String.class);
                    String participantName =  ds.child("participantName").getValue(String.class);
                    String participantEmail =  ds.child("participantEmail").getValue(String.class);
                    String participantId =  ds.child("participantId").getValue(String.class);
                    String title =  ds.child("title").getValue(String.class);
                    String totalVotes =  ds.child("totalVotes").getValue(String.class);
                    String entryId =  ds.child("entryId").getValue(String.class);

                    Entry entry = new Entry();
                    entry.setCompetitionId(competitionId);
                    entry.setImageUrl(imageUrl);
                    entry.setParticipantName(participantName);
                    entry.setParticipantEmail(participantEmail);
                    entry.setParticipantId(participantId);
                    entry.setTitle(title);
                    entry.setTotalVotes(totalVotes);
                    entry.setIsApproved(ds.child("isApproved").getValue(String.class));
                    entry.setEntryId(entryId);
                    // If any participant's email matches the signed-in user's email, the button is
                    // hidden; nothing here shows it again.
                    if (user.getEmail().equals(participantEmail)){
                        btnParticipateNow.setVisibility(View.GONE);
                    }
                    entries.add(entry);
                }
                // Unlike EntriesActivity, this count also includes entries whose isApproved is
                // "no".
                tvEntries.setText(entries.size()+"");
                adapter.setEntries(entries);
                // Each data change also pushes a summary to the competition node, so
                // totalParticipants follows the entry count.
                updateCompetition();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Dismissed on error too, since the dialog cannot be cancelled by the user.
                progressDialog.dismiss();
                Toast.makeText(CompetitionDetailActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Writes the competition's fields to Competitions/<id> with updateChildren, which changes only
     * the keys listed. Most values get + "", so a null getter result is stored as the string
     * "null". The winner fields are put as they are, and a null there removes that key. With 3
     * entries, totalParticipants becomes "3".
     */
    public void updateCompetition() {
        DatabaseReference updatesDatabase = FirebaseDatabase.getInstance().getReference("Competitions").child(competition.getCompetitionId());
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, Object> result = new HashMap<>();
        result.put("title", competition.getTitle());
        result.put("prize", competition.getPrize());
        result.put("endingDate", competition.getEndingDate() + "");
        result.put("isExpired", competition.getIsExpired() + "");
        result.put("description", competition.getDescription() + "");
        result.put("totalParticipants", entries.size() + "");
        result.put("sponsoredBy", competition.getSponsoredBy() + "");
        result.put("sponsoredUrl", competition.getSponsoredUrl() + "");
        result.put("sponsoredImage", competition.getSponsoredImage() + "");
        result.put("promotionalImage1", competition.getPromotionalImage1() + "");
        result.put("promotionalImage2", competition.getPromotionalImage2() + "");
        result.put("promotionalImage3", competition.getPromotionalImage3() + "");
        result.put("winnerName", competition.getWinnerName());
        result.put("winnerImage", competition.getWinnerImage());
        result.put("winnerCity", competition.getWinnerCity());
        result.put("competitionId", updatesDatabase.getKey());
        updatesDatabase.updateChildren(result)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // A successful write hides the progress bar that was shown at the start of
                        // this method.
                        if (task.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Requests a fresh interstitial; isLoaded becomes true only once it arrives.
     */
    public void loadAd(){
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialAdRequest);

    }
    /**
     * Sets the listener after show() that carries the action forward: when the ad closes or fails,
     * the target screen opens and another load begins.
     */
    public final void initAndLoadInterstitialAds(final int action) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Even if the shown ad fails, the user still reaches the chosen screen.
                showAfterAd(action);
                loadAd();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                showAfterAd(action);
                // The next show attaches its own listener.
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }
        });
    }

    public final void showInterstitial(int action) {
        // Show the ad if it's ready, otherwise go straight to the next screen.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            initAndLoadInterstitialAds(action);
        } else  {
            // No ad is ready, so the user goes on without waiting, and a load starts for the next
            // press.
            showAfterAd(action);
            loadAd();
        }
    }
    /**
     * Action codes other than 1 and 2 do nothing.
     */
    public void showAfterAd(int action){
        if (action == 1){
            Intent intent = new Intent(this, ParticipateActivity.class);
            intent.putExtra("Competitions", competition);
            // Passes the current entry count, unapproved entries included; for example, 4 loaded
            // entries give a total of 4.
            intent.putExtra("total", entries.size());
            startActivity(intent);
        }else if (action == 2){
            Intent intent = new Intent(this, EntriesActivity.class);
            intent.putExtra("Competitions", competition);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops onDataChange from touching views or rewriting the
        // competition after the screen is gone. loadEntries, which onCreate always calls, sets
        // entriesDatabase.
        entriesDatabase.removeEventListener(entriesListener);
        super.onDestroy();
    }
}
