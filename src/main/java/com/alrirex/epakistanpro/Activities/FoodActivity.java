/*
 * Displays one Food passed in the "food" extra: its name in a text view and its images in a
 * swipeable pager.
 */
package com.alrirex.epakistanpro.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alrirex.epakistanpro.AppAdapters.ProductImageAdapter;
import com.alrirex.epakistanpro.Helpers.PlaceHelper;
import com.alrirex.epakistanpro.Models.Food;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

/**
 * One dish ("food"): its name and its images, whose ids become URLs with PlaceHelper.DRIVE_PREFIX.
 */
public class FoodActivity extends AppCompatActivity {
    public TextView tvName;
    public ViewPager viewPager;
    public Food food;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        // The extra must be present, because its name and images are read below without a null
        // check.
        food = (Food) getIntent().getSerializableExtra("food");

        tvName = findViewById(R.id.tvName);
        viewPager = findViewById(R.id.viewPager);

        tvName.setText(food.getName());
        ArrayList<String> images = new ArrayList<>();
        // Each stored image id is prefixed with PlaceHelper.DRIVE_PREFIX to build the address the
        // adapter loads. The order is kept, so the first id becomes the first page.
        for (String imageId : food.getImages()) {
            images.add(PlaceHelper.DRIVE_PREFIX + imageId);
        }
        viewPager.setAdapter(new ProductImageAdapter(this, images, 0));
    }
}
