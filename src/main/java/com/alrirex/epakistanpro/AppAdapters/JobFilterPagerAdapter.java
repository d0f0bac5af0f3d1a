/*
 * Fills a ViewPagerAdapter with the given fragments, taking each title from TITLES by index.
 */
package com.alrirex.epakistanpro.AppAdapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The filter sheet's two pages: locations, then categories.
 */
public class JobFilterPagerAdapter extends ViewPagerAdapter {
    public static final String[] TITLES = {"Locations", "Categories"};

    public JobFilterPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        // At most two fragments fit; a third index is past the end of TITLES and throws.
        for (int i = 0; i < fragments.size(); i++) {
            addFragment(fragments.get(i), TITLES[i]);
        }
    }
}
