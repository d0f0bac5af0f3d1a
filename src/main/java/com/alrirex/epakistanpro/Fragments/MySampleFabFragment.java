/*
 * Builds a filter sheet on the fabulousfilter base class, holding a pager with a locations tab and
 * a categories tab. Each tab is a child fragment that reports picks back here through the location
 * and category listener methods. Each pick is passed on to the FilterFragmentListener and recorded
 * in this fragment's own lists. Those lists drive the counts in the tab titles. They are also
 * given to the child fragments as filters the next time setupDialog builds them.
 */
package com.alrirex.epakistanpro.Fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.google.android.material.tabs.TabLayout;
import com.alrirex.epakistanpro.AppAdapters.JobFilterPagerAdapter;
import com.alrirex.epakistanpro.Listeners.CategoryFragListener;
import com.alrirex.epakistanpro.Listeners.FilterFragmentListener;
import com.alrirex.epakistanpro.Listeners.LocationFragListener;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.List;

public class MySampleFabFragment extends AAH_FabulousFragment implements LocationFragListener, CategoryFragListener {

    public ViewPager pager;
    public TabLayout tabLayout;
    public ImageView ivAdd;

    public JobLocationsFragment locationsFragment;
    public JobCategoriesFragment categoriesFragment;

    public JobFilterPagerAdapter mAdapter;

    /**
     * Picks stay on this fragment across calls to setupDialog, so a rebuilt dialog shows the same
     * counts and filters.
     */
    public ArrayList<String> locations = new ArrayList<>();
    public ArrayList<String> categories = new ArrayList<>();

    public FilterFragmentListener listener;

    public static MySampleFabFragment newInstance() {
        return new MySampleFabFragment();
    }

    /**
     * Must be set before any pick arrives, since the four callbacks call it without a null check.
     */
    public void setListener(FilterFragmentListener listener){
        this.listener = listener;
    }

    @Override
    public void setupDialog(Dialog dialog, final int style) {
        View contentView = View.inflate(getContext(), R.layout.filter_sample_view, null);

        tabLayout = contentView.findViewById(R.id.tabLayout);
        pager = contentView.findViewById(R.id.pager);
        ivAdd = contentView.findViewById(R.id.ivAdd);

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // New child fragments are built on every setupDialog, and each is wired back to this
        // fragment for its picks.
        locationsFragment = new JobLocationsFragment();
        locationsFragment.setListener(this);

        categoriesFragment = new JobCategoriesFragment();
        categoriesFragment.setListener(this);

        // Lists are passed only when non-empty, so a child with no picks keeps its own empty list.
        if(categories.size()>0) {
            categoriesFragment.setFilteredCategories(categories);
        }

        if(locations.size()>0){
            locationsFragment.setFilteredLocations(locations);
        }


        // The order here fixes the tab indexes, with locations at 0 and categories at 1, which the
        // title updates depend on.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(locationsFragment);
        fragments.add(categoriesFragment);

        mAdapter = new JobFilterPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(pager);

        // A tab title gains a count once something is picked; for example, two locations give
        // "Locations(2)".
        if(tabLayout.getTabAt(0)!=null&&locations.size()>0) {
            tabLayout.getTabAt(0).setText("Locations(" + locations.size() + ")");
        }

        if(tabLayout.getTabAt(1)!=null&&categories.size()>0) {
            tabLayout.getTabAt(1).setText("Categories(" + categories.size() + ")");
        }

        RelativeLayout rl_content = contentView.findViewById(R.id.rl_content);
        LinearLayout ll_buttons = contentView.findViewById(R.id.ll_buttons);
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button closes the sheet through the base class, passing the string
                // "closed".
                closeFilter("closed");
            }
        });

        //params to set
        setAnimationDuration(600);
        setPeekHeight(300);
        // The host activity must implement the base class's Callbacks interface, or this cast
        // throws ClassCastException.
        setCallbacks((Callbacks) getActivity());

        setViewgroupStatic(ll_buttons);
        setViewMain(rl_content);

        setMainContentView(contentView);
        super.setupDialog(dialog, style); //call super last
    }

    @Override
    public void onLocationAdded(String location) {
        listener.onFiltersAdded(location);
        // Duplicates are not filtered, so adding the same name twice counts it twice.
        locations.add(location);
        tabLayout.getTabAt(0).setText("Locations("+locations.size()+")");
    }

    @Override
    public void onLocationRemoved(String location) {
        listener.onFiltersRemoved(location);
        // remove drops only the first equal entry, and at zero picks the title goes back to plain
        // "Locations".
        locations.remove(location);
        if(locations.size()>0) {
            tabLayout.getTabAt(0).setText("Locations(" + locations.size() + ")");
        }else{
            tabLayout.getTabAt(0).setText("Locations");
        }
    }

    @Override
    public void onCategoryAdded(String category) {
        listener.onFiltersAdded(category);
        // Category picks update tab 1, and repeats of a name are counted again.
        categories.add(category);
        tabLayout.getTabAt(1).setText("Categories("+categories.size()+")");
    }

    @Override
    public void onCategoryRemoved(String category) {
        listener.onFiltersRemoved(category);
        // Only the first equal entry is dropped, and at zero picks the title reverts to plain
        // "Categories".
        categories.remove(category);
        if(categories.size()>0) {
            tabLayout.getTabAt(1).setText("Categories(" + categories.size() + ")");
        }else{
            tabLayout.getTabAt(1).setText("Categories");
        }
    }
}
