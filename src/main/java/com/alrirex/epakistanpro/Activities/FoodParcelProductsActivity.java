/*
 * Shows one food parcel business's items and category chips, loading both from Firebase Realtime
 * Database with persistent listeners keyed by the business id. onCreate reads the business from
 * the launching intent, starts the ads, wires both recycler views and their adapters, then calls
 * loadCategories and loadItems. Those listeners rebuild the shared productCategories and foodItems
 * lists and push them to the adapters. The signed-in owner gets the add button and the admin
 * adapter; anyone else gets the plain adapter and only items not marked "no". Category clicks
 * filter foodItems into a new list, and onDestroy removes both listeners and destroys the footer
 * ad.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.alrirex.epakistanpro.AppAdapters.AdminParcelItemsAdapter;
import com.alrirex.epakistanpro.AppAdapters.FoodParcelItemsAdapter;
import com.alrirex.epakistanpro.AppAdapters.InnerCategoriesAdapter;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.Models.ProductCategory;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the categories adapter's listener so a chip tap in recyclerCategory arrives at
 * onCategoryClickedListener here.
 */
public class FoodParcelProductsActivity extends AppCompatActivity implements InnerCategoriesAdapter.InnerAdapterListener {

    /**
     * Read from the intent extra "FoodParcelBusiness"; every database path and owner check below
     * calls it, so the launching intent must supply it.
     */
    public FoodParcelBusiness parcelBusiness;
    /**
     * Kept as fields, together with the listeners, so onDestroy can detach exactly the listeners
     * loadItems and loadCategories attached.
     */
    public DatabaseReference foodParcelDatabase,categoriesDatabase;
    public ValueEventListener itemsListener,categoriesListener;
    public ArrayList<ProductCategory> productCategories = new ArrayList<>();
    /**
     * The full loaded item list, shared by both item adapters; category filtering copies from it
     * and never removes from it.
     */
    public ArrayList<FoodItem> foodItems = new ArrayList<>();
    public RecyclerView recyclerCategory;
    public Button btnAddProduct;
    public FirebaseAuth auth;
    /**
     * Shown by both loadItems and loadCategories and dismissed by whichever callback runs; being
     * non-cancelable, it blocks the screen until a callback dismisses it.
     */
    public ProgressDialog progressDialog;
    public RecyclerView recyclerBusiness;
    public FoodParcelItemsAdapter adapter;
    /**
     * Only attached to recyclerBusiness once data arrives for the owner; until then the plain
     * adapter is shown.
     */
    public AdminParcelItemsAdapter adminParcelItemsAdapter;
    public TextView tvTotalBusiness;
    public FirebaseUser user;
    public InterstitialAd mInterstitialAd;
    public InnerCategoriesAdapter categoriesAdapter;
    public AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_parcel_products);

        mAdView = findViewById(R.id.footerAdView);
        // mAdView must be found before initFooterAd, which loads into it without a null check.
        initFooterAd();

        // The interstitial gets its ad unit id before loadAd requests its first ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadAd();

        Bundle extras = getIntent().getExtras();
        // With no extras parcelBusiness stays null.
        if(extras!=null){
            parcelBusiness = (FoodParcelBusiness) extras.getSerializable("FoodParcelBusiness");

        }
        btnAddProduct = findViewById(R.id.btnAddProduct);

        auth = FirebaseAuth.getInstance();
        if(auth!=null){

            if(auth.getUid()!=null){
                // The button becomes visible only when the signed-in uid equals the business owner
                // id; otherwise it keeps the visibility the layout gives it.
                if(auth.getUid().equals(parcelBusiness.getOwnerId())){
                    btnAddProduct.setVisibility(View.VISIBLE);
                }
            }

            user = auth.getCurrentUser();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);


        btnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoodParcelProductsActivity.this,AddFoodItemActivity.class);
                // Passes the same business on so the add screen knows which business the new item
                // belongs to.
                intent.putExtra("FoodParcelBusiness",parcelBusiness);
                startActivity(intent);
            }
        });

        recyclerCategory = findViewById(R.id.recyclerCategory);
        recyclerCategory.setHasFixedSize(true);
        recyclerCategory.setLayoutManager(new LinearLayoutManager(FoodParcelProductsActivity.this,LinearLayoutManager.HORIZONTAL,false));

        // The adapter is created on the next line; it must exist before the first onDataChange
        // calls setCategories on it.
        loadCategories();
        categoriesAdapter = new InnerCategoriesAdapter(this,productCategories,200,this);
        recyclerCategory.setAdapter(categoriesAdapter);

        tvTotalBusiness = findViewById(R.id.tvTotalBusiness);

        recyclerBusiness = findViewById(R.id.recyclerBusiness);
        recyclerBusiness.setHasFixedSize(true);
        recyclerBusiness.setLayoutManager(new LinearLayoutManager(
                FoodParcelProductsActivity.this));

        adapter = new FoodParcelItemsAdapter(FoodParcelProductsActivity.this,foodItems);
        // Both adapters are built on the same foodItems object, so clearing and refilling it in
        // the listener changes what both hold.
        adminParcelItemsAdapter = new AdminParcelItemsAdapter(this,foodItems);
        recyclerBusiness.setAdapter(adapter);

        // Called last because its callback uses adapter, adminParcelItemsAdapter, recyclerBusiness
        // and tvTotalBusiness.
        loadItems();

    }

    public final void loadItems() {
        progressDialog.show();
        // Listens at FoodItem/<businessId>, one child per item.
        foodParcelDatabase = FirebaseDatabase.getInstance().getReference("FoodItem")
                .child(parcelBusiness.getBusinessId());
        // A persistent listener: onDataChange runs once with the current data and again on every
        // change under this business's items, each time rebuilding the list from scratch. It is
        // removed in onDestroy.
        itemsListener = foodParcelDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                ArrayList<String> businessType = new ArrayList<>();

                // Cleared in place rather than replaced, so both adapters keep referring to the
                // same list.
                if(foodItems.size()>0){
                    foodItems.clear();
                }

                // Each field is read as a String; a missing child yields null and the item is
                // still built with that null.
                for(DataSnapshot ds : dataSnapshot.getChildren()){
                    String itemId = ds.child("itemId").getValue(String.class);
                    String businessId = ds.child("businessId").getValue(String.class);
                    String itemName = ds.child("itemName").getValue(String.class);
                    String itemDesc = ds.child("itemDescription").getValue(String.class);
                    String itemImg1 = ds.child("itemImg1").getValue(String.class);
                    String itemImg2 = ds.child("itemImg2").getValue(String.class);
                    String itemImg3 = ds.child("itemImg3").getValue(String.class);
                    String priceOld = ds.child("priceOld").getValue(String.class);
                    String priceNew = ds.child("priceNew").getValue(String.class);
                    String discount = ds.child("discount").getValue(String.class);
                    String isApproved = ds.child("isApproved").getValue(String.class);
                    String category = ds.child("category").getValue(String.class);
                    String quantity = ds.child("quantity").getValue(String.class);

                    FoodItem foodItem = new FoodItem();
                    foodItem.setItemId(itemId);
                    foodItem.setBusinessId(businessId);
                    foodItem.setItemName(itemName);
                    foodItem.setItemDescription(itemDesc);
                    foodItem.setItemImg1(itemImg1);
                    foodItem.setItemImg2(itemImg2);
                    foodItem.setItemImg3(itemImg3);
                    foodItem.setPriceOld(priceOld);
                    foodItem.setPriceNew(priceNew);
                    foodItem.setIsApproved(isApproved);
                    foodItem.setDiscount(discount);
                    foodItem.setCategory(category);
                    foodItem.setQuantity(quantity);

                    // The owner sees every item, including unapproved ones; everyone else sees
                    // only items whose isApproved is not "no", which a missing isApproved is not.
                    if(auth!=null){
                        if(auth.getUid()!=null){
                            if(auth.getUid().equals(parcelBusiness.getOwnerId())){
                                foodItems.add(foodItem);
                            }
                            else {
                                if(!"no".equals(isApproved)){
                                    foodItems.add(foodItem);
                                }
                            }
                        }
                        else {
                            if(!"no".equals(isApproved)){
                                foodItems.add(foodItem);
                            }
                        }
                    }else {
                        if(!"no".equals(isApproved)){
                            foodItems.add(foodItem);
                        }
                    }
                }

                // For the owner the admin adapter is swapped onto the recycler on every change,
                // and the plain adapter is updated as well so a later swap back has current data.
                if(auth!=null){
                    if(auth.getUid()!=null){
                        if(auth.getUid().equals(parcelBusiness.getOwnerId())){
                            adminParcelItemsAdapter.setFoodItems(foodItems);
                            recyclerBusiness.setAdapter(adminParcelItemsAdapter);
                        }
                        adapter.setFoodItems(foodItems);
                    }
                    else {
                        adapter.setFoodItems(foodItems);
                    }
                }else {
                    adapter.setFoodItems(foodItems);
                }

                // Counts the visible list, e.g. 5 stored items with 2 marked "no" show "3 items"
                // to a visitor and "5 items" to the owner.
                tvTotalBusiness.setText(foodItems.size()+" items");
                progressDialog.dismiss();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure the dialog is dismissed and the database message shown; foodItems
                // keeps whatever it held before.
                progressDialog.dismiss();
                Toast.makeText(FoodParcelProductsActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void loadCategories() {
        progressDialog.show();
        // Listens at ProductCategory/<businessId>, one child per category.
        categoriesDatabase = FirebaseDatabase.getInstance().getReference("ProductCategory")
                .child(parcelBusiness.getBusinessId());
        // Persistent listener on this business's categories; each change rebuilds
        // productCategories in place and hands it to the categories adapter. It is removed in
        // onDestroy.
        categoriesListener = categoriesDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // categoryNames starts with "All" followed by each category name, e.g. ["All",
                // "Drinks", "Snacks"] for two categories; the adapter's list starts with "All" too.
                List<String> categoryNames = new ArrayList<>();
                categoryNames.add("All");

                if(productCategories.size()>0){
                    productCategories.clear();
                }
                // The synthetic "All" entry has a null id and is always first, so a business with
                // no categories still shows one chip.
                productCategories.add(new ProductCategory(null, "All"));
                for(DataSnapshot ds : dataSnapshot.getChildren()){
                    String categoryId = ds.child("categoryId").getValue(String.class);
                    String categoryName = ds.child("categoryName").getValue(String.class);

                    ProductCategory productCategory = new ProductCategory();
                    productCategory.setCategoryId(categoryId);
                    productCategory.setCategoryName(categoryName);

                    categoryNames.add(categoryName);

                    productCategories.add(productCategory);
                }
                categoriesAdapter.setCategories(productCategories);

                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(FoodParcelProductsActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onCategoryClickedListener(String category) {

        // Logs the clicked name at error level under the tag "category".
        Log.e("category",category);

        // "All" restores the full list on both adapters, so the owner's admin list shows it too.
        if(category.equals("All")){
            // Neither branch for "All" changes which adapter is attached, so the owner stays on
            // the admin list and visitors on the plain one.
            adapter.setFoodItems(foodItems);
            adminParcelItemsAdapter.setFoodItems(foodItems);
        }else {
            // Filtering builds a new list, so foodItems keeps every loaded item and later category
            // clicks filter from the full set. An item with no category matches no category.
            ArrayList<FoodItem> foodItemsList = new ArrayList<>();
            for (int i = 0; i < foodItems.size(); i++) {
                // Exact, case-sensitive comparison, e.g. "drinks" does not match an item stored as
                // "Drinks".
                if (category.equals(foodItems.get(i).getCategory())) {
                    foodItemsList.add(foodItems.get(i));
                }
            }

            if (auth != null) {
                if (auth.getUid() != null) {
                    // Same owner rule as in loadItems: the filtered list goes to the admin
                    // adapter, which is attached, and also to the plain adapter.
                    if (auth.getUid().equals(parcelBusiness.getOwnerId())) {
                        adminParcelItemsAdapter.setFoodItems(foodItemsList);
                        recyclerBusiness.setAdapter(adminParcelItemsAdapter);
                        Log.e("category adapter","admin set");
                    }
                    Log.e("category adapter","filter set else");
                    adapter.setFoodItems(foodItemsList);
                }
                else {
                    adapter.setFoodItems(foodItemsList);
                    Log.e("category adapter","filter set");
                }
            } else {
                adapter.setFoodItems(foodItemsList);
                Log.e("category adapter","else filter set");
            }
        }
    }

    /**
     * Builds a default request and loads the interstitial; called once from onCreate.
     */
    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // The banner is paused before the activity itself pauses and resumed only after onResume
        // has run.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public final void initFooterAd() {
        // Requests the footer banner with a default request; mAdView must already be assigned.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Both references and listeners are set during onCreate by loadItems and loadCategories;
        // detaching them stops callbacks from touching the views of a destroyed activity.
        foodParcelDatabase.removeEventListener(itemsListener);
        categoriesDatabase.removeEventListener(categoriesListener);
        super.onDestroy();
    }

}
