/*
 * Runs a business's outgoing live video broadcast and shows its live viewer and reaction counts.
 * onCreate reads the FoodParcelBusiness from the intent extras, creates the video engine, joins
 * the channel named by the business id as broadcaster, and fills the header with the business logo
 * and name. Two realtime-database listeners count the children under the stream link to show
 * viewer and reaction totals; onDestroy removes them. The floating button, chat icon and bag icon
 * each open a bottom sheet built from the same business fields. Exiting goes through a
 * confirmation dialog that marks the business as not broadcasting before the engine is released
 * and the screen closes.
 */
package com.alrirex.epakistanpro.Activities.BusinessStream;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.Fragments.BusinessStreamCommentsFrag;
import com.alrirex.epakistanpro.Fragments.ProductsBottomFrag;
import com.alrirex.epakistanpro.Fragments.StreamCommentsAnimFrag;
import com.alrirex.epakistanpro.Listeners.StreamCommentsListener;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;

/**
 * Also serves as the StreamCommentsListener for the animated comments sheet opened from the fab.
 */
public class StartBusinessStreamActivity extends AppCompatActivity implements StreamCommentsListener {

    /**
     * Set from the "FoodParcelBusiness" extra. Every later step reads its id, stream link, token,
     * logo or name from here, so it must be set before initializeAndJoinChannel runs.
     */
    public FoodParcelBusiness business;
    /**
     * Created in initializeAndJoinChannel. updateLiveStatus sets it to null after leaving the
     * channel, so onDestroy does not release the engine a second time.
     */
    public RtcEngine mRtcEngine;
    public LinearLayout layRoot;
    public ProgressDialog progressDialog;
    public LottieAnimationView ivBag, ivChat;
    /**
     * Points at this business's record under "FoodParcelBusiness" and is assigned only when the
     * stream is exited.
     */
    public DatabaseReference updatesDatabase;

    public FloatingActionButton fab;

    public StreamCommentsAnimFrag commentsAnimFrag;
    public TextView tvViews, tvReactions;
    public CircleImageView ivLogo;
    public TextView tvBusinessName;

    /**
     * These references are kept with their listener handles so that onDestroy can detach exactly
     * the listeners that loadViews and loadReactions registered.
     */
    public DatabaseReference viewsDb, reactDatabase;
    public ValueEventListener viewsListener, reactionsListener;

