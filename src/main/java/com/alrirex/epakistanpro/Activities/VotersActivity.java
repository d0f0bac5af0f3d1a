/*
 * Shows one competition entry together with the people who voted for it, and lets the signed-in
 * user add a vote with a chosen comment. onCreate reads the Entry from the intent, fills the
 * header and starts loadVoters, a live listener on Voters/<competition>/<entry> that rebuilds the
 * voter list and the vote count and hides the vote button once the user's email appears. Tapping
 * Vote Now opens showCommentDialog; Submit calls addVote, which pushes a new voter record and, on
 * success, calls updateEntry to rewrite the entry's node with totalVotes taken from the loaded
 * list. onDestroy detaches the listener.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.alrirex.epakistanpro.AppAdapters.VotersAdapter;
import com.alrirex.epakistanpro.Helpers.PrivacyPref;
import com.alrirex.epakistanpro.Models.Entry;
import com.alrirex.epakistanpro.Models.Voter;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

public class VotersActivity extends AppCompatActivity implements View.OnClickListener {


    public TextView tvName, tvTitle, tvVotes;
    public ImageView ivEntry;
    public RecyclerView recyclerVoters;

    public ArrayList<Voter> voters = new ArrayList<>();
    public VotersAdapter adapter;
    public Button btnVoteNow;
    public Entry entry;
    public String competitionId;
    public DatabaseReference votersDatabase;
    /**
     * Kept so that onDestroy can detach exactly the listener that loadVoters attached.
     */
    public ValueEventListener votersListener;
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;
    public FirebaseUser user;
    /**
     * Points at the node most recently written: the new voter record in addVote, then the entry
     * itself in updateEntry.
     */
    public DatabaseReference recordDatabase;
    /**
     * Null until the user taps an item in the comment dialog; addVote refuses to submit while it
     * is null.
     */
    public String comment;
    public PrivacyPref pref;

    /**
     * The choices offered in the comment dialog; the picked text is stored as the vote's comment.
     */
    public CharSequence[] commentsText = {"Very nice", "You deserve a medal", "Awesome", "I'm impressed", "Good luck",
            "Good", "Good work, as always", "Brilliant", "Outstanding", "Superb", "Perfect!", "Wonderful",
            "This is so great", "Well done", "You are an inspiration", "You're the best"};

    public int finalTotalVotes = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voters);

        pref = new PrivacyPref(this);
        auth = FirebaseAuth.getInstance();
        // Captured once here; loadVoters and addVote both read its email.
        user = auth.getCurrentUser();

        recyclerVoters = findViewById(R.id.recyclerVoters);
        tvName = findViewById(R.id.tvName);
        tvTitle = findViewById(R.id.tvTitle);
        ivEntry = findViewById(R.id.ivEntry);
        tvVotes = findViewById(R.id.tvVotes);
        btnVoteNow = findViewById(R.id.btnVoteNow);

        // The activity itself handles the click and dispatches on the view id in onClick.
        btnVoteNow.setOnClickListener(this);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading voters...");
        // Not cancelable, so only the database callbacks close it.
        progressDialog.setCancelable(false);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            competitionId = extras.getString("id");

            entry = (Entry) extras.getSerializable("Entries");
            // The entry's own competition id overwrites the "id" extra read just above, so the
            // Entry decides which Voters branch is read and written.
            competitionId = entry.getCompetitionId();


        }


        tvName.setText(entry.getParticipantName());
        tvTitle.setText(entry.getTitle());
        Picasso.get().load(entry.getImageUrl()).into(ivEntry);

        recyclerVoters.setHasFixedSize(true);
        recyclerVoters.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the voters list that the listener refills.
        adapter = new VotersAdapter(this, voters);
        recyclerVoters.setAdapter(adapter);


        // Runs after the adapter exists, since the listener hands the list to it.
        loadVoters();


    }


    public void updateEntry() {


        // Targets the same Entries/<competition>/<entry> node the entry came from; setValue
        // replaces that node as a whole, so every field the entry should keep has to be in the map
        // below.
        recordDatabase = FirebaseDatabase.getInstance().getReference("Entries").child(entry.getCompetitionId()).child(entry.getEntryId());

        // Only the message changes; the dialog is still showing from addVote, and the callbacks
        // below close it.
        progressDialog.setMessage("Updating votes...");

        HashMap<Object, String> hashMap = new HashMap<>();


        hashMap.put("entryId", recordDatabase.getKey());
        hashMap.put("competitionId", entry.getCompetitionId());
        hashMap.put("imageUrl", entry.getImageUrl());
        // Appending an empty string stores each value as text, so a null getter result is saved as
        // the word "null".
        hashMap.put("participantName", entry.getParticipantName() + "");
        hashMap.put("participantEmail", entry.getParticipantEmail() + "");
        hashMap.put("participantId", entry.getParticipantId() + "");
        hashMap.put("title", entry.getTitle() + "");
        // The count is the size of the list the live listener last loaded; for example, if it
        // holds 4 voters when this runs, totalVotes is stored as "4".
        hashMap.put("totalVotes", voters.size() + "");
        hashMap.put("isApproved", entry.getIsApproved() + "");


        recordDatabase.setValue(hashMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        // This listener runs on success and on failure alike; the failure listener
                        // then also shows the error message.
                        progressDialog.dismiss();

                        if (task.isSuccessful()) {
                            Toast.makeText(VotersActivity.this, "Thanks for voting", Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(VotersActivity.this, "Something went wrong\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


    }


    public final void loadVoters() {

        // The dialog is shown before the checks below, which log under the tag "nullNull" and
        // return without reading the database.
        progressDialog.show();

        if (competitionId == null) {
            Log.e("nullNull", "competitionId");
            return;
        }

        if (entry.getEntryId() == null) {
            Log.e("nullNull", "getEntryId");
            return;
        }

        // Votes are kept per entry, under the competition id and then the entry id.
        votersDatabase = FirebaseDatabase.getInstance().getReference().child("Voters").child(competitionId).child(entry.getEntryId());
        // onDataChange fires with the current data and again after each change, including a vote
        // added by this screen, so the list and the count stay current.
        votersListener = votersDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                ArrayList<Voter> nullObjectArralist = new ArrayList<>();

                // Clearing first keeps a later delivery from appending duplicate voters.
                if (voters.size() > 0) {
                    voters.clear();
                }

                for (DataSnapshot ds : dataSnapshot.getChildren()) {


                    String email = ds.child("voterEmail").getValue(String.class);
                    String comment = ds.child("comment").getValue(String.class);
                    String name = ds.child("voterName").getValue(String.class);
                    String image = ds.child("voterImage").getValue(String.class);
                    String votingId = ds.child("votingId").getValue(String.class);


                    // The current user has already voted
                    if (email.equals(user.getEmail())) {
                        // Once hidden, nothing in this listener shows the button again, even if
                        // later data no longer contains the user's vote.
                        btnVoteNow.setVisibility(View.GONE);
                    }


                    // The constructor takes email, comment, name and image; votingId is set
                    // separately afterwards.
                    Voter voter = new Voter(email, comment, name, image);
                    voter.setVotingId(votingId);
                    voters.add(voter);

                }

                // For example, a snapshot with 3 children shows "3 votes".
                tvVotes.setText(voters.size() + " votes");
                adapter.setVoters(voters);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(VotersActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }


    public void addVote() {

        if (comment == null) {
            Toasty.error(this, "Please select comment").show();
            return;
        }


        // push generates a unique key for this vote under the entry's Voters node; that key is
        // stored as votingId.
        recordDatabase = FirebaseDatabase.getInstance().getReference("Voters").child(competitionId).child(entry.getEntryId()).push();

        progressDialog.setMessage("Submitting...");
        progressDialog.show();
        HashMap<Object, String> hashMap = new HashMap<>();


        hashMap.put("votingId", recordDatabase.getKey());
        // Votes added from this screen always carry "no" as their image.
        hashMap.put("voterImage", "no");
        // The voter's display name comes from PrivacyPref, not from the Firebase user.
        hashMap.put("voterName", pref.getName());
        hashMap.put("comment", comment + "");
        hashMap.put("voterEmail", user.getEmail() + "");


        recordDatabase.setValue(hashMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        // On success the dialog stays open: updateEntry reuses it and closes it
                        // when the entry write ends, while on failure the listener below closes
                        // it.
                        if (task.isSuccessful()) {
                            // Hidden right away instead of waiting for the voters listener to see
                            // the new vote.
                            btnVoteNow.setVisibility(View.GONE);
                            updateEntry();
                            Toast.makeText(VotersActivity.this, "Success!", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(VotersActivity.this, "Something went wrong\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


    }


    public void showCommentDialog() {


        final AlertDialog.Builder d = new AlertDialog.Builder(VotersActivity.this);
        d.setTitle("Select Comment");
        // Index 0 is shown as selected, but comment changes only when an item is tapped, so
        // submitting without a tap leaves it null and addVote shows an error.
        int checkedItem = 0;
        d.setSingleChoiceItems(commentsText, checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Appending an empty string turns the CharSequence into a String.
                comment = commentsText[i] + "";
            }
        });
        d.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // AlertDialog closes itself after a button click, so only the vote has to be
                // started here.
                addVote();


            }
        });
        d.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.dismiss();

            }
        });
        AlertDialog alert = d.create();
        alert.show();


    }


    @Override
    public void onClick(View view) {

        // The only view registered with this listener is the vote button, so other ids are
        // ignored.
        if (view.getId() == R.id.btnVoteNow) {

            showCommentDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Checking only the listener is enough: loadVoters sets votersDatabase just before the
        // listener, so whenever the listener is set, votersDatabase is set too.
        if (votersListener != null) {
            votersDatabase.removeEventListener(votersListener);
        }
        super.onDestroy();
    }
}
