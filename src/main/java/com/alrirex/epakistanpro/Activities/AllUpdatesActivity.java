/*
 * Shows the non-blocked updates of one business in a vertical list and, to that business's owner
 * only, a button for posting a new update. The businessId and ownerId extras drive both parts.
 * ownerId is compared with the signed-in user's id to decide on the button, and businessId selects
 * the BusinessUpdate/<businessId> node that loadUpdates listens to. The same two extras are passed
 * on to the posting screen.
 */
package com.alrirex.epakistanpro.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.BusinessUpdatesAdapter;
import com.alrirex.epakistanpro.Models.BusinessUpdate;
import com.alrirex.epakistanpro.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * A business's updates; its owner also gets the button that opens BusinessUpdatesActivity to post
 * one.
 */
public class AllUpdatesActivity extends AppCompatActivity {

    public String businessId, ownerId;
    public RecyclerView recyclerUpdates;
    public Button btnPostUpdate;
    public BusinessUpdatesAdapter adapter;
    public ArrayList<BusinessUpdate> businessUpdates = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_updates);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            businessId = bundle.getString("businessId");
            ownerId = bundle.getString("ownerId");
        }

        btnPostUpdate = findViewById(R.id.btnPostUpdate);
        // This code only ever makes the button visible; otherwise it keeps the visibility set in
        // the layout. A signed-out user has a null uid and never matches.
        if (FirebaseAuth.getInstance().getUid() != null && FirebaseAuth.getInstance().getUid().equals(ownerId)) {
            btnPostUpdate.setVisibility(View.VISIBLE);
        }
        btnPostUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllUpdatesActivity.this, BusinessUpdatesActivity.class);
                intent.putExtra("businessId", businessId);
                intent.putExtra("ownerId", ownerId);
                startActivity(intent);
            }
        });

        recyclerUpdates = findViewById(R.id.recyclerUpdates);
        recyclerUpdates.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same list that loadUpdates later clears and refills.
        adapter = new BusinessUpdatesAdapter(this, businessUpdates);
        recyclerUpdates.setAdapter(adapter);

        loadUpdates();
    }

    public final void loadUpdates() {
        // The listener stays attached, so each change rebuilds the whole list.
        FirebaseDatabase.getInstance().getReference("BusinessUpdate").child(businessId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                businessUpdates.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    BusinessUpdate update = ds.getValue(BusinessUpdate.class);
                    // Only updates whose isBlocked is exactly "no" are kept, so a missing or
                    // different value hides the update. Calling equals on the literal avoids
                    // failing when isBlocked is null.
                    if ("no".equals(update.getIsBlocked())) {
                        businessUpdates.add(update);
                    }
                }
                adapter.setBusinessUpdates(businessUpdates);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toasty.error(AllUpdatesActivity.this, "Unable to load updates", Toast.LENGTH_LONG).show();
            }
        });
    }
}
