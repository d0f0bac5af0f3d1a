/*
 * Lets the user post a short text update for a business, and shows a native Facebook ad on the
 * same screen. Tapping the button checks that the text is not empty and stamps today's day, month
 * and year into fields. addUpdate then writes one new record under "BusinessUpdate"/businessId
 * with those fields and fixed defaults. Separately, onCreate requests the ad at once: when it
 * loads it is inflated into the ad container, and a timer fifteen minutes later inflates it again
 * if it is still loaded and valid.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class BusinessUpdatesActivity extends AppCompatActivity implements View.OnClickListener {

    // native ad
    public LinearLayout adView2;
    public NativeAd nativeAdFb2;
    public NativeAdLayout nativeAdLayout2;

    public EditText etUpdate;
    public Button btnUpdate;
    public ProgressDialog progressDialog;
    public DatabaseReference updatesDatabase;
    public FirebaseAuth auth;
    /**
     * day, month, year and text are filled by onClick just before it calls addUpdate, so any other
     * caller of addUpdate must set them first. adminMessage starts as "no" and nothing here
     * changes it.
     */
    public String day, month, year, text, businessId, ownerId, adminMessage = "no";
    public boolean isUpdate = false;

    //Logging
    public String TAG = ViewBusinessActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_updates);

        // The ad request starts before the form views are looked up; inflateAd2 finds its own
        // views when the ad arrives.
        loadNativeAd2();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // businessId names the database branch the update is filed under.
            businessId = bundle.getString("businessId");
            ownerId = bundle.getString("ownerId");
        }

        auth = FirebaseAuth.getInstance();

        etUpdate = findViewById(R.id.etUpdate);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    public void addUpdate(){
        // push() creates a new child with a unique generated key, so each post adds a record
        // rather than overwriting one; the key is also stored inside the record as updateId.
        updatesDatabase = FirebaseDatabase.getInstance().getReference("BusinessUpdate").child(businessId).push();
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Posting update...");
        progressDialog.show();

        HashMap<String,String> map = new HashMap<>();
        map.put("businessId",businessId);
        map.put("updateId",updatesDatabase.getKey());
        map.put("day",day);
        map.put("month",month);
        map.put("year",year);
        map.put("text",text);
        // imageUrl and isBlocked are always the string "no" for posts made here.
        map.put("imageUrl","no");
        map.put("isBlocked","no");
        map.put("adminMessage",adminMessage);
        // The stored owner is the signed-in account's id, not the ownerId extra.
        map.put("ownerId",auth.getUid());

        // The whole map is written as one node in a single setValue call, so readers never see a
        // partly written record.
        updatesDatabase.setValue(map)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        progressDialog.dismiss();
                        Toast.makeText(BusinessUpdatesActivity.this,"Added!",Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(BusinessUpdatesActivity.this,"Something went wrong\n"+e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnUpdate:
                // Only empty text is rejected; input made only of spaces passes isEmpty and is
                // posted.
                if(TextUtils.isEmpty(etUpdate.getText().toString())){
                    etUpdate.setError("Write something...");
                } else {
                    Calendar c = Calendar.getInstance();
                    day = c.get(Calendar.DAY_OF_MONTH)+"";
                    // Calendar.MONTH counts from 0, so the +1 gives the usual month number: in
                    // March get returns 2 and "3" is stored. Values are not zero-padded, so the
                    // 5th is stored as "5".
                    month = (c.get(Calendar.MONTH)+1)+"";
                    year = c.get(Calendar.YEAR)+"";
                    text = etUpdate.getText().toString();

                    addUpdate();
                }
                break;
        }
    }

    public final void loadNativeAd2(){
        // FB native ad
        nativeAdFb2 = new NativeAd(BusinessUpdatesActivity.this, getString(R.string.fb_native));
        nativeAdFb2.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Racing condition, check if ad is loaded and ready to be displayed
                if ((nativeAdFb2 == null) || (nativeAdFb2 != ad)) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd2(nativeAdFb2);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });
        // Request an ad
        nativeAdFb2.loadAd();

        // Scheduled right after the request, whether or not the load succeeds.
        showNativeAdWithDelay2();
    }

    public final void showNativeAdWithDelay2(){
        // 15 min delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check if the native ad has been loaded successfully
                if(nativeAdFb2 == null || !nativeAdFb2.isAdLoaded()) {
                    return;
                }
                // Check if ad is already expired or invalidated, and do not show ad if that is the case.
                if(nativeAdFb2.isAdInvalidated()) {
                    return;
                }
                inflateAd2(nativeAdFb2);
            }
        }, 1000 * 60 * 15);
    }

    public final void inflateAd2(NativeAd nativeAd) {
        // Releases views registered by an earlier inflation, because inflateAd2 can run twice for
        // the same ad: once on load and once from the timer.
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout2 = findViewById(R.id.native_ad_container2);
        LayoutInflater inflater = LayoutInflater.from(BusinessUpdatesActivity.this);
        // Inflate the Ad view.
        adView2 = (LinearLayout) inflater.inflate(R.layout.native_fb_lay, nativeAdLayout2, false);
        // Each call inflates and adds a fresh ad view into the container.
        nativeAdLayout2.addView(adView2);
        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(BusinessUpdatesActivity.this, nativeAd, nativeAdLayout2);
        // The container is emptied first so options views do not accumulate across calls; the new
        // one is inserted at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView2.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView2.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView2.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView2.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView2.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView2.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView2.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so the button keeps its space when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registering ties the ad's interaction tracking to adView2; only the title and the
        // call-to-action button act as click targets.
        nativeAd.registerViewForInteraction(
                adView2,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}
