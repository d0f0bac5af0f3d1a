/*
 * Drives the business directory end to end under Robolectric. Each test writes businesses and
 * products into the database, then opens screens the way a user would, through the main menu or a
 * row's buttons. It checks what the lists and profile show and which intents the taps start.
 * Screens are opened through AppRun, which runs the main looper so database listeners deliver
 * before the assertions. Rows are read only after a further idle so the RecyclerView has bound
 * them. Each test starts from an empty database, so list positions follow that test's own writes.
 */
package com.alrirex.epakistanpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.AllBusinessActivity;
import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Activities.ViewBusinessActivity;
import com.alrirex.epakistanpro.Activities.ViewProductsActivity;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BusinessDirectoryTest {
    /**
     * Root reference, fetched again after every clear; the helpers write all test data under it.
     */
    private DatabaseReference db;
    /**
     * Kept as a field because openDirectory creates it and aRecycledRowShowsOnlyItsOwnBadges later
     * reads the home list from it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Providers come first, and the clear then drops data and listeners left by the previous
        // test, so stale records or callbacks cannot shift row positions.
        AppRun.installProviders();
        AppRun.clearDatabase();
        db = FirebaseDatabase.getInstance().getReference();
    }

    /** A business as the backend writes it: Business/<id> with every child the readers read; "no" marks a missing contact. */
    private String business(String name, String verified, String blocked, boolean contacts) {
        // push() makes a fresh key, and the record stores that same key as businessId so screens
        // can pass the id on from the record alone.
        DatabaseReference ref = db.child("Business").push();
        Map<String, Object> b = new HashMap<>();
        b.put("businessId", ref.getKey());
        b.put("businessName", name);
        b.put("address", "12 Mall Road");
        b.put("city", "Lahore");
        b.put("province", "Punjab");
        b.put("startingPrice", "500");
        b.put("ownerName", "Ali");
        b.put("category", "Food");
        b.put("verified", verified);
        b.put("blocked", blocked);
        // With contacts false, all four contact children get the literal "no", which the profile
        // treats as absent.
        b.put("contactNumber", contacts ? "03001234567" : "no");
        b.put("email", contacts ? "info@sweets.example" : "no");
        b.put("facebookUrl", contacts ? "https://facebook.example/sweets" : "no");
        b.put("businessUrl", contacts ? "https://sweets.example" : "no");
        b.put("lat", "31.5");
        b.put("lng", "74.3");
        ref.setValue(b);
        // The 10 ms idle lets queued listener callbacks run before the caller opens a screen.
        AppRun.idle(10);
        return ref.getKey();
    }

    /** A product under Products/<businessId>; url null leaves productUrl out, as for a product without a link. */
    private void product(String businessId, String name, String url) {
        // Products sit under the owning business's key, so each business's screens read only its
        // own products.
        DatabaseReference ref = db.child("Products").child(businessId).push();
        Map<String, Object> p = new HashMap<>();
        p.put("productId", ref.getKey());
        p.put("name", name);
        p.put("desc", name + " by the kilo");
        p.put("price", "900");
        // Leaving productUrl out entirely, rather than storing "no", checks that a missing child
        // also hides the product's link button.
        if (url != null) {
            p.put("productUrl", url);
        }
        ref.setValue(p);
        AppRun.idle(10);
    }

    private AllBusinessActivity openDirectory() {
        // Built directly rather than through AppRun.start, so this MainActivity is never
        // registered for AppRun.close.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menuBusinesses);
        // The menu tap only queues an intent; nextStarted waits up to 100 ms for it. If nothing
        // was started, the null intent makes AppRun.start fail with a NullPointerException.
        return AppRun.start(AppRun.nextStarted(main, 100));
    }

    private static View row(RecyclerView list, int position) {
        // Idling 100 ms lets the list bind and lay out. findViewHolderForAdapterPosition returns
        // null for an unbound position, which would throw on the next step.
        AppRun.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void homeListAndFullListShowTheBusinesses() {
        // Lahore Sweets is written first, so it is row 0 and Karachi Tailors is row 1 on both
        // lists.
        business("Lahore Sweets", "yes", "no", true);
        business("Karachi Tailors", "no", "no", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView home = main.findViewById(R.id.recyclerHomeBusiness);
        assertEquals(2, home.getAdapter().getItemCount());
        assertEquals("Lahore Sweets", text(row(home, 0), R.id.tvBusinessName));
        // Tapping row 1 rather than row 0 checks that the profile receives the tapped business,
        // not simply the first one.
        row(home, 1).performClick();
        ViewBusinessActivity profile = AppRun.start(AppRun.nextStarted(main, 100));
        assertEquals("Karachi Tailors", profile.tvBusinessName.getText().toString());

        // The same MainActivity starts the directory even though the profile it opened is still
        // running.
        shadowOf(main).clickMenuItem(R.id.menuBusinesses);
        AllBusinessActivity all = AppRun.start(AppRun.nextStarted(main, 100));
        assertEquals(2, all.recyclerBusiness.getAdapter().getItemCount());
        View second = row(all.recyclerBusiness, 1);
        assertEquals("Karachi Tailors", text(second, R.id.tvBusinessName));
        assertEquals("Food", text(second, R.id.tvCategory));
        // The list row joins city and province with ", " and leaves the street out.
        assertEquals("Lahore, Punjab", text(second, R.id.tvAddress));

        all.findViewById(R.id.btnRegisterBusiness).performClick();
        // Register leaves the app through an ACTION_VIEW intent instead of opening an in-app
        // screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(all).getNextStartedActivity().getAction());
    }

    @Test
    public void profileShowsContactActionsAndProducts() {
        String id = business("Lahore Sweets", "yes", "no", true);
        db.child("Business").child(id).child("businessUrl").setValue("www.sweets.example");
        product(id, "Barfi", "https://sweets.example/barfi");
        product(id, "Jalebi", null);
        AllBusinessActivity all = openDirectory();
        row(all.recyclerBusiness, 0).findViewById(R.id.btnViewBusiness).performClick();
        ViewBusinessActivity profile = AppRun.start(AppRun.nextStarted(all, 100));

        // The profile puts the street on its own line above "city, province".
        assertEquals("12 Mall Road\nLahore, Punjab", profile.tvAddress.getText().toString());
        assertEquals(View.VISIBLE, profile.ivVerified.getVisibility());
        profile.callAnim.performClick();
        assertEquals("tel:03001234567", shadowOf(profile).getNextStartedActivity().getDataString());
        profile.fbAnim.performClick();
        assertEquals("https://facebook.example/sweets", shadowOf(profile).getNextStartedActivity().getDataString());
        profile.webAnim.performClick();
        assertEquals("http://www.sweets.example", shadowOf(profile).getNextStartedActivity().getDataString());
        profile.mailAnim.performClick();
        // With no mail app registered, the started intent carries the mailto intent inside
        // EXTRA_INTENT, so the address is read from there.
        Intent mail = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:info@sweets.example", mail.getDataString());

        assertEquals(2, profile.recyclerProducts.getAdapter().getItemCount());
        View barfi = row(profile.recyclerProducts, 0);
        assertEquals("Barfi", text(barfi, R.id.tvProductName));
        // The stored price "900" is shown with an "Rs. " prefix.
        assertEquals("Rs. 900", text(barfi, R.id.tvProductPrice));
        // Jalebi was written without productUrl, so its View button is gone.
        assertEquals(View.GONE, shown(row(profile.recyclerProducts, 1), R.id.btnViewProduct));

        profile.tvViewAll.performClick();
        Intent viewAll = shadowOf(profile).getNextStartedActivity();
        assertEquals(ViewProductsActivity.class.getName(), viewAll.getComponent().getClassName());
        // The key passed here is the one business() pushed, so the products screen can read
        // Products/<id> for the same business.
        assertEquals(id, viewAll.getStringExtra("businessId"));
    }

    @Test
    public void allProductsWithTheirLinks() {
        String id = business("Lahore Sweets", "yes", "no", true);
        product(id, "Barfi", "https://sweets.example/barfi");
        product(id, "Jalebi", null);
        AllBusinessActivity all = openDirectory();
        // The row's own product button opens the products screen directly, skipping the profile.
        row(all.recyclerBusiness, 0).findViewById(R.id.btnViewProduct).performClick();
        ViewProductsActivity products = AppRun.start(AppRun.nextStarted(all, 100));

        assertEquals("Lahore Sweets", products.tvBusinessName.getText().toString());
        assertEquals(2, products.recyclerProducts.getAdapter().getItemCount());
        View barfi = row(products.recyclerProducts, 0);
        assertEquals("Barfi by the kilo", text(barfi, R.id.tvProductDesc));
        barfi.findViewById(R.id.btnViewProduct).performClick();
        // A product with a link opens its stored URL as the data of the started intent.
        assertEquals("https://sweets.example/barfi", shadowOf(products).getNextStartedActivity().getDataString());
        View jalebi = row(products.recyclerProducts, 1);
        assertEquals("Jalebi", text(jalebi, R.id.tvProductName));
        assertEquals(View.GONE, shown(jalebi, R.id.btnViewProduct));
    }

    @Test
    public void contactsMarkedNoAreHiddenAndBadgesFollowTheFlags() {
        business("Lahore Sweets", "yes", "no", true);
        // The second business flips both flags and uses "no" for every contact, so one list shows
        // both badge states.
        business("Closed Shop", "no", "yes", false);
        AllBusinessActivity all = openDirectory();

        View open = row(all.recyclerBusiness, 0);
        assertEquals(View.VISIBLE, shown(open, R.id.ivVerified));
        assertEquals(View.GONE, shown(open, R.id.ivBlocked));
        View closed = row(all.recyclerBusiness, 1);
        assertEquals(View.GONE, shown(closed, R.id.ivVerified));
        assertEquals(View.VISIBLE, shown(closed, R.id.ivBlocked));

        closed.findViewById(R.id.btnViewBusiness).performClick();
        ViewBusinessActivity profile = AppRun.start(AppRun.nextStarted(all, 100));
        // On the profile, verified "no" hides the tick, and each "no" contact hides its whole
        // container, not just the icon.
        assertEquals(View.GONE, profile.ivVerified.getVisibility());
        assertEquals(View.GONE, profile.fbContainer.getVisibility());
        assertEquals(View.GONE, profile.emailContainer.getVisibility());
        assertEquals(View.GONE, profile.callContainer.getVisibility());
        assertEquals(View.GONE, profile.webContainer.getVisibility());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnBadges() {
        // Row 0 has both badges visible, so rebinding it with a business that has neither flag
        // shows whether the adapter resets visibility or only sets it when a flag is on.
        business("Lahore Sweets", "yes", "yes", true);
        business("Karachi Tailors", "no", "no", true);
        AllBusinessActivity all = openDirectory();
        // The home list on MainActivity and the directory list have separate adapters, so the loop
        // checks both.
        RecyclerView home = main.findViewById(R.id.recyclerHomeBusiness);
        for (RecyclerView list : new RecyclerView[]{home, all.recyclerBusiness}) {
            View first = row(list, 0);
            assertEquals(View.VISIBLE, shown(first, R.id.ivVerified));
            ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
            // After row 0's holder is bound with position 1's data, its name and both badges must
            // match Karachi Tailors; a VISIBLE badge left over from Lahore Sweets fails here.
            assertEquals("Karachi Tailors", text(first, R.id.tvBusinessName));
            assertEquals(View.GONE, shown(first, R.id.ivVerified));
            assertEquals(View.GONE, shown(first, R.id.ivBlocked));
        }
    }

    @Test
    public void mailOpensOneComposerWhenAMailAppIsThere() throws Exception {
        business("Lahore Sweets", "yes", "no", true);
        AllBusinessActivity all = openDirectory();
        row(all.recyclerBusiness, 0).findViewById(R.id.btnViewBusiness).performClick();
        ViewBusinessActivity profile = AppRun.start(AppRun.nextStarted(all, 100));
        // A mail app with an ACTION_SENDTO mailto filter is registered, so with a handler present
        // the tap should start the mailto intent itself.
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(profile.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(profile.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);

        profile.mailAnim.performClick();
        assertEquals("mailto:info@sweets.example", shadowOf(profile).getNextStartedActivity().getDataString());
        // The second read being null shows that only one activity was started, not a composer
        // followed by a second intent.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void closedScreensLetGoOfTheirListeners() {
        String id = business("Lahore Sweets", "yes", "no", true);
        product(id, "Barfi", "https://sweets.example/barfi");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counts are taken with only main open and again with the directory open. Closing each
        // screen must return the count to its level before that screen opened, so each screen
        // removes exactly the listeners it added.
        int before = FirebaseDatabase.getInstance().listenerCount();
        shadowOf(main).clickMenuItem(R.id.menuBusinesses);
        AllBusinessActivity all = AppRun.start(AppRun.nextStarted(main, 100));
        int withDirectory = FirebaseDatabase.getInstance().listenerCount();
        row(all.recyclerBusiness, 0).findViewById(R.id.btnViewBusiness).performClick();
        ViewBusinessActivity profile = AppRun.start(AppRun.nextStarted(all, 100));

        // AppRun.close pauses, stops and destroys the screen, the same path Android takes when a
        // screen is left.
        AppRun.close(profile);
        assertEquals(withDirectory, FirebaseDatabase.getInstance().listenerCount());
        AppRun.close(all);
        assertEquals(before, FirebaseDatabase.getInstance().listenerCount());
    }
}
