/*
 * Shows a job-search home screen with two horizontal rows, categories and locations, that are
 * filled live from the Firebase Realtime Database "Category" and "Locations" nodes, plus a keyword
 * and location search form and links to the full lists. onCreate wires the views, starts the
 * banner and interstitial ad loads, and binds adapters to the shared categories and jobLocations
 * lists before starting both database listeners, which rebuild those lists on every change. The
 * search button opens the job list directly. Every other link goes through showInterstitial with a
 * numeric code, and showAfterAd turns that code into the screen to open, either at once when no ad
 * is ready or after the ad closes.
 */
package com.alrirex.epakistanpro.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.CategoryAdapter;
import com.alrirex.epakistanpro.AppAdapters.LocationsAdapter;
import com.alrirex.epakistanpro.Models.Category;
import com.alrirex.epakistanpro.Models.JobLocation;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.List;

public class JobMainActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText etKeyword, etLocation;
    public ProgressBar progressCategory, progressLocation;
    public RecyclerView recyclerCategory, recyclerLocation;
    public Button btnSearch, btnViewAll;
    public TextView tvByCategory, tvShowCategory, tvShowLocations, tvByLocation;

    /**
     * These are the same list objects handed to the adapters in onCreate; the database callbacks
     * clear and refill them in place, so the adapters keep pointing at the current data.
     */
    public ArrayList<JobLocation> jobLocations = new ArrayList<>();
    public ArrayList<Category> categories = new ArrayList<>();

    public LocationsAdapter locationsAdapter;
    public CategoryAdapter categoryAdapter;
    public DatabaseReference locationsDatabase, categoryDatabase;

    public InterstitialAd mInterstitialAd;
    public AdView mAdView;

    /**
     * Set only by the search button; showAfterAd codes 3 and 4 forward them, so before any search
     * they are still null.
     */
    public String keyword, location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_main);

        // The banner view must be looked up before initFooterAd, which calls loadAd on mAdView.
        mAdView = findViewById(R.id.footerAdView);
        initFooterAd();

        etKeyword = findViewById(R.id.etKeyword);
        etLocation = findViewById(R.id.etLocation);
        progressCategory = findViewById(R.id.progressCategory);
        progressLocation = findViewById(R.id.progressLocation);
        recyclerCategory = findViewById(R.id.recyclerCategory);
        recyclerLocation = findViewById(R.id.recyclerLocation);
        btnSearch = findViewById(R.id.btnSearch);
        tvShowLocations = findViewById(R.id.tvShowLocations);
        tvByCategory = findViewById(R.id.tvByCategory);
        tvShowCategory = findViewById(R.id.tvShowCategory);
        tvByLocation = findViewById(R.id.tvByLocation);

        btnViewAll = findViewById(R.id.btnViewAll);
        btnViewAll.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        tvShowLocations.setOnClickListener(this);
        tvByCategory.setOnClickListener(this);
        tvShowCategory.setOnClickListener(this);
        tvByLocation.setOnClickListener(this);

        //interstitial ad
        mInterstitialAd = new InterstitialAd(JobMainActivity.this);
        // The ad unit is set before the first loadAd so an interstitial can already be ready when
        // the first link is tapped.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadAd();

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        //layout manager job recycler for horizontal scroll
        recyclerLocation.setHasFixedSize(true);
        // Reverse layout puts item 0 at the end of the horizontal row; each RecyclerView needs its
        // own LayoutManager, so a second one is built below with the same settings.
        LinearLayoutManager layoutManager = new LinearLayoutManager(JobMainActivity.this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerLocation.setLayoutManager(layoutManager);

        recyclerCategory.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(JobMainActivity.this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerCategory.setLayoutManager(linearLayoutManager);

        // Both adapters start with the empty shared lists; the loaders called at the end of
        // onCreate fill them later.
        locationsAdapter = new LocationsAdapter(JobMainActivity.this, jobLocations);
        recyclerLocation.setAdapter(locationsAdapter);

        categoryAdapter = new CategoryAdapter(JobMainActivity.this, categories);
        recyclerCategory.setAdapter(categoryAdapter);

        // Both loaders run after the adapters exist, because their callbacks call setCategories
        // and setJobLocations on them.
        loadCategories();
        loadLocations();
    }

    /**
     * addValueEventListener keeps listening: onDataChange runs once with the current "Locations"
     * snapshot and again after each change under that node, and each time the list is rebuilt from
     * scratch.
     */
    public final void loadLocations() {
        //start loader
        progressLocation.setVisibility(View.VISIBLE);

        // get firebase reference for the app
        locationsDatabase = FirebaseDatabase.getInstance().getReference().child("Locations");
        //read from database
        locationsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> lists = new ArrayList<String>();
                // Clearing first stops a repeated callback from appending a second copy of every
                // location; an already empty list skips the clear.
                if (jobLocations.size() > 0) {
                    jobLocations.clear();
                }

                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // Each child is read field by field; a missing field comes back as null from
                    // getValue and is passed into the JobLocation as it is.
                    String locationId = ds.child("locationId").getValue(String.class);
                    String locationName = ds.child("locationName").getValue(String.class);
                    String locationImg = ds.child("locationImg").getValue(String.class);
                    String numberOfJobs = ds.child("numberOfJobs").getValue(String.class);

                    // Concatenating with "" makes a null count log as the text "null" instead of
                    // failing.
                    Log.e("numLoc",numberOfJobs+"");

                    lists.add(locationName);

                    jobLocations.add(new JobLocation(locationId, locationName, locationImg,numberOfJobs));
                }
                //update adapter
                locationsAdapter.setJobLocations(jobLocations);

                //stop progress
                progressLocation.setVisibility(View.GONE);
            }


            @Override
            public void onCancelled(DatabaseError databaseError) {
                //stop the loading icon
                progressLocation.setVisibility(View.GONE);
                // onCancelled runs when the read is refused, for example by database rules; the
                // spinner is hidden and the row stays as it was.
                Toast.makeText(JobMainActivity.this, "Failed to load", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Mirrors loadLocations for the "Category" node: a live listener that clears and refills
     * categories, then hands them to categoryAdapter.
     */
    public final void loadCategories() {
        //start loader
        progressCategory.setVisibility(View.VISIBLE);

        // get firebase reference for the app
        categoryDatabase = FirebaseDatabase.getInstance().getReference().child("Category");
        //read from database
        categoryDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> lists = new ArrayList<String>();
                if (categories.size() > 0) {
                    categories.clear();
                }

                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    String categoryId = ds.child("categoryId").getValue(String.class);
                    String categoryName = ds.child("categoryName").getValue(String.class);
                    String categoryImg = ds.child("categoryImg").getValue(String.class);
                    String numberOfJobs = ds.child("numberOfJobs").getValue(String.class);

                    Log.e("num",""+numberOfJobs);

                    lists.add(categoryName);

                    categories.add(new Category(categoryId, categoryName, categoryImg,numberOfJobs));
                }

                //update adapter
                categoryAdapter.setCategories(categories);

                //stop progress
                progressCategory.setVisibility(View.GONE);
            }


            @Override
            public void onCancelled(DatabaseError databaseError) {
                //stop the loading icon
                progressCategory.setVisibility(View.GONE);
                Toast.makeText(JobMainActivity.this, "Failed to load Categories", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * An interstitial shows once per load, so this is called at start-up, after each close and
     * whenever a click finds no ad ready.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The listener captures the click code, so after the ad is closed the pending screen for that
     * code still opens, and a new ad is requested for the next click.
     */
    public final void initAndLoadInterstitialAds(final int click) {
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                showAfterAd(click);
                // The next show attaches its own listener, so a failed reload opens nothing.
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }

            // Any load failure reported while this listener is attached still opens the pending
            // screen and then retries the load.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                showAfterAd(click);
                loadAd();
            }

            @Override
            public void onAdLoaded() {
            }

        });

    }

    /**
     * With an ad ready, it is shown and a listener carrying the code opens the screen on close.
     * Otherwise the screen opens immediately and a load starts, so a later click may get an ad.
     */
    public final void showInterstitial(final int click) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            initAndLoadInterstitialAds(click);
        } else {
            showAfterAd(click);
            loadAd();
        }

    }

    /**
     * Codes: 1 opens CategoriesActivity, 2 LocationsActivity, 3 and 4 JobListActivity with type
     * "Both" or "All" plus the saved keyword and location. Any other code does nothing.
     */
    public void showAfterAd(int click) {
        switch (click) {
            case 1:
            startActivity(new Intent(JobMainActivity.this, CategoriesActivity.class));
            break;
            case 2:
            startActivity(new Intent(JobMainActivity.this, LocationsActivity.class));
            break;
            case 3:
            // finish only schedules this screen to close, so the intent below still starts.
            // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing JobListActivity in
            // the task.
            finish();
            Intent intent = new Intent(JobMainActivity.this, JobListActivity.class);
            intent.putExtra("type", "Both");
            intent.putExtra("Keyword",keyword);
            intent.putExtra("Location",location);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
            case 4:
            Intent intent1 = new Intent(JobMainActivity.this, JobListActivity.class);
            intent1.putExtra("type", "All");
            intent1.putExtra("Keyword",keyword);
            intent1.putExtra("Location",location);
            startActivity(intent1);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // Blank fields become the literal "empty", so the list screen always gets a
                // non-null string. For example, keyword "driver" with a blank location sends
                // Keyword=driver and Location=empty.
                if (TextUtils.isEmpty(etKeyword.getText().toString())) {
                    keyword = "empty";
                } else
                    keyword = etKeyword.getText().toString();
                if (TextUtils.isEmpty(etLocation.getText().toString())) {
                    location = "empty";
                } else
                    location = etLocation.getText().toString();
                Intent intent = new Intent(JobMainActivity.this, JobListActivity.class);
                intent.putExtra("type", "Both");
                intent.putExtra("Keyword", keyword);
                intent.putExtra("Location", location);
                startActivity(intent);
            break;

            // Each section's "show" and "by" labels use the same code, 1 for categories and 2 for
            // locations, so both open the same screen.
            case R.id.btnViewAll:
                showInterstitial(4);
            break;

            case R.id.tvShowCategory:
                showInterstitial(1);
            break;

            case R.id.tvShowLocations:
                showInterstitial(2);
            break;

            case R.id.tvByCategory:
                showInterstitial(1);
            break;

            case R.id.tvByLocation:
                showInterstitial(2);
            break;
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, resumed after super.onResume and destroyed
        // before super.onDestroy, so it only runs while the screen is in the foreground.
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
     * Sends one banner request; mAdView must already be assigned from the layout.
     */
    public final void initFooterAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
