/*
 * Shows the polls stored under the Firebase "Poll" node that are not expired, in a RecyclerView,
 * with a footer banner ad and a button that opens an email draft for sponsor requests. onCreate
 * wires the views, builds a blocking progress dialog, binds the adapter to the shared polls list
 * and then calls loadPolls. loadPolls attaches a listener whose callback rebuilds that list from
 * each snapshot, sorts it, passes it to the adapter and closes the dialog. The ad view is paused,
 * resumed and destroyed along with the activity, and onDestroy detaches the listener that
 * loadPolls registered.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.alrirex.epakistanpro.AppAdapters.AllPollsAdapter;
import com.alrirex.epakistanpro.Models.Poll;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ViewPollsActivity extends AppCompatActivity {
    public RecyclerView recyclerPolls;
    public Button btnContactUs;
    public AllPollsAdapter adapter;
    public AdView mAdView;
    public DatabaseReference pollsDatabase;
    public ValueEventListener pollsListener;
    /**
     * The adapter is built with this same list instance, and onDataChange clears and refills it in
     * place rather than replacing it.
     */
    public ArrayList<Poll> polls = new ArrayList<>();
    public ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_polls);
        // mAdView must be assigned before initFooterAd runs, because that method calls loadAd on
        // it without a null check.
        mAdView = findViewById(R.id.footerAdView);
        initFooterAd();
        recyclerPolls = findViewById(R.id.recyclerPolls);
        btnContactUs = findViewById(R.id.btnContactUs);
        btnContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactUs();
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading polls");
        progressDialog.setTitle("Please wait");
        // Back presses cannot close the dialog, so only onDataChange or onCancelled dismisses it.
        progressDialog.setCancelable(false);
        recyclerPolls.setHasFixedSize(true);
        recyclerPolls.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AllPollsAdapter(ViewPollsActivity.this, polls);
        recyclerPolls.setAdapter(adapter);
        loadPolls();
    }
    public void contactUs(){
        try{
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("mailto:contact@mail.example"));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Pakistan 360 - Poll Sponsor Request");
            // If some app handles the mailto intent it is started directly; otherwise a chooser is
            // opened. Any exception from either launch is caught and printed, and the screen stays
            // as it was.
            if(sendIntent.resolveActivity(getPackageManager()) != null){
                startActivity(sendIntent);
            }
            else{
                startActivity(Intent.createChooser(sendIntent, "Send email"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public final void loadPolls(){
        progressDialog.show();
        pollsDatabase = FirebaseDatabase.getInstance().getReference("Poll");
        // Registered with addValueEventListener, so onDataChange runs on every later change under
        // "Poll", not just once. The listener keeps firing while this activity is alive and is
        // removed in onDestroy.
        pollsListener = pollsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<Poll> pollList = new ArrayList<>();
                // Each callback delivers the whole "Poll" node, so the list is emptied first to
                // keep repeated callbacks from adding duplicate entries.
                if(polls.size() > 0){
                    polls.clear();
                }
                for(DataSnapshot ds : dataSnapshot.getChildren()){
                    // Each field is read as a String, so a child missing from the record gives
                    // null for that field.
                    String pollId = ds.child("pollId").getValue(String.class);
                    String startDate = ds.child("startDate").getValue(String.class);
                    String startDay = ds.child("startDay").getValue(String.class);
                    String startMonth = ds.child("startMonth").getValue(String.class);
                    String startYear = ds.child("startYear").getValue(String.class);
                    String endDate = ds.child("endDate").getValue(String.class);
                    String endDay = ds.child("endDay").getValue(String.class);
                    String endMonth = ds.child("endMonth").getValue(String.class);
                    String endYear = ds.child("endYear").getValue(String.class);
                    String sponsoredBy = ds.child("sponsoredBy").getValue(String.class);
                    String sponsoredWeb = ds.child("sponsoredWeb").getValue(String.class);
                    String title = ds.child("title").getValue(String.class);
                    String description = ds.child("description").getValue(String.class);
                    String isExpired = ds.child("isExpired").getValue(String.class);
                    String pollImg = ds.child("pollImg").getValue(String.class);
                    String totalViews = ds.child("totalViews").getValue(String.class);
                    String totalParticipant = ds.child("totalParticipant").getValue(String.class);
                    String sponsorImg = ds.child("sponsorImg").getValue(String.class);
                    // Only an exact lowercase "no" keeps a poll. A record with "No", "false" or no
                    // isExpired child is skipped, and the constant-first equals also handles a
                    // null value.
                    if("no".equals(isExpired)){
                        Poll poll = new Poll();
                        poll.setPollId(pollId);
                        poll.setStartDate(startDate);
                        poll.setStartDay(startDay);
                        poll.setStartMonth(startMonth);
                        poll.setStartYear(startYear);
                        poll.setEndDate(endDate);
                        poll.setEndDay(endDay);
                        poll.setEndMonth(endMonth);
                        poll.setEndYear(endYear);
                        poll.setSponsoredBy(sponsoredBy);
                        poll.setSponsoredWeb(sponsoredWeb);
                        poll.setSponsorImg(sponsorImg);
                        poll.setTitle(title);
                        poll.setDescription(description);
                        poll.setIsExpired(isExpired);
                        poll.setPollImg(pollImg);
                        poll.setTotalViews(totalViews);
                        poll.setTotalParticipant(totalParticipant);
                        polls.add(poll);
                    }
                }
                // Polls are ordered by pollId in descending string order, not numeric order. For
                // example "9" sorts before "10", because '9' is greater than '1'. Every kept poll
                // needs a non-null pollId for this comparison to run.
                Collections.sort(polls, new Comparator<Poll>() {
                    @Override
                    public int compare(Poll o1, Poll o2) {
                        return o2.getPollId().compareTo(o1.getPollId());
                    }
                });
                // The adapter is handed the sorted list before the dialog closes, so the dialog
                // stays up until the rows are ready.
                adapter.setPolls(polls);
                progressDialog.dismiss();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a read failure the existing list is left untouched, and the database error
                // text is shown in a long toast.
                progressDialog.dismiss();
                Toast.makeText(ViewPollsActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        // The ad is paused before super.onPause and resumed after super.onResume, so it is
        // inactive only while the activity itself is paused.
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
    public final void initFooterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Detaching the listener stops later snapshots from touching the adapter and progress
        // dialog of a destroyed activity. This relies on loadPolls having set both fields, which
        // onCreate guarantees.
        pollsDatabase.removeEventListener(pollsListener);
        super.onDestroy();
    }
}
