/*
 * Shows the signed-in user's action center entries in a scrolling list, with a banner ad in the
 * footer. onCreate builds the layout, the ad and the list, then calls loadActionCenters. That
 * method attaches a live database listener to records whose ownerId matches the current user. Each
 * callback rebuilds the shared actionCenters list, hands it to the adapter and dismisses the
 * progress dialog. onDestroy detaches that listener and destroys the banner, so loadActionCenters
 * must have run before the activity is destroyed.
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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.ActionCenterAdapter;
import com.alrirex.epakistanpro.Models.ActionCenter;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class ActionCenterActivity extends AppCompatActivity {
    public RecyclerView recyclerNotifications;
    public FirebaseAuth auth;
    public FirebaseUser user;
    /**
     * This list is shared with the adapter and is changed in place on each data change rather than
     * replaced.
     */
    public ArrayList<ActionCenter> actionCenters = new ArrayList<>();
    public DatabaseReference actionCenterDatabase;
    public Query ownerRecords;
    /**
     * This is the listener returned by addValueEventListener, kept so onDestroy can detach the
     * same instance from ownerRecords.
     */
    public ValueEventListener ownerListener;
    public ActionCenterAdapter adapter;
    public ProgressDialog progressDialog;
    public AdView adViewBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_center);

        // This runs after setContentView because it looks up banner_container in the inflated
        // layout.
        initFooterAd();

        recyclerNotifications = findViewById(R.id.recyclerNotifications);
        recyclerNotifications.setHasFixedSize(true);
        recyclerNotifications.setLayoutManager(new LinearLayoutManager(this));

        auth = FirebaseAuth.getInstance();
        // When auth is null, user stays null.
        if (auth != null) {
            user = auth.getCurrentUser();
        }

        // The adapter is given the same list instance that loadActionCenters clears and refills.
        adapter = new ActionCenterAdapter(this, actionCenters);

        recyclerNotifications.setAdapter(adapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        // The progress dialog must exist before this call, since loadActionCenters shows it
        // immediately.
        loadActionCenters();
    }

    public final void loadActionCenters() {
        progressDialog.show();
        actionCenterDatabase = FirebaseDatabase.getInstance().getReference("ActionCenter");
        // A null auth gives a null uid, which is passed straight to equalTo.
        String currentUid = auth != null ? auth.getUid() : null;
        // The query filters on the ownerId child, so only records tagged with this uid are
        // delivered.
        ownerRecords = actionCenterDatabase.orderByChild("ownerId").equalTo(currentUid);
        // A persistent value listener: onDataChange fires again on every change under the query,
        // so each call must rebuild the list from scratch. The listener is removed in onDestroy.
        ownerListener = ownerRecords.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<String> keys = new ArrayList<>();
                // Without this clear, each repeated callback would append duplicates of records
                // already in the list.
                if (actionCenters.size() > 0) {
                    actionCenters.clear();
                }
                for (DataSnapshot d : dataSnapshot.getChildren()) {


                    // Every field is read as a String, and a child missing from the record gives
                    // null.
                    String actionCenterId = d.child("actionCenterId").getValue(String.class);
                    String targetId = d.child("targetId").getValue(String.class);
                    String profileId = d.child("profileId").getValue(String.class);
                    String ownerId = d.child("ownerId").getValue(String.class);
                    String title = d.child("title").getValue(String.class);
                    String issueDate = d.child("issueDate").getValue(String.class);
                    String type = d.child("type").getValue(String.class);
                    String isRead = d.child("isRead").getValue(String.class);
                    String profileUrl = d.child("profileUrl").getValue(String.class);
                    String desc = d.child("desc").getValue(String.class);
                    String accountName = d.child("accountName").getValue(String.class);
                    String deadline = d.child("deadline").getValue(String.class);
                    String status = d.child("status").getValue(String.class);
                    String response = d.child("response").getValue(String.class);
                    String isReviewRequired = d.child("isReviewRequired").getValue(String.class);

                    // The object is filled field by field from the snapshot, so a new database
                    // field needs both a read above and a setter call here.
                    ActionCenter center = new ActionCenter();
                    center.setActionCenterId(actionCenterId);
                    center.setTargetId(targetId);
                    center.setOwnerId(ownerId);
                    center.setTitle(title);
                    center.setIssueDate(issueDate);
                    center.setType(type);
                    center.setIsRead(isRead);
                    center.setProfileUrl(profileUrl);
                    center.setDesc(desc);
                    center.setAccountName(accountName);
                    center.setDeadline(deadline);
                    center.setStatus(status);
                    center.setProfileId(profileId);

                    center.setResponse(response);
                    center.setIsReviewRequired(isReviewRequired);

                    // This is a second ownership check on the client: a record is kept only when
                    // its ownerId equals the current uid, so with no signed-in user the list ends
                    // up empty.
                    if (auth != null && auth.getUid() != null && auth.getUid().equals(ownerId)) {
                        actionCenters.add(center);
                    }
                }

                // The rebuilt list is handed over only after the loop, so the adapter sees a
                // complete set rather than a partly built one.
                adapter.setActionCenters(actionCenters);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure the list keeps whatever it already held, and the database error
                // message is shown as a long toast.
                progressDialog.dismiss();
                Toast.makeText(ActionCenterActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here stops further onDataChange calls from reaching the adapter and dialog
        // once the activity is gone.
        ownerRecords.removeEventListener(ownerListener);
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
    }

    public final void initFooterAd() {
        // The placement id comes from the fb_banner string resource, and the view is created in
        // code and added to banner_container before the ad is loaded.
        adViewBanner = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout footerAdView = findViewById(R.id.banner_container);
        footerAdView.addView(adViewBanner);
        adViewBanner.loadAd();
    }
}
