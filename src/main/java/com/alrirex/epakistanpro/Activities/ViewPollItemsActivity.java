/*
 * Shows one poll passed in as a serializable "Poll" extra: its title, a sponsor card that opens
 * the sponsor's web link in WebActivity, and a vertical list of its items. loadPollItems keeps a
 * live listener on PollItem/<pollId> and rebuilds and sorts the items on each change. addViews
 * writes one view record under PollViews/<pollId> for the signed-in user. Both share one
 * non-cancelable progress dialog, so whichever callback finishes first closes it. A footer banner
 * loads on create and follows the lifecycle, and onDestroy also detaches the item listener.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.alrirex.epakistanpro.AppAdapters.PollsItemsAdapter;
import com.alrirex.epakistanpro.Models.Poll;
import com.alrirex.epakistanpro.Models.PollItem;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ViewPollItemsActivity extends AppCompatActivity {
    public RecyclerView recyclerPollItems;
    public TextView tvPollName;
    public Poll poll;
    public ArrayList<PollItem> pollItems = new ArrayList<>();
    public PollsItemsAdapter adapter;
    public DatabaseReference viewRecordDatabase, pollItemsDatabase;
    public ValueEventListener itemsListener;
    public ProgressDialog progressDialog;
    public CardView cardSponsor;
    public TextView tvSponsoredBy;
    public ImageView ivSponsored;
    /**
     * Used only in addViews, to record the current user's id with each view.
     */
    public FirebaseAuth auth;
    public AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_poll_items);

        // Looked up before initFooterAd, which calls loadAd on this field.
        mAdView = findViewById(R.id.footerAdView);
        initFooterAd();

        auth = FirebaseAuth.getInstance();
        recyclerPollItems = findViewById(R.id.recyclerPollItems);
        tvPollName = findViewById(R.id.tvPollName);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading poll items");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The rest of onCreate reads poll, so the activity expects the "Poll" extra to be
            // present.
            poll = (Poll) extras.getSerializable("Poll");
            tvPollName.setText(poll.getTitle());
        }

        cardSponsor = findViewById(R.id.cardSponsor);
        cardSponsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewPollItemsActivity.this, WebActivity.class);
                // WebActivity receives the sponsor's address under the "link" extra.
                intent.putExtra("link", poll.getSponsoredWeb());
                startActivity(intent);
            }
        });
        tvSponsoredBy = findViewById(R.id.tvSponsoredBy);
        ivSponsored = findViewById(R.id.ivSponsored);
        tvSponsoredBy.setText(poll.getSponsoredBy());
        Picasso.get().load(poll.getSponsorImg()).into(ivSponsored);

        recyclerPollItems.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ViewPollItemsActivity.this);
        recyclerPollItems.setLayoutManager(layoutManager);

        // The adapter shares the pollItems list that loadPollItems refills in place.
        adapter = new PollsItemsAdapter(ViewPollItemsActivity.this, pollItems);
        recyclerPollItems.setAdapter(adapter);
        loadPollItems();
        // Called right after loadPollItems; it re-titles and re-shows the same dialog, so either
        // callback's dismiss closes it for both.
        addViews(poll.getPollId());
    }

    /**
     * Reads PollItem/<pollId> and keeps listening until onDestroy, so each change rebuilds and
     * re-sorts the list.
     */
    public final void loadPollItems() {
        progressDialog.show();

        // Kept in a field so onDestroy can remove itemsListener from the same reference.
        pollItemsDatabase = FirebaseDatabase.getInstance().getReference("PollItem").child(poll.getPollId());

        itemsListener = pollItemsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<String> images = new ArrayList<>();
                // Cleared in place because the adapter holds this list; each snapshot fully
                // replaces its contents.
                if (pollItems.size() > 0)
                    pollItems.clear();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    //geting data
                    String itemId = snapshot.child("itemId").getValue(String.class);
                    String itemName = snapshot.child("itemName").getValue(String.class);
                    String itemCompany = snapshot.child("itemCompany").getValue(String.class);
                    String totalVotes = snapshot.child("totalVotes").getValue(String.class);
                    String itemImg1 = snapshot.child("itemImg1").getValue(String.class);
                    String itemImg2 = snapshot.child("itemImg2").getValue(String.class);
                    String itemImg3 = snapshot.child("itemImg3").getValue(String.class);
                    String pollId = snapshot.child("pollId").getValue(String.class);
                    String desc = snapshot.child("desc").getValue(String.class);
                    String webUrl = snapshot.child("webUrl").getValue(String.class);
                    String views= snapshot.child("views").getValue(String.class);

                    // Each child is copied field by field through setters; any missing child reads
                    // as null, and views and totalVotes are kept as strings.
                    PollItem pollItem = new PollItem();
                    pollItem.setItemId(itemId);
                    pollItem.setItemName(itemName);
                    pollItem.setItemCompany(itemCompany);
                    pollItem.setTotalVotes(totalVotes);
                    pollItem.setItemImg1(itemImg1);
                    pollItem.setItemImg2(itemImg2);
                    pollItem.setItemImg3(itemImg3);
                    pollItem.setPollId(pollId);
                    pollItem.setDesc(desc);
                    pollItem.setWebUrl(webUrl);
                    pollItem.setViews(views);

                    pollItems.add(pollItem);
                }

                // Sorts descending by pollId as plain strings, so the order is lexicographic: "p2"
                // sorts before "p10" because '2' is greater than '1'.
                Collections.sort(pollItems, new Comparator<PollItem>() {
                    @Override
                    public int compare(PollItem p1, PollItem p2) {
                        return p2.getPollId().compareTo(p1.getPollId());
                    }
                });

                //set poll items adapter
                adapter.setPollItems(pollItems);
                // Dismissed on every update, though loadPollItems shows the dialog only once.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read closes the dialog and shows the error text; the list keeps what
                // it last held.
                progressDialog.dismiss();
                Toast.makeText(ViewPollItemsActivity.this, databaseError.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes a new entry under PollViews/<pollId> with a push key, the user id and the local time
     * split into fields, so every open adds one record.
     */
    public void addViews(String pollId) {

        // Captures the device's local time once, so all five fields describe the same moment.
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so March reads as 2 and is stored as "3".
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        int minute = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        // push() makes a new unique child key on the client, so getKey below is available before
        // the write is sent.
        viewRecordDatabase = FirebaseDatabase.getInstance().getReference("PollViews").child(pollId).push();
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Almost done...");
        progressDialog.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("viewId", viewRecordDatabase.getKey());
        // getUid is null when no user is signed in.
        map.put("userId", auth.getUid());
        map.put("pollId", pollId);
        // Numbers are stored as unpadded strings; at 9:07 on the 5th, day is "5", hour "9" and
        // minute "7".
        map.put("day", "" + day);
        map.put("month", "" + month);
        map.put("year", "" + year);
        map.put("minute", "" + minute);
        map.put("hour", "" + hour);

        // onComplete runs on both success and failure, so the dialog closes either way; only a
        // failure also shows the toast.
        viewRecordDatabase.setValue(map)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        progressDialog.dismiss();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(ViewPollItemsActivity.this, "Failed! Please try again later.", Toast.LENGTH_SHORT).show();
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

    public final void initFooterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Stops the live item listener so database changes no longer rebuild the list after the
        // activity is gone.
        pollItemsDatabase.removeEventListener(itemsListener);
        super.onDestroy();
    }
}
