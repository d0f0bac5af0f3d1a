/*
 * Lists every category stored under the realtime database's "Category" node and shows a banner ad
 * in the footer. onCreate starts the ad request and attaches the list adapter to an empty list.
 * loadCategories then attaches a listener that rebuilds that list from each snapshot. The ad view
 * is paused, resumed and destroyed along with the activity's lifecycle.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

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
import com.alrirex.epakistanpro.AppAdapters.AllCategoryAdapter;
import com.alrirex.epakistanpro.Models.Category;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends AppCompatActivity {
    public RecyclerView recyclerCategory;
    public ProgressDialog progressDialog;
    /**
     * Shared with the adapter and refilled in place, so the adapter and this field hold the same
     * items.
     */
    public ArrayList<Category> categories = new ArrayList<>();
    public AllCategoryAdapter categoryAdapter;
    public DatabaseReference categoryDatabase;

    public AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        recyclerCategory = findViewById(R.id.recyclerCategory);
        mAdView = findViewById(R.id.footerAdView);

        initFooterAd();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading categories");
        progressDialog.setCancelable(false);

        recyclerCategory.setHasFixedSize(true);
        recyclerCategory.setLayoutManager(new LinearLayoutManager(this));

        categoryAdapter = new AllCategoryAdapter(this, categories);
        recyclerCategory.setAdapter(categoryAdapter);

        loadCategories();
    }

    public final void loadCategories() {
        progressDialog.show();
        categoryDatabase = FirebaseDatabase.getInstance().getReference().child("Category");
        // No reference to this listener is kept, and it fires again on every later change under
        // "Category", each time rebuilding the list.
        categoryDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<String> stringList = new ArrayList<>();

                if (categories.size() > 0) {
                    categories.clear();
                }

                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    String categoryId = dataSnapshot.child("categoryId").getValue(String.class);
                    String categoryName = dataSnapshot.child("categoryName").getValue(String.class);
                    String categoryImg = dataSnapshot.child("categoryImg").getValue(String.class);
                    // Job counts are read as text; a missing child becomes null in the model.
                    String numberOfJobs = dataSnapshot.child("numberOfJobs").getValue(String.class);

                    stringList.add(categoryName);

                    Category category = new Category(categoryId, categoryName, categoryImg, numberOfJobs);
                    categories.add(category);
                }
                // The adapter is updated once, after the whole snapshot is copied; an empty node
                // yields an empty list.
                categoryAdapter.setCategories(categories);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                progressDialog.dismiss();
                Log.e("excp", "" + error.getMessage());
                Toast.makeText(CategoriesActivity.this, "Failed to load Categories", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPause() {
        // Paused before the superclass call and resumed after it, so the ad is idle whenever the
        // activity is not in the foreground.
        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) mAdView.resume();
    }

    //Footer Ads
    public final void initFooterAd() {
        // A default request with no extra targeting set.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Destroyed before the superclass call, in the same order as the pause above.
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }

}
