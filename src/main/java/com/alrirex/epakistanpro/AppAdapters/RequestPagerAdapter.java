/*
 * Fills a ViewPagerAdapter with the request fragments, taking each title from TITLES by index.
 */
package com.alrirex.epakistanpro.AppAdapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * The sent, received and withdrawn business requests as three pages.
 */
public class RequestPagerAdapter extends ViewPagerAdapter {
    public static final String[] TITLES = {"Sent", "Received", "Withdrawn"};

    public RequestPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragments) {
        super(manager);
        // Fragments must come in the order Sent, Received, Withdrawn; a fourth would overrun
        // TITLES and throw.
        for (int i = 0; i < fragments.size(); i++) {
            addFragment(fragments.get(i), TITLES[i]);
        }
    }
}
