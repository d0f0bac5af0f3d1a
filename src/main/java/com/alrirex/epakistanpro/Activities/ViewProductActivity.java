/*
 * Shows one product passed in the launching intent, with an image pager, price, description and
 * stock count, and loads its seller's business from Firebase Realtime Database under
 * FoodParcelBusiness/<businessId>. The business read last is kept in foodParcelBusiness and drives
 * the live badge, the business-name link and the buy-now contact dialog. Buy-now and business-name
 * taps go through showInterstitial, which shows a ready interstitial first and runs the action
 * when it closes, or runs the action at once otherwise. Opening the screen and several taps write
 * a record under BusinessViews/<businessId>, and each opening of the contact dialog writes one
 * under Purchases/<businessId>.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.Activities.BusinessStream.ViewBusinessStreamActivity;
import com.alrirex.epakistanpro.AppAdapters.ProductImageAdapter;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the adapter's click listener so the image pager can report taps back through
 * onImageClicked.
 */
public class ViewProductActivity extends AppCompatActivity implements ProductImageAdapter.ProductImageClickListener {

    /**
     * Read from the "FoodItem" extra; onCreate dereferences it with no null check, so the screen
     * needs that extra to start.
     */
    public FoodItem foodItem;
    public ProgressDialog progressDialog;
    /**
     * Null until the first onDataChange that finds data, then replaced by a new object on each
     * later change.
     */
    public FoodParcelBusiness foodParcelBusiness;
    public ViewPager viewPager;
    public Button btnBargain;
    public LottieAnimationView animLive;
    /**
     * Holds the product's three image URLs in slot order, fed to the pager adapter in onCreate.
     */
    public ArrayList<String> images = new ArrayList<>();
    //Views
    public TextView tvProductName, tvProductPrice, tvProductDesc,tvQuantity;
    public TextView tvBusinessName;
    //Buttons
    public Button btnBuyNow;
    public AlertDialog alertDialog;
    //AdMob
    public InterstitialAd mInterstitialAd;//Interstitial ad object
    //Firebase
    public FirebaseAuth auth;
    //For Banner
    public AdView mAdView;


