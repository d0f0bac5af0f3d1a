/*
 * Builds the home screen: a tab strip over a pager of seven fragment tabs, six horizontal lists
 * each kept live from a Realtime Database node or query, and an options menu that opens one screen
 * per entry. Both loadHomeList overloads follow one path. The node-name version turns the name
 * into a reference and hands it to the query version, which wires the RecyclerView and keeps its
 * list in step with the data. Each list field is created once, shared with its adapter and
 * refilled in place.
 */
package com.alrirex.epakistanpro.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrirex.epakistanpro.AppAdapters.BusinessAdapter;
import com.alrirex.epakistanpro.AppAdapters.FoodAdapter;
import com.alrirex.epakistanpro.AppAdapters.FoodParcelBusinessAdapter;
import com.alrirex.epakistanpro.AppAdapters.LiveBusinessListAdapter;
import com.alrirex.epakistanpro.AppAdapters.MainStoryAdapter;
import com.alrirex.epakistanpro.AppAdapters.PlaceAdapter;
import com.alrirex.epakistanpro.AppAdapters.ViewPagerAdapter;
import com.alrirex.epakistanpro.Fragments.EducationFragment;
import com.alrirex.epakistanpro.Fragments.EntertainmentFragment;
import com.alrirex.epakistanpro.Fragments.IslamicFragment;
import com.alrirex.epakistanpro.Fragments.OfficialFragment;
import com.alrirex.epakistanpro.Fragments.OtherFragment;
import com.alrirex.epakistanpro.Fragments.SportsFragment;
import com.alrirex.epakistanpro.Fragments.TravelFragment;
import com.alrirex.epakistanpro.Helpers.Places;
import com.alrirex.epakistanpro.Models.Business;
import com.alrirex.epakistanpro.Models.Food;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.Models.StoryAd;
import com.alrirex.epakistanpro.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

/**
 * The home screen: the seven link directories as tabs, and a menu entry for each of the app's
 * other sections.
 */
public class MainActivity extends AppCompatActivity {
    public SmartTabLayout viewpagertab;
    public ViewPager viewpager;
    /**
     * Each list is handed to its adapter when the adapter is built, and then refilled in place by
     * loadHomeList's listener, so the adapter sees new data without receiving a new list.
     */
    public ArrayList<Business> businesses = new ArrayList<>();
    public ArrayList<StoryAd> storyAds = new ArrayList<>();
    public ArrayList<Food> foods = new ArrayList<>();
    public ArrayList<Places> places = new ArrayList<>();
    /**
     * Both lists hold FoodParcelBusiness records: parcelBusinesses holds every record, and
     * liveBusinesses holds only those whose isBroadcasting is "yes".
     */
    public ArrayList<FoodParcelBusiness> parcelBusinesses = new ArrayList<>(), liveBusinesses = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewpagertab = findViewById(R.id.viewpagertab);
        viewpager = findViewById(R.id.viewpager);

        // Tabs appear in the order they are added. Their titles come from string resources, so
        // they follow the locale chosen in LanguageActivity.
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

        loadHomeList(R.id.recyclerHomeBusiness, "Business", Business.class, businesses, new BusinessAdapter(this, businesses));
        loadHomeList(R.id.recyclerStories, "StoryBasedAd", StoryAd.class, storyAds, new MainStoryAdapter(this, storyAds));
        loadHomeList(R.id.recyclerFood, "Food", Food.class, foods, new FoodAdapter(this, foods));
        loadHomeList(R.id.recyclerPlaces, "Places", Places.class, places, new PlaceAdapter(this, places));
        FoodParcelBusinessAdapter parcelBusinessAdapter = new FoodParcelBusinessAdapter(this, parcelBusinesses);
        parcelBusinessAdapter.setActivity(this);
        loadHomeList(R.id.recyclerParcelBusinesses, "FoodParcelBusiness", FoodParcelBusiness.class, parcelBusinesses, parcelBusinessAdapter);
        // Reads the same node as the list above, but the query keeps only children whose
        // isBroadcasting equals "yes", the value that goLive in MyBusinessDetailsActivity writes.
        loadHomeList(R.id.recyclerLiveBusinesses, FirebaseDatabase.getInstance().getReference("FoodParcelBusiness")
                        .orderByChild("isBroadcasting").equalTo("yes"), FoodParcelBusiness.class, liveBusinesses,
                new LiveBusinessListAdapter(this, liveBusinesses));
    }

    /** A horizontal home list showing the records of one database node. */
    public final <T> void loadHomeList(int recyclerId, String node, final Class<T> type, final ArrayList<T> list,
                                       final RecyclerView.Adapter<?> adapter) {
        // Converts the node name into a reference, which works as a Query, and delegates to the
        // overload below.
        loadHomeList(recyclerId, FirebaseDatabase.getInstance().getReference(node), type, list, adapter);
    }

    /** A horizontal home list showing the records a query selects. */
    public final <T> void loadHomeList(int recyclerId, Query query, final Class<T> type, final ArrayList<T> list,
                                       final RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(recyclerId);
        // Horizontal and not reversed, so the first record appears at the left.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // On each change the list is cleared and every child the query returns is
                // converted with the given class. notifyDataSetChanged then redraws the whole
                // list.
                list.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    list.add(ds.getValue(type));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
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
        // Each case only picks the target class, and a single startActivity below opens it with no
        // extras. Unrecognised items return whatever the superclass decides.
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
            case R.id.menuAskFeature:
                screen = AskFeatureActivity.class;
                break;
            case R.id.menuEarnCoins:
                screen = EarnCoinActivity.class;
                break;
            case R.id.menuPostAd:
                screen = PostAdActivity.class;
                break;
            case R.id.menuAddTeacher:
                screen = AddTeacherActivity.class;
                break;
            case R.id.menuMyBusinesses:
                screen = MyBusinessActivity.class;
                break;
            case R.id.menuMyBargains:
                screen = MyBargainRequestsActivity.class;
                break;
            case R.id.menuBusinessRequests:
                screen = BusinessRequestsActivity.class;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
