/*
 * Shows one place received as the "place" extra: its name and city in two text views, and its
 * image list in a swipeable pager fed by ProductImageAdapter.
 */
package com.alrirex.epakistanpro.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alrirex.epakistanpro.AppAdapters.ProductImageAdapter;
import com.alrirex.epakistanpro.Helpers.Places;
import com.alrirex.epakistanpro.R;

/**
 * One place ("place"): its name, its city and its images.
 */
public class PlaceActivity extends AppCompatActivity {
    public TextView tvName, tvCity;
    public ViewPager viewPager;
    public Places place;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        place = (Places) getIntent().getSerializableExtra("place");

        tvName = findViewById(R.id.tvName);
        tvCity = findViewById(R.id.tvCity);
        viewPager = findViewById(R.id.viewPager);

        tvName.setText(place.getName());
        tvCity.setText(place.getCity());
        // Each page of the pager shows one entry of the place's image list; the third argument 0
        // is passed to the adapter as given.
        viewPager.setAdapter(new ProductImageAdapter(this, place.getImageList(), 0));
    }
}
