/*
 * Shows the management screen for one food parcel business that arrives in the launching Intent.
 * The screen has three tabbed fragments, a header with logo, cover photo and address, contact
 * shortcuts, and a horizontal product list. onCreate stores the business id in businessId, which
 * loadItems and addViews both use for their Firebase paths. Tracked taps call addViews, which
 * pushes an event record under BusinessViews/<businessId>; once that write completes, notifyAdmin
 * posts a Firebase Cloud Messaging request to the business's topic. Both methods show the one
 * shared progressDialog, and it is dismissed when the HTTP call returns or the write fails.
 * loadItems keeps a live listener on FoodItem/<businessId> until onDestroy removes it.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.facebook.ads.AdView;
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
import com.alrirex.epakistanpro.AppAdapters.AdminHorizontalItemsAdapter;
import com.alrirex.epakistanpro.AppAdapters.HorizontalItemsAdapter;
import com.alrirex.epakistanpro.AppAdapters.ViewPagerAdapter;
import com.alrirex.epakistanpro.Fragments.Business.BusinessOverviewFragment;
import com.alrirex.epakistanpro.Fragments.Business.BusinessProductsFragment;
import com.alrirex.epakistanpro.Fragments.Business.BusinessUpdatesFragment;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method handles the view-all link and the
 * four contact animations, choosing the action by view id.
 */
public class ManageParcelBusinessActivity extends AppCompatActivity implements View.OnClickListener {
    public AdView adViewBanner;
    public ViewPager viewpager;
    public SmartTabLayout viewpagertab;
    public TextView tvBusinessName,tvAddress, tvAddProduct, tvViewAll,tvUpdates;
    public ImageView ivFeature, ivLogo, ivVerified;
    public LottieAnimationView fbAnim, mailAnim, callAnim, webAnim,icNoti;
    public RelativeLayout fbContainer, emailContainer, callContainer, webContainer;
    /**
     * Both product adapters are built on this same list, and loadItems refills it in place, so a
     * notifyDataSetChanged on whichever adapter is attached shows the new contents.
     */
    public ArrayList<FoodItem> foodItems = new ArrayList<>();
    public RecyclerView recyclerProducts;
    public HorizontalItemsAdapter adapter;
    public FirebaseAuth auth;
    public String businessId;
    public String TAG = ViewBusinessActivity.class.getSimpleName();
    public AdminHorizontalItemsAdapter adminParcelItemsAdapter;
    public TextView tvEdit;
    public FoodParcelBusiness parcelBusiness;
    public Button btnStream,btnStories;
    public ProgressDialog progressDialog;

