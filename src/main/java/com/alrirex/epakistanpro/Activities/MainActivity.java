package com.alrirex.epakistanpro.Activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.FoodParcelBusinessAdapter;
import com.alrirex.epakistanpro.AppAdapters.LiveBusinessListAdapter;
import com.alrirex.epakistanpro.AppAdapters.ViewPagerAdapter;
import com.alrirex.epakistanpro.Fragments.EducationFragment;
import com.alrirex.epakistanpro.Fragments.EntertainmentFragment;
import com.alrirex.epakistanpro.Fragments.IslamicFragment;
import com.alrirex.epakistanpro.Fragments.OfficialFragment;
import com.alrirex.epakistanpro.Fragments.OtherFragment;
import com.alrirex.epakistanpro.Fragments.SportsFragment;
import com.alrirex.epakistanpro.Fragments.TravelFragment;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

/**
 * The home screen: the seven link directories as tabs, and a menu entry for each of the app's
 * other sections.
 */
public class MainActivity extends AppCompatActivity {
    public SmartTabLayout viewpagertab;
    public ViewPager viewpager;
    public ArrayList<FoodParcelBusiness> parcelBusinesses = new ArrayList<>(), liveBusinesses = new ArrayList<>();
    public FoodParcelBusinessAdapter parcelBusinessAdapter;
    public LiveBusinessListAdapter liveBusinessAdapter;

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

        RecyclerView recyclerParcelBusinesses = findViewById(R.id.recyclerParcelBusinesses);
        recyclerParcelBusinesses.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        parcelBusinessAdapter = new FoodParcelBusinessAdapter(this, parcelBusinesses);
        parcelBusinessAdapter.setActivity(this);
        recyclerParcelBusinesses.setAdapter(parcelBusinessAdapter);
        RecyclerView recyclerLiveBusinesses = findViewById(R.id.recyclerLiveBusinesses);
        recyclerLiveBusinesses.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        liveBusinessAdapter = new LiveBusinessListAdapter(this, liveBusinesses);
        recyclerLiveBusinesses.setAdapter(liveBusinessAdapter);
        loadParcelBusinesses();
    }

    /** All parcel businesses, and those broadcasting live, for the two home lists. */
    public final void loadParcelBusinesses() {
        FirebaseDatabase.getInstance().getReference("FoodParcelBusiness").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                parcelBusinesses.clear();
                liveBusinesses.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    FoodParcelBusiness business = ds.getValue(FoodParcelBusiness.class);
                    parcelBusinesses.add(business);
                    if ("yes".equals(business.getIsBroadcasting())) {
                        liveBusinesses.add(business);
                    }
                }
                parcelBusinessAdapter.notifyDataSetChanged();
                liveBusinessAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
