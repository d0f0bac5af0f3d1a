/*
 * Lists a business's products beneath a horizontal row of categories that filters them. Two
 * database listeners each rebuild a shared list on every change: loadCategories fills
 * productCategories, starting with an "All" entry, for InnerCategoriesAdapter, and loadItems fills
 * foodItems for FoodParcelItemsAdapter. A tapped category comes back through
 * onCategoryClickedListener, which shows either foodItems itself or a filtered copy, leaving
 * foodItems unchanged. Both loads share one progress bar, and onDestroyView removes both
 * listeners.
 */
package com.alrirex.epakistanpro.Fragments.Business;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.FoodParcelItemsAdapter;
import com.alrirex.epakistanpro.AppAdapters.InnerCategoriesAdapter;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.Models.ProductCategory;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessProductsFragment extends Fragment implements InnerCategoriesAdapter.InnerAdapterListener {

    public LinearProgressIndicator progressBar;
    public TextView tvTotalBusiness;
    public RecyclerView recyclerCategory, recyclerBusiness;
    public DatabaseReference businessDatabase, foodParcelDatabase;
    public ValueEventListener itemsListener, categoriesListener;

    /**
     * The full list of shown items. It is refilled in place on each change and handed to the
     * adapter directly whenever "All" is selected.
     */
    public ArrayList<FoodItem> foodItems = new ArrayList<>();
    /**
     * Category entries for the row. Index 0 is always the synthetic "All" entry, and the database
     * categories follow in snapshot order.
     */
    public ArrayList<ProductCategory> productCategories = new ArrayList<>();

    public FoodParcelItemsAdapter adapter;
    public InnerCategoriesAdapter categoriesAdapter;

    private static final String ARG_PARAM1 = "param1";
    public FoodParcelBusiness business;

    public BusinessProductsFragment() {
        // Required empty public constructor
    }

    public static BusinessProductsFragment newInstance(FoodParcelBusiness param1) {
        BusinessProductsFragment fragment = new BusinessProductsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            business = (FoodParcelBusiness) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_business_products, container, false);

        progressBar = view.findViewById(R.id.progressBar);
        tvTotalBusiness = view.findViewById(R.id.tvTotalBusiness);
        recyclerCategory = view.findViewById(R.id.recyclerCategory);
        recyclerBusiness = view.findViewById(R.id.recyclerBusiness);


        recyclerCategory.setHasFixedSize(true);
        recyclerCategory.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));

        // Runs before categoriesAdapter is assigned. This works because Firebase delivers
        // callbacks on the main thread after onCreateView has returned, so onDataChange never sees
        // a null adapter.
        loadCategories(); 

        // Receives the same productCategories list that the listener refills, and this fragment as
        // the click listener.
        categoriesAdapter = new InnerCategoriesAdapter(getContext(),productCategories,2000,BusinessProductsFragment.this);
        recyclerCategory.setAdapter(categoriesAdapter);

        recyclerBusiness.setHasFixedSize(true);
        recyclerBusiness.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new FoodParcelItemsAdapter(getContext(),foodItems);
        recyclerBusiness.setAdapter(adapter);

        loadItems();

        return view;
    }
    public final void loadItems() {
        // Both loads share this bar, so the first one to finish hides it even if the other is
        // still pending.
        progressBar.setVisibility(View.VISIBLE);
        // Reads FoodItem/<businessId>, where each child node is one item.
        foodParcelDatabase = FirebaseDatabase.getInstance().getReference("FoodItem").child(business.getBusinessId());
        itemsListener = foodParcelDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ArrayList<FoodParcelBusiness> foodParcelBusinesses = new ArrayList<>();
                // The list is cleared before it is rebuilt, so repeated callbacks do not duplicate
                // items.
                if (foodItems.size() > 0) {
                    foodItems.clear();
                }

                for (DataSnapshot ds: snapshot.getChildren()) {
                    String itemId = ds.child("itemId").getValue(String.class);
                    String businessId = ds.child("businessId").getValue(String.class);
                    String itemName = ds.child("itemName").getValue(String.class);
                    String itemDescription = ds.child("itemDescription").getValue(String.class);
                    String itemImg1 = ds.child("itemImg1").getValue(String.class);
                    String itemImg2 = ds.child("itemImg2").getValue(String.class);
                    String itemImg3 = ds.child("itemImg3").getValue(String.class);
                    String priceOld = ds.child("priceOld").getValue(String.class);
                    String priceNew = ds.child("priceNew").getValue(String.class);
                    String discount = ds.child("discount").getValue(String.class);
                    String isApproved = ds.child("isApproved").getValue(String.class);
                    String category = ds.child("category").getValue(String.class);
                    String quantity = ds.child("quantity").getValue(String.class);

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

                    // Only an explicit "no" hides an item; any other value, or none, is shown.
                    if (!"no".equals(isApproved)) {
                        foodItems.add(item);
                    }

                }
                // Counts only the items that were kept. For example, 5 children with one marked
                // "no" show "4 items". Handing the adapter the full list also drops any category
                // filter that was in effect.
                tvTotalBusiness.setText(foodItems.size() + " items");
                adapter.setFoodItems(foodItems);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    public final void loadCategories() {
        progressBar.setVisibility(View.VISIBLE);
        // Reads ProductCategory/<businessId>, where each child holds a category id and name.
        businessDatabase = FirebaseDatabase.getInstance().getReference("ProductCategory").child(business.getBusinessId());
        categoriesListener = businessDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The adapter's list starts with "All", as this name list does.
                List<String> list = new ArrayList<String>();
                list.add("All");

                if (productCategories.size() > 0) {
                    productCategories.clear();
                }
                // The "All" entry has a null id and is matched by name in
                // onCategoryClickedListener.
                productCategories.add(new ProductCategory(null, "All"));

                for (DataSnapshot ds: snapshot.getChildren()) {
                    String categoryId = ds.child("categoryId").getValue(String.class);
                    String categoryName = ds.child("categoryName").getValue(String.class);

                    ProductCategory productCategory = new ProductCategory();
                    productCategory.setCategoryId(categoryId);
                    productCategory.setCategoryName(categoryName);

                    list.add(categoryName);
                    productCategories.add(productCategory);
                }
                // Passes the same list object that the adapter was built with.
                categoriesAdapter.setCategories(productCategories);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCategoryClickedListener(String type) {
        Log.e("category", type);
        // "All" restores the full list. Any other name keeps only items whose category is exactly
        // equal, case included. For example, "Drinks" keeps an item in "Drinks" but not one in
        // "drinks", and items with no category never match.
        if (type.equals("All")) {
            adapter.setFoodItems(foodItems);
        } else {
            ArrayList<FoodItem> foodItems2 = new ArrayList<>();
            for (int i=0; i<foodItems.size(); i++)
                if (type.equals(foodItems.get(i).getCategory())) {
                    foodItems2.add(foodItems.get(i));
                }
            adapter.setFoodItems(foodItems2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners must be detached here, or their callbacks would keep touching adapters
        // and views from the destroyed view.
        foodParcelDatabase.removeEventListener(itemsListener);
        businessDatabase.removeEventListener(categoriesListener);
    }
}
