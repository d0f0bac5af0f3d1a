/*
 * Shows one job received as a Serializable "Jobs" intent extra: it fills text and images from the
 * job, lets the feature image open full-screen, and labels the apply button by the job's output
 * type. Apply goes through showInterstitial with code 1, and showAfterAd then either shows the
 * email address in a dialog that can copy it to the clipboard, or opens the link in WebActivity.
 * The footer banner is paused, resumed and destroyed with the activity lifecycle.
 */
package com.alrirex.epakistanpro.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alrirex.epakistanpro.Models.Job;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

public class JobsDetailsActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate from the extras and read afterwards by the bindings, the feature-image
     * click and showAfterAd; onCreate needs the extra present, since every line after it
     * dereferences job.
     */
    public Job job;
    public ImageView ivLogo, ivFeature;
    public TextView tvCompanyName, tvJobTitle, tvLocation, tvPublished, tvLastDate,tvDesc,tvSalary,tvExperience,tvQualification;
    public Button btnApplyNow;

    public ClipboardManager clipboardManager;
    public InterstitialAd mInterstitialAd;
    public AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_details);

        ivFeature = findViewById(R.id.ivFeature);
        tvQualification = findViewById(R.id.tvQualification);
        tvExperience = findViewById(R.id.tvExperience);
        tvSalary = findViewById(R.id.tvSalary);
        tvDesc = findViewById(R.id.tvDesc);
        tvLastDate = findViewById(R.id.tvLastDate);
        tvPublished = findViewById(R.id.tvPublished);
        tvLocation = findViewById(R.id.tvLocation);
        tvJobTitle = findViewById(R.id.tvJobTitle);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        ivLogo = findViewById(R.id.ivLogo);
        btnApplyNow = findViewById(R.id.btnApplyNow);

        btnApplyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial(1);
            }
        });

        ivFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewImageActivity gets the job image URL under the key "link".
                Intent intent = new Intent(JobsDetailsActivity.this,ViewImageActivity.class);
                intent.putExtra("link",job.getJobImage());
                startActivity(intent);
            }
        });

        // Fetched once here for the Copy button in showEmailDialog.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        //footer banner ad
        mAdView = findViewById(R.id.footerAdView);
        initFooterAd();

        //interstitial ad
        mInterstitialAd = new InterstitialAd(JobsDetailsActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadAd();

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        //receive the job from the intent extras
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key "Jobs" must match the one the sending screen used.
            job = (Job) bundle.getSerializable("Jobs");
        }


        //set data
        Picasso.get().load(job.getCompanyLogo()).into(ivLogo);
        tvCompanyName.setText(job.getCompanyName());
        tvJobTitle.setText(job.getJobTitle());
        tvLocation.setText(job.getLocationName());
        // Parts are joined with slashes in day/month/year order with no zero padding, so day 5 and
        // month 3 come out as "5/3/" followed by the year.
        tvPublished.setText(job.getPublishedDay()+"/"+job.getPublishedMonth()+"/"+job.getPublishedYear());
        tvLastDate.setText(job.getLastDay()+"/"+job.getLastMonth()+"/"+job.getLastYear());
        tvDesc.setText(job.getDescription());
        // Appending "" makes the argument a String, so setText shows the value as text and a null
        // shows as "null".
        tvSalary.setText(job.getSalary()+"");
        tvExperience.setText(job.getExperience()+"");
        tvQualification.setText(job.getDegree()+"");

        // The value "no" marks a job without a feature image; then ivFeature keeps whatever the
        // layout gives it.
        if (job.getJobImage() != null && !job.getJobImage().equals("no"))
            Picasso.get().load(job.getJobImage()).into(ivFeature);

        // Only "Email" and "Link" change the label; any other type keeps the layout text, and
        // showAfterAd then does nothing on apply.
        if (job.getOutputType().equals("Email")){
            btnApplyNow.setText("Send your CV");
        }else if (job.getOutputType().equals("Link")){
            btnApplyNow.setText("Apply now");
        }

    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public final void initAndLoadInterstitialAds(final int click) {
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                showAfterAd(click);
                // The next show attaches its own listener, so a failed reload opens nothing.
                mInterstitialAd.setAdListener(new AdListener() {});
                loadAd();
            }

            // A load failure reported while this listener is set still runs the apply action and
            // starts another load.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                showAfterAd(click);
                loadAd();
            }

            @Override
            public void onAdLoaded() {
            }

        });

    }

    public final void showInterstitial(final int click) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The listener carries the click code, so closing the ad still runs the apply action
            // and then reloads.
            initAndLoadInterstitialAds(click);
        } else {
            // No ad ready: the apply action runs at once and a load starts for the next press.
            showAfterAd(click);
            loadAd();
        }

    }

    public void showAfterAd(int click) {
        switch (click) {
            case 1:
                // Same output-type test as the button label, so the action matches the text.
                // getLinkEmail holds an address for "Email" and a URL for "Link".
                if (job.getOutputType().equals("Email")){
                    showEmailDialog(job.getLinkEmail());
                }else if (job.getOutputType().equals("Link")){
                    Intent intent = new Intent(JobsDetailsActivity.this,WebActivity.class);
                    intent.putExtra("link",job.getLinkEmail());
                    startActivity(intent);
                }
            break;

        }
    }

    @Override
    public void onPause() {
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

    public final void initFooterAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }




    /**
     * Shows the address as the dialog message. Copy puts it on the clipboard as plain text under
     * the label "label" and confirms with a toast; both buttons close the dialog.
     */
    public void showEmailDialog(final String email) {

        AlertDialog.Builder builder = new AlertDialog.Builder(JobsDetailsActivity.this);

        builder.setMessage(email);

        builder.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ClipData clip = ClipData.newPlainText("label", email);
                clipboardManager.setPrimaryClip(clip);

                Toast.makeText(JobsDetailsActivity.this, "Copied!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

}
