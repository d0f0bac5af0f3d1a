/*
 * Shows a three-tab pager of sent, received and withdrawn request lists, and caches the signed-in
 * user's name from the realtime database into a preference store. onCreate builds the fragments,
 * binds them to the pager and tab strip, then starts the name read. onDestroy detaches that read's
 * listener, so it relies on loadUserName having set both fields first.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.RequestPagerAdapter;
import com.alrirex.epakistanpro.Fragments.ReceivedRequestsFragment;
import com.alrirex.epakistanpro.Fragments.SentRequestsFragment;
import com.alrirex.epakistanpro.Fragments.WithdrawnFragment;
import com.alrirex.epakistanpro.Helpers.PrivacyPref;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessRequestsActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    /**
     * The order here fixes tab order: index 0 is sent, 1 is received and 2 is withdrawn. The pager
     * and tab strip both read positions from this list through the adapter.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    public PrivacyPref pref;
    public FirebaseAuth auth;
    public TabLayout tabLayout;
    public DatabaseReference userDatabase;
    public ValueEventListener userListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_requests);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        // Not cancellable, so the user cannot back out while the name read is pending; only the
        // two callbacks below dismiss it.
        progressDialog.setCancelable(false);

        pref = new PrivacyPref(this);
        auth = FirebaseAuth.getInstance();

        fragments.add(new SentRequestsFragment());
        fragments.add(new ReceivedRequestsFragment());
        fragments.add(new WithdrawnFragment());

        viewPager = findViewById(R.id.viewPager);
        RequestPagerAdapter adapter = new RequestPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);

        // tabLayout is only assigned further down, so this callback relies on no page being
        // selected before that assignment.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a move to the first tab recolours the tab text, to black when unselected
                // and the orange colour resource when selected; other positions keep whatever
                // colours are already set.
                if(position == 0){
                    tabLayout.setTabTextColors(Color.BLACK,getResources().getColor(R.color.studioOrangeClr));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        // Builds one tab per adapter page and keeps tab taps and swipes in step.
        tabLayout.setupWithViewPager(viewPager);

        loadUserName();
    }

    /**
     * Shows a blocking dialog until the user's node under "Users" arrives or the read fails. The
     * listener stays attached until the screen is destroyed, so every later change to that node
     * rewrites the cached name again.
     */
    public void loadUserName(){
        progressDialog.show();
        userDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(auth.getUid());
        userListener = userDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("username",dataSnapshot.toString());
                Map map = (Map) dataSnapshot.getValue();
                // A user with no node yet reads like one with no name.
                if (map == null) map = new HashMap();
                Log.e("username","Value is: "+map.get("name"));
                // Concatenating with an empty string turns a missing name into the text "null", so
                // the preference is written on every data callback and never left unset.
                pref.setName(""+map.get("name"));
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(BusinessRequestsActivity.this, "Something went wrong\n" + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops further name writes once the screen is gone; the field is non-null here
        // because onCreate always calls loadUserName.
        userDatabase.removeEventListener(userListener);
    }
}
