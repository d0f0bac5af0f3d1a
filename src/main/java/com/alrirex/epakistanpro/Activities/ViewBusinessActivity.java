/*
 * Shows one business passed in through the launching intent. It displays the name, logo, feature
 * image, address and verified badge, plus Facebook, email, phone and website buttons, and hides
 * each one whose stored value is "no". Below that, a horizontal list is filled from a live
 * Realtime Database listener on the business's products, with a blocking progress dialog while the
 * data loads. The single onClick switch handles clicks on the four animations and the view-all
 * text, handing off to the dialer, a mail app, a browser or the full product list. A footer banner
 * ad is added on create and destroyed with the activity.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.InnerProductsAdapter;
import com.alrirex.epakistanpro.Models.Business;
import com.alrirex.epakistanpro.Models.Product;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Acts as its own click listener; onCreate registers it on the view-all text and the four contact
 * animations.
 */
public class ViewBusinessActivity extends AppCompatActivity implements View.OnClickListener {
    public RecyclerView recyclerProducts;
    public DatabaseReference productDatabase;
    public ValueEventListener productListener;
    public ProgressDialog progressDialog;
    /**
     * One list object for the whole activity: the adapter is built around it, and loadProducts
     * refills it in place.
     */
    public ArrayList<Product> products=new ArrayList<>();
    public InnerProductsAdapter adapter;
    public TextView tvViewAll;
    public Business business;
    /**
     * Copied from business in onCreate; it keys both the adapter and the Products/<businessId>
     * path read by loadProducts.
     */
    public String businessId;
    public ImageView ivFeature, ivLogo;
    public LottieAnimationView fbAnim,mailAnim,callAnim,webAnim;
    public RelativeLayout fbContainer,emailContainer,callContainer,webContainer;
    public TextView tvAddress;
    public ImageView ivVerified;
    public TextView tvBusinessName;
    public AdView adViewBanner;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_business);
        // Everything below reads business, so the activity expects a "Business" extra to be
        // present.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            business= (Business) extras.get("Business");
            businessId=business.getBusinessId();
        }

        // Runs after setContentView because initFooterAd looks up banner_container in the inflated
        // layout.
        initFooterAd();

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading products");
        // Not cancelable, so the dialog stays up until the product listener's onDataChange or
        // onCancelled dismisses it.
        progressDialog.setCancelable(false);

        tvViewAll=findViewById(R.id.tvViewAll);
        ivFeature=findViewById(R.id.ivFeature);
        ivLogo=findViewById(R.id.ivLogo);
        fbAnim=findViewById(R.id.fbAnim);
        fbContainer=findViewById(R.id.fbContainer);
        mailAnim=findViewById(R.id.mailAnim);
        emailContainer=findViewById(R.id.emailContainer);
        callAnim=findViewById(R.id.callAnim);
        callContainer=findViewById(R.id.callContainer);
        webAnim=findViewById(R.id.webAnim);
        webContainer=findViewById(R.id.webContainer);
        tvAddress=findViewById(R.id.tvAddress);
        ivVerified=findViewById(R.id.ivVerified);
        tvBusinessName=findViewById(R.id.tvBusinessName);

        tvBusinessName.setText(business.getBusinessName());

        //set image
        Picasso.get().load(business.getLogo()).into(ivLogo);
        Picasso.get().load(business.getPromotionalImage1()).into(ivFeature);

        // Each contact field uses the literal "no" to mean absent. The matching container is
        // hidden so its animation cannot be reached or clicked.
        if(business.getFacebookUrl().equals("no")){
            fbContainer.setVisibility(View.GONE);
        }
        if(business.getEmail().equals("no")){
            emailContainer.setVisibility(View.GONE);
        }
        if(business.getContactNumber().equals("no")){
            callContainer.setVisibility(View.GONE);
        }
        if(business.getBusinessUrl().equals("no")){
            webContainer.setVisibility(View.GONE);
        }

        // The verified badge follows the same rule: it is shown unless getVerified() equals "no".
        if(business.getVerified().equals("no")){
            ivVerified.setVisibility(View.GONE);
        }

        //set address
        tvAddress.setText(business.getAddress()+"\n"+business.getCity()+", "+business.getProvince());

        recyclerProducts=findViewById(R.id.recyclerProducts);
        recyclerProducts.setHasFixedSize(true);
        // Horizontal and not reversed, so products scroll sideways in the order the list holds
        // them.
        LinearLayoutManager layoutManager=new LinearLayoutManager(ViewBusinessActivity.this,LinearLayoutManager.HORIZONTAL,false);
        recyclerProducts.setLayoutManager(layoutManager);

        tvViewAll.setOnClickListener(this);
        fbAnim.setOnClickListener(this);
        mailAnim.setOnClickListener(this);
        callAnim.setOnClickListener(this);
        webAnim.setOnClickListener(this);

        // The adapter is handed the still-empty products list; loadProducts fills that same list
        // and then calls setProducts.
        adapter=new InnerProductsAdapter(ViewBusinessActivity.this,products,businessId);
        recyclerProducts.setAdapter(adapter);
        loadProducts();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the five views registered in onCreate reach here, and any
        // other id does nothing.
        switch (v.getId()){
            case R.id.tvViewAll:
                Intent intent=new Intent(ViewBusinessActivity.this,ViewProductsActivity.class);
                // ViewProductsActivity gets the id and the display name as the "businessId" and
                // "name" extras.
                intent.putExtra("businessId",business.getBusinessId());
                intent.putExtra("name",business.getBusinessName());
                startActivity(intent);
                break;

            case R.id.fbAnim:
                // Opens the stored Facebook link with ACTION_VIEW, parsed as stored with no scheme
                // added, unlike the website case.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(business.getFacebookUrl())));
                break;

            case R.id.mailAnim:
                emailNow();
                break;

            case R.id.callAnim:
                callNow();
                break;

            case R.id.webAnim:
                // A website stored without a scheme, such as "www.shop.pk", is opened as http.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse((Uri.parse(business.getBusinessUrl()).getScheme() == null ? "http://" : "") + business.getBusinessUrl())));
                break;
        }

    }

    /**
     * ACTION_DIAL only opens the dialer with "tel:" plus the stored number filled in; the user
     * still places the call. A failure to start it is caught and printed.
     */
    public final void callNow() {
        try {
            Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + business.getContactNumber()));
            startActivity(callintent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void emailNow() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto: URI limits matching apps to email handlers and fills in
            // the business address as recipient.
            intent.setData(Uri.parse("mailto:"+business.getEmail()));
            String appName="Pakistan 360 App";
            // The subject line is the fixed prefix followed by appName.
            intent.putExtra(Intent.EXTRA_SUBJECT,"Business Request from "+appName);

            // When a mail app resolves, the intent is started here; otherwise the chooser below is
            // shown, so there is only one launch.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                startActivity(Intent.createChooser(intent, "Send email"));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Subscribes to Products/<businessId>. The listener stays attached until onDestroy, so every
     * later change in that node rebuilds the whole list.
     */
    public final void loadProducts() {
        // Shown before the listener attaches; the first onDataChange or onCancelled closes it.
        progressDialog.show();

        // Kept in a field so onDestroy can detach the listener from this same reference.
        productDatabase=FirebaseDatabase.getInstance().getReference().child("Products").child(businessId);

        // addValueEventListener returns the listener it was given; it is stored so it can be
        // removed later.
        productListener = productDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<String>  images=new ArrayList<>();
                // Cleared in place rather than replaced, because the adapter holds this same list
                // object.
                if(products.size()>0)
                    products.clear();

                // Each child of the business's node becomes one Product, in the database's key
                // order. A child missing a field gives null for that field.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    //getting data
                    String name=snapshot.child("name").getValue(String.class);
                    String desc=snapshot.child("desc").getValue(String.class);
                    String productId=snapshot.child("productId").getValue(String.class);
                    String price=snapshot.child("price").getValue(String.class);
                    String image1=snapshot.child("image1").getValue(String.class);
                    String image2=snapshot.child("image2").getValue(String.class);
                    String image3=snapshot.child("image3").getValue(String.class);
                    String productUrl=snapshot.child("productUrl").getValue(String.class);

                    // A missing productUrl is stored as "no" (no link button), so Product never
                    // holds a null URL.
                    if(productUrl!=null){
                        products.add(new Product(name,image1,image2,image3,price,productId,desc,productUrl));
                    }
                    else
                        products.add(new Product(name,image1,image2,image3,price,productId,desc,"no"));
                }

                //set products adapter
                adapter.setProducts(products);
                // Runs on every update, but the dialog is shown only once, before the first one.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                // On a read error, such as one denied by database rules, the dialog closes and the
                // error text is shown; the list keeps what it last held.
                Toast.makeText(ViewBusinessActivity.this, databaseError.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the live product listener so later database changes no longer rebuild the list
        // of a destroyed activity.
        productDatabase.removeEventListener(productListener);
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
    }
    public final void initFooterAd() {
        // Builds a 50-high banner with the placement id from R.string.fb_banner; the field lets
        // onDestroy release it.
        adViewBanner = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adViewBanner);

        // Request an ad
        adViewBanner.loadAd();
    }
}
