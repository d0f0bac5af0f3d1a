/*
 * Shows one image that Picasso loads from the "link" extra, with a loading drawable until it
 * arrives. Below it sits a footer banner from the Google Mobile Ads library whose pause, resume
 * and destroy follow the activity lifecycle.
 */
package com.alrirex.epakistanpro.Activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

public class ViewImageActivity extends AppCompatActivity {
    public ImageView image;
    public AdView mAdView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        // Must be found before initFooterAd, which calls loadAd on this field.
        mAdView = findViewById(R.id.footerAdView);
        initFooterAd();

        image=findViewById(R.id.image);

        Bundle extras=getIntent().getExtras();
        // The activity expects extras carrying a "link" string; the loading drawable stays until
        // Picasso fills the view.
        Picasso.get().load(extras.getString("link")).placeholder(R.drawable.loading).into(image);
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, mirroring the
        // lifecycle order.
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
        // The banner is released before super.onDestroy tears down the activity.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
