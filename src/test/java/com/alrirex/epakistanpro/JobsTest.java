/*
 * Runs the jobs screens under Robolectric. setUp wipes the database and seeds three categories,
 * three locations and three jobs; one generated PNG is used as every category, location and
 * company image and as job 1's feature image. Tests go from the main menu to the jobs home, the
 * job lists, the filter sheet, the details screen and the alert subscription, and compare titles,
 * chips, tabs, dialogs, toasts and started intents. titles reads the list adapter's jobs and
 * checks that the RecyclerView count agrees. pick drives the filter sheet, and chips reads the
 * chip row it produces. Lists show jobs in reverse key order, for example job 3 before job 1.
 */
package com.alrirex.epakistanpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.JobListActivity;
import com.alrirex.epakistanpro.Activities.JobMainActivity;
import com.alrirex.epakistanpro.Activities.JobsDetailsActivity;
import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Activities.ViewImageActivity;
import com.alrirex.epakistanpro.Activities.WebActivity;
import com.alrirex.epakistanpro.Helpers.PrivacyPref;
import com.alrirex.epakistanpro.Models.Job;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * File URI string of the generated PNG. The image viewer test compares the link extra with it.
     */
    private String image;

    @Before
    public void setUp() throws Exception {
        AppRun.installProviders();
        // Listeners are removed before the data is wiped, so listeners from an earlier test don't
        // react to the wipe or to the new seed.
        FirebaseDatabase.getInstance().removeAllEventListeners();
        FirebaseDatabase.getInstance().getReference().removeValue();
        // A real PNG file is written so that image loading can produce a drawable for the feature
        // image test.
        File png = File.createTempFile("job", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        png.deleteOnExit();
        image = png.toURI().toString();
        // numberOfJobs is stored as a string. c3 and l3 have 0 jobs;
        // rulesTheListsAndSearchesRestOn uses both.
        put("Category/c1", "categoryId", "c1", "categoryName", "IT", "categoryImg", image, "numberOfJobs", "2");
        put("Category/c2", "categoryId", "c2", "categoryName", "Finance", "categoryImg", image, "numberOfJobs", "1");
        put("Category/c3", "categoryId", "c3", "categoryName", "Health", "categoryImg", image, "numberOfJobs", "0");
        put("Locations/l1", "locationId", "l1", "locationName", "Lahore", "locationImg", image, "numberOfJobs", "2");
        put("Locations/l2", "locationId", "l2", "locationName", "Karachi", "locationImg", image, "numberOfJobs", "1");
        put("Locations/l3", "locationId", "l3", "locationName", "Quetta", "locationImg", image, "numberOfJobs", "0");
        // Only job 1 applies by Link and has a feature image. Jobs 2 and 3 apply by Email and have
        // an empty jobImg. IT holds jobs 1 and 2, Finance job 3, Lahore jobs 1 and 3, and Karachi
        // job 2.
        job("1", "Android developer", "IT", "Lahore", "Link", "https://jobs.example/apply/1", image);
        job("2", "Web developer", "IT", "Karachi", "Email", "hr@example.com", "");
        job("3", "Accountant", "Finance", "Lahore", "Email", "cv@bank.example", "");
    }

    /**
     * kv alternates key and value. An odd count throws ArrayIndexOutOfBoundsException on the last
     * key, and setValue replaces whatever is stored at the path.
     */
    private static void put(String path, String... kv) {
        Map<String, Object> node = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) node.put(kv[i], kv[i + 1]);
        FirebaseDatabase.getInstance().getReference(path).setValue(node);
    }

    /**
     * Every field is a string. The dates are split into day, month and year fields, and the
     * details screen joins the last-date parts with slashes.
     */
    private void job(String id, String title, String category, String location, String outputType, String linkEmail, String jobImg) {
        put("Jobs/" + id, "jobId", id, "jobTitle", title, "categoryName", category, "locationName", location,
                "companyName", "Company " + id, "companyLogo", image, "degree", "BS", "experience", "2 years",
                "salary", "100000", "description", "About job " + id, "outputType", outputType, "linkEmail", linkEmail,
                "publishedDay", "1", "publishedMonth", "3", "publishedYear", "2024",
                "lastDay", "30", "lastMonth", "4", "lastYear", "2024", "jobImg", jobImg);
    }

    private static JobMainActivity jobsHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menuJobs);
        // nextStarted is called here with 0, where the other helpers pass 500.
        JobMainActivity home = AppRun.start(AppRun.nextStarted(main, 0));
        AppRun.idle(100);
        return home;
    }

    private static <T extends Activity> T open(Activity from, View view) {
        view.performClick();
        return AppRun.start(AppRun.nextStarted(from, 500));
    }

    /**
     * This scrolls to the position and lets the looper run, instead of laying out by hand. A
     * position that was never bound yields a null holder.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The titles of the jobs a job list shows, in its order. */
    private static List<String> titles(JobListActivity list) {
        AppRun.idle(100);
        List<String> titles = new ArrayList<>();
        for (Job job : list.jobAdapter.jobs) titles.add(job.getJobTitle());
        // Checks that the adapter's job list and the RecyclerView's item count agree, so the
        // titles read match what is on screen.
        assertEquals(titles.size(), list.recyclerJobs.getAdapter().getItemCount());
        return titles;
    }

    private static List<String> chips(JobListActivity list) {
        AppRun.idle(100);
        List<String> chips = new ArrayList<>();
        RecyclerView recycler = list.recyclerFilters;
        // Each chip row is scrolled into view before its tvFilter text is read.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) chips.add(text(row(recycler, i), R.id.tvFilter));
        return chips;
    }

    private static JobListActivity allJobs() {
        JobMainActivity home = jobsHome();
        return open(home, home.btnViewAll);
    }

    private static void search(JobListActivity list, String words) {
        list.etSearch.setText(words);
        // Tapping the search area runs the search on the text just set.
        list.laySearchJob.performClick();
    }

    private static AlertDialog dialog() {
        AppRun.idle(100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog on screen; its action runs from the main looper. */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        AppRun.idle(100);
    }

    /** Taps a choice on a page of the filter sheet (0 locations, 1 categories), opening the sheet first. */
    private static void pick(JobListActivity list, int page, int position) {
        // getDialog is null both before the sheet is first shown and after it is closed. In either
        // case the fab opens the sheet, and the wait lets it appear.
        if (list.dialogFrag.getDialog() == null) {
            list.fab.performClick();
            AppRun.idle(500);
        }
        // The pager is switched first, so the tap lands in the fragment for that page. Tapping a
        // choice toggles it on or off.
        list.dialogFrag.pager.setCurrentItem(page);
        row(page == 0 ? list.dialogFrag.locationsFragment.recyclerLocation
                : list.dialogFrag.categoriesFragment.recyclerCategory, position).performClick();
    }

    private static String tab(JobListActivity list, int index) {
        // The tab title carries the number of selected choices, such as Locations(1), and is plain
        // when none are selected.
        return list.dialogFrag.tabLayout.getTabAt(index).getText().toString();
    }

    @Test
    public void jobsHomeListsCategoriesAndLocations() {
        JobMainActivity home = jobsHome();
        assertEquals(3, home.recyclerCategory.getAdapter().getItemCount());
        assertEquals("IT", text(row(home.recyclerCategory, 0), R.id.tvName));
        assertEquals("Karachi", text(row(home.recyclerLocation, 1), R.id.tvName));
        assertEquals(View.GONE, home.progressCategory.getVisibility());

        JobListActivity list = open(home, row(home.recyclerLocation, 0));
        assertEquals("Locations", list.type);
        // Lahore holds jobs 1 and 3, listed 3 first.
        assertEquals(List.of("Accountant", "Android developer"), titles(list));
    }

    @Test
    public void allCategoriesOpenTheJobsOfTheTappedOne() {
        JobMainActivity home = jobsHome();
        Activity categories = open(home, home.tvShowCategory);
        RecyclerView recycler = categories.findViewById(R.id.recyclerCategory);
        assertEquals("Finance", text(row(recycler, 1), R.id.tvName));
        JobListActivity list = open(categories, row(recycler, 0));
        assertEquals(List.of("Web developer", "Android developer"), titles(list));
    }

    @Test
    public void allLocationsOpenTheJobsOfTheTappedOne() {
        JobMainActivity home = jobsHome();
        Activity locations = open(home, home.tvByLocation);
        RecyclerView recycler = locations.findViewById(R.id.recyclerLocation);
        assertEquals(3, recycler.getAdapter().getItemCount());
        JobListActivity list = open(locations, row(recycler, 1));
        assertEquals(List.of("Web developer"), titles(list));
    }

    @Test
    public void keywordAndLocationSearchOpensTheMatchingJobs() {
        JobMainActivity home = jobsHome();
        home.etKeyword.setText("developer");
        // The lowercase location still matches Lahore, and the keyword narrows the two Lahore jobs
        // to the developer.
        home.etLocation.setText("lahore");
        JobListActivity list = open(home, home.btnSearch);
        assertEquals(List.of("Android developer"), titles(list));

        // With the keyword empty, only the location filters, which gives both Lahore jobs.
        home.etKeyword.setText("");
        list = open(home, home.btnSearch);
        assertEquals(List.of("Accountant", "Android developer"), titles(list));
    }

    @Test
    public void filterSheetAddsAndRemovesChipsAndTheListFollows() {
        JobListActivity list = allJobs();
        assertEquals(View.GONE, list.layFilter.getVisibility());
        pick(list, 0, 1);
        assertTrue(list.dialogFrag.getDialog().isShowing());
        // The fab is INVISIBLE while the sheet is open and becomes VISIBLE again after it closes.
        assertEquals(View.INVISIBLE, list.fab.getVisibility());
        assertEquals(List.of("Karachi"), chips(list));
        assertEquals(View.VISIBLE, list.layFilter.getVisibility());
        assertEquals(List.of("Web developer"), titles(list));
        assertEquals("Locations(1)", tab(list, 0));

        pick(list, 1, 1);
        assertEquals(List.of("Karachi", "Finance"), chips(list));
        // Chips combine as a union: Karachi brings job 2 and Finance brings job 3.
        assertEquals(List.of("Accountant", "Web developer"), titles(list));
        assertEquals("Categories(1)", tab(list, 1));

        // Tapping Karachi again deselects it. Its chip goes away and the tab drops its count.
        pick(list, 0, 1);
        assertEquals(List.of("Finance"), chips(list));
        assertEquals(List.of("Accountant"), titles(list));
        assertEquals("Locations", tab(list, 0));

        list.dialogFrag.getDialog().findViewById(R.id.btn_close).performClick();
        AppRun.idle(500);
        assertNull(list.dialogFrag.getDialog());
        assertEquals(View.VISIBLE, list.fab.getVisibility());
    }

    @Test
    public void aChipsRemoveIconRemovesItsFilter() {
        JobListActivity list = allJobs();
        pick(list, 0, 0);
        pick(list, 1, 0);
        list.dialogFrag.getDialog().findViewById(R.id.btn_close).performClick();
        assertEquals(List.of("Lahore", "IT"), chips(list));

        // The remove icon on the Lahore chip leaves only IT, so the list shows jobs 2 and 1.
        row(list.recyclerFilters, 0).findViewById(R.id.ivRemove).performClick();
        assertEquals(List.of("IT"), chips(list));
        assertEquals(List.of("Web developer", "Android developer"), titles(list));

        row(list.recyclerFilters, 0).findViewById(R.id.ivRemove).performClick();
        assertEquals(List.of(), chips(list));
        // Removing the last chip hides the filter row and brings back all three jobs.
        assertEquals(View.GONE, list.layFilter.getVisibility());
        assertEquals(3, titles(list).size());
    }

    @Test
    public void aChipRemovedWithItsXIsNoLongerSelectedInTheSheet() {
        JobListActivity list = allJobs();
        pick(list, 0, 0);
        pick(list, 1, 0);
        list.dialogFrag.getDialog().findViewById(R.id.btn_close).performClick();
        AppRun.idle(500);
        row(list.recyclerFilters, 0).findViewById(R.id.ivRemove).performClick();
        assertEquals(List.of("IT"), chips(list));

        // The removed Lahore choice is no longer selected in the sheet, so this tap adds it again
        // after IT instead of removing it.
        pick(list, 0, 0);
        assertEquals(List.of("IT", "Lahore"), chips(list));
        assertEquals("Locations(1)", tab(list, 0));
    }

    @Test
    public void aSecondSearchShowsItsOwnResults() {
        JobListActivity list = allJobs();
        search(list, "Lahore");
        assertEquals(List.of("Accountant", "Android developer"), titles(list));
        search(list, "developer");
        // Web developer matches the word but is not listed, so the second search runs over the
        // rows the first one left.
        assertEquals(List.of("Android developer"), titles(list));

        // The clear icon brings back all three jobs.
        list.ivClear.performClick();
        assertEquals(3, titles(list).size());
    }

    @Test
    public void aSearchMatchingNothingAfterOneWithMatchesShowsNoRows() {
        JobListActivity list = allJobs();
        search(list, "lahore");
        assertEquals(2, titles(list).size());
        search(list, "zzz");
        assertEquals("Sorry! No jobs found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, titles(list).size());
        // No row views may remain on screen after a search that matched nothing.
        assertEquals(0, list.recyclerJobs.getChildCount());
    }

    @Test
    public void aJobMissingAFieldIsListedSearchedAndFiltered() {
        // Job 4 is in Lahore but has no categoryName and no degree.
        job("4", "Driver", "Transport", "Lahore", "Email", "d@example.com", "");
        FirebaseDatabase.getInstance().getReference("Jobs/4/categoryName").removeValue();
        FirebaseDatabase.getInstance().getReference("Jobs/4/degree").removeValue();
        JobMainActivity home = jobsHome();
        JobListActivity list = open(home, row(home.recyclerCategory, 0));
        // The job with no category is not listed under IT.
        assertEquals(List.of("Web developer", "Android developer"), titles(list));

        home.etKeyword.setText("driver");
        list = open(home, home.btnSearch);
        assertEquals(List.of("Driver"), titles(list));

        list = open(home, home.btnViewAll);
        search(list, "driver");
        assertEquals(List.of("Driver"), titles(list));
        // Nothing matches nu. A missing field is not searched as the text null.
        search(list, "nu");
        assertEquals(List.of(), titles(list));
        list.ivClear.performClick();
        pick(list, 0, 0);
        // The Lahore filter includes the job that has fields missing, listed first by its key.
        assertEquals(List.of("Driver", "Accountant", "Android developer"), titles(list));
    }

    @Test
    public void aJobMatchingTwoChipsShowsOnceAndAPreselectedChoiceDeselects() {
        JobListActivity list = allJobs();
        pick(list, 0, 0);
        pick(list, 1, 0);
        // Job 1 is both in Lahore and IT but is listed once.
        assertEquals(List.of("Accountant", "Web developer", "Android developer"), titles(list));

        list.dialogFrag.getDialog().findViewById(R.id.btn_close).performClick();
        AppRun.idle(500);
        // Lahore was already selected when the sheet reopened, so this tap deselects it. Its card
        // goes back to the white unselected color.
        pick(list, 0, 0);
        assertEquals(List.of("IT"), chips(list));
        assertEquals("Locations", tab(list, 0));
        CardView card = row(list.dialogFrag.locationsFragment.recyclerLocation, 0).findViewById(R.id.cardFilter);
        assertEquals(list.getColor(R.color.whiteClr), card.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void theFilterSheetLetsGoOfItsListenersWhenClosed() {
        JobListActivity list = allJobs();
        // Opening and closing the sheet twice must leave the listener count where it was before.
        int before = FirebaseDatabase.getInstance().listenerCount();
        for (int i = 0; i < 2; i++) {
            pick(list, 0, 0);
            list.dialogFrag.getDialog().findViewById(R.id.btn_close).performClick();
            AppRun.idle(500);
            assertEquals(before, FirebaseDatabase.getInstance().listenerCount());
        }
    }

    @Test
    public void jobAlertsSubscribeAndUnsubscribe() {
        JobListActivity list = allJobs();
        PrivacyPref pref = new PrivacyPref(list);
        assertFalse(pref.isSubscribedToJobs());

        list.ivJobNotification.performClick();
        // On the first prompt, the negative button subscribes to the JobAlert topic and switches
        // the icon to notifications off.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(pref.isSubscribedToJobs());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("JobAlert"));
        assertEquals(R.drawable.ic_notifications_off_24, shadowOf(list.ivJobNotification.getDrawable()).getCreatedFromResId());

        list.ivJobNotification.performClick();
        // While subscribed, the positive button leaves the subscription as it is.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(pref.isSubscribedToJobs());

        list.ivJobNotification.performClick();
        // The negative button on this prompt unsubscribes and restores the notifications-none
        // icon.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(pref.isSubscribedToJobs());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("JobAlert"));
        assertEquals(R.drawable.ic_notifications_none_24, shadowOf(list.ivJobNotification.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void jobDetailsApplyByEmailCopiesTheAddress() {
        JobListActivity list = allJobs();
        // Row 1 is job 2, Web developer, because rows list jobs 3, 2, 1.
        JobsDetailsActivity details = open(list, row(list.recyclerJobs, 1));
        assertEquals("Web developer", details.tvJobTitle.getText().toString());
        assertEquals("30/4/2024", details.tvLastDate.getText().toString());
        assertEquals("Send your CV", details.btnApplyNow.getText().toString());

        details.btnApplyNow.performClick();
        // Confirming copies linkEmail to the clipboard and shows a toast.
        press(AlertDialog.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hr@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jobDetailsApplyByLinkAndShowTheJobsImage() {
        JobListActivity list = allJobs();
        JobsDetailsActivity details = open(list, row(list.recyclerJobs, 2));
        assertEquals("Apply now", details.btnApplyNow.getText().toString());
        // The image loads in the background, so this polls in real time up to 50 times, 100 ms
        // apart, until the drawable appears.
        for (int i = 0; i < 50 && details.ivFeature.getDrawable() == null; i++) {
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new AssertionError(e); }
            AppRun.idle(100);
        }
        assertNotNull(details.ivFeature.getDrawable());

        ViewImageActivity viewer = open(details, details.ivFeature);
        // Tapping the feature image opens the viewer with the image string as its link extra.
        assertEquals(image, viewer.getIntent().getStringExtra("link"));

        details.btnApplyNow.performClick();
        // The Link apply button opens the web screen with linkEmail as its link extra.
        WebActivity page = AppRun.start(AppRun.nextStarted(details, 0));
        assertEquals("https://jobs.example/apply/1", page.getIntent().getStringExtra("link"));
    }

    @Test
    public void rulesTheListsAndSearchesRestOn() {
        JobMainActivity home = jobsHome();
        // A category without jobs says so and opens nothing.
        row(home.recyclerCategory, 2).performClick();
        // A category with 0 jobs shows a dialog and starts no activity.
        assertEquals("Sorry! No job available", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(AppRun.nextStarted(home, 0));

        // An empty search field is refused.
        JobListActivity list = open(home, home.btnViewAll);
        search(list, "");
        assertEquals("Write something", list.etSearch.getError().toString());

        // A filter that no job matches hides them all and says so.
        pick(list, 0, 2);
        assertEquals("Error: Sorry! No jobs found in quetta", ShadowToast.getTextOfLatestToast());
        assertEquals(0, titles(list).size());

        // A job without an image keeps the details' image empty.
        list.ivClear.performClick();
        // After clearing, row 0 is job 3, whose jobImg is empty, so no feature image is set.
        JobsDetailsActivity details = open(list, row(list.recyclerJobs, 0));
        assertNull(details.ivFeature.getDrawable());
    }
}
