/*
 * Lists every goods transporter stored under the GoodsTransporters node of Firebase Realtime
 * Database and lets the user open a transporter's branch offices. loadTransporters attaches a
 * listener that maps each child into a GoodsTransporter and refills the list shared with the
 * adapter. The adapter reports branch taps through TransporterAdapterListener, which this activity
 * implements by showing a BranchesFragment dialog. onDestroy detaches the database listener.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.GoodsTransportAdapter;
import com.alrirex.epakistanpro.Fragments.BranchesFragment;
import com.alrirex.epakistanpro.Models.GoodsTransporter;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class AllGoodsTransporterActivity extends AppCompatActivity
        implements GoodsTransportAdapter.TransporterAdapterListener {

    public FirebaseAuth auth;
    public RecyclerView recyclerTransporter;
    /**
     * The adapter holds this same list, and it is refilled in place on each snapshot.
     */
    public ArrayList<GoodsTransporter> transporters = new ArrayList<>();
    public GoodsTransportAdapter adapter;
    public ProgressDialog progressDialog;
    public DatabaseReference transporterDatabase;
    public ValueEventListener transporterListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_goods_transporter);

        auth = FirebaseAuth.getInstance();
        progressDialog = new ProgressDialog(AllGoodsTransporterActivity.this);
        progressDialog.setCancelable(false);

        recyclerTransporter = findViewById(R.id.recyclerTransporter);

        recyclerTransporter.setHasFixedSize(true);
        recyclerTransporter.setLayoutManager(new LinearLayoutManager(AllGoodsTransporterActivity.this));

        // Passing this registers the activity as the adapter's listener for onBranchesClicked.
        adapter = new GoodsTransportAdapter(AllGoodsTransporterActivity.this,transporters,this);
        recyclerTransporter.setAdapter(adapter);

        loadTransporters();
    }

    public final void loadTransporters() {
        progressDialog.setMessage("Loading transporters");
        progressDialog.show();

        transporterDatabase = FirebaseDatabase.getInstance().getReference("GoodsTransporters");
        // This listener stays attached until onDestroy, so it keeps updating the list after every
        // change in the database.
        transporterListener = transporterDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Cleared before refilling, so each snapshot replaces the list rather than adding
                // to it.
                if (transporters.size() > 0){
                    transporters.clear();
                }

                for (DataSnapshot snapshot: dataSnapshot.getChildren()){
                    // Maps the child onto GoodsTransporter by property name, the same shape
                    // AddTransporterActivity writes, offices included.
                    GoodsTransporter transporter = snapshot.getValue(GoodsTransporter.class);
                    transporters.add(transporter);
                }
                adapter.setTransporters(transporters);
                progressDialog.dismiss();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(AllGoodsTransporterActivity.this,
                        "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the listener would keep delivering snapshots to a destroyed activity.
        transporterDatabase.removeEventListener(transporterListener);
    }

    @Override
    public void onBranchesClicked(GoodsTransporter transporter) {
        // The transporter reaches the fragment through its factory method, and the fragment is
        // then shown as a dialog.
        BranchesFragment branchesFragment = BranchesFragment.newInstance(transporter);
        branchesFragment.show(
                getSupportFragmentManager(), branchesFragment.getTag());
    }
}
