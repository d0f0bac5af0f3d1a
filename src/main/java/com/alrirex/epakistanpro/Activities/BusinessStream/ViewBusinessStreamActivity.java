/*
 * Plays a business's live video broadcast to a viewer and shows the stream's live view and
 * reaction counts from Firebase. onCreate reads the business from the intent, starts Firebase
 * listeners on the business record, the signed-in user's record and the stream's viewer and
 * reaction nodes, then joins the video channel as an audience member. Each listener is kept in a
 * field so onDestroy can detach it. userName arrives asynchronously and gates the chat button.
 * Each screen opening writes one viewer entry, and each tap on the reaction area writes one
 * reaction entry.
 */
package com.alrirex.epakistanpro.Activities.BusinessStream;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.Fragments.BusinessStreamCommentsFrag;
import com.alrirex.epakistanpro.Fragments.ProductsBottomFrag;
import com.alrirex.epakistanpro.Fragments.StreamCommentsAnimFrag;
import com.alrirex.epakistanpro.Helpers.PrivacyPref;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ViewBusinessStreamActivity extends AppCompatActivity {

    /**
     * Read from the intent extra "FoodParcelBusiness"; every later step reads its id, stream link,
     * engine token, logo or name from it.
     */
    public FoodParcelBusiness business;

    public StreamCommentsAnimFrag commentsAnimFrag;

    public FloatingActionButton fab;

    /**
     * Points at FoodParcelBusiness/<businessId>; kept so onDestroy can remove businessListener
     * from the same location.
     */
    public Query reference;

    /**
     * viewDatabase and reactionDatabase hold the entries this screen last pushed, viewsDb and
     * reactDatabase the whole per-stream nodes being counted, and userDatabase the signed-in
     * user's record.
     */
    public DatabaseReference viewDatabase, reactDatabase, reactionDatabase, viewsDb, userDatabase;

    /**
     * Each is the listener returned by addValueEventListener on its paired reference, needed later
     * to remove it.
     */
    public ValueEventListener businessListener, userListener, viewsListener, reactionsListener;

    public ProgressDialog progressDialog;

    /**
     * Both counts are rebuilt from zero on every snapshot, so they mirror the node sizes rather
     * than accumulating.
     */
    public int views = 0, reactions = 0;

    public LottieAnimationView ivChat, ivBag;

    public PrivacyPref pref;

    public RelativeLayout layReaction;

    public CircleImageView ivLogo;
    public TextView tvViews, tvReactions, tvBusinessName;

    public RtcEngine mRtcEngine;

    /**
     * Uid the engine assigned on joining; written on the UI thread.
     */
    public int myuid;

    public String userName;

    /**
     * Engine callbacks are not delivered on the main thread, so anything touching views or
     * activity state is posted with runOnUiThread.
     */
    public final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {


        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);

            Log.e("agoraUid", "joinChannelSuccess Uid: " + uid);
            Log.e("agoraUid", "joinChannelId Uid: " + channel);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myuid = uid;
                    // Masking logs the uid as unsigned, so an int of -1 prints as 4294967295.
                    Log.e("agora", "Join channel success, uid: " + (uid & 0xFFFFFFFFL));
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            Log.e("agora", "dshdhd " + err);
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            Log.e("agoraUid", "onUserJoined Uid: " + uid);

            runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            // Every remote user who joins gets a fresh renderer added to the same
                            // container.
                            setupRemoteVideo(uid);
                        }
                    });
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            Log.e("agoraUid", "onFirstRemote Uid: " + uid);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_business_stream);

        pref = new PrivacyPref(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            business = (FoodParcelBusiness) extras.getSerializable("FoodParcelBusiness");
        }

        // Must exist before loadBusiness, which shows it immediately.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        loadBusiness();

        loadUserName();

        // Runs after setContentView because it looks up the video container, and needs business
        // for the token and channel name.
        initializeAndJoinChannel();

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new sheet is built on each click, keyed by the stream link, and is given the
                // fab.
                commentsAnimFrag = StreamCommentsAnimFrag.newInstance(business.getStreamLink(),
                        false, "no", userName, "no");
                commentsAnimFrag.setParentFab(fab);
                commentsAnimFrag.show(getSupportFragmentManager(), commentsAnimFrag.getTag());
            }
        });

        ivChat = findViewById(R.id.ivChat);
        ivBag = findViewById(R.id.ivBag);
        layReaction = findViewById(R.id.layReaction);

        tvReactions = findViewById(R.id.tvReactions);
        tvViews = findViewById(R.id.tvViews);
        tvBusinessName = findViewById(R.id.tvBusinessName);
        ivLogo = findViewById(R.id.ivLogo);

        // Picasso fetches the logo asynchronously into the circular view.
        Picasso.get().load(business.getBusinessLogo()).into(ivLogo);

        tvBusinessName.setText(business.getBusinessName());

        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // userName stays null until the first snapshot of the user record arrives; the
                // retry re-registers that listener, and this tap only shows the error.
                if (userName == null) {
                    loadUserName();

                    Toasty.error(ViewBusinessStreamActivity.this, "Unable to load comments.\nTry again later", Toast.LENGTH_LONG).show();
                } else {

                    BusinessStreamCommentsFrag frag = BusinessStreamCommentsFrag.newInstance(business.getStreamLink(),
                            false, "no", userName, "no");
                    frag.show(getSupportFragmentManager(), frag.getTag());
                }
            }
        });

        ivBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sheet lists products for this business id.
                ProductsBottomFrag frag = ProductsBottomFrag.newInstance(business.getBusinessId(),
                        false);
                frag.show(getSupportFragmentManager(), frag.getTag());
            }
        });

        layReaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addReaction();
            }
        });

        // One viewer entry is written per creation of the screen, so each opening counts as one
        // view in loadViews.
        addViews();

        loadViews();

        loadReactions();
    }

    /**
     * Creates a renderer view for the given remote uid and binds it through a VideoCanvas; called
     * from onUserJoined on the UI thread.
     */
    public final void setupRemoteVideo(int uid) {
        FrameLayout container = findViewById(R.id.local_video_view_container);

        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        surfaceView.setZOrderMediaOverlay(true);
        container.addView(surfaceView);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, 4, uid));
    }

    /**
     * Sets the engine up in order: live-broadcast profile, audience role, video enabled, local
     * canvas attached, then joining. Passing uid 0 to joinChannel lets the engine assign one,
     * which onJoinChannelSuccess reports.
     */
    public final void initializeAndJoinChannel() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", mRtcEventHandler);
        } catch (Exception e) {

            throw new RuntimeException("Check the error.");

        }

        // Join as an audience member of a live broadcast
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

        mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);

        mRtcEngine.enableVideo();

        FrameLayout container = findViewById(R.id.local_video_view_container);

        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        surfaceView.setZOrderMediaOverlay(true);
        container.addView(surfaceView);
        mRtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));

        // The channel name is the business id and the token comes from the business record.
        mRtcEngine.joinChannel(business.getEngineToken(), business.getBusinessId(), "", 0);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // All four references are assigned during onCreate, which onDestroy relies on here.
        reference.removeEventListener(businessListener);
        userDatabase.removeEventListener(userListener);
        viewsDb.removeEventListener(viewsListener);
        reactDatabase.removeEventListener(reactionsListener);

        // The engine is left and destroyed here unless onBackPressed already did, so closing the
        // screen either way releases the channel once.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
        }

    }

    @Override
    public void onBackPressed() {

        mRtcEngine.leaveChannel();
        RtcEngine.destroy();
        // Nulling the field makes the check in onDestroy skip a second release.
        mRtcEngine = null;
        super.onBackPressed();

    }

    /*
     Load the Business and close the screen once its broadcast has ended
     */
    public final void loadBusiness() {
        // Not cancelable; dismissed by whichever arrives first of the business snapshot, the user
        // snapshot or a business-read cancellation.
        progressDialog.show();
        reference = FirebaseDatabase.getInstance().getReference()
                .child("FoodParcelBusiness")
                .child(business.getBusinessId());

        businessListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                progressDialog.dismiss();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    Map<String, String> map = (Map<String, String>) dataSnapshot.getValue();

                    // Only the exact value "no" closes the screen. Because the listener stays
                    // attached, a later change to "no" ends viewing mid-stream.
                    if (map.get("isBroadcasting").equals("no")) {
                        Toasty.info(ViewBusinessStreamActivity.this, "This Live Stream has been ended", Toast.LENGTH_LONG).show();
                        finish();
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A failed or denied read of the business closes the screen after dismissing the
                // dialog.
                progressDialog.dismiss();
                finish();
                Log.e("dbError", "onCancelled:" + error.getMessage());
                Toast.makeText(ViewBusinessStreamActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps userName and the stored preference in step with the user's record for as long as the
     * activity lives. A retry replaces the listener of the previous call.
     */
    public void loadUserName() {

        // onDestroy removes only the listener held in the field, so the previous one is detached
        // before the field is overwritten.
        if (userListener != null) userDatabase.removeEventListener(userListener);
        userDatabase = FirebaseDatabase.getInstance().getReference()
                .child("Users")
                .child(FirebaseAuth.getInstance().getUid());

        userListener = userDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.e("username", dataSnapshot.toString());


                Map<String, String> map = (Map<String, String>) dataSnapshot.getValue();
                Log.e("username", "Value is: " + map.get("name"));

                // Concatenating with "" turns a missing name into the text "null", so after the
                // first snapshot userName is never null and the chat button opens.
                pref.setName("" + map.get("name"));

                userName = "" + map.get("name");

                // The dialog may already be gone; this dismisses it when the user record arrives
                // first.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Pushes a viewer entry under AllStreamViewers/<streamLink> with a generated key stored as
     * viewId, plus user id and local date and time as strings. Calendar.MONTH counts from zero, so
     * March gives 2 and is stored as "3". The listeners ignore the write's outcome.
     */
    public void addViews() {


        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        viewDatabase = FirebaseDatabase.getInstance().getReference("AllStreamViewers").
                child(business.getStreamLink()).push();
        Map<String, String> map = new HashMap<>();

        map.put("viewId", viewDatabase.getKey());
        map.put("userId", FirebaseAuth.getInstance().getUid());
        map.put("streamId", business.getStreamLink());
        map.put("day", day + "");
        map.put("month", month + "");
        map.put("year", year + "");
        map.put("minute", minute + "");
        map.put("hour", hour + "");


        viewDatabase.setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {


            }
        });
    }

    public void addReaction() {

        // Disabled until the write settles so a quick second tap is ignored; both the completion
        // and failure listeners re-enable it. Each settled tap adds a new entry, so one user can
        // add many reactions.
        layReaction.setEnabled(false);
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        reactionDatabase = FirebaseDatabase.getInstance().getReference("AllStreamReactions")
                .child(business.getStreamLink()).push();
        Map<String, String> map = new HashMap<>();

        map.put("reactionId", reactionDatabase.getKey());
        map.put("userId", FirebaseAuth.getInstance().getUid());
        map.put("streamId", business.getStreamLink());
        map.put("day", day + "");
        map.put("month", month + "");
        map.put("year", year + "");
        map.put("minute", minute + "");
        map.put("hour", hour + "");


        reactionDatabase.setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                layReaction.setEnabled(true);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                layReaction.setEnabled(true);
            }
        });

    }


    /*
     Load all Views of the stream
     */
    public final void loadViews() {
        // The count node is AllStreamViewers/<streamLink>, the same node addViews pushes into, so
        // this screen's own view is included once written.
        views = 0;
        viewsDb = FirebaseDatabase.getInstance().
                getReference()
                .child("AllStreamViewers")
                .child(business.getStreamLink());

        viewsListener = viewsDb.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                views = 0;
                // Counts direct children only: three pushed entries show as "3", and an absent
                // node shows "0".
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    views++;
                }
                tvViews.setText(views + "");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

                // On cancellation the last shown count stays on screen.
                Log.e("dbError", "onCancelled:" + error.getMessage());
            }
        });
    }

    /*
     Load all Reactions of the stream
     */
    public final void loadReactions() {
        // Counts AllStreamReactions/<streamLink>, where addReaction pushes, so a tap raises the
        // shown number once the write reaches the node.
        reactions = 0;
        reactDatabase = FirebaseDatabase.getInstance().
                getReference()
                .child("AllStreamReactions")
                .child(business.getStreamLink());

        reactionsListener = reactDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                reactions = 0;
                // Each pushed reaction is one child, so repeated taps by the same user all count.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    reactions++;
                }
                tvReactions.setText(reactions + "");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

                // As with views, a cancelled listener leaves the last count displayed.
                Log.e("dbError", "onCancelled:" + error.getMessage());
            }
        });
    }

}
