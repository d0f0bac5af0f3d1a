/*
 * Shows one poll item (its images, name, description, live vote and view counts) and records a
 * view of it each time the activity is created. onCreate reads the serialized PollItem from the
 * intent, fills the views, and then starts four Realtime Database operations: a one-time write of
 * a view record plus three persistent listeners. Two of the listeners watch the same
 * PollVoter/pollId/itemId node, and the third counts the PollItemViews/itemId node that the view
 * write adds to. The load methods store their references and listeners in fields, which onDestroy
 * later uses to detach them, so they must have run first. The two buttons hand the item to the
 * voting screen or its web link to a web screen.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.ProductImageAdapter;
import com.alrirex.epakistanpro.Models.PollItem;
import com.alrirex.epakistanpro.Models.PollVoter;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PollDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    public PollItem pollItem;
    public Button btnVoteNow,btnVisit;
    public ViewPager viewPager;
    public ArrayList<String> images=new ArrayList<>();
    public FirebaseAuth auth;
    public ProgressDialog progressDialog;
    public TextView tvDesc,tvItemName,tvViews,tvVotes;
    public AdView mAdView;
    /**
     * pollVotersDatabase and votersDatabase are built from the same path, each with its own
     * listener; viewsDatabase and viewRecordDatabase share the PollItemViews/itemId parent, the
     * latter being one pushed child.
     */
    public DatabaseReference pollVotersDatabase,votersDatabase,viewsDatabase,viewRecordDatabase;
    public ValueEventListener votersListener,participantsListener,viewsListener;
    public ProgressBar progressParticipant,progressViews;

    /**
     * Counters rebuilt from scratch by the listeners on every snapshot, not running totals.
     */
    public int participants=0,views=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_details);

        // The ad view must be assigned before initFooterAd, which calls loadAd on it directly.
        mAdView = findViewById(R.id.footerAdView);
        initFooterAd();

        auth=FirebaseAuth.getInstance();
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading votes");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);

        Bundle b=getIntent().getExtras();
        if (null!=b){
            // The key "PollItem" matches the one onClick uses when forwarding the item to the
            // voters screen.
            pollItem= (PollItem) b.getSerializable("PollItem");
        }

        // The three image values go to the pager in fixed order 1, 2, 3.
        images.add(pollItem.getItemImg1());
        images.add(pollItem.getItemImg2());
        images.add(pollItem.getItemImg3());

        viewPager=findViewById(R.id.viewPager);
        ProductImageAdapter productImageAdapter=new ProductImageAdapter(PollDetailsActivity.this,images,0);
        viewPager.setAdapter(productImageAdapter);
        viewPager.setPageMargin(8);
        btnVoteNow= findViewById(R.id.btnVoteNow);
        btnVisit=findViewById(R.id.btnVisit);
        tvDesc =findViewById(R.id.tvDesc);
        tvItemName=findViewById(R.id.tvItemName);

        progressViews=findViewById(R.id.progressViews);
        tvViews=findViewById(R.id.tvViews);
        tvVotes=findViewById(R.id.tvVotes);
        progressParticipant=findViewById(R.id.progressParticipant);

        btnVoteNow.setOnClickListener(this);
        btnVisit.setOnClickListener(this);
        tvDesc.setText(pollItem.getDesc());
        tvItemName.setText(pollItem.getItemName());

        // The voter, views and participant listeners all stay attached for the life of the
        // activity and fire again on every change under their paths; onDestroy removes them.
        loadVoters();

        // Runs after loadVoters, so the shared progressDialog gets the title and message set in
        // addViews while it is showing, replacing the "Loading votes" text set above.
        addViews();
        loadParticipants();
        loadViews();

    }

    @Override
    public void onClick(View v) {
        // Both branches pass data on by intent extra: the whole serializable item for voting, or
        // only its web URL under "link".
        switch (v.getId()){
            case R.id.btnVoteNow:
                Intent intent=new Intent(PollDetailsActivity.this,PollVotersActivity.class);
                intent.putExtra("PollItem",pollItem);
                startActivity(intent);
                break;
            case R.id.btnVisit:
                Intent intent1=new Intent(PollDetailsActivity.this,WebActivity.class);
                intent1.putExtra("link",pollItem.getWebUrl());
                startActivity(intent1);
                break;
        }
    }



    /**
     * Writes one view record under a new push key in PollItemViews/itemId, the same node loadViews
     * counts, so opening the screen raises the shown view count by one: a node with four children
     * is reported as five once the push is applied. The timestamp fields are taken from the
     * device's local calendar.
     */
    public void addViews() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so March reads as 2 and is stored as "3".
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        viewRecordDatabase = FirebaseDatabase.getInstance().getReference("PollItemViews").child(pollItem.getItemId()).push();

        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Almost done...");
        progressDialog.show();
        Map<String, String> userDetails = new HashMap<>();
        // The push key is stored inside the record too, so each record carries its own id.
        userDetails.put("viewId", viewRecordDatabase.getKey());
        userDetails.put("userId", auth.getUid());
        userDetails.put("pollId", pollItem.getPollId());
        userDetails.put("productId", pollItem.getItemId());
        // All numbers are stored as unpadded strings, e.g. minute 5 becomes "5", not "05".
        userDetails.put("day", "" + day);
        userDetails.put("month", "" + month);
        userDetails.put("year", "" + year);
        userDetails.put("minute", "" + minute);
        userDetails.put("hour", "" + hour);


        // onComplete runs on success and failure alike, so the dialog is dismissed either way; the
        // failure listener adds a toast on top.
        viewRecordDatabase.setValue(userDetails).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(PollDetailsActivity.this, "Failed! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Counts the voter entries under the poll/item node and shows the count as the item's total
     * votes. The listener stays attached, so each change under the node recounts from zero.
     */
    public final int loadParticipants() {
        participants=0;
        votersDatabase = FirebaseDatabase.getInstance().getReference("PollVoter").child(pollItem.getPollId()).child(pollItem.getItemId());

        participantsListener = votersDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                progressParticipant.setVisibility(View.VISIBLE);
                // Reset because every snapshot holds the whole node; without it counts would add
                // up across callbacks.
                participants =0;
                Log.e("participants",""+dataSnapshot.getChildren());
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                   participants ++;
                   // The total and the label are updated inside the loop, so with zero children
                   // neither is touched and tvVotes keeps its earlier text.
                   pollItem.setTotalVotes(""+participants );
                   tvVotes.setText("Opinions \n "+pollItem.getTotalVotes());
                    Log.e("participants","nice"+ participants); }
                if (dataSnapshot.getValue()==null){
                    progressParticipant.setVisibility(View.GONE);
                }
                progressParticipant.setVisibility(View.GONE);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressParticipant.setVisibility(View.GONE);
                 }
        });
        // Returns the field as it stands at this point; the count itself is delivered later
        // through the listener.
        return participants;
    }

    /**
     * Counts the view records under PollItemViews/itemId and shows the count as the item's views;
     * like loadParticipants it recounts on every change.
     */
    public final int loadViews() {
        views=0;
        viewsDatabase = FirebaseDatabase.getInstance().getReference("PollItemViews").child(pollItem.getItemId());

        viewsListener = viewsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                progressViews.setVisibility(View.VISIBLE);
                views=0;
                Log.e("participants",""+dataSnapshot.getChildren());
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    views++;
                    Log.e("Views","View"+views);  }
                // Set after the loop, so an empty node still shows "Views \n 0", unlike the votes
                // label.
                pollItem.setViews(""+views);
                tvViews.setText("Views \n "+pollItem.getViews());
                if (dataSnapshot.getValue()==null){
                    progressViews.setVisibility(View.GONE);
                }
                progressViews.setVisibility(View.GONE);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressViews.setVisibility(View.GONE);
            }
        });
        return views;
    }

    /**
     * Listens to the same voter node as loadParticipants and reads each child's string fields into
     * a PollVoter, then dismisses the shared progress dialog shown at the start.
     */
    public final void loadVoters() {
        progressDialog.show();
        pollVotersDatabase = FirebaseDatabase.getInstance().getReference("PollVoter").child(pollItem.getPollId()).child(pollItem.getItemId());

        votersListener = pollVotersDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A fresh list is made on every snapshot, so data from earlier callbacks is not
                // carried over.
                PollVoter voter;
                List<PollVoter> productsList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    // Each field is read as a String; a child without a given key yields null for
                    // that field.
                    String voteId = snapshot.child("voteId").getValue(String.class);
                    String productId = snapshot.child("productId").getValue(String.class);
                    String productName = snapshot.child("productName").getValue(String.class);
                    String userReview = snapshot.child("userReview").getValue(String.class);
                    String userId = snapshot.child("userId").getValue(String.class);
                    String userName = snapshot.child("userName").getValue(String.class);
                    String pollId = snapshot.child("pollId").getValue(String.class);
                    String likeDislike = snapshot.child("likeDislike").getValue(String.class);
                    String day = snapshot.child("day").getValue(String.class);
                    String month = snapshot.child("month").getValue(String.class);
                    String year = snapshot.child("year").getValue(String.class);
                    String minute = snapshot.child("minute").getValue(String.class);
                    String hour = snapshot.child("hour").getValue(String.class);

                    voter = new PollVoter();
                    voter.setVoteId(voteId);
                    voter.setProductId(productId);
                    voter.setProductName(productName);
                    voter.setUserReview(userReview);
                    voter.setUserId(userId);
                    voter.setUserName(userName);
                    voter.setPollId(pollId);
                    voter.setLikeDislike(likeDislike);
                    voter.setDay(day);
                    voter.setMonth(month);
                    voter.setYear(year);
                    voter.setMinute(minute);
                    voter.setHour(hour);
                 }
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read also ends the loading dialog, and the database's own message is
                // shown to the user.
                progressDialog.dismiss();
                Toast.makeText(PollDetailsActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity pauses and resumed after it resumes, so it runs
        // only while the screen is in the foreground.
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

    public final void initFooterAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Detaches the three persistent listeners so they stop firing and touching views after the
        // activity is gone; this relies on the references and listeners set by the load methods in
        // onCreate.
        pollVotersDatabase.removeEventListener(votersListener);
        votersDatabase.removeEventListener(participantsListener);
        viewsDatabase.removeEventListener(viewsListener);
        super.onDestroy();
    }
}
