package com.alrirex.epakistanpro.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrirex.epakistanpro.AppAdapters.BusinessAdapter;
import com.alrirex.epakistanpro.AppAdapters.ViewPagerAdapter;
import com.alrirex.epakistanpro.Fragments.EducationFragment;
import com.alrirex.epakistanpro.Fragments.EntertainmentFragment;
import com.alrirex.epakistanpro.Fragments.IslamicFragment;
import com.alrirex.epakistanpro.Fragments.OfficialFragment;
import com.alrirex.epakistanpro.Fragments.OtherFragment;
import com.alrirex.epakistanpro.Fragments.SportsFragment;
import com.alrirex.epakistanpro.Fragments.TravelFragment;
import com.alrirex.epakistanpro.Models.Business;
import com.alrirex.epakistanpro.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import es.dmoral.toasty.Toasty;

/**
 * The home screen: the seven link directories as tabs, and a menu entry for each of the app's
 * other sections.
 */
public class MainActivity extends AppCompatActivity {
    public SmartTabLayout viewpagertab;
    public ViewPager viewpager;
    public RecyclerView recyclerHomeBusiness;
    public ArrayList<Business> businesses = new ArrayList<>();
    public BusinessAdapter businessAdapter;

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

        loadBusinesses();
    }

    /** The home list of the "Business" node. */
    public final void loadBusinesses() {
        recyclerHomeBusiness = findViewById(R.id.recyclerHomeBusiness);
        recyclerHomeBusiness.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        businessAdapter = new BusinessAdapter(this, businesses);
        recyclerHomeBusiness.setAdapter(businessAdapter);
        FirebaseDatabase.getInstance().getReference().child("Business").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                businesses.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    businesses.add(snapshot.getValue(Business.class));
                }
                businessAdapter.setBusinesses(businesses);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toasty.error(MainActivity.this, databaseError.getMessage()).show();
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
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.menuJobs:
                screen = JobMainActivity.class;
                break;
            case R.id.menuBusinesses:
                screen = AllBusinessActivity.class;
                break;
            case R.id.menuCompetitions:
                screen = ViewCompetitionsActivity.class;
                break;
            case R.id.menuPolls:
                screen = ViewPollsActivity.class;
                break;
            case R.id.menuShowrooms:
                screen = AllShowRoomsActivity.class;
                break;
            case R.id.menuAddShowroom:
                screen = AddShowroomActivity.class;
                break;
            case R.id.menuAddCar:
                screen = AddCarActivity.class;
                break;
            case R.id.menuTransporters:
                screen = AllGoodsTransporterActivity.class;
                break;
            case R.id.menuAddTransporter:
                screen = AddTransporterActivity.class;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
