/*
 * Displays one story ad full screen and records each view of it. The StoryAd passed in the intent
 * selects one of fifteen layouts by its style id, then fills the logo, business name, description
 * and title, and wires the WhatsApp, Facebook and Instagram icons to open that business's
 * contacts. After the views are filled, addStoryAdAnalysis writes a view record with the current
 * local time and the signed-in user's id and email under the ad's node. A progress bar is shown
 * until that write finishes.
 */
package com.alrirex.epakistanpro.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alrirex.epakistanpro.Models.StoryAd;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

public class ViewStoryActivity extends AppCompatActivity {

    public ImageView ivLogo, ivWhatsApp, ivFacebook, ivInstagram;
    public TextView tvBusinessName, tvDesc, tvTitle;
    public DatabaseReference businessDatabase;
    public FirebaseAuth auth;
    /**
     * Firebase uid of the signed-in user, or null when nobody is signed in; it is stored as
     * watcherId in each view record.
     */
    public String watcherId;
    /**
     * Set once from the "StoryBasedAd" extra; every view and every click handler reads from it.
     */
    public StoryAd storyAd;
    public ProgressBar progressBar;
    public String viewer = "customer";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // The extra is read with get and cast, so the sender must put a StoryAd object under
            // this key.
            storyAd = (StoryAd) extras.get("StoryBasedAd");
        }


        // The story's style id picks its layout
        if (storyAd.getStyleId().equals("1")) {
            // Each of these layouts must define the same view ids looked up below, because one set
            // of findViewById calls serves all fifteen.
            setContentView(R.layout.story_lay1);

        } else if (storyAd.getStyleId().equals("2")) {
            setContentView(R.layout.story_lay2);
        } else if (storyAd.getStyleId().equals("3")) {
            setContentView(R.layout.story_lay3);
        } else if (storyAd.getStyleId().equals("4")) {
            setContentView(R.layout.story_lay4);
        } else if (storyAd.getStyleId().equals("5")) {
            setContentView(R.layout.story_lay5);
        } else if (storyAd.getStyleId().equals("6")) {
            setContentView(R.layout.story_lay6);
        } else if (storyAd.getStyleId().equals("7")) {
            setContentView(R.layout.story_lay7);
        } else if (storyAd.getStyleId().equals("8")) {
            setContentView(R.layout.story_lay8);
        } else if (storyAd.getStyleId().equals("9")) {
            setContentView(R.layout.story_lay9);
        } else if (storyAd.getStyleId().equals("10")) {
            setContentView(R.layout.story_lay10);
        } else if (storyAd.getStyleId().equals("11")) {
            setContentView(R.layout.story_lay11);
        } else if (storyAd.getStyleId().equals("12")) {
            setContentView(R.layout.story_lay12);
        } else if (storyAd.getStyleId().equals("13")) {
            setContentView(R.layout.story_lay13);
        } else if (storyAd.getStyleId().equals("14")) {
            setContentView(R.layout.story_lay14);
        } else if (storyAd.getStyleId().equals("15")) {
            setContentView(R.layout.story_lay15);
        }


        auth = FirebaseAuth.getInstance();
        if (auth != null) {


            // getUid is null when signed out, in which case watcherId stays null.
            if (auth.getUid() != null) {
                watcherId = auth.getUid();
            }
        }

        // These lookups must come after setContentView, since they search whichever layout was
        // chosen above.
        ivLogo = findViewById(R.id.ivLogo);
        progressBar = findViewById(R.id.progressBar);
        tvBusinessName = findViewById(R.id.tvBusinessName);
        tvDesc = findViewById(R.id.tvDesc);
        tvTitle = findViewById(R.id.tvTitle);
        ivWhatsApp = findViewById(R.id.ivWhatsApp);
        ivFacebook = findViewById(R.id.ivFacebook);
        ivInstagram = findViewById(R.id.ivInstagram);


        ivWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);

                try {
                    // The greeting is URL-encoded so its spaces and comma survive inside the query
                    // string; for example, "Hi Shop, I" becomes "Hi+Shop%2C+I".
                    String url = "https://api.whatsapp.com/send?phone=" + storyAd.getWhatsAppNo() + "&text=" + URLEncoder.encode("Hi " + storyAd.getBusinessName() + ", I just saw your story in Pakistan 360 app", "UTF-8");
                    // Restricting the intent to the WhatsApp package means the link opens only in
                    // that app; when it is not installed, resolveActivity returns null and the tap
                    // does nothing.
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storyAd.getFbLink()));
                    // NEW_TASK starts the link in its own task; any failure, such as no app able
                    // to open the link, is swallowed silently, as is also done for Instagram
                    // below.
                    fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(fbIntent);
                } catch (Exception e) {

                }
            }
        });
        ivInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent instaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storyAd.getInstaLink()));
                    instaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(instaIntent);
                } catch (Exception e) {

                }
            }
        });


        // Picasso fetches the logo URL in the background and sets it on the image view when it
        // arrives.
        Picasso.get().load(storyAd.getLogo()).into(ivLogo);
        tvBusinessName.setText(storyAd.getBusinessName());
        tvDesc.setText(storyAd.getDescription());
        tvTitle.setText(storyAd.getTitle());


        // Runs once per onCreate, so every creation of the activity, including recreation after a
        // configuration change, records another view.
        addStoryAdAnalysis();

    }


    public void addStoryAdAnalysis() {


        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March reads as 2 and the +1 stores 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY runs from 0 to 23; for example, 3 pm is stored as 15.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);


        // push creates a new, time-ordered unique child under BusinessStoryAnalysis/<adId>, so
        // each view becomes its own record, and that generated key is reused as analysisId.
        businessDatabase = FirebaseDatabase.getInstance().getReference("BusinessStoryAnalysis").child(storyAd.getAdId()).push();
        progressBar.setVisibility(View.VISIBLE);
        // Every value is stored as text; the numbers become strings by having an empty string
        // appended.
        HashMap<Object, String> hashMap = new HashMap<>();


        hashMap.put("analysisId", businessDatabase.getKey());
        hashMap.put("storyId", storyAd.getAdId());
        hashMap.put("watchHour", hour + "");
        hashMap.put("watchMinute", minute + "");
        hashMap.put("watchDay", day + "");
        hashMap.put("watchMonth", month + "");
        hashMap.put("watchYear", year + "");
        hashMap.put("watcherId", watcherId);
        // Null when nobody is signed in, matching a null watcherId.
        hashMap.put("watcherEmail", auth.getCurrentUser() == null ? null : auth.getCurrentUser().getEmail());


        // Both listeners hide the progress bar; on failure both of them run, and hiding an already
        // hidden bar has no further effect.
        businessDatabase.setValue(hashMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        progressBar.setVisibility(View.GONE);


                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressBar.setVisibility(View.GONE);

                    }
                });


    }


}