    /**
     * The engine callbacks only log the joined channel and uids; no UI or state depends on them.
     */
    public final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.e("agoraUid", "joinChannelSuccess Uid: " + uid);
            Log.e("agoraUid", "joinChannelId Uid: " + channel);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Log.e("agoraUid", "onUserJoined Uid: " + uid);
        }
    };

    /**
     * The child counts last delivered by the two listeners; each is reset to zero before every
     * recount.
     */
    public int views = 0, reactions = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_business_stream);
        layRoot = findViewById(R.id.layRoot);
        ivBag = findViewById(R.id.ivBag);
        TransitionManager.beginDelayedTransition(layRoot);
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the user cannot dismiss it while the exit update is
        // still pending.
        progressDialog.setCancelable(false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            business = (FoodParcelBusiness) bundle.getSerializable("FoodParcelBusiness");
        }
        // Must run after setContentView, because it looks up the local video container in that
        // layout.
        initializeAndJoinChannel();

        fab = findViewById(R.id.fab);
        tvReactions = findViewById(R.id.tvReactions);
        tvViews = findViewById(R.id.tvViews);
        ivChat = findViewById(R.id.ivChat);
        ivLogo = findViewById(R.id.ivLogo);
        tvBusinessName = findViewById(R.id.tvBusinessName);

        Picasso.get().load(business.getBusinessLogo()).into(ivLogo);
        tvBusinessName.setText(business.getBusinessName());

        // A new sheet is built on each tap. This activity receives its callbacks, and the fab is
        // handed to it.
        fab.setOnClickListener(v -> {
            commentsAnimFrag = StreamCommentsAnimFrag.newInstance(business.getStreamLink(), true
                    , business.getBusinessLogo(), business.getBusinessName(), business.getBusinessId());
            commentsAnimFrag.setListener(StartBusinessStreamActivity.this);
            commentsAnimFrag.setParentFab(fab);
            commentsAnimFrag.show(getSupportFragmentManager(), commentsAnimFrag.getTag());
        });

        ivChat.setOnClickListener(view -> {
            BusinessStreamCommentsFrag commentsFrag = BusinessStreamCommentsFrag
                    .newInstance(business.getStreamLink(), true, business.getBusinessLogo()
                            , business.getBusinessName(), business.getBusinessId());
            commentsFrag.show(getSupportFragmentManager(), commentsFrag.getTag());
        });

        ivBag.setOnClickListener(view -> {
            ProductsBottomFrag productsBottomFrag = ProductsBottomFrag.newInstance(business.getBusinessId(), true);
            productsBottomFrag.show(getSupportFragmentManager(), productsBottomFrag.getTag());
        });

        loadViews();
        loadReactions();
    }

    /**
     * The steps run in a fixed order: the channel profile and broadcaster role are set and video
     * is enabled before the local view is attached and joinChannel is called. If create throws,
     * the user sees a toast and the activity finishes.
     */
    public final void initializeAndJoinChannel() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", mRtcEventHandler);
            mRtcEngine.switchCamera();
        } catch (Exception e) {
            Log.e("engineError", "initializeAndJoinChannel: "+e.getMessage());
            Toast.makeText(this, "Unable to start Live Stream", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // These calls run outside the try block; a failed create returns above and closes the
        // screen.
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        mRtcEngine.enableVideo();

        FrameLayout container = findViewById(R.id.local_video_view_container);
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        container.addView(surfaceView);
        // render mode 4, local uid 0
        mRtcEngine.setupLocalVideo(new VideoCanvas(surfaceView,
                4,
                0));
        // Joins with the business's stored token, the business id as the channel name, an empty
        // optional info string and uid 0. The engine then assigns a uid, which
        // onJoinChannelSuccess logs.
        mRtcEngine.joinChannel(business.getEngineToken(), business.getBusinessId(), "", 0);
    }

    @Override
    public void onBackPressed() {
        // A back press never closes the screen directly; it always goes through the confirmation
        // dialog.
        showBackDialog();
    }

    public void showBackDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(StartBusinessStreamActivity.this);
        alertDialog.setMessage("Are you sure want to exit Live Stream?");
        // The "No" label sits on the positive button and only dismisses the dialog. "Yes" sits on
        // the negative button and starts the exit sequence.
        alertDialog.setPositiveButton("No", (dialog, which) -> dialog.dismiss());
        alertDialog.setNegativeButton("Yes", (dialog, which) -> {
            dialog.dismiss();
            updateLiveStatus();
        });
        alertDialog.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewsDb.removeEventListener(viewsListener);
        reactDatabase.removeEventListener(reactionsListener);
        // A screen closed without the exit dialog (e.g. by the system) leaves the channel here;
        // after the dialog, updateLiveStatus has already done it.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
    }

    /**
     * Writes isBroadcasting as the string "no" through updateChildren, which leaves the other
     * fields of the record unchanged. The complete listener runs whether the write succeeds or
     * fails, so in both cases the engine leaves the channel, is destroyed and the activity
     * finishes. On failure the failure listener also runs, and it only dismisses the progress
     * dialog.
     */
    public final void updateLiveStatus(){
        updatesDatabase = FirebaseDatabase.getInstance().getReference("FoodParcelBusiness").child(business.getBusinessId());
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Exiting Live Stream...");
        progressDialog.show();
        HashMap<String, Object> updatesMap = new HashMap<>();
        updatesMap.put("isBroadcasting", "no");
        updatesDatabase.updateChildren(updatesMap).addOnCompleteListener(task -> {
            progressDialog.dismiss();

            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
            // With the field cleared, the null check in onDestroy skips a second leave and
            // destroy.
            mRtcEngine = null;
            finish();
        }).addOnFailureListener(e -> {
            progressDialog.dismiss();
        });
    }

    /**
     * Listens under AllStreamViewers/<stream link>. Each delivery holds the whole node, so the
     * count is rebuilt from zero every time: for example, three viewer entries show "3", and an
     * absent or empty node shows "0".
     */
    public final void loadViews() {
        views = 0;
        viewsDb = FirebaseDatabase.getInstance().getReference().child("AllStreamViewers").child(business.getStreamLink());
        viewsListener = viewsDb.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                views = 0;
                for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                    views++;
                }
                // Concatenating with the empty string turns the int into text for setText.
                tvViews.setText(""+views);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // After a cancel, the listener receives no further events and the last shown count
                // stays on screen.
                Log.e("dbError", "onCancelled:" + databaseError.getMessage());
            }


        });
    }

    /**
     * Follows the same pattern as loadViews over AllStreamReactions/<stream link>. Each child
     * counts as one reaction whatever its value, so two children show "2".
     */
    public final void loadReactions() {
        reactions = 0;
        reactDatabase = FirebaseDatabase.getInstance().getReference().child("AllStreamReactions").child(business.getStreamLink());
        reactionsListener = reactDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                reactions = 0;
                for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                    reactions++;
                }
                tvReactions.setText(""+reactions);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e("dbError", "onCancelled:" + databaseError.getMessage());
            }

        });
    }

}
