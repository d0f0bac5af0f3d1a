/*
 * Shows the signed-in user's own registered businesses and the goods transporters they administer,
 * both read from Firebase Realtime Database, alongside a footer banner and an interstitial ad.
 * onCreate wires the views, adapters, auth and a shared progress dialog, then calls loadBusiness
 * and loadTransporters. Each of these attaches a persistent value listener, so every change to its
 * node rebuilds the matching list, filtered by the current user id, and pushes it into its
 * adapter. The Register button opens a type picker that starts AddFoodParcelActivity with the
 * chosen type.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.AdminGoodsTransportAdapter;
import com.alrirex.epakistanpro.AppAdapters.InnerBusinessTypeAdapter;
import com.alrirex.epakistanpro.AppAdapters.MyBusinessAdapter;
import com.alrirex.epakistanpro.Fragments.BranchesFragment;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.Models.GoodsTransporter;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class MyBusinessActivity extends AppCompatActivity implements View.OnClickListener, InnerBusinessTypeAdapter.InnerAdapterListener, AdminGoodsTransportAdapter.TransporterAdapterListener {

    /**
     * Overwritten for every child read in loadBusiness, so after a snapshot it holds the last
     * child in iteration order, whether or not the signed-in user owns it.
     */
    public FoodParcelBusiness ownBusiness = new FoodParcelBusiness();
    public Button btnRegister;
    public TextView tvTotalBusiness;
    public ProgressDialog progressDialog;
    public MyBusinessAdapter adapter;
    public FirebaseAuth auth;
    public FirebaseUser user;
    public AdminGoodsTransportAdapter transportAdapter;

    /**
     * Order matters: the dialog in showTypesDialog reports the tapped position, and that index is
     * looked up here to get the type string sent on.
     */
    public CharSequence[] businessTypesTitle = {"Education", "Travel & Tours","Car Rental",
            "Software Services", "Repairing Services", "Event Services", "Photography", "Health & Beauty", "Movers & Packers", "Catering", "Food Delivery",
            "Cosmetic","Stationery" ,"Musical Company", "Computer Shop", "Sports Equipment", "Gym & Fitness", "Furniture", "Marketing Services", "Clothing",
            "Footwear", "Jewelry Shop", "Real Estate","House Rental" ,"IT & Networking", "Accounting & Finance", "Manufacturer", "Construction", "Agriculture",
            "Medical & Pharma", "Spare Parts", "Home Appliances", "Electronics Shop", "Hotel & Restaurant", "Security Services", "Mobile Shop"};

    /**
     * The same list instance is handed to MyBusinessAdapter in onCreate, and the listener in
     * loadBusiness clears and refills it in place.
     */
    public ArrayList<FoodParcelBusiness> foodParcelBusinesses = new ArrayList<>();

    public RecyclerView recyclerBusiness, recyclerTransporter;
    public DatabaseReference foodParcelDatabase, transporterDatabase;
    /**
     * Written only by onTypeClickedListener; the type read inside loadBusiness is a separate local
     * variable that shadows this field.
     */
    public String type;
    public InterstitialAd mInterstitialAd;
    public AdView mAdView;

    /**
     * Shared with AdminGoodsTransportAdapter and rebuilt on every snapshot in loadTransporters.
     */
    public ArrayList<GoodsTransporter> transporters = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_business);

        // mAdView must be assigned before initFooterAd runs, because that method loads a request
        // into it without a null check.
        mAdView = findViewById(R.id.footerAdView);
        initFooterAd();

        // The interstitial is only created and loaded here; the ad is requested early so it can be
        // ready by the time it is needed.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadAd();

        tvTotalBusiness = findViewById(R.id.tvTotalBusiness);
         btnRegister = findViewById(R.id.btnRegister);
         btnRegister.setOnClickListener(this);

         recyclerBusiness = findViewById(R.id.recyclerBusiness);
         recyclerBusiness.setHasFixedSize(true);
         recyclerBusiness.setLayoutManager(new LinearLayoutManager(this));

        recyclerTransporter = findViewById(R.id.recyclerTransporter);
        recyclerTransporter.setHasFixedSize(true);
        recyclerTransporter.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // The adapter starts empty and fills once the first database snapshot arrives.
        adapter = new MyBusinessAdapter(this, foodParcelBusinesses);
        recyclerBusiness.setAdapter(adapter);

        auth = FirebaseAuth.getInstance();
        if (auth!=null){
            user = auth.getCurrentUser();
        }

        // Not cancelable, so the user cannot dismiss it; only the database callbacks close it, on
        // success or on cancellation.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        // Both loads share progressDialog, so whichever of the two callbacks finishes first
        // dismisses it.
        loadBusiness();

        // Must be set before loadTransporters, because its callback calls
        // transportAdapter.setTransporters.
        transportAdapter = new AdminGoodsTransportAdapter(this, transporters, this);
        recyclerTransporter.setAdapter(transportAdapter);

        loadTransporters();
    }

    /**
     * Reads the whole GoodsTransporters node, and the listener fires once when attached and again
     * on every later change to any transporter.
     */
    public final void loadTransporters() {
        progressDialog.setMessage("Loading transporters");
        progressDialog.show();
        transporterDatabase = FirebaseDatabase.getInstance().getReference("GoodsTransporters");
        transporterDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot a full rebuild; without it every update would
                // append duplicates of entries already shown.
                if (transporters.size() > 0)
                    transporters.clear();

                for (DataSnapshot dsp : dataSnapshot.getChildren()){
                    GoodsTransporter transporter = dsp.getValue(GoodsTransporter.class);

                    // Keeps only transporters whose admin id matches the signed-in uid; with three
                    // children where one matches, the list ends with one entry.
                    if (auth.getUid().equals(transporter.getAdminId())){
                        transporters.add(transporter);
                    }

                }

                // Hands over the refreshed list only after the loop ends, so the adapter never
                // sees a half-built list.
                transportAdapter.setTransporters(transporters);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(MyBusinessActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Opens BranchesFragment as a dialog for the transporter picked in the adapter row.
     */
    @Override
    public void onBranchesClicked(GoodsTransporter transporter) {
        BranchesFragment fragment = BranchesFragment.newInstance(transporter);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Reads every child of FoodParcelBusiness field by field into a new model, then keeps the ones
     * whose ownerId is the signed-in uid.
     */
    public final void loadBusiness(){
        progressDialog.show();
        foodParcelDatabase = FirebaseDatabase.getInstance().getReference("FoodParcelBusiness");
        foodParcelDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Same full-rebuild reason as in loadTransporters: stale entries would otherwise
                // stay or repeat on each change.
                if (foodParcelBusinesses.size() > 0)
                    foodParcelBusinesses.clear();

                for (DataSnapshot dsp : dataSnapshot.getChildren()){

                    // The local type declared here shadows the field, so the assignment below
                    // never touches this.type.
                    String businessId, businessName, businessContact,type,
                    ownerName, ownerEmail, ownerId, country, city, province,
                    completeAddress, lat,lng,isApproved, adminMessage,
                    businessLogo,coverPhoto1,description, fbLink,webLink,rating,
                    totalReviews, followers, discount, streamStatus,engineToken,
                            isBroadcasting,streamLink;

                    // Every field is read as a String; a missing child gives null, which is passed
                    // straight to the setter.
                    businessId = dsp.child("businessId").getValue(String.class);
                    businessName = dsp.child("businessName").getValue(String.class);
                    businessContact = dsp.child("businessContact").getValue(String.class);
                    ownerName = dsp.child("ownerName").getValue(String.class);
                    ownerEmail = dsp.child("ownerEmail").getValue(String.class);
                    ownerId = dsp.child("ownerId").getValue(String.class);
                    country = dsp.child("country").getValue(String.class);
                    city = dsp.child("city").getValue(String.class);
                    province = dsp.child("province").getValue(String.class);
                    completeAddress = dsp.child("completeAddress").getValue(String.class);
                    lat = dsp.child("lat").getValue(String.class);
                    lng = dsp.child("lng").getValue(String.class);
                    isApproved = dsp.child("isApproved").getValue(String.class);
                    adminMessage = dsp.child("adminMessage").getValue(String.class);
                    type = dsp.child("type").getValue(String.class);
                    businessLogo = dsp.child("businessLogo").getValue(String.class);
                    coverPhoto1 = dsp.child("coverPhoto1").getValue(String.class);
                    description = dsp.child("description").getValue(String.class);
                    fbLink = dsp.child("fbLink").getValue(String.class);
                    webLink = dsp.child("webLink").getValue(String.class);
                    rating = dsp.child("rating").getValue(String.class);
                    totalReviews = dsp.child("totalReviews").getValue(String.class);
                    followers = dsp.child("followers").getValue(String.class);
                    discount = dsp.child("discount").getValue(String.class);

                    // The four stream fields are optional; when a child is absent the local is set
                    // to null and the setter below is skipped, so the model keeps whatever default
                    // it was constructed with.
                    if (dsp.hasChild("streamStatus")){
                        streamStatus = dsp.child("streamStatus").getValue(String.class);
                    }else {
                        streamStatus = null;
                    }

                    if (dsp.hasChild("engineToken")){
                        engineToken = dsp.child("engineToken").getValue(String.class);
                    }else {
                        engineToken = null;
                    }


                    if (dsp.hasChild("isBroadcasting")){
                        isBroadcasting = dsp.child("isBroadcasting").getValue(String.class);
                    }else {
                        isBroadcasting = null;
                    }

                    if (dsp.hasChild("streamLink")){
                        streamLink = dsp.child("streamLink").getValue(String.class);
                    }else {
                        streamLink = null;
                    }

                    FoodParcelBusiness parcelBusiness = new FoodParcelBusiness();
                    parcelBusiness.setBusinessId(businessId);
                    parcelBusiness.setBusinessName(businessName);
                    parcelBusiness.setBusinessContact(businessContact);
                    parcelBusiness.setOwnerName(ownerName);
                    parcelBusiness.setOwnerEmail(ownerEmail);
                    parcelBusiness.setOwnerId(ownerId);
                    parcelBusiness.setCountry(country);
                    parcelBusiness.setCity(city);
                    parcelBusiness.setProvince(province);
                    parcelBusiness.setCompleteAddress(completeAddress);
                    parcelBusiness.setLat(lat);
                    parcelBusiness.setLng(lng);
                    parcelBusiness.setIsApproved(isApproved);
                    parcelBusiness.setAdminMessage(adminMessage);
                    parcelBusiness.setType(type);
                    parcelBusiness.setBusinessLogo(businessLogo);
                    parcelBusiness.setCoverPhoto1(coverPhoto1);
                    parcelBusiness.setDescription(description);
                    parcelBusiness.setFbLink(fbLink);
                    parcelBusiness.setWebLink(webLink);
                    parcelBusiness.setRating(rating);
                    parcelBusiness.setTotalReviews(totalReviews);
                    parcelBusiness.setFollowers(followers);
                    parcelBusiness.setDiscount(discount);
                    // Only present stream values are copied, leaving the model's own default in
                    // place otherwise.
                    if (streamStatus != null)
                        parcelBusiness.setStreamStatus(streamStatus);

                    if (engineToken != null)
                        parcelBusiness.setEngineToken(engineToken);

                    if (isBroadcasting != null)
                        parcelBusiness.setIsBroadcasting(isBroadcasting);

                    if (streamLink != null)
                        parcelBusiness.setStreamLink(streamLink);


                    // Assigned before the ownership check, so it does not track only the user's
                    // own businesses.
                    ownBusiness = parcelBusiness;

                    // Only list businesses owned by the signed-in user
                    if (auth!=null && auth.getUid() != null){
                        // A missing ownerId is null, and equals with null returns false, so such
                        // records are skipped rather than listed.
                        if (auth.getUid().equals(ownerId)){
                            foodParcelBusinesses.add(parcelBusiness);
                        }
                    }

                }

                // Counts only the filtered list; with two owned businesses the label reads 2
                // Registered, and with none it reads 0 Registered.
                tvTotalBusiness.setText(foodParcelBusinesses.size()+" Registered");
                adapter.setFoodParcelBusinesses(foodParcelBusinesses);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
                // Shows the database's own error text, unlike the fixed message used for
                // transporters.
                Toast.makeText(MyBusinessActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Register is the only view registered with this listener in onCreate.
        if (v.getId() == R.id.btnRegister){
            showTypesDialog();
        }
    }

    public final void showTypesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item 0 is shown preselected, but nothing happens until an item is tapped; any tap,
        // including on item 0, dismisses the dialog and launches the next screen right away.
        builder.setSingleChoiceItems(businessTypesTitle, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent(MyBusinessActivity.this, AddFoodParcelActivity.class);
                // The tapped index picks the title, so which = 3 sends Software Services under the
                // key type.
                intent.putExtra("type",businessTypesTitle[which].toString());
                // Always sends false under update from this screen.
                intent.putExtra("update", false);
                startActivity(intent);
            }
        });

        builder.setTitle("Select Business Type");
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Callback from InnerBusinessTypeAdapter; it only stores the type in the field.
     */
    @Override
    public void onTypeClickedListener(String type) {
        this.type = type;
    }

    /**
     * Builds a default request with no targeting and loads it into the interstitial created in
     * onCreate.
     */
    public void loadAd(){
        AdRequest request = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(request);
    }

    /**
     * Pauses the banner before the activity pauses, the reverse of the order used in onResume.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the banner only after the activity itself has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Loads a default request into the footer banner once, during onCreate.
     */
    public final void initFooterAd() {
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
    }

    /**
     * Releases the banner before the activity is torn down; the null check covers the case where
     * the view was never found.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
