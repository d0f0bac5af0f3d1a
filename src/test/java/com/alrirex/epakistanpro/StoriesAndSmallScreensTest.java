/*
 * Checks the home lists and the smaller menu screens of MainActivity against a local Firebase
 * database that is cleared before each test. The stories, food and places lists are filled from
 * rows a test writes first, and tapping a row opens its detail screen. The feature-request,
 * earn-coins, post-ad and add-teacher screens are opened from the menu. The private helpers build
 * the main screen, follow whatever activity it starts, and read database paths back so each test
 * can check the exact record a screen wrote or the absence of any record.
 */
package com.alrirex.epakistanpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.AddTeacherActivity;
import com.alrirex.epakistanpro.Activities.AskFeatureActivity;
import com.alrirex.epakistanpro.Activities.EarnCoinActivity;
import com.alrirex.epakistanpro.Activities.FoodActivity;
import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Activities.PlaceActivity;
import com.alrirex.epakistanpro.Activities.PostAdActivity;
import com.alrirex.epakistanpro.Activities.ViewStoryActivity;
import com.alrirex.epakistanpro.AppAdapters.ProductImageAdapter;
import com.alrirex.epakistanpro.Helpers.PlaceHelper;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoriesAndSmallScreensTest {
    /**
     * Root reference, taken again in each setUp after the database is cleared.
     */
    private DatabaseReference db;
    private MainActivity main;

    @Before
    public void setUp() {
        AppRun.installProviders();
        // Each test starts from an empty database, so onlyChild and exists() see only what that
        // test wrote.
        AppRun.clearDatabase();
        db = FirebaseDatabase.getInstance().getReference();
    }

    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles after setup so rows written before the call have reached the home lists when a
        // test looks at them.
        AppRun.idle(100);
    }

    @SuppressWarnings("unchecked")
    private <T> T openMenu(int menuId) {
        // Builds a new MainActivity each time and stores it in main, which later steps of the same
        // test reuse.
        openMain();
        shadowOf(main).clickMenuItem(menuId);
        // The cast to T is unchecked, so a test expecting the wrong screen type fails with a
        // ClassCastException where it assigns the result.
        return (T) AppRun.start(AppRun.nextStarted(main, 100));
    }

    /** Taps a row of a home list and opens what it starts. */
    @SuppressWarnings("unchecked")
    private <T> T tapHomeRow(int listId, int position) {
        RecyclerView list = main.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a
        // missing row surfaces as a NullPointerException here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return (T) AppRun.start(AppRun.nextStarted(main, 100));
    }

    private static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back, because a
        // captured local cannot be reassigned.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Gives the single-value callback time to run; if it never fires, or the read is
        // cancelled, the result is null.
        AppRun.idle(10);
        return result[0];
    }

    private static DataSnapshot onlyChild(String path) {
        java.util.Iterator<DataSnapshot> children = read(path).getChildren().iterator();
        // next() throws when the path has no children, and the assert below fails on a second
        // child, so exactly one record must exist.
        DataSnapshot child = children.next();
        assertFalse(children.hasNext());
        return child;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void aStoryFromTheHomeListOpensAndItsWatchIsRecorded() {
        DatabaseReference ref = db.child("StoryBasedAd").push();
        Map<String, Object> story = new HashMap<>();
        story.put("adId", ref.getKey());
        story.put("title", "Eid sale");
        story.put("description", "Half price on all sweets");
        story.put("logo", "file:///nonexistent/logo.png");
        story.put("whatsAppNo", "923001234567");
        story.put("fbLink", "https://www.facebook.com/sweets");
        story.put("instaLink", "https://www.instagram.com/sweets");
        story.put("businessId", "b1");
        story.put("businessName", "Lahore Sweets");
        story.put("ownerId", "owner");
        story.put("ownerEmail", "owner@example.com");
        story.put("postedBy", "owner");
        story.put("isLive", "yes");
        story.put("styleId", "3");
        ref.setValue(story);
        // The main screen is opened only after the story is written, so the story sits at position
        // 0 of the list.
        openMain();

        RecyclerView stories = main.findViewById(R.id.recyclerStories);
        assertEquals("Lahore Sweets", text(stories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvBusinessName)));
        ViewStoryActivity view = tapHomeRow(R.id.recyclerStories, 0);
        assertEquals("Eid sale", view.tvTitle.getText().toString());
        assertEquals("Half price on all sweets", view.tvDesc.getText().toString());
        assertEquals(View.GONE, view.progressBar.getVisibility());

        // Opening the story writes one watch record whose analysisId repeats its own generated key
        // and which names the default local user.
        DataSnapshot watch = onlyChild("BusinessStoryAnalysis/" + ref.getKey());
        assertEquals(watch.getKey(), watch.child("analysisId").getValue());
        assertEquals(ref.getKey(), watch.child("storyId").getValue());
        assertEquals("local-user", watch.child("watcherId").getValue());
        assertEquals("user@localhost", watch.child("watcherEmail").getValue());

        // A signed-out viewer sees the story too.
        System.setProperty(FirebaseAuth.UID_PROPERTY, "");
        // The finally restores the default user even when the assert fails, so later tests still
        // write as local-user.
        try {
            assertEquals("Eid sale", ((ViewStoryActivity) tapHomeRow(R.id.recyclerStories, 0)).tvTitle.getText().toString());
        } finally {
            System.clearProperty(FirebaseAuth.UID_PROPERTY);
        }
    }

    @Test
    public void foodAndPlacesHomeListsOpenTheirPages() {
        Map<String, Object> food = new HashMap<>();
        food.put("name", "Nihari");
        food.put("images", Arrays.asList("img1", "img2"));
        db.child("Food").push().setValue(food);
        Map<String, Object> place = new HashMap<>();
        place.put("name", "Badshahi Mosque");
        place.put("city", "Lahore");
        // A place's imageList holds one full URL, so the pager shows exactly one page.
        place.put("imageList", Arrays.asList("file:///nonexistent/badshahi.png"));
        db.child("Places").push().setValue(place);
        openMain();

        FoodActivity foodPage = tapHomeRow(R.id.recyclerFood, 0);
        assertEquals("Nihari", foodPage.tvName.getText().toString());
        ProductImageAdapter foodImages = (ProductImageAdapter) foodPage.viewPager.getAdapter();
        assertEquals(Arrays.asList(PlaceHelper.DRIVE_PREFIX + "img1", PlaceHelper.DRIVE_PREFIX + "img2"), foodImages.images);

        PlaceActivity placePage = tapHomeRow(R.id.recyclerPlaces, 0);
        assertEquals("Badshahi Mosque", placePage.tvName.getText().toString());
        assertEquals("Lahore", placePage.tvCity.getText().toString());
        assertEquals(1, placePage.viewPager.getAdapter().getCount());
    }

    @Test
    public void aFeatureRequestIsSent() {
        AskFeatureActivity ask = openMenu(R.id.menuAskFeature);
        ask.etWrite.setText("Prayer times");
        ask.btnSend.performClick();
        // Lets the database write finish before the path is read back.
        AppRun.idle(10);

        DataSnapshot request = onlyChild("FeatureRequests");
        assertEquals(request.getKey(), request.child("requestId").getValue());
        assertEquals("Prayer times", request.child("feature").getValue());
        assertEquals("no", request.child("isRead").getValue());
        assertEquals("local-user", request.child("userId").getValue());
        assertEquals("user@localhost", request.child("userEmail").getValue());

        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        // The thank-you dialog's positive button is what finishes the screen.
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(10);
        assertTrue(ask.isFinishing());
    }

    @Test
    public void anAvailableRewardedAdEarnsFiveCoins() {
        // Made available before the screen opens, so the button has a reward of 5 to grant.
        RewardedAd.makeAvailable(new RewardItem(5, "coins"));
        EarnCoinActivity earn = openMenu(R.id.menuEarnCoins);
        earn.btnEarn5Admob.performClick();
        AppRun.idle(10);

        DataSnapshot coins = onlyChild("CoinHistory/local-user");
        assertEquals(coins.getKey(), coins.child("historyId").getValue());
        // The amount is stored as the string "5", not as a number.
        assertEquals("5", coins.child("amount").getValue());
        assertEquals("Watched Ad", coins.child("title").getValue());
        assertEquals("earned", coins.child("status").getValue());
        assertEquals("Ad", coins.child("transactionType").getValue());
        assertEquals("Coins Earned!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdFormChecksEachFieldInOrderThroughToTheCity() {
        PostAdActivity form = openMenu(R.id.menuPostAd);
        EditText[] fields = {form.etCompanyName, form.etTitle, form.etDescription, form.etPrice,
                form.etCountry, form.etProvince, form.etCity};
        String[] errors = {"Enter company name", "Enter title", "Enter description", "Enter price",
                "Enter country", "Enter province", "Enter city"};
        // Each pass submits and expects an error on field i only. For example, at i = 0 only the
        // company name shows "Enter company name" and fields 1 to 6 have none. The field is then
        // filled with "x", so the next submit moves the error one field on, through to the city.
        for (int i = 0; i < fields.length; i++) {
            form.btnSubmit.performClick();
            assertEquals(errors[i], String.valueOf(fields[i].getError()));
            for (int later = i + 1; later < fields.length; later++) {
                assertNull(fields[later].getError());
            }
            fields[i].setText("x");
        }
        // New is the default condition; clicking Used switches the condition field to "Used".
        assertTrue(form.rbNew.isChecked());
        form.rbUsed.performClick();
        assertEquals("Used", form.condition);
    }

    @Test
    public void theTeacherScreenOpens() {
        AddTeacherActivity teacher = openMenu(R.id.menuAddTeacher);
        assertFalse(teacher.isFinishing());
        // The first child of the content root is the inflated layout; its own first child is
        // expected to be the teacher text view.
        ViewGroup screen = (ViewGroup) ((ViewGroup) teacher.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(teacher.getString(R.string.add_teacher_text), text(screen.getChildAt(0)));
    }

    @Test
    public void nothingIsWrittenForAnEmptyRequestOrWithoutAnAd() {
        AskFeatureActivity ask = openMenu(R.id.menuAskFeature);
        // Sending with an empty text sets the "Write something" error and writes nothing to
        // FeatureRequests.
        ask.btnSend.performClick();
        AppRun.idle(10);
        assertEquals("Write something", String.valueOf(ask.etWrite.getError()));
        assertFalse(read("FeatureRequests").exists());

        // Reuses the main screen left by openMenu. No rewarded ad was made available, so
        // mRewardedAd stays null and clicking the button writes no coin history.
        shadowOf(main).clickMenuItem(R.id.menuEarnCoins);
        EarnCoinActivity earn = AppRun.start(AppRun.nextStarted(main, 100));
        AppRun.idle(100);
        assertNull(earn.mRewardedAd);
        earn.btnEarn5Admob.performClick();
        AppRun.idle(100);
        assertFalse(read("CoinHistory").exists());
    }
}
