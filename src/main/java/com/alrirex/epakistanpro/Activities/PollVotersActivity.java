/*
 * Displays one poll item passed in through the launching Intent and keeps its voter list, vote
 * count and view count in step with the realtime database. onCreate binds the views and then
 * registers four persistent value listeners: two on the same PollVoter/pollId/itemId node, one on
 * PollItemViews/itemId and one on the signed-in user's Users entry. Voting runs showVoteDialog,
 * then addVote, then addParticipant once the vote is saved, each writing under a fresh push key.
 * onDestroy detaches the listeners through the references and listener objects kept in fields.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.PollVotersAdapter;
import com.alrirex.epakistanpro.AppAdapters.ProductImageAdapter;
import com.alrirex.epakistanpro.Models.PollItem;
import com.alrirex.epakistanpro.Models.PollVoter;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one poll item with its image pager, its live voter list and its vote and view counts, and
 * lets the signed-in user add a vote. Each listener is registered once in onCreate and stays
 * active while the activity lives; onDestroy removes them.
 */
public class PollVotersActivity extends AppCompatActivity {
    public RecyclerView recyclerVoters;
    public DatabaseReference pollVotersDatabase;
    /**
     * Backing list handed to the adapter; loadVoters clears and refills it from each snapshot, so
     * it mirrors the voters node.
     */
    public ArrayList<PollVoter> pollVoters = new ArrayList<>();
    public ProgressDialog progressDialog;
    public Button btnVoteNow;
    public PollVotersAdapter adapter;
    public FirebaseAuth auth;
    public PollItem pollItem;
    public DatabaseReference recordDatabase;
    public AlertDialog voteDialog;
    /**
     * userName stays null until the Users listener delivers a name; likeDislike is set by the
     * dialog's radio buttons and stays "like" if neither is tapped.
     */
    public String userName,likeDislike="like";
    public ViewPager viewPager;
    public ArrayList<String> images = new ArrayList<>();
    public DatabaseReference votersDatabase;
    public DatabaseReference viewsDatabase;
    /**
     * Kept so onDestroy can remove each listener from the reference it was added to; the listeners
     * stay active until then.
     */
    public ValueEventListener votersListener, userNameListener, participantsListener, viewsListener;
    public int participants = 0;
    public int views=0;
    public TextView tvViews,tvVotes,tvItemName;
    public ProgressBar progressParticipant,progressViews;

