/*
 * Bottom sheet that lists one business's approved food items in a horizontal list, kept live from
 * the Firebase Realtime Database path FoodItem/<businessId>. newInstance stores the business id
 * and an admin flag in the fragment arguments, onCreate reads them back, and onCreateView builds
 * the list and calls loadItems. Each data change rebuilds the shared foodItems list from scratch,
 * drops items marked unapproved, and hands the list to the adapter. Taps return through the
 * adapter's listener interface: a normal user opens the product page, while the stream admin gets
 * an error toast instead.
 */
package com.alrirex.epakistanpro.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.Activities.ViewProductActivity;
import com.alrirex.epakistanpro.AppAdapters.BottomProductsAdapter;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class ProductsBottomFrag extends BottomSheetDialogFragment implements
        BottomProductsAdapter.BottomProductsAdapterListener {

    /**
     * Argument bundle keys, written by newInstance and read by onCreate; both sides must use the
     * same constants.
     */
    private static final String BUSINESS_ID_KEY = "BUSINESS_ID_KEY";
    private static final String STREAM_ADMIN_KEY = "STREAM_ADMIN_KEY";
    public TextView tvTotalProducts;
    public LinearProgressIndicator progressProducts;
    public DatabaseReference foodParcelDatabase;
    public ValueEventListener productsListener;
    public RecyclerView recyclerProducts;
    public BottomProductsAdapter adapter;
    /**
     * The same list object is handed to the adapter at construction and again after each reload,
     * so clearing it here also empties what the adapter holds.
     */
    public ArrayList<FoodItem> foodItems = new ArrayList<>();
    public String businessId;
    /**
     * True when the sheet is shown to the stream admin; it decides what a product tap does.
     */
    public boolean isStreamAdmin;

    public ProductsBottomFrag() {
    }


    /**
     * Values go through the arguments bundle rather than fields, so they are restored if the
     * system recreates the fragment.
     */
    public static ProductsBottomFrag newInstance(String businessId, boolean isStreamAdmin) {
        ProductsBottomFrag fragment = new ProductsBottomFrag();
        Bundle args = new Bundle();
        args.putString(BUSINESS_ID_KEY, businessId);
        args.putBoolean(STREAM_ADMIN_KEY, isStreamAdmin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, businessId stays null and isStreamAdmin stays false.
        if (getArguments() != null) {
            businessId = getArguments().getString(BUSINESS_ID_KEY);
            isStreamAdmin = getArguments().getBoolean(STREAM_ADMIN_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.fragment_products_bottom, container, false);

        tvTotalProducts = v.findViewById(R.id.tvTotalProducts);
        progressProducts = v.findViewById(R.id.progressProducts);


        recyclerProducts = v.findViewById(R.id.recyclerProducts);
        recyclerProducts.setHasFixedSize(true);

        // Horizontal layout makes the products scroll sideways within the sheet.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerProducts.setLayoutManager(manager);
        adapter = new BottomProductsAdapter(getContext(), foodItems, this);
        recyclerProducts.setAdapter(adapter);

        // Must come after the views and adapter are assigned, because the database callback writes
        // to all three.
        loadItems();

        return v;
    }


    public final void loadItems() {
        // The label reads "Loading..." until the first snapshot arrives; if loading is cancelled
        // it stays that way, since only the progress bar is hidden.
        tvTotalProducts.setText("Loading...");
        progressProducts.setVisibility(View.VISIBLE);
        // A persistent listener: it fires on every change under this business until
        // onDestroyView removes it.
        foodParcelDatabase = FirebaseDatabase.getInstance().getReference("FoodItem").child(businessId);
        productsListener = foodParcelDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Each snapshot holds the whole business node, so the list is emptied and rebuilt
                // rather than appended to, and earlier items are never duplicated.
                if (foodItems.size() > 0) {
                    foodItems.clear();
                }

                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                    String itemId = dataSnapshot.child("itemId").getValue(String.class);
                    // This local shadows the businessId field; it is the value stored on the item,
                    // not the one used to build the query.
                    String businessId = dataSnapshot.child("businessId").getValue(String.class);
                    String itemName = dataSnapshot.child("itemName").getValue(String.class);
                    String itemDescription = dataSnapshot.child("itemDescription").getValue(String.class);
                    String itemImg1 = dataSnapshot.child("itemImg1").getValue(String.class);
                    String itemImg2 = dataSnapshot.child("itemImg2").getValue(String.class);
                    String itemImg3 = dataSnapshot.child("itemImg3").getValue(String.class);
                    String priceOld = dataSnapshot.child("priceOld").getValue(String.class);
                    String priceNew = dataSnapshot.child("priceNew").getValue(String.class);
                    String discount = dataSnapshot.child("discount").getValue(String.class);
                    String isApproved = dataSnapshot.child("isApproved").getValue(String.class);
                    String category = dataSnapshot.child("category").getValue(String.class);
                    String quantity = dataSnapshot.child("quantity").getValue(String.class);

                    FoodItem item = new FoodItem();

                    item.setItemId(itemId);
                    item.setBusinessId(businessId);
                    item.setItemName(itemName);
                    item.setItemDescription(itemDescription);
                    item.setItemImg1(itemImg1);
                    item.setItemImg2(itemImg2);
                    item.setItemImg3(itemImg3);
                    item.setPriceOld(priceOld);
                    item.setPriceNew(priceNew);
                    item.setIsApproved(isApproved);
                    item.setDiscount(discount);
                    item.setCategory(category);
                    item.setQuantity(quantity);


                    // Only an exact "no" hides an item, so values such as "yes" or "pending" are
                    // all shown; three children marked "yes", "no" and "pending" give two
                    // products.
                    if (!isApproved.equals("no")) {
                        foodItems.add(item);
                    }

                }

                // The count is taken after filtering, so the example above shows "2 products".
                tvTotalProducts.setText(foodItems.size() + " products");


                adapter.setFoodItems(foodItems);
                progressProducts.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressProducts.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Unable to load products", Toast.LENGTH_LONG).show();

            }

        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops callbacks from touching views that no longer exist after the
        // sheet's view is destroyed.
        foodParcelDatabase.removeEventListener(productsListener);
    }

    @Override
    public void onProductClicked(FoodItem foodItem) {

        // Normal users open the product page with the FoodItem as an extra; the admin stays in the
        // stream and is shown an error toast instead.
        if (!isStreamAdmin) {
            Intent intent = new Intent(getContext(), ViewProductActivity.class);
            intent.putExtra("FoodItem", foodItem);
            startActivity(intent);
        } else {
            Toasty.error(getContext(), "Admin can't leave the Live Stream", Toast.LENGTH_LONG).show();
        }

    }
}
