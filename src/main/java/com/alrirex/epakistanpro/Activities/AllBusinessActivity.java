/*
 * Shows every record under the Business node of Firebase Realtime Database in a list, with a
 * banner ad in the footer and a button that opens a registration form in a browser. onCreate wires
 * the views and the adapter, then starts loadBusiness. Its listener rebuilds the shared businesses
 * list from each snapshot and hands it to the adapter. The ad view follows the activity's pause,
 * resume and destroy, and onDestroy also removes the database listener that loadBusiness attached.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.alrirex.epakistanpro.AppAdapters.AllBusinessAdapter;
import com.alrirex.epakistanpro.Models.Business;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.List;

public class AllBusinessActivity extends AppCompatActivity {
    //ads
    public AdView mAdView;
    public RecyclerView recyclerBusiness;
    /**
     * Filled only by the database listener; the adapter gets this same instance in onCreate and
     * again through setBusinesses.
     */
    public ArrayList<Business> businesses = new ArrayList<>();
    public ProgressDialog progressDialog;
    //firebase
    public DatabaseReference businessDatabase;
    /**
     * Kept so onDestroy can detach the exact listener that was registered.
     */
    public ValueEventListener businessListener;
    public AllBusinessAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_business);

        //ads
        mAdView = findViewById(R.id.footerAdView);
        initFooterAd();

        recyclerBusiness= findViewById(R.id.recyclerBusiness);
        Button btnRegisterBusiness = findViewById(R.id.btnRegisterBusiness);

        btnRegisterBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://forms.example/business-registration"));
                // Asks for the viewer to start in a new task rather than inside this activity's
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        progressDialog = new ProgressDialog(AllBusinessActivity.this);
        progressDialog.setMessage("Loading business...");
        // Not cancelable; it closes only when a snapshot arrives or the read is cancelled.
        progressDialog.setCancelable(false);

        recyclerBusiness.setHasFixedSize(true);
        recyclerBusiness.setLayoutManager(new LinearLayoutManager(AllBusinessActivity.this));

        adapter = new AllBusinessAdapter(AllBusinessActivity.this, businesses);
        recyclerBusiness.setAdapter(adapter);

        loadBusiness();

    }

    /**
     * The listener stays attached until onDestroy, so any change under "Business" runs
     * onDataChange again and rebuilds the whole list.
     */
    public final void loadBusiness() {
        progressDialog.show();

        businessDatabase = FirebaseDatabase.getInstance().getReference().child("Business");
        businessListener = businessDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<Business> businesses1 = new ArrayList<>();
                // Cleared in place rather than replaced, so the adapter, which holds this same
                // list, never mixes old items with new ones.
                if (businesses.size()>0){
                    businesses.clear();
                }

                for(DataSnapshot snapshot: dataSnapshot.getChildren()){
                    // Each field is read by name as a String; a field missing from the child gives
                    // null.
                    String businessName = snapshot.child("businessName").getValue(String.class);
                    String address = snapshot.child("address").getValue(String.class);
                    String city = snapshot.child("city").getValue(String.class);
                    String province = snapshot.child("province").getValue(String.class);
                    String startingPrice= snapshot.child("startingPrice").getValue(String.class);
                    String ownerName= snapshot.child("ownerName").getValue(String.class);
                    String contactNumber= snapshot.child("contactNumber").getValue(String.class);
                    String verified= snapshot.child("verified").getValue(String.class);
                    String blocked= snapshot.child("blocked").getValue(String.class);
                    String promotionalImage1= snapshot.child("promotionalImage1").getValue(String.class);
                    String promotionalImage2= snapshot.child("promotionalImage2").getValue(String.class);
                    String promotionalImage3= snapshot.child("promotionalImage3").getValue(String.class);
                    String businessId= snapshot.child("businessId").getValue(String.class);
                    String businessUrl= snapshot.child("businessUrl").getValue(String.class);
                    String category= snapshot.child("category").getValue(String.class);
                    String logo = snapshot.child("logo").getValue(String.class);
                    String email = snapshot.child("email").getValue(String.class);
                    String facebookUrl = snapshot.child("facebookUrl").getValue(String.class);
                    // The stored keys are lat and lng, read into businessLat and businessLng.
                    String businessLat = snapshot.child("lat").getValue(String.class);
                    String businessLng = snapshot.child("lng").getValue(String.class);


                    // Only businessUrl gets a default; every other missing field reaches the
                    // constructor as null.
                    if (businessUrl==null){
                        businessUrl = "";
                    }

                    // Arguments are positional, so their order must match the Business
                    // constructor; here businessId comes before blocked.
                    Business b = new Business(businessName,address,city,province,
                            startingPrice,ownerName,contactNumber,verified,
                            businessId,blocked,promotionalImage1,promotionalImage2,
                            promotionalImage3,businessUrl,category,logo,email,facebookUrl,businessLat,businessLng);
                    businesses.add(b);

                }
                // Runs after the loop, so the adapter is updated once per snapshot. Later
                // snapshots call dismiss on a dialog that is already closed.
                adapter.setBusinesses(businesses);
                progressDialog.dismiss();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                // Shows the database's own error text, for example when read access is denied.
                Toast.makeText(AllBusinessActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass call and resumed after it, so it stays inactive
        // while the activity is not in front.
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

    /**
     * Needs mAdView to be set first, as onCreate does just before calling this.
     */
    public final void initFooterAd() {
        // Banner ad google
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Frees the ad view and detaches the business listener before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // businessDatabase and businessListener are set in loadBusiness, which onCreate always
        // calls, so both exist here.
        businessDatabase.removeEventListener(businessListener);
        super.onDestroy();
    }

}