    /**
     * Only loadVoters sets this and reads it, to decide whether the vote button is shown.
     */
    public boolean alreadyVoted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_voters);
        auth = FirebaseAuth.getInstance();
        // The dialog cannot be dismissed by the user, so it blocks the screen until loadVoters'
        // first snapshot or error; addVote and addParticipant reuse it with their own title and
        // message.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading votes");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Every later step reads this item's ids and names, so the activity requires the
            // Intent to carry a serialized PollItem under this key.
            pollItem = (PollItem) extras.getSerializable("PollItem");
        }

        tvViews = findViewById(R.id.tvViews);
        tvVotes = findViewById(R.id.tvVotes);
        progressParticipant = findViewById(R.id.progressParticipant);
        progressViews = findViewById(R.id.progressViews);

        tvItemName = findViewById(R.id.tvItemName);
        tvItemName.setText(pollItem.getItemName());

        // All three image fields go to the pager adapter in this order, with no filtering of their
        // values.
        images.add(pollItem.getItemImg1());
        images.add(pollItem.getItemImg2());
        images.add(pollItem.getItemImg3());

        viewPager = findViewById(R.id.viewPager);

        ProductImageAdapter imageAdapter = new ProductImageAdapter(this,images,0);
        viewPager.setAdapter(imageAdapter);
        // ViewPager takes this margin in pixels.
        viewPager.setPageMargin(8);

        btnVoteNow = findViewById(R.id.btnVoteNow);
        recyclerVoters = findViewById(R.id.recyclerVoters);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout.
        recyclerVoters.setHasFixedSize(true);
        recyclerVoters.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PollVotersAdapter(this,pollVoters);
        recyclerVoters.setAdapter(adapter);

        btnVoteNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVoteDialog();

            }
        });

        // Each call registers its own listener; they fire independently as their data arrives, not
        // in this order.
        loadVoters();
        loadUserName();
        loadParticipants();
        loadViews();
    }

    /**
     * The count arrives asynchronously through the listener, so the value returned here is the
     * field as reset just before registration, not the number of voters.
     */
    public final int loadParticipants() {
        participants  = 0;

        votersDatabase = FirebaseDatabase.getInstance().getReference("PollVoter").child(pollItem.getPollId()).child(pollItem.getItemId());
        participantsListener = votersDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                progressParticipant.setVisibility(View.VISIBLE);
               // Reset on every snapshot so counts from earlier updates do not add up.
               participants  = 0;

               Log.e("participants",""+dataSnapshot.getChildren());

                // tvVotes is written inside the loop, once per child: with three voters it shows
                // 1, 2, then 3 and ends on 3. With no children the body never runs, so tvVotes and
                // totalVotes keep their previous text.
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                {
                    participants = participants+1;
                    pollItem.setTotalVotes(""+participants);

                    tvVotes.setText("Voters \n "+pollItem.getTotalVotes());

                    Log.e("participants","nice"+participants);

                }

                if(dataSnapshot.getValue()==null)
                {
                    progressParticipant.setVisibility(View.GONE);
                }
                else
                {
                    progressParticipant.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
           // A cancelled read only hides the spinner; no message is shown.
           progressParticipant.setVisibility(View.GONE);
            }
        });

        return participants;
    }

    /**
     * Same pattern as loadParticipants, but counts the children of PollItemViews/itemId, a node
     * keyed by item id alone. The return value is likewise the field at registration time.
     */
    public final int loadViews() {
        views = 0;

        viewsDatabase = FirebaseDatabase.getInstance().getReference("PollItemViews").child(pollItem.getItemId());
        viewsListener = viewsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                progressViews.setVisibility(View.VISIBLE);
               views = 0;

                Log.e("participants",""+dataSnapshot.getChildren());

                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                {
                    views = views+1;

                    Log.e("Views","View"+views);
                }

                // Set after the loop, so an empty or missing node still shows "Views \n 0".
                pollItem.setViews(""+views);
                tvViews.setText("Views \n "+pollItem.getViews());

                if(dataSnapshot.getValue()==null)
                {
                    progressViews.setVisibility(View.GONE);
                }
                else
                {
                    progressViews.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
           progressViews.setVisibility(View.GONE);
            }
        });

        return views;
    }

    public final void loadVoters() {

        // Stays up until the first snapshot arrives or the read is cancelled.
        progressDialog.show();

        // Same path as votersDatabase in loadParticipants; the two listeners on this node run
        // separately, one building the list and one counting.
        pollVotersDatabase = FirebaseDatabase.getInstance().getReference("PollVoter").child(pollItem.getPollId()).child(pollItem.getItemId());
        votersListener = pollVotersDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<PollVoter> vendors = new ArrayList<>();

                // Without this clear, each update would append the whole node again and duplicate
                // every voter.
                if(pollVoters.size()>0)
                    pollVoters.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                {
                    // addVote stores every field, date parts included, as a string, which matches
                    // these String reads; a missing child reads as null.
                    String voteId = snapshot.child("voteId").getValue(String.class);
                    String productId = snapshot.child("productId").getValue(String.class);
                    String productName= snapshot.child("productName").getValue(String.class);
                    String userReview = snapshot.child("userReview").getValue(String.class);
                    String userId = snapshot.child("userId").getValue(String.class);
                    String userName = snapshot.child("userName").getValue(String.class);
                    String pollId = snapshot.child("pollId").getValue(String.class);
                    String likeDislike= snapshot.child("likeDislike").getValue(String.class);
                    String day =snapshot.child("day").getValue(String.class);
                    String month = snapshot.child("month").getValue(String.class);
                    String year = snapshot.child("year").getValue(String.class);
                    String minute= snapshot.child("minute").getValue(String.class);
                    String hour= snapshot.child("hour").getValue(String.class);

                    PollVoter pollVoter = new PollVoter();
                    pollVoter.setVoteId(voteId);
                    pollVoter.setProductId(productId);
                    pollVoter.setProductName(productName);
                    pollVoter.setUserReview(userReview);
                    pollVoter.setUserId(userId);
                    pollVoter.setUserName(userName);
                    pollVoter.setPollId(pollId);
                    pollVoter.setLikeDislike(likeDislike);
                    pollVoter.setDay(day);
                    pollVoter.setMonth(month);
                    pollVoter.setYear(year);
                    pollVoter.setMinute(minute);
                    pollVoter.setHour(hour);

                    pollVoters.add(pollVoter);

                    // A voter whose userId equals the signed-in uid marks the user as having
                    // voted; when there is no uid the flag is set too, so the button hides. These
                    // checks run once per voter, so on an empty list the flag keeps its previous
                    // value.
                    if(auth!=null) {


                        if (auth.getUid() != null) {
                            if (auth.getUid().equals(pollVoter.getUserId())) {
                                alreadyVoted = true;
                            }
                        } else {
                            alreadyVoted = true;
                        }
                    }
                    else
                    {
                        alreadyVoted = true;
                    }

                }

                // Hiding the button is the only guard here against a second vote from the same
                // user.
                if(alreadyVoted)
                {
                    btnVoteNow.setVisibility(View.GONE);
                }
                else
                {
                    btnVoteNow.setVisibility(View.VISIBLE);
                }

                // Passes the same list instance that was just rebuilt in place.
                adapter.setPollVoters(pollVoters);
                progressDialog.dismiss();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
                // Shows the database's own error text.
                Toast.makeText(PollVotersActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes one vote under a new push key. The participant entry is written only after this write
     * succeeds.
     */
    public void addVote(String review, String likeDislike)
    {
        // Calendar.MONTH counts from zero, hence the +1, so a vote in March stores "3"; hours use
        // the 24-hour clock.
        Calendar calendar = Calendar.getInstance();
        int day  = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH)+1;
        int year = calendar.get(Calendar.YEAR);
        int minutes = calendar.get(Calendar.MINUTE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // push() makes the new child key on the device, so the record can store its own id as
        // voteId before it is written. onComplete reads the key from this shared field before
        // addParticipant replaces it with its own reference.
        recordDatabase = FirebaseDatabase.getInstance().getReference("PollVoter").child(pollItem.getPollId()).child(pollItem.getItemId()).push();

        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Adding vote...");
        progressDialog.show();

        Map voteMap = new HashMap();
        voteMap.put("voteId",recordDatabase.getKey());
        voteMap.put("productId",pollItem.getItemId());
        voteMap.put("productName",pollItem.getItemName());
        voteMap.put("userReview",review);
        // userId is null when no user is signed in, and userName is whatever the Users listener
        // last cached, which is null until its first delivery.
        voteMap.put("userId",auth.getUid());
        voteMap.put("userName",userName);
        voteMap.put("pollId",pollItem.getPollId());
        voteMap.put("likeDislike",likeDislike);
        voteMap.put("day",""+day);
        voteMap.put("month",""+month);
        voteMap.put("year",""+year);
        voteMap.put("minute",""+minutes);
        voteMap.put("hour",""+hours);

        recordDatabase.setValue(voteMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    // onComplete also runs when the write fails; the participant entry is written
                    // only after a saved vote, and the failure listener shows its toast.
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            addParticipant(recordDatabase.getKey());
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only the failure path dismisses the dialog here; on success
                        // addParticipant shows it again with a new message and dismisses it when
                        // its own write ends.
                        progressDialog.dismiss();
                        Toast.makeText(PollVotersActivity.this, "Failed! Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Uses the current uid as a path segment, so it requires a signed-in user. The listener keeps
     * userName current for later votes.
     */
    public void loadUserName()
    {
        DatabaseReference ref;
        ref = FirebaseDatabase.getInstance().getReference().child("Users");

        ref = FirebaseDatabase.getInstance().getReference().child("Users");
        userNameListener = ref.child(auth.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                Log.e("username",dataSnapshot.toString());
                // A missing Users entry gives null, and the cached name is left as it was.
                Map value = (Map)dataSnapshot.getValue();
                if (value == null) {
                    return;
                }

                Log.e("username", "Value is: " + value.get("name"));
                // String concatenation turns a missing "name" key into the text "null" rather than
                // leaving userName null.
                userName = value.get("name")+"";

                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                {

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        });
    }

    /**
     * Builds a fresh dialog on each call and stores it in voteDialog so the submit handler can
     * close it.
     */
    public void showVoteDialog()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.add_poll_vote_lay, null);

        EditText etLikeDislike = view.findViewById(R.id.etLikeDislike);
        RadioButton rbDisLike = view.findViewById(R.id.rbDislike);
        RadioButton rbLike = view.findViewById(R.id.rbLike);

        rbDisLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each radio button fills the comment field with a default line and sets
                // likeDislike; the user can still edit the text, and whatever is in the field
                // becomes the review.
                etLikeDislike.setText("I don't like it");
                likeDislike = "dislike";
            }
        });

        rbLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etLikeDislike.setText("I like it");
                likeDislike = "like";

            }
        });

        // A local that shadows the activity's btnVoteNow field; this is the submit button inside
        // the dialog layout.
        Button btnVoteNow = view.findViewById(R.id.btnVoteNow);


        btnVoteNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty comment blocks submission with an inline error; otherwise the dialog
                // closes before the write starts.
                if (TextUtils.isEmpty(etLikeDislike.getText().toString())) {
                    etLikeDislike.setError("Write comment here...");
                } else {
                    voteDialog.dismiss();
                    addVote(etLikeDislike.getText().toString(),likeDislike);
                }

            }
        });
        alert.setView(view);
        voteDialog = alert.create();
        voteDialog.show();

    }

    /**
     * Records the user as a participant under PollParticipants/pollId, a node keyed by poll rather
     * than item, and links back to the vote through its key.
     */
    public void addParticipant(String key)
    {
        Calendar calendar = Calendar.getInstance();
        int day  = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH)+1;
        int year = calendar.get(Calendar.YEAR);
        int minutes = calendar.get(Calendar.MINUTE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // Replaces the vote reference in the shared field; addVote's completion handler has
        // already read the vote key by this point.
        recordDatabase = FirebaseDatabase.getInstance().getReference("PollParticipants").child(pollItem.getPollId()).push();

        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Almost done...");
        progressDialog.show();

        Map participantMap = new HashMap();
        participantMap.put("entryId",recordDatabase.getKey());
        participantMap.put("userId",auth.getUid());
        participantMap.put("pollId",pollItem.getPollId());
        participantMap.put("day",""+day);
        participantMap.put("month",""+month);
        participantMap.put("year",""+year);
        participantMap.put("minute",""+minutes);
        participantMap.put("hour",""+hours);
        participantMap.put("voteId",key);

        recordDatabase.setValue(participantMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Dismissed on every completion, but the thanks toast shows only when the
                        // write succeeded; on failure the failure listener shows its toast.
                        progressDialog.dismiss();
                        if (task.isSuccessful()) {
                            Toast.makeText(PollVotersActivity.this, "Thanks for voting!", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(PollVotersActivity.this, "Failed! Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onDestroy() {
        // Each listener is removed from the same path it was added to. The Users reference is
        // built again from the current uid, so it matches only while the same user is signed in.
        pollVotersDatabase.removeEventListener(votersListener);
        FirebaseDatabase.getInstance().getReference().child("Users").child(auth.getUid()).removeEventListener(userNameListener);
        votersDatabase.removeEventListener(participantsListener);
        viewsDatabase.removeEventListener(viewsListener);
        super.onDestroy();
    }
}
