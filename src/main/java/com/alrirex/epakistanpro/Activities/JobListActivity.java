/*
 * Shows a list of jobs read from the "Jobs" node of Firebase Realtime Database, filtered by the
 * mode and values passed in the launching intent. Every database update rebuilds the jobs list,
 * sorts it by jobId in descending order and hands it to JobAdapter. Search text and filter chips
 * chosen in MySampleFabFragment do not touch jobs; they build their result in tempJobs and show
 * that instead. tempJobs is shared state: filters add to it, removing a filter rebuilds it, and a
 * search reads it as its source and then replaces it. A bell icon subscribes or unsubscribes the
 * device from the "JobAlert" messaging topic and stores the choice in PrivacyPref.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alrirex.epakistanpro.AppAdapters.JobAdapter;
import com.alrirex.epakistanpro.AppAdapters.MainJobFilterAdapter;
import com.alrirex.epakistanpro.Fragments.MySampleFabFragment;
import com.alrirex.epakistanpro.Helpers.PrivacyPref;
import com.alrirex.epakistanpro.Listeners.FilterFragmentListener;
import com.alrirex.epakistanpro.Models.Job;
import com.alrirex.epakistanpro.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class JobListActivity extends AppCompatActivity implements AAH_FabulousFragment.Callbacks,FilterFragmentListener, MainJobFilterAdapter.MainJobFilterListener {

  public RecyclerView recyclerJobs;
  /**
   * Every job that passed the intent's mode on the last database update; loadJobs refills it in
   * place and it is never changed by search or filters.
   */
  public ArrayList<Job> jobs = new ArrayList<>();
  public JobAdapter jobAdapter;
  public DatabaseReference jobsDatabase;
  public ProgressDialog progressDialog;
  /**
   * type selects the mode in loadJobs ("Category", "Locations", "All" or "Both"); showType is the
   * category or location name matched in the first two modes.
   */
  public String type,showType;
  public EditText etSearch;
  public ImageView ivClear,ivJobNotification,ivClose;
  public LinearLayout laySearch,laySearchJob;
  public InterstitialAd mInterstitialAd;
  public int p =1;
  /**
   * Used only in "Both" mode; the literal "empty" in either one means that criterion is not
   * applied.
   */
  public String keyword,location;
  /**
   * Labels of the active filter chips, backed by the same list given to filterAdapter, so each
   * change is followed by notifyDataSetChanged.
   */
  public ArrayList<String> filters = new ArrayList<>();
  public MainJobFilterAdapter filterAdapter;
  public RecyclerView recyclerFilters;
  public MySampleFabFragment dialogFrag;
  public FloatingActionButton fab;
  public View lineFilter;
  public LinearLayout layFilter,layRoot;
  public PrivacyPref pref;

  /**
   * Snapshot that a search runs over: the current filter result if there is one, otherwise all
   * jobs.
   */
  public ArrayList<Job> searchJobs = new ArrayList<>();
  /**
   * Result of the active filters or the last search; what the adapter shows whenever it is
   * non-empty.
   */
  public ArrayList<Job> tempJobs = new ArrayList<>();


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_job_list);

    fab = findViewById(R.id.fab);
    lineFilter = findViewById(R.id.lineFilter);
    layFilter = findViewById(R.id.layFilter);
    layRoot = findViewById(R.id.layRoot);
    recyclerFilters = findViewById(R.id.recyclerFilters);
    recyclerFilters.setHasFixedSize(true);
    recyclerFilters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    filterAdapter = new MainJobFilterAdapter(this,filters,this);
    recyclerFilters.setAdapter(filterAdapter);

    dialogFrag = MySampleFabFragment.newInstance();
    // The fragment reports chosen filters back through this activity's FilterFragmentListener
    // methods.
    dialogFrag.setListener(this);
    dialogFrag.setParentFab(fab);

    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialogFrag.show(getSupportFragmentManager(), dialogFrag.getTag());
      }
    });

    pref = new PrivacyPref(this);

    recyclerJobs = findViewById(R.id.recyclerJobs);
    ivClear = findViewById(R.id.ivClear);
    etSearch = findViewById(R.id.etSearch);
    laySearch = findViewById(R.id.laySearch);
    ivJobNotification = findViewById(R.id.ivJobNotification);
    ivClose = findViewById(R.id.ivClose);
    laySearchJob = findViewById(R.id.laySearchJob);
    laySearchJob.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (TextUtils.isEmpty(etSearch.getText().toString())){
          etSearch.setError("Write something");
        }else {

          searchJobs.clear();
          // A search narrows the current filter result. For example, with the "Lahore" chip
          // leaving 3 jobs in tempJobs, searching "driver" looks only at those 3. tempJobs is
          // cleared after the copy so filterJobs can refill it with matches only.
          searchJobs.addAll((tempJobs.size()>0)?tempJobs:jobs);
          tempJobs.clear();
          // Lower-cased here because filterJobs lower-cases only the job fields, not the keyword.
          filterJobs(etSearch.getText().toString().toLowerCase());
        }
      }
    });
    ivClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    ivJobNotification.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        askNotificationConfirmation(pref.isSubscribedToJobs());
      }
    });

    updateNotificationIcon();

    ivClear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        TransitionManager.beginDelayedTransition(laySearch);
        etSearch.setText("");
        ivClear.setVisibility(View.GONE);
        // Clearing the search shows the whole jobs list, whatever filter chips are active.
        switchToAllJobs();
      }
    });
    etSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        TransitionManager.beginDelayedTransition(laySearch);
        if (charSequence.length()>0){
          ivClear.setVisibility(View.VISIBLE);
        }else {
          ivClear.setVisibility(View.GONE);

        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    //Ads
    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
    loadAd();
    //Dialog
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Loading jobs");
    progressDialog.setCancelable(false);

    // When extras are present, type is read from them; "item" defaults to "" so the Log.e call
    // below is not given a null message.
    Bundle b = getIntent().getExtras();
    if (b != null){

      type = b.getString("type");
      showType = b.getString("item","");
      if (type.equals("Both")){
        keyword = b.getString("Keyword");
        location = b.getString("Location");
      }
      Log.e("showType",showType);
      Log.e("Type",type);
    }

    recyclerJobs.setHasFixedSize(true);
    recyclerJobs.setLayoutManager(new LinearLayoutManager(this));
    jobAdapter = new JobAdapter(this,jobs);
    recyclerJobs.setAdapter(jobAdapter);
    // The adapter is attached before loadJobs, so it already exists when the first database
    // callback calls setJobs.
    loadJobs();
  }

  /**
   * subscribedToJobs is captured when the dialog is built, so confirming flips exactly the state
   * the question was asked about.
   */
  public final void askNotificationConfirmation(boolean subscribedToJobs) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    builder.setTitle((subscribedToJobs)?"Are you want to Unsubscribe from Jobs Alert?":
        "Are you want to Subscribe Jobs Alert?");
    builder.setMessage((subscribedToJobs)?"You'll no longer receive New Job Alert Notifications":
        "You'll receive New Job Alert Notifications");

    // The button labelled "No" is set as the positive button and only closes the dialog; the "Yes"
    // action is on the negative button.
    builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
      }
    });
    builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The preference is saved before the topic call, so updateNotificationIcon reads the new
        // state at once.
        pref.setSubscribedToJobs(!subscribedToJobs);
        if (subscribedToJobs)
          FirebaseMessaging.getInstance().unsubscribeFromTopic("JobAlert");
        else
          FirebaseMessaging.getInstance().subscribeToTopic("JobAlert");
        updateNotificationIcon();
      }
    });

    AlertDialog alertDialog = builder.create();
    alertDialog.show();
  }

  public final void updateNotificationIcon() {
    // While subscribed, the icon shows the "off" bell, meaning that tapping it unsubscribes.
    if (pref.isSubscribedToJobs())
      ivJobNotification.setImageResource(R.drawable.ic_notifications_off_24);
    else
      ivJobNotification.setImageResource(R.drawable.ic_notifications_none_24);
  }


  public final void loadJobs() {
    progressDialog.show();
    jobsDatabase = FirebaseDatabase.getInstance().getReference().child("Jobs");
    // A value listener fires once with the current data and again on every change under "Jobs", so
    // the list is cleared and rebuilt from the full snapshot each time.
    jobsDatabase.addValueEventListener(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {

        ArrayList<String> companyImages = new ArrayList<>();
        if (jobs.size()>0)jobs.clear();
        for (DataSnapshot ds : dataSnapshot.getChildren()) {
          String companyLogo = ds.child("companyLogo").getValue(String.class);
          String companyName = ds.child("companyName").getValue(String.class);
          String jobTitle = ds.child("jobTitle").getValue(String.class);
          String locationName = ds.child("locationName").getValue(String.class);
          String degree = ds.child("degree").getValue(String.class);
          String experience = ds.child("experience").getValue(String.class);
          String salary = ds.child("salary").getValue(String.class);
          String description = ds.child("description").getValue(String.class);
          String outputType = ds.child("outputType").getValue(String.class);
          String linkEmail = ds.child("linkEmail").getValue(String.class);
          String categoryName = ds.child("categoryName").getValue(String.class);
          String jobId = ds.child("jobId").getValue(String.class);

          String publishedDay = ds.child("publishedDay").getValue(String.class);
          String publishedMonth = ds.child("publishedMonth").getValue(String.class);
          String publishedYear = ds.child("publishedYear").getValue(String.class);

          String lastDay = ds.child("lastDay").getValue(String.class);
          String lastMonth = ds.child("lastMonth").getValue(String.class);
          String lastYear = ds.child("lastYear").getValue(String.class);

          String jobImage = ds.child("jobImg").getValue(String.class);

          // Log.e rejects a null message, so the names go through String.valueOf for a job with
          // no locationName or categoryName; the comparisons below read a missing name as "".
          Log.e("locationDownloaded",String.valueOf(locationName));
          Log.e("categoryDownloaded",String.valueOf(categoryName));
          Job job = new Job();
          job.setCompanyLogo(companyLogo);
          job.setCompanyName(companyName);
          job.setJobTitle(jobTitle);
          job.setLocationName(locationName);
          job.setDegree(degree);
          job.setExperience(experience);
          job.setSalary(salary);
          job.setDescription(description);
          job.setOutputType(outputType);
          job.setLinkEmail(linkEmail);
          job.setCategoryName(categoryName);
          job.setJobId(jobId);

          job.setPublishedDay(publishedDay);
          job.setPublishedMonth(publishedMonth);
          job.setPublishedYear(publishedYear);
          job.setLastDay(lastDay);
          job.setLastMonth(lastMonth);
          job.setLastYear(lastYear);

          // A missing or empty jobImg leaves the job image unset.
          if (jobImage != null){
            if (!jobImage.equals("")){
              job.setJobImage(jobImage);
            }
          }

          if (type.equals("Category")){
            if (Objects.toString(categoryName, "").toLowerCase().equals(showType.toLowerCase()))
              jobs.add(job);
          }else if (type.equals("Locations")){
            if (Objects.toString(locationName, "").toLowerCase().equals(showType.toLowerCase()))
              jobs.add(job);
          }else if (type.equals("All")){
            jobs.add(job);
          }else if (type.equals("Both")){
            // Four cases by which criteria are "empty". With location "Karachi" and keyword
            // "sales", a Karachi job titled "Sales Officer" is kept because the location matches
            // exactly, ignoring case, and "sales" is part of the title. A Karachi job with neither
            // word in its category or title is dropped.
            if(!location.equals("empty") && !keyword.equals("empty")){
              if (Objects.toString(locationName, "").toLowerCase().equals(location.toLowerCase()) && (Objects.toString(categoryName, "").toLowerCase().contains(keyword.toLowerCase())
                  || Objects.toString(jobTitle, "").toLowerCase().contains(keyword.toLowerCase())))
                jobs.add(job);
            }else if(!location.equals("empty") && keyword.equals("empty")){
              if (Objects.toString(locationName, "").toLowerCase().equals(location.toLowerCase()))
                jobs.add(job);
            }else if(location.equals("empty") && !keyword.equals("empty")){
              if (Objects.toString(categoryName, "").toLowerCase().contains(keyword.toLowerCase()) || Objects.toString(jobTitle, "").toLowerCase().contains(keyword.toLowerCase()))
                jobs.add(job);
            }else if(location.equals("empty") && keyword.equals("empty")){
              jobs.add(job);
            }
          }
        }
        // When no job matches, the adapter is not updated here; only the toast is shown.
        if (jobs.size()>0){
          Collections.sort(jobs, new Comparator<Job>() {
            @Override
            public int compare(Job o1, Job o2) {
              // Arguments are swapped, so jobIds sort from high to low; they compare as strings,
              // so "9" sorts ahead of "10".
              return o2.getJobId().compareTo(o1.getJobId());
            }
          });
          jobAdapter.setJobs(jobs);
        }else {
          Toast.makeText(JobListActivity.this, "Sorry! No jobs found", Toast.LENGTH_SHORT).show();
        }
        // The progress dialog is dismissed on each callback, including later live updates, when it
        // is already hidden.
        progressDialog.dismiss();
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        progressDialog.dismiss();
        Toast.makeText(JobListActivity.this, "Failed to load jobs", Toast.LENGTH_LONG).show();
      }
    });
  }

  /**
   * Matches the lower-cased keyword as a substring of eight text fields; one matching field is
   * enough to keep a job.
   */
  public void filterJobs(String keyword){

    // A field the job lacks is read as "", so it matches no keyword.
    for (Job details:searchJobs){
      if (Objects.toString(details.getCategoryName(), "").toLowerCase().contains(keyword) ||
          Objects.toString(details.getDegree(), "").toLowerCase().contains(keyword) ||
          Objects.toString(details.getDescription(), "").toLowerCase().contains(keyword) ||
          Objects.toString(details.getExperience(), "").toLowerCase().contains(keyword) ||
          Objects.toString(details.getJobTitle(), "").toLowerCase().contains(keyword) ||
          Objects.toString(details.getLocationName(), "").toLowerCase().contains(keyword) ||
          Objects.toString(details.getSalary(), "").toLowerCase().contains(keyword) ||
          Objects.toString(details.getCompanyName(), "").toLowerCase().contains(keyword)){

        // The contains check stops a job from being added again when it is already in tempJobs.
        if (!tempJobs.contains(details)){
          tempJobs.add(details);
        }
      }
    }

    if (tempJobs.size()>0){
      Collections.sort(tempJobs, new Comparator<Job>() {
        @Override
        public int compare(Job o1, Job o2) {
          return o2.getJobId().compareTo(o1.getJobId());
        }
      });
      jobAdapter.setJobs(tempJobs);
    }else {
      // The adapter gets the empty list too, so a search with no match shows an empty screen, not
      // the earlier results.
      jobAdapter.setJobs(tempJobs);
      Toast.makeText(JobListActivity.this, "Sorry! No jobs found", Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Sorts jobs again in place before showing it, with the same order as loadJobs.
   */
  public void switchToAllJobs(){
    Collections.sort(jobs, new Comparator<Job>() {
      @Override
      public int compare(Job o1, Job o2) {
        return o2.getJobId().compareTo(o1.getJobId());
      }
    });
    jobAdapter.setJobs(jobs);
  }


  /**
   * Starts loading an interstitial into mInterstitialAd.
   */
  public void loadAd() {
    AdRequest adRequest = new AdRequest.Builder().build();
    mInterstitialAd.loadAd(adRequest);
  }

  @Override
  public void onResult(Object result) {
    Log.d("k9res", "onResult: " + result.toString());
    result.toString().equalsIgnoreCase("swiped_down");
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (dialogFrag.isAdded()) {
      dialogFrag.dismiss();
      dialogFrag.show(getSupportFragmentManager(), dialogFrag.getTag());
    }
  }

  @Override
  public void onFilterRemoved(String removedItem) {
    dialogFrag.locations.remove(removedItem);
    dialogFrag.categories.remove(removedItem);
    onFiltersRemoved(removedItem);
  }

  @Override
  public void onFiltersAdded(String filter) {
    filters.add(filter);
    filterAdapter.notifyDataSetChanged();
    TransitionManager.beginDelayedTransition(layRoot);
    layFilter.setVisibility(View.VISIBLE);
    // tempJobs is not cleared first, so chips add up as an OR. With "Lahore" giving 3 jobs and
    // "IT" 2 more, 5 jobs are shown.
    applyFilter(filter.toLowerCase());
  }

  @Override
  public void onFiltersRemoved(String filter) {
    filters.remove(filter);
    filterAdapter.notifyDataSetChanged();
    TransitionManager.beginDelayedTransition(layRoot);
    // With no chips left, the full list is shown; the loop below then does nothing and tempJobs
    // stays empty, so the next search runs over all jobs.
    if (filters.size()==0){
      layFilter.setVisibility(View.GONE);
      jobAdapter.setJobs(jobs);
    }
    // tempJobs must be emptied before the remaining filters run again, or the removed filter's
    // matches would still be shown.
    tempJobs.clear();
    for (int i=0;i<filters.size();i++){
      applyFilter(filters.get(i).toLowerCase());
    }
  }

  /**
   * Matches the keyword as a substring of the category or location only, so the chip "lahore" also
   * matches a location such as "Lahore Cantt".
   */
  public void applyFilter(String keyword){

    // As in filterJobs, a job already in tempJobs is not added again, so a job that matches two
    // active filters is shown once.
    for (Job details:jobs){
      if ((Objects.toString(details.getCategoryName(), "").toLowerCase().contains(keyword)
          || Objects.toString(details.getLocationName(), "").toLowerCase().contains(keyword))
          && !tempJobs.contains(details)
      ) tempJobs.add(details);
    }
    Collections.sort(tempJobs, new Comparator<Job>() {
      @Override
      public int compare(Job o1, Job o2) {
        return o2.getJobId().compareTo(o1.getJobId());
      }
    });
    // The combined result is shown even when empty; the toast then names only the filter just
    // applied.
    jobAdapter.setJobs(tempJobs);
    if (tempJobs.size()==0){
      Toast toast = Toasty.error(this, "Sorry! No jobs found in "+keyword, Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }

  }
}
