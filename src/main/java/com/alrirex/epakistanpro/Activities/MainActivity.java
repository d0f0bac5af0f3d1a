package com.alrirex.epakistanpro.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alrirex.epakistanpro.AppAdapters.ViewPagerAdapter;
import com.alrirex.epakistanpro.Fragments.EducationFragment;
import com.alrirex.epakistanpro.Fragments.EntertainmentFragment;
import com.alrirex.epakistanpro.Fragments.IslamicFragment;
import com.alrirex.epakistanpro.Fragments.OfficialFragment;
import com.alrirex.epakistanpro.Fragments.OtherFragment;
import com.alrirex.epakistanpro.Fragments.SportsFragment;
import com.alrirex.epakistanpro.Fragments.TravelFragment;
import com.alrirex.epakistanpro.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * The home screen: the seven link directories as tabs, and a menu entry for each of the app's
 * other sections.
 */
public class MainActivity extends AppCompatActivity {
    public SmartTabLayout viewpagertab;
    public ViewPager viewpager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewpagertab = findViewById(R.id.viewpagertab);
        viewpager = findViewById(R.id.viewpager);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new OfficialFragment(), getString(R.string.official));
        adapter.addFragment(new EducationFragment(), getString(R.string.education));
        adapter.addFragment(new TravelFragment(), getString(R.string.travel));
        adapter.addFragment(new EntertainmentFragment(), getString(R.string.entertainment));
        adapter.addFragment(new IslamicFragment(), getString(R.string.islamic));
        adapter.addFragment(new SportsFragment(), getString(R.string.sports));
        adapter.addFragment(new OtherFragment(), getString(R.string.other));
        viewpager.setAdapter(adapter);
        viewpagertab.setViewPager(viewpager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuPolls) {
            startActivity(new Intent(this, ViewPollsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