    /**
     * viewsDatabase is replaced by a fresh push reference on every addViews call; itemsDatabase
     * and itemsListener are set together in loadItems so onDestroy can detach exactly that
     * listener.
     */
    public DatabaseReference viewsDatabase, itemsDatabase;
    public ValueEventListener itemsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_parcel_business);

        viewpagertab = findViewById(R.id.viewpagertab);
        viewpager = findViewById(R.id.viewpager);
        auth = FirebaseAuth.getInstance();
        // The business object must come under the "FoodParcelBusiness" extra; the rest of onCreate
        // and every click handler read parcelBusiness and businessId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            parcelBusiness = (FoodParcelBusiness) bundle.get("FoodParcelBusiness");
            businessId = parcelBusiness.getBusinessId();
        }

        // All three tab fragments receive the same business object; pages and tab titles keep the
        // order Overview, Products, Updates.
        ViewPagerAdapter adapter1 = new ViewPagerAdapter(getSupportFragmentManager());
        adapter1.addFragment(BusinessOverviewFragment.newInstance(parcelBusiness), "Overview");
        adapter1.addFragment(BusinessProductsFragment.newInstance(parcelBusiness), "Products");
        adapter1.addFragment(BusinessUpdatesFragment.newInstance(parcelBusiness),"Updates");

        viewpager.setAdapter(adapter1);
        // The tab strip builds its tabs from the pager's adapter, so the adapter is set on the
        // pager first.
        viewpagertab.setViewPager(viewpager);

        // The dialog is created before the addViews call below, because addViews shows it at once.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);



        // Records a "businessView" event every time onCreate runs, which includes a recreated
        // activity.
        addViews("businessView");

        tvEdit = findViewById(R.id.tvEdit);
        tvUpdates = findViewById(R.id.tvUpdates);
        icNoti = findViewById(R.id.icNoti);
        btnStories = findViewById(R.id.btnStories);
        btnStream = findViewById(R.id.btnStream);


        // This screen passes the business under the "Business" key, while the stream, edit and
        // product screens receive it as "FoodParcelBusiness".
        btnStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ManageParcelBusinessActivity.this, BusinessStoryAdActivity.class);
                intent.putExtra("Business", parcelBusiness);
                startActivity(intent);
            }
        });

        btnStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ManageParcelBusinessActivity.this, ViewBusinessStreamActivity.class);
                intent.putExtra("FoodParcelBusiness", parcelBusiness);
                startActivity(intent);
            }
        });



        // The notification icon goes through watchUpdates, which first logs a
        // "NotificationClicked" event and then opens the updates list.
        icNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchUpdates();
            }
        });

        tvAddProduct = findViewById(R.id.tvAddProduct);
        tvViewAll = findViewById(R.id.tvViewAll);
        ivFeature = findViewById(R.id.ivFeature);
        ivLogo = findViewById(R.id.ivLogo);
        fbAnim = findViewById(R.id.fbAnim);
        fbContainer = findViewById(R.id.fbContainer);
        mailAnim = findViewById(R.id.mailAnim);
        emailContainer = findViewById(R.id.emailContainer);
        callAnim = findViewById(R.id.callAnim);
        callContainer = findViewById(R.id.callContainer);
        webAnim = findViewById(R.id.webAnim);
        webContainer = findViewById(R.id.webContainer);
        tvAddress = findViewById(R.id.tvAddress);
        ivVerified = findViewById(R.id.ivVerified);
        tvBusinessName = findViewById(R.id.tvBusinessName);
        tvBusinessName.setText(parcelBusiness.getBusinessName());

        Picasso.get().load(parcelBusiness.getBusinessLogo()).into(ivLogo);
        Picasso.get().load(parcelBusiness.getCoverPhoto1()).into(ivFeature);
        // A contact field holding the literal "no" means the business gave no value, so its
        // container is hidden and that shortcut cannot be tapped.
        if (parcelBusiness.getFbLink().equals("no")) {

            fbContainer.setVisibility(View.GONE);
        }
        if (parcelBusiness.getOwnerEmail().equals("no")) {
            emailContainer.setVisibility(View.GONE);
        }
        if (parcelBusiness.getBusinessContact().equals("no")) {
            callContainer.setVisibility(View.GONE);
        }
        if (parcelBusiness.getWebLink().equals("no")) {
            webContainer.setVisibility(View.GONE);
        }
        if (parcelBusiness.getIsApproved().equals("no")) {
        }
        ivVerified.setVisibility(View.GONE);
        // Builds a two-line address: the complete address, then "city, province" on the second
        // line.
        tvAddress.setText(parcelBusiness.getCompleteAddress() + "\n" + parcelBusiness.getCity() + ", " + parcelBusiness.getProvince());
        recyclerProducts = findViewById(R.id.recyclerProducts);
        recyclerProducts.setHasFixedSize(true);
        // Horizontal, not reversed, so products scroll left to right in list order.
        LinearLayoutManager manager = new LinearLayoutManager(ManageParcelBusinessActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerProducts.setLayoutManager(manager);
        tvViewAll.setOnClickListener(this);
        fbAnim.setOnClickListener(this);
        mailAnim.setOnClickListener(this);
        callAnim.setOnClickListener(this);
        webAnim.setOnClickListener(this);


        // The visitor adapter is attached by default; the owner check below may swap in the admin
        // adapter, which shares the same foodItems list.
        adapter = new HorizontalItemsAdapter(ManageParcelBusinessActivity.this, foodItems);
        adminParcelItemsAdapter = new AdminHorizontalItemsAdapter(this, foodItems);
        recyclerProducts.setAdapter(adapter);

        // The admin adapter is chosen only when a signed-in user's uid equals the business
        // ownerId. loadItems later compares adapter identity to decide what to show, so this
        // choice must be made before loadItems runs.
        if (auth != null && auth.getUid() != null) {
            if (auth.getUid().equals(parcelBusiness.getOwnerId())) {
                recyclerProducts.setAdapter(adminParcelItemsAdapter);

            } else {


            }
        } else {


        }

        loadItems();

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the business form in edit mode: the "update" flag is true and the current
                // business is passed in.
                Intent intent = new Intent(ManageParcelBusinessActivity.this, AddFoodParcelActivity.class);
                intent.putExtra("FoodParcelBusiness", parcelBusiness);
                intent.putExtra("update", true);
                startActivity(intent);
            }
        });
        tvAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageParcelBusinessActivity.this, AddFoodItemActivity.class);
                intent.putExtra("FoodParcelBusiness", parcelBusiness);
                startActivity(intent);
            }
        });

    }

    /**
     * Attaches a value listener that fires once with the current items and again on every change.
     * Each time, it rebuilds foodItems from the snapshot's children in their database order.
     */
    public final void loadItems() {
        itemsDatabase = FirebaseDatabase.getInstance().getReference("FoodItem").child(businessId);
        itemsListener = itemsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                foodItems.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // Each child is read into a FoodItem. In the check below, an item whose
                    // isApproved is "yes" or missing passes for everyone, because
                    // "no".equals(null) is false; only an item with "no" is limited to the owner.
                    FoodItem item = ds.getValue(FoodItem.class);
                    // As on the products screen, the owner sees every product, others all but
                    // rejected ones.
                    if (recyclerProducts.getAdapter() == adminParcelItemsAdapter || !"no".equals(item.getIsApproved())) {
                        foodItems.add(item);
                    }
                }
                // Notifies the adapter that is attached at this moment, since owners and visitors
                // are shown different adapters over the same list.
                recyclerProducts.getAdapter().notifyDataSetChanged();
            }

            // A cancelled read is ignored, and the list keeps whatever it last loaded.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Logs the tap, then hands AllUpdatesActivity the business id and owner id as separate string
     * extras rather than the whole business object.
     */
    public final void watchUpdates() {
        addViews("NotificationClicked");
        Intent intent = new Intent(ManageParcelBusinessActivity.this,AllUpdatesActivity.class);
        intent.putExtra("businessId",parcelBusiness.getBusinessId());
        intent.putExtra("ownerId",parcelBusiness.getOwnerId());
        startActivity(intent);


    }

    @Override
    public void onClick(View v) {

        // Each case logs its own event type through addViews before it starts the matching Intent.
        switch (v.getId()) {

            case R.id.tvViewAll:
                addViews("ViewAllProducts");

                Intent intent = new Intent(ManageParcelBusinessActivity.this, FoodParcelProductsActivity.class);
                intent.putExtra("FoodParcelBusiness", parcelBusiness);
                startActivity(intent);
                break;

            case R.id.fbAnim:
                addViews("FbClicked");
                // A value that already starts with the Facebook address is opened as given. Any
                // other value becomes a search term, so a stored page name like "Tasty Parcels"
                // opens a Facebook search for that text.
                if (parcelBusiness.getFbLink().startsWith("https://www.facebook.com")) {
                    Intent intentFB = new Intent(Intent.ACTION_VIEW, Uri.parse(parcelBusiness.getFbLink()));
                    startActivity(intentFB);

                } else {
                    Intent intentFB = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/search/top/?q=" + parcelBusiness.getFbLink()));
                    startActivity(intentFB);
                }

                break;

            case R.id.mailAnim:
                addViews("MailClicked");
                emailNow();
                break;
            case R.id.callAnim:
                addViews("CallClicked");
                callNow();
                break;
            case R.id.webAnim:
                addViews("WebClicked");
                if (parcelBusiness.getWebLink().contains("www.") || parcelBusiness.getWebLink().endsWith(".com")) {

                    Uri web = Uri.parse(parcelBusiness.getWebLink());
                    Intent intentFB = new Intent(Intent.ACTION_VIEW, web.getScheme() == null ? Uri.parse("http://" + web) : web);
                    startActivity(intentFB);
                } else {
                    Intent intentFB = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + parcelBusiness.getWebLink()));
                    startActivity(intentFB);
                }
                break;


        }

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed. Any exception, for example when no dialer exists, is printed and
     * ignored.
     */
    public final void callNow() {

        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + parcelBusiness.getBusinessContact()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public final void emailNow() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + parcelBusiness.getOwnerEmail())); // only email apps should handle this

            intent.putExtra(Intent.EXTRA_SUBJECT, "Business Request from Pakistan 360 App");
            // resolveActivity returns null when no installed app handles the mailto Intent; the
            // chooser is then started instead. Any exception from either start is caught below and
            // only printed.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // create a chooser dialog with email apps to send intent with
                String chooserTitle = "Send email";
                Intent chosenEmailerIntent = Intent.createChooser(intent, chooserTitle);
                startActivity(chosenEmailerIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Detaching the items listener stops database callbacks from touching this activity's views
     * after it is destroyed. itemsDatabase is set by loadItems during onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        itemsDatabase.removeEventListener(itemsListener);
        if (adViewBanner != null) {
            adViewBanner.destroy();

        }
    }

    /**
     * Stores the time fields as local-time strings without zero padding. For example, a view at
     * 9:05 stores hour "9" and minute "5". Calendar.MONTH counts from zero, so January is stored
     * as "1".
     */
    public void addViews(String type) {
        progressDialog.show();
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);


        // push() creates a child with a new unique key under this business's views; the same key
        // is copied into the record as viewId.
        viewsDatabase = FirebaseDatabase.getInstance().getReference("BusinessViews").child(businessId).push();
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("viewId", viewsDatabase.getKey());
        valueMap.put("userId", auth.getUid());
        valueMap.put("pollId", "no");
        valueMap.put("type", type);
        valueMap.put("day", day + "");
        valueMap.put("month", month + "");
        valueMap.put("year", year + "");
        valueMap.put("minute", minute + "");
        valueMap.put("hour", hour + "");


        // onComplete runs after both success and failure, so notifyAdmin is sent in either case
        // and shows the dialog again. On failure, the failure listener also dismisses the dialog
        // and toasts the error message.
        viewsDatabase.setValue(valueMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                notifyAdmin(parcelBusiness.getBusinessName(), "Somebody viewed your business");

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(ManageParcelBusinessActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Builds a body of the form {"to": "/topics/<businessId>", "data": {"title": ..., "body":
     * ...}} and posts it to the legacy send endpoint. Because the message carries only a data
     * payload, receiving apps on that topic decide how to show it.
     */
    public void notifyAdmin(String title, String body) {
        progressDialog.show();
        String topic = "/topics/" + parcelBusiness.getBusinessId();
        JSONObject notificationBody = new JSONObject();

        JSONObject notificationData = new JSONObject();
        try {
            notificationData.put("title", title);
            notificationData.put("body", body);
            notificationBody.put("to", topic);
            notificationBody.put("data", notificationData);
        } catch (JSONException e) {
            // A JSONException is only logged; the request below is still sent with whatever fields
            // were added.
            Log.e("data", "onCreate: " + e.getMessage());
        }
        // Sent through Android Networking with a JSON body and high priority; the Authorization
        // header uses the "key=" form that this endpoint expects.
        AndroidNetworking.post("https://fcm.googleapis.com/fcm/send")

                .addJSONObjectBody(notificationBody)
                .setTag("Notify")
                .addHeaders("Authorization", "key=YOUR_FCM_SERVER_KEY")
                .addHeaders("Content-Type", "application/json")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    // Both the response path and the error path dismiss the dialog opened by
                    // addViews and notifyAdmin; the result itself is only logged.
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("fcmResponse", "" + response);

                    }

                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                        Log.e("fast1", "onError: " + error.toString());
                        Log.e("fast2", "onError: " + String.valueOf(error.getResponse()));

                    }
                });

    }


}