    /**
     * viewsDatabase and purchaseDatabase are reassigned to a fresh push reference on every log
     * call; businessDatabase is set once in loadBusiness and used again in onDestroy.
     */
    public DatabaseReference viewsDatabase,purchaseDatabase,businessDatabase;
    /**
     * Kept so onDestroy can remove the same listener instance that loadBusiness attached.
     */
    public ValueEventListener businessListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_product);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getSerializable returns null when the key is absent, which leaves foodItem null.
            foodItem = (FoodItem) bundle.getSerializable("FoodItem");
        }

        btnBargain = findViewById(R.id.btnBargain);
        animLive = findViewById(R.id.animLive);
        btnBargain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ViewProductActivity.this,SendBargainActivity.class);
                i.putExtra("FoodItem",foodItem);
                startActivity(i);
            }
        });
        animLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the business read last, which is still null if tapped before the first
                // read completes.
                Intent i = new Intent(ViewProductActivity.this, ViewBusinessStreamActivity.class);
                i.putExtra("FoodParcelBusiness",foodParcelBusiness);
                startActivity(i);
            }
        });
        // auth must be assigned before addViews, which reads auth.getUid().
        auth = FirebaseAuth.getInstance();
        addViews("viewProduct");
        // Three slots in fixed order; the pager shows them as pages 1 to 3.
        images.add(foodItem.getItemImg1());
        images.add(foodItem.getItemImg2());
        images.add(foodItem.getItemImg3());

        //AdMob
        mAdView = findViewById(R.id.footerAdView);
        initFooterAd();
        // The first interstitial load starts at screen open, so an ad may be ready by the time a
        // button is tapped.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadAd();

        // The dialog must exist before loadBusiness, called at the end of onCreate, shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Loading...");

        viewPager = findViewById(R.id.viewPager);
        tvProductName = findViewById(R.id.tvProductName);
        tvProductPrice = findViewById(R.id.tvProductPrice);
        tvProductDesc = findViewById(R.id.tvProductDesc);
        tvQuantity = findViewById(R.id.tvQuantity);
        tvBusinessName = findViewById(R.id.tvBusinessName);
        btnBuyNow = findViewById(R.id.btnBuyNow);
        viewPager.setAdapter(new ProductImageAdapter(this, images, 0,this));
        // setPageMargin takes pixels, so the gap between images is 8 px regardless of screen
        // density.
        viewPager.setPageMargin(8);

        btnBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action 2 makes showAfterAd open the contact dialog.
                showInterstitial(2);
            }
        });
        tvBusinessName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the tap first, then action 1 makes showAfterAd open
                // ManageParcelBusinessActivity with the loaded business.
                addViews("viewProductViewBusiness");
                showInterstitial(1);
            }
        });

        tvProductName.setText(foodItem.getItemName());
        // Appending "" turns the price into a String, so setText takes it as text rather than a
        // resource id if the getter returns an int.
        tvProductPrice.setText(foodItem.getPriceNew()+"");
        tvProductDesc.setText(foodItem.getItemDescription());
        tvQuantity.setText(foodItem.getQuantity()+" available");
        // Called last because its listener writes to tvBusinessName and animLive, which must
        // already be found.
        loadBusiness();
    }

    /**
     * Subscribes with addValueEventListener, so onDataChange runs on the first read and again on
     * every later change to this business node. Each run rebuilds foodParcelBusiness from the
     * snapshot. The listener is removed in onDestroy.
     */
    public final void loadBusiness() {
        progressDialog.show();
        // The product's businessId selects the business node, so foodItem must carry a non-null
        // id.
        businessDatabase = FirebaseDatabase.getInstance().getReference().child("FoodParcelBusiness")
                .child(foodItem.getBusinessId());
        businessListener = businessDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The snapshot is read as a raw Map, and every field is cast to String. A node
                // that is stored as a number or boolean under one of these keys makes the cast
                // throw. A missing or deleted node keeps the business read last, if any.
                Map data = (Map) snapshot.getValue();
                if (data == null) {
                    progressDialog.dismiss();
                    return;
                }
                String businessId = (String) data.get("businessId");
                String businessName = (String) data.get("businessName");
                String businessContact = (String) data.get("businessContact");
                String ownerName = (String) data.get("ownerName");
                String ownerEmail = (String) data.get("ownerEmail");
                String ownerId = (String) data.get("ownerId");
                String country = (String) data.get("country");
                String city = (String) data.get("city");
                String province = (String) data.get("province");
                String completeAddress = (String) data.get("completeAddress");
                String lat = (String) data.get("lat");
                String lng = (String) data.get("lng");
                String isApproved = (String) data.get("isApproved");
                String adminMessage = (String) data.get("adminMessage");
                String type = (String) data.get("type");
                String businessLogo = (String) data.get("businessLogo");
                String coverPhoto1 = (String) data.get("coverPhoto1");
                String description = (String) data.get("description");
                String fbLink = (String) data.get("fbLink");
                String webLink = (String) data.get("webLink");
                String rating = (String) data.get("rating");
                String totalReviews = (String) data.get("totalReviews");
                String followers = (String) data.get("followers");
                String discount = (String) data.get("discount");
                String isLive = (String) data.get("isLive");
                // The four stream fields stay null when their keys are absent, and the null is
                // copied into the model.
                String isBroadcasting=null,streamLink=null,engineToken=null,streamStatus=null;
                if (data.containsKey("isBroadcasting")){
                    isBroadcasting = (String) data.get("isBroadcasting");
                }
                if (data.containsKey("streamLink")){
                    streamLink = (String) data.get("streamLink");
                }
                if (data.containsKey("engineToken")){
                    engineToken = (String) data.get("engineToken");
                }
                if (data.containsKey("streamStatus")){
                    streamStatus = (String) data.get("streamStatus");
                }
                // With no isBroadcasting key, the live badge keeps whatever visibility it had from
                // the layout or an earlier run.
                if (isBroadcasting!=null){
                    if (isBroadcasting.equals("yes")){
                        animLive.setVisibility(View.VISIBLE);
                    }else {
                        animLive.setVisibility(View.GONE);
                    }
                }

                // A new object is built on each change instead of editing the old one, so any copy
                // already handed to another screen keeps its earlier values.
                foodParcelBusiness = new FoodParcelBusiness();
                foodParcelBusiness.setBusinessId(businessId);
                foodParcelBusiness.setBusinessName(businessName);
                foodParcelBusiness.setBusinessContact(businessContact);
                foodParcelBusiness.setOwnerName(ownerName);
                foodParcelBusiness.setOwnerEmail(ownerEmail);
                foodParcelBusiness.setOwnerId(ownerId);
                foodParcelBusiness.setCountry(country);
                foodParcelBusiness.setCity(city);
                foodParcelBusiness.setProvince(province);
                foodParcelBusiness.setCompleteAddress(completeAddress);
                foodParcelBusiness.setLat(lat);
                foodParcelBusiness.setLng(lng);
                foodParcelBusiness.setIsApproved(isApproved);
                foodParcelBusiness.setAdminMessage(adminMessage);
                foodParcelBusiness.setType(type);
                foodParcelBusiness.setBusinessLogo(businessLogo);
                foodParcelBusiness.setCoverPhoto1(coverPhoto1);
                foodParcelBusiness.setDescription(description);
                foodParcelBusiness.setFbLink(fbLink);
                foodParcelBusiness.setWebLink(webLink);
                foodParcelBusiness.setRating(rating);
                foodParcelBusiness.setTotalReviews(totalReviews);
                foodParcelBusiness.setFollowers(followers);
                foodParcelBusiness.setDiscount(discount);
                foodParcelBusiness.setIsLive(isLive);
                foodParcelBusiness.setIsBroadcasting(isBroadcasting);
                foodParcelBusiness.setStreamLink(streamLink);
                foodParcelBusiness.setStreamStatus(streamStatus);
                foodParcelBusiness.setEngineToken(engineToken);

                progressDialog.dismiss();
                // Only the displayed name gets a trailing period; the stored name is unchanged.
                tvBusinessName.setText(foodParcelBusiness.getBusinessName() + ".");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On cancel, foodParcelBusiness keeps its last value, or stays null if nothing was
                // read.
                progressDialog.dismiss();
                Toast.makeText(ViewProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadAd() {
        // Each call starts a fresh request; it runs at open, after every show and after each
        // failure.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Attaches a listener that remembers which action to run after the ad, replacing any earlier
     * one; showInterstitial calls it right after show().
     */
    public final void initAndLoadInterstitialAds(final int action) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Runs the pending action when a load fails while this listener is attached, then
                // starts another load.
                showAfterAd(action);
                loadAd();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                super.onAdClosed();
                // The tapped action runs only once the user dismisses the ad.
                showAfterAd(action);
                // The next show attaches its own listener, so a failed reload runs nothing.
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }
        });
    }

    /**
     * Example: with no ad loaded, a buy-now tap opens the contact dialog immediately and starts a
     * load; with one loaded, the ad shows and the dialog follows on close.
     */
    public final void showInterstitial(int action) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            initAndLoadInterstitialAds(action);
        } else {
            showAfterAd(action);
            loadAd();
        }
    }

    /**
     * Any action other than 1 or 2 does nothing, and so does any action while no business has
     * been read, as when its node is missing.
     */
    public void showAfterAd(int action) {
        // Guards every action, since both read foodParcelBusiness.
        if (foodParcelBusiness == null) {
            return;
        }
        if (action==1){
            //Go to Manage Parcel Business
            Intent i = new Intent(this, ManageParcelBusinessActivity.class);
            i.putExtra("FoodParcelBusiness", foodParcelBusiness);
            startActivity(i);
        }
        else if (action==2){
            showBuyNowDialog();
        }
    }

    /**
     * Logs a purchase each time the dialog opens, before any contact option is chosen, using the
     * product's current price as text.
     */
    public final void showBuyNowDialog() {
        logPurchase(foodItem.getPriceNew()+"");
        //Contact Seller
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ViewProductActivity.this);
        LayoutInflater inflater = LayoutInflater.from(ViewProductActivity.this);
        View cusAd = inflater.inflate(R.layout.business_contact_lay, null);
        //Initialize buttons
        TextView tvBusinessName = cusAd.findViewById(R.id.tvBusinessName);
        LinearLayout layWhatsApp = cusAd.findViewById(R.id.layWhatsApp);
        LinearLayout layCall = cusAd.findViewById(R.id.layCall);
        LinearLayout layEmail = cusAd.findViewById(R.id.layEmail);
        LinearLayout layFacebook = cusAd.findViewById(R.id.layFacebook);
        LinearLayout layWebsite = cusAd.findViewById(R.id.layWebsite);

        // The value "no" hides an option; each getter checked here must be non-null, since equals
        // is called on it.
        if (foodParcelBusiness.getWebLink().equals("no")) {
            layWebsite.setVisibility(View.GONE);
        }
        if (foodParcelBusiness.getFbLink().equals("no")) {
            layFacebook.setVisibility(View.GONE);
        }
        if (foodParcelBusiness.getOwnerEmail().equals("no")) {
            layEmail.setVisibility(View.GONE);
        }
        // One contact number serves both WhatsApp and the dialer, so both hide together.
        if (foodParcelBusiness.getBusinessContact().equals("no")) {
            layWhatsApp.setVisibility(View.GONE);
            layCall.setVisibility(View.GONE);
        }

        layWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addViews("viewProductWhatsapp");
                // alertDialog is assigned below before show(), so it is set by the time any option
                // can be tapped.
                alertDialog.dismiss();
                goToWhatsApp(foodParcelBusiness.getBusinessContact(),"Hi, I'm interested to buy\n"+foodItem.getItemName());
            }
        });
        layCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addViews("viewProductCall");
                alertDialog.dismiss();
                // Wrapped in a try so a device with no dialer logs the error instead of crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + foodParcelBusiness.getBusinessContact()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        layEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addViews("viewProductEmail");
                alertDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + foodParcelBusiness.getOwnerEmail()));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Hi, I'm interested to buy "+foodItem.getItemName());
                // The chooser lets the user pick a mail app for the mailto address and subject.
                startActivity(Intent.createChooser(intent, ("Send Us Email")));
            }
        });
        layFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addViews("viewProductFacebook");
                alertDialog.dismiss();
                if (foodParcelBusiness.getFbLink().contains("facebook.com")) {
                    goToWeb(foodParcelBusiness.getFbLink());
                } else {
                    goToWeb("https://www.facebook.com/search/top/?q="+foodParcelBusiness.getFbLink());
                }

            }
        });
        layWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addViews("viewProductWeb");
                alertDialog.dismiss();
                if (foodParcelBusiness.getWebLink().contains("www.")) {
                    goToWeb(foodParcelBusiness.getWebLink());
                } else {
                    goToWeb("https://www.google.com/search?q="+foodParcelBusiness.getWebLink());
                }
            }
        });

        tvBusinessName.setText(foodParcelBusiness.getBusinessName());
        alertDialogBuilder.setView(cusAd);

        // The transparent window background lets the inflated layout's own background and shape
        // show.
        alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * NEW_TASK starts the browser in its own task. With no app to handle the URL, startActivity
     * throws, and nothing here catches it. A link stored without a scheme, such as "www.shop.pk",
     * is opened as http.
     */
    public final void goToWeb(String url) {
        if (Uri.parse(url).getScheme() == null) url = "http://" + url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void goToWhatsApp(String number, String message) {
        try {
            // The number and message are placed in the link as given; the newline in the buy-now
            // message goes in unchanged.
            String url = "https://api.whatsapp.com/send?phone=" + number + "&text=" + message;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no app able to open the link, startActivity throws and the catch shows an error
            // toast.
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toasty.error(this, "WhatsApp not installed").show();
        }
    }

    @Override
    public void onImageClicked() {
        // Image taps on the pager are logged as views but do nothing else.
        addViews("viewProductImageClicked");
    }


    // Called when leaving the activity
    @Override
    public void onPause() {
        if (mAdView != null) {
            // Pauses the banner before the activity itself pauses; onResume resumes it after
            // super.
            mAdView.pause();
        }
        super.onPause();
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public final void initFooterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner starts loading once in onCreate; onPause, onResume and onDestroy manage it
        // afterwards.
        mAdView.loadAd(adRequest);

    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // businessDatabase is non-null here only because onCreate always calls loadBusiness before
        // the activity can be destroyed.
        businessDatabase.removeEventListener(businessListener);
        super.onDestroy();
    }

    /**
     * Writes one record per call under a push key, which is unique per write and also stored as
     * viewId; the write is fire-and-forget, as both result listeners are empty.
     */
    public void addViews(String type) {
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so adding 1 stores March as "3"; all parts use the
        // device's local time zone.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMin = calendar.get(Calendar.MINUTE);
        // HOUR_OF_DAY gives 0 to 23, so 3 pm is stored as "15".
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);


        viewsDatabase = FirebaseDatabase.getInstance()
                .getReference("BusinessViews")
                .child(foodItem.getBusinessId()).push();

        Map data = new HashMap();
        data.put("viewId",viewsDatabase.getKey());
        // The user id comes from the current Firebase sign-in and is null when no user is signed
        // in.
        data.put("userId",auth.getUid());
        data.put("itemId",foodItem.getItemId());
        data.put("type",type);
        // Date parts are stored as strings, not numbers, e.g. day 7 becomes "7".
        data.put("day",currentDay+"");
        data.put("month",currentMonth+"");
        data.put("year",currentYear+"");
        data.put("minute", currentMin+"");
        data.put("hour",  currentHour+"");
        viewsDatabase.setValue(data)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        //Success
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                //Error
            }
        });
    }
    /**
     * Same layout as addViews but under Purchases, adding businessId and the price string passed
     * by showBuyNowDialog; it records dialog openings, not completed sales.
     */
    public void logPurchase(String price){
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMin = calendar.get(Calendar.MINUTE);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);


        purchaseDatabase = FirebaseDatabase.getInstance()
                .getReference("Purchases")
                .child(foodItem.getBusinessId()).push();

        Map data = new HashMap();
        // The push key doubles as purchaseId, so each record carries its own node key.
        data.put("purchaseId",purchaseDatabase.getKey());
        data.put("userId",auth.getUid());
        data.put("businessId",foodItem.getBusinessId());
        data.put("productId",foodItem.getItemId());
        data.put("price",price);
        data.put("day",currentDay+"");
        data.put("month",currentMonth+"");
        data.put("year",currentYear+"");
        data.put("minute", currentMin+"");
        data.put("hour",  currentHour+"");
        purchaseDatabase.setValue(data)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        //Success
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                //Error
            }
        });
    }
}
