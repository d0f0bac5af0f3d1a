/*
 * Shows the products of one business in a scrolling list, with a banner ad in the footer. onCreate
 * reads the business id and name from the launching intent, builds an adapter over the shared
 * products list, then calls loadProducts, which subscribes to that business's node under Products.
 * Each database delivery clears and refills the same list and hands it to the adapter, with a
 * blocking progress dialog shown while the data loads. The ad view is paused, resumed and
 * destroyed along with the activity.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;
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
import com.alrirex.epakistanpro.AppAdapters.ProductsAdapter;
import com.alrirex.epakistanpro.Models.Product;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class ViewProductsActivity extends AppCompatActivity {

    public RecyclerView recyclerProducts;
    /**
     * Shared by reference with the adapter; the listener clears and refills it in place instead of
     * replacing it.
     */
    public ArrayList<Product> products = new ArrayList<>();
    public ProductsAdapter adapter;
    public DatabaseReference productDatabase;
    /**
     * Taken from the intent's "businessId" extra; it names the child under Products that
     * loadProducts reads, and it is also passed to the adapter.
     */
    public String businessId;
    public AdView mAdView;
    public TextView tvBusinessName;
    public ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_products);

        mAdView = findViewById(R.id.footerAdView);

        initFooterAd();


        recyclerProducts = findViewById(R.id.recyclerProducts);
        tvBusinessName = findViewById(R.id.tvBusinessName);

        // With no extras, the name label keeps whatever text the layout gives it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            businessId = extras.getString("businessId");
            String businessName = extras.getString("name");
            tvBusinessName.setText(businessName);
        }


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading products");
        // Not cancelable, so back presses and outside touches do not close it; only the database
        // callbacks dismiss it.
        progressDialog.setCancelable(false);


        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setLayoutManager(new LinearLayoutManager(this));
        // Built after the extras are read so the adapter receives the business id.
        adapter = new ProductsAdapter(this, products, businessId);
        recyclerProducts.setAdapter(adapter);


        // Called last because it needs the dialog, the adapter and businessId, all set above.
        loadProducts();

    }


    public final void loadProducts() {

        progressDialog.show();
        productDatabase = FirebaseDatabase.getInstance().getReference().child("Products").child(businessId);
        // A persistent listener: onDataChange runs once with the current data and again after
        // every later change, each time rebuilding the whole list.
        productDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                ArrayList<Product> nullObjectArralist = new ArrayList<>();

                // Clearing first keeps a later delivery from appending duplicates of products
                // already shown.
                if (products.size() > 0) {
                    products.clear();
                }

                for (DataSnapshot ds : dataSnapshot.getChildren()) {


                    String pName = ds.child("name").getValue(String.class);
                    String pDesc = ds.child("desc").getValue(String.class);
                    String pId = ds.child("productId").getValue(String.class);
                    String pPrice = ds.child("price").getValue(String.class);
                    String pImage1 = ds.child("image1").getValue(String.class);
                    String pImage2 = ds.child("image2").getValue(String.class);
                    String pImage3 = ds.child("image3").getValue(String.class);
                    String pUrl = ds.child("productUrl").getValue(String.class);

                    // A product with no productUrl gets the text "no" in its place; for example, a
                    // node holding only name and price yields a Product whose URL is "no".
                    if (pUrl != null) {

                        // The constructor takes name, the three images, price, id, description and
                        // URL, which is not the order the fields are read above.
                        products.add(new Product(pName, pImage1, pImage2, pImage3, pPrice, pId, pDesc, pUrl));

                    } else {

                        products.add(new Product(pName, pImage1, pImage2, pImage3, pPrice, pId, pDesc, "no"));


                    }
                }

                adapter.setProducts(products);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a failed read the dialog is closed and the database's own message is shown as
                // a long toast.
                progressDialog.dismiss();
                Toast.makeText(ViewProductsActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }


    @Override
    public void onPause() {
        // The ad is paused before the superclass call and resumed after it in onResume, so it runs
        // only while the activity is in the foreground.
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
     * Needs mAdView to be set already, which is why onCreate calls it right after findViewById.
     */
    public final void initFooterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            // The ad view is destroyed before the superclass teardown.
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
