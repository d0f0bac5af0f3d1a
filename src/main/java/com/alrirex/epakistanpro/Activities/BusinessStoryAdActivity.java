/*
 * Shows the story ads posted for one business, passed in through the launching intent, in a card
 * slider, and lets an admin open the screen that posts a new one. onCreate reads the business and
 * an optional viewer type from the extras and prepares the adapters around one shared list. It
 * then calls loadStories, which fills that list from the realtime database and hands it to the
 * slider. The database listener is detached in onDestroy.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.islamkhsh.CardSliderViewPager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.InnerStoryAdapter;
import com.alrirex.epakistanpro.AppAdapters.StorySliderAdapter;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.Models.StoryAd;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class BusinessStoryAdActivity extends AppCompatActivity {
    public RecyclerView recyclerStories;
    public Button btnAddStory;
    public StorySliderAdapter sliderAdapter;
    public CardSliderViewPager sliderPager;
    public InnerStoryAdapter storyAdapter;
    /**
     * One list instance is shared by both adapters and refilled in place on every database update,
     * so its contents track the latest read.
     */
    public ArrayList<StoryAd> storyAds = new ArrayList<>();
    public ProgressDialog progressDialog;
    public DatabaseReference storyDatabase;
    public ValueEventListener storiesListener;
    public FoodParcelBusiness business;
    /**
     * Viewer role. It stays "customer" unless the intent carries a "type" extra, and only the
     * exact value "admin" makes the add-story button visible.
     */
    public String type = "customer";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_story_ad);

        btnAddStory = findViewById(R.id.btnAddStory);
        sliderPager = findViewById(R.id.sliderPager);

        btnAddStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessStoryAdActivity.this, PostStoryAdActivity.class);
                // Passes the business object held when the button is pressed; the model must be
                // Serializable or Parcelable for this putExtra overload to compile.
                intent.putExtra("Business", business);
                startActivity(intent);
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Cast straight from the extras; loadStories depends on this object for its business
            // id filter.
            business = (FoodParcelBusiness) bundle.get("Business");

            if (bundle.containsKey("type")) {
                type = bundle.getString("type");
                if (type.equals("admin")) {
                    btnAddStory.setVisibility(View.VISIBLE);
                }
            }
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading stories");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);

        recyclerStories = findViewById(R.id.recyclerStories);
        recyclerStories.setHasFixedSize(true);
        recyclerStories.setLayoutManager(new LinearLayoutManager(this));

        storyAdapter = new InnerStoryAdapter(this, storyAds);
        sliderAdapter = new StorySliderAdapter(this, storyAds);
        // The role is set on the slider adapter before that adapter is attached to the pager.
        sliderAdapter.setType(type);
        sliderPager.setAdapter(sliderAdapter);

        loadStories();
    }

    /**
     * Reads the whole "StoryBasedAd" node and filters on the client. The listener stays attached
     * until the screen is destroyed, so any change anywhere under the node rebuilds the list.
     */
    public final void loadStories() {
        progressDialog.show();
        storyDatabase = FirebaseDatabase.getInstance().getReference("StoryBasedAd");
        storiesListener = storyDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Clearing first makes each callback a full rebuild rather than an append, so a
                // snapshot with no matching children leaves the list empty.
                if (storyAds.size() > 0) {
                    storyAds.clear();
                }

                for (DataSnapshot dr : snapshot.getChildren()) {

                    // Each field is read as a String; an absent child yields null, which is copied
                    // onto the model as is.
                    String adId = dr.child("adId").getValue(String.class);
                    String title = dr.child("title").getValue(String.class);
                    String description = dr.child("description").getValue(String.class);
                    String logo = dr.child("logo").getValue(String.class);
                    String whatsAppNo = dr.child("whatsAppNo").getValue(String.class);
                    String instaLink = dr.child("instaLink").getValue(String.class);
                    String fbLink = dr.child("fbLink").getValue(String.class);
                    String businessId = dr.child("businessId").getValue(String.class);
                    String ownerId = dr.child("ownerId").getValue(String.class);
                    String ownerEmail = dr.child("ownerEmail").getValue(String.class);
                    String postedBy = dr.child("postedBy").getValue(String.class);
                    // isLive is stored as text rather than a boolean.
                    String isLive = dr.child("isLive").getValue(String.class);
                    String styleId = dr.child("styleId").getValue(String.class);
                    String businessName = dr.child("businessName").getValue(String.class);

                    // Only ads whose id matches the current business are kept; an ad with no
                    // "businessId" child matches none.
                    if (business.getBusinessId().equals(businessId)) {
                        StoryAd storyAd = new StoryAd();
                        storyAd.setAdId(adId);
                        storyAd.setTitle(title);
                        storyAd.setDescription(description);
                        storyAd.setLogo(logo);
                        storyAd.setWhatsAppNo(whatsAppNo);
                        storyAd.setInstaLink(instaLink);
                        storyAd.setFbLink(fbLink);
                        storyAd.setBusinessId(businessId);
                        storyAd.setOwnerId(ownerId);
                        storyAd.setOwnerEmail(ownerEmail);
                        storyAd.setPostedBy(postedBy);
                        storyAd.setIsLive(isLive);
                        storyAd.setStyleId(styleId);
                        storyAd.setBusinessName(businessName);

                        storyAds.add(storyAd);
                    }
                }

                // The slider is refreshed once per snapshot with the whole filtered list, not once
                // per child.
                sliderAdapter.setStoryAds(storyAds);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On failure the list keeps whatever the previous successful read left in it.
                progressDialog.dismiss();
                Toast.makeText(BusinessStoryAdActivity.this, "Unable to load Stories", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // storyDatabase is set by loadStories, which onCreate always calls, so it is non-null
        // here.
        storyDatabase.removeEventListener(storiesListener);
    }
}
