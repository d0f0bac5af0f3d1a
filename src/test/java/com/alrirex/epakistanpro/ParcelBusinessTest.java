/*
 * Robolectric tests that drive the parcel-business screens against a freshly seeded database and
 * check both what the screens show and what they write back. Before each test, seed clears the
 * store and writes two businesses: one broadcasting shop owned by OWNER, with products, categories
 * and updates, and one shop owned by the signed-in user. Its ids are kept in the static shopId and
 * myShopId. Tests start from MainActivity's list, click through to later screens with open and
 * row, and then read the on-screen text with text or the stored nodes with children. Listener
 * tests compare the listener count before opening a screen with the count after closing it.
 */
package com.alrirex.epakistanpro;

import static com.alrirex.epakistanpro.OwnerTest.listeners;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrirex.epakistanpro.Activities.AddFoodItemActivity;
import com.alrirex.epakistanpro.Activities.AddFoodParcelActivity;
import com.alrirex.epakistanpro.Activities.AllUpdatesActivity;
import com.alrirex.epakistanpro.Activities.BusinessStoryAdActivity;
import com.alrirex.epakistanpro.Activities.BusinessStream.ViewBusinessStreamActivity;
import com.alrirex.epakistanpro.Activities.BusinessUpdatesActivity;
import com.alrirex.epakistanpro.Activities.FoodParcelProductsActivity;
import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Activities.ManageParcelBusinessActivity;
import com.alrirex.epakistanpro.Activities.MyBusinessDetailsActivity;
import com.alrirex.epakistanpro.Activities.PostStoryAdActivity;
import com.alrirex.epakistanpro.Activities.SendBargainActivity;
import com.alrirex.epakistanpro.Activities.ViewProductActivity;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.AppAdapters.StorySliderAdapter;
import com.alrirex.epakistanpro.AppAdapters.ViewPagerAdapter;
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

import java.io.File;
import java.io.FileOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * The runner executes activities, fragments, dialogs and RecyclerViews on the JVM, so every click
 * and layout here happens in-process, with AppRun.idle calls letting queued work run between
 * steps.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelBusinessTest {
    /**
     * Owner id of the seeded shop, of every update and of every story written here; the bargain
     * test expects it back as businessOwnerId.
     */
    static final String OWNER = "shop-owner";
    /**
     * Reassigned by seed before every test; shopId is the live shop with products, and myShopId is
     * the signed-in user's shop with none.
     */
    static String shopId, myShopId;
    MainActivity main;

    /**
     * Every read and write in these tests goes through the default database instance at the given
     * path.
     */
    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /**
     * Builds a record from alternating key and value arguments, so map("a", "1", "b", "2") gives
     * {a=1, b=2}. An odd count throws at keysAndValues[i + 1], and a repeated key keeps its last
     * value. A null value is kept in the map, and the database stores no field for it, which is
     * how tests write records that lack a field.
     */
    static Map<String, Object> map(String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** A business as AddFoodParcelActivity writes it, approved and optionally broadcasting. */
    static String addBusiness(String name, String ownerId, String isBroadcasting) {
        // push() creates a new unique child key; storing that key as businessId as well lets the
        // screens read a record's id from its own fields.
        DatabaseReference ref = db("FoodParcelBusiness").push();
        ref.setValue(map("businessId", ref.getKey(), "businessName", name, "businessContact", "03001234567",
                "ownerName", "Ali", "ownerEmail", "ali@example.com", "ownerId", ownerId, "country", "Pakistan",
                "city", "Lahore", "province", "Punjab", "completeAddress", "1 Mall Road", "lat", "0.0", "lng", "0.0",
                "isApproved", "yes", "adminMessage", "no", "type", "Catering", "businessLogo", "file:///logo.png",
                "coverPhoto1", "file:///cover.png", "description", name + " cooks", "fbLink", "https://www.facebook.com/shop",
                "webLink", "www.shop.pk", "rating", "0.0", "totalReviews", "0", "followers", "0", "discount", "0",
                "isLive", "yes", "streamStatus", "pending", "streamLink", "stream-" + name, "isBroadcasting", isBroadcasting,
                "engineToken", "token"));
        return ref.getKey();
    }

    /** A product as AddFoodItemActivity writes it. */
    static String addItem(String businessId, String name, String category, String isApproved) {
        // Products are nested under their business id, so one business's products form one child
        // list.
        DatabaseReference ref = db("FoodItem").child(businessId).push();
        // priceNew "450" is the price the purchase test expects to find logged.
        ref.setValue(map("itemId", ref.getKey(), "businessId", businessId, "itemName", name,
                "itemDescription", name + " fresh", "itemImg1", "file:///1.png", "itemImg2", "no", "itemImg3", "no",
                "priceOld", "500", "priceNew", "450", "discount", "10", "quantity", "5", "category", category,
                "isApproved", isApproved));
        return ref.getKey();
    }

    static void addCategory(String businessId, String name) {
        // Categories are also nested per business, and their names are what the category filters
        // match against a product's category field.
        DatabaseReference ref = db("ProductCategory").child(businessId).push();
        ref.setValue(map("categoryId", ref.getKey(), "categoryName", name));
    }

    /** An update as BusinessUpdatesActivity writes it. */
    static void addUpdate(String businessId, String text, String isBlocked) {
        // An update with isBlocked "yes" must not appear in the updates tab, so seed writes one of
        // each kind.
        DatabaseReference ref = db("BusinessUpdate").child(businessId).push();
        ref.setValue(map("businessId", businessId, "updateId", ref.getKey(), "day", "5", "month", "3", "year", "2024",
                "text", text, "imageUrl", "no", "isBlocked", isBlocked, "adminMessage", "no", "ownerId", OWNER));
    }

    /**
     * Reads a path once and returns its children as maps keyed by push key, or an empty map if the
     * path holds nothing. The unchecked cast assumes the children are maps; a path holding a plain
     * value fails the cast.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> children(String path) {
        // A one-element array lets the anonymous listener hand back a result, since it may only
        // capture effectively final locals.
        final Object[] value = new Object[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            // A cancelled read leaves value[0] null, so the caller receives an empty map.
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener fires only once queued work runs, so value[0] is read only after this wait.
        AppRun.idle(10);
        return value[0] == null ? new HashMap<>() : (Map<String, Map<String, Object>>) value[0];
    }

    /**
     * Casts to TextView, so it also reads EditText fields (for example etItemName); an id missing
     * from root gives a NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, which covers views inside the activity's fragments too.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Robolectric gives the list no real layout pass, so it is measured and laid out at a fixed
     * 1000 by 2000 before a holder is asked for. A position with no laid-out holder returns null,
     * and itemView then throws.
     */
    static View row(RecyclerView list, int position) {
        AppRun.idle(50);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Launches the next activity that from started; T is taken from the assignment target, so a
     * wrong target type fails with a ClassCastException there.
     */
    static <T extends Activity> T open(Activity from) {
        return AppRun.start(AppRun.nextStarted(from, 1000));
    }

    /** Someone else's live shop with products, categories and updates, and mine. */
    static void seed() {
        // The store is reset before any writes, so every count asserted in the tests covers only
        // what seed and the test itself write.
        AppRun.installProviders();
        AppRun.clearDatabase();
        shopId = addBusiness("Karahi House", OWNER, "yes");
        // Owned by the signed-in uid, so screens reached through this shop show its owner
        // controls; it is not broadcasting.
        myShopId = addBusiness("My Bakery", FirebaseAuth.getInstance().getUid(), "no");
        // Approval states yes, pending and no: lists that drop rejected products show two of these
        // three.
        addItem(shopId, "Chicken Karahi", "Mains", "yes");
        addItem(shopId, "Lassi", "Drinks", "pending");
        addItem(shopId, "Old Dish", "Mains", "no");
        addCategory(shopId, "Mains");
        addCategory(shopId, "Drinks");
        // Only the unblocked update should be listed, which is why the updates tab expects one
        // row.
        addUpdate(shopId, "Open on Sunday", "no");
        addUpdate(shopId, "Hidden by the admin", "yes");
    }

    @Before
    public void setUp() {
        // Seeding comes before building MainActivity so its business list loads the seeded shops.
        seed();
        // setup() takes the activity through create, start and resume, and the idle after it lets
        // the list's data arrive.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(100);
    }

    /**
     * Position 0 is the OWNER's shop, as the name assertion in the first test checks; tests that
     * pass 1 expect the signed-in user's shop, as the story test's businessId check confirms.
     */
    static ManageParcelBusinessActivity openShop(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recyclerParcelBusinesses);
        row(list, position).performClick();
        return open(main);
    }

    @Test
    public void aBusinessOpensFromTheHomeListWithItsTabsAndLogsContacts() {
        ManageParcelBusinessActivity shop = openShop(main, 0);
        assertEquals("Karahi House", text(shop, R.id.tvBusinessName));
        ViewPagerAdapter tabs = (ViewPagerAdapter) shop.viewpager.getAdapter();
        // The three titles are joined with spaces so one assertion checks all of them and their
        // order.
        assertEquals("Overview Products Updates", tabs.getPageTitle(0) + " " + tabs.getPageTitle(1) + " " + tabs.getPageTitle(2));
        Fragment overview = tabs.getItem(0);
        assertEquals("Karahi House cooks", text(overview.getView(), R.id.tvDesc));
        assertEquals(View.VISIBLE, overview.getView().findViewById(R.id.cardLive).getVisibility());
        // The updates tab is selected and given time before its list is read.
        shop.viewpager.setCurrentItem(2);
        AppRun.idle(100);
        RecyclerView updates = tabs.getItem(2).getView().findViewById(R.id.recyclerUpdates);
        // One row, because the update with isBlocked "yes" is left out.
        assertEquals(1, updates.getAdapter().getItemCount());
        assertEquals("Open on Sunday", text(row(updates, 0), R.id.tvText));
        assertEquals("5 March 2024", text(row(updates, 0), R.id.tvDate));

        // Each contact button should log a view record, and opening the page logs a businessView,
        // so five types are expected under the shop's BusinessViews node.
        for (int id : new int[]{R.id.fbAnim, R.id.mailAnim, R.id.callAnim, R.id.webAnim}) shop.findViewById(id).performClick();
        // The children's string form looks like {type=FbClicked, ...}, so each type is searched
        // for as "type=" plus its name; the whole string doubles as the failure message.
        String views = children("BusinessViews/" + shopId).values().toString();
        for (String type : new String[]{"businessView", "FbClicked", "MailClicked", "CallClicked", "WebClicked"}) {
            assertTrue(views, views.contains("type=" + type));
        }
    }

    @Test
    public void aWebLinkWithoutASchemeOpensAsHttp() {
        ManageParcelBusinessActivity shop = openShop(main, 0);
        shop.findViewById(R.id.webAnim).performClick();
        assertEquals("http://www.shop.pk", AppRun.nextStarted(shop, 0).getDataString());
        ((ViewPagerAdapter) shop.viewpager.getAdapter()).getItem(0).getView().findViewById(R.id.layWebsite).performClick();
        assertEquals("http://www.shop.pk", AppRun.nextStarted(shop, 0).getDataString());
        row((RecyclerView) shop.findViewById(R.id.recyclerProducts), 0).performClick();
        ViewProductActivity product = open(shop);
        product.findViewById(R.id.btnBuyNow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layWebsite).performClick();
        assertEquals("http://www.shop.pk", AppRun.nextStarted(product, 0).getDataString());
    }

    @Test
    public void aProductLackingApprovalAndCategoryAndADeletedBusinessKeepTheTabsWorking() {
        // A product holding only an id, business id, name and price, with no approval or category
        // field.
        DatabaseReference odd = db("FoodItem").child(shopId).push();
        odd.setValue(map("itemId", odd.getKey(), "businessId", shopId, "itemName", "Mystery", "priceNew", "300"));
        ManageParcelBusinessActivity shop = openShop(main, 0);
        ViewPagerAdapter tabs = (ViewPagerAdapter) shop.viewpager.getAdapter();
        RecyclerView list = tabs.getItem(1).getView().findViewById(R.id.recyclerBusiness);
        // Three products: the approved one, the pending one and the one with no approval field;
        // the rejected one is left out.
        assertEquals(3, list.getAdapter().getItemCount());
        // Filtering by a category leaves one product, since the product without a category matches
        // none.
        row((RecyclerView) tabs.getItem(1).getView().findViewById(R.id.recyclerCategory), 1).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // The business is deleted while its page is open; the overview must still show its live
        // card instead of failing on the missing record.
        db("FoodParcelBusiness").child(shopId).removeValue();
        AppRun.idle(50);
        assertEquals(View.VISIBLE, tabs.getItem(0).getView().findViewById(R.id.cardLive).getVisibility());
    }

    @Test
    public void aClosedBusinessPageLeavesNoDatabaseListeners() {
        // Taken before the page opens, so everything the page and its tabs attach must be gone
        // after close.
        int before = FirebaseDatabase.getInstance().listenerCount();
        ManageParcelBusinessActivity shop = openShop(main, 0);
        shop.viewpager.setCurrentItem(2);
        AppRun.idle(100);
        shop.viewpager.setCurrentItem(0);
        AppRun.idle(100);
        AppRun.close(shop);
        assertEquals(before, FirebaseDatabase.getInstance().listenerCount());
    }

    @Test
    public void theProfileStripShowsTheProductsButRejectedOnes() {
        ManageParcelBusinessActivity shop = openShop(main, 0);
        RecyclerView strip = shop.findViewById(R.id.recyclerProducts);
        // Two products: approved and pending; the rejected one is left out, and position 1 is the
        // pending one.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("Chicken Karahi", text(row(strip, 0), R.id.tvBusinessName));
        row(strip, 1).performClick();
        assertEquals("Lassi", text(open(shop), R.id.tvProductName));
    }

    @Test
    public void theProductsScreenFiltersByCategoryAndAllBringsThemBack() {
        ManageParcelBusinessActivity shop = openShop(main, 0);
        shop.findViewById(R.id.tvViewAll).performClick();
        FoodParcelProductsActivity products = open(shop);
        RecyclerView categories = products.findViewById(R.id.recyclerCategory);
        RecyclerView list = products.findViewById(R.id.recyclerBusiness);
        // The category list holds "All" in front of the two seeded categories, so three rows with
        // "All" first.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("All", text(row(categories, 0), R.id.tvTitle));
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 2 is the second category after "All"; only the pending drink matches, and
        // choosing "All" brings back both products.
        row(categories, 2).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Lassi", text(row(list, 0), R.id.tvBusinessName));
        row(categories, 0).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aProductPageShowsImagesContactsTheSellerAndLinksToTheBusinessAndItsStream() {
        ManageParcelBusinessActivity shop = openShop(main, 0);
        row((RecyclerView) shop.findViewById(R.id.recyclerProducts), 0).performClick();
        ViewProductActivity product = open(shop);
        // The product image pager holds three pages.
        assertEquals(3, ((ViewPager) product.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The business name is shown with a trailing period.
        assertEquals("Karahi House.", text(product, R.id.tvBusinessName));
        assertEquals(View.VISIBLE, product.findViewById(R.id.animLive).getVisibility());

        product.findViewById(R.id.btnBuyNow).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact.isShowing());
        assertEquals("Karahi House", text(contact.getWindow().getDecorView(), R.id.tvBusinessName));
        // Buy-now logs a purchase under the shop with the product's priceNew, 450.
        assertEquals("450", children("Purchases/" + shopId).values().iterator().next().get("price"));

        product.findViewById(R.id.tvBusinessName).performClick();
        // Tapping the business name opens the business page, and the live badge opens the stream
        // with the whole business passed as a serializable extra.
        assertEquals(ManageParcelBusinessActivity.class.getName(), AppRun.nextStarted(product, 0).getComponent().getClassName());
        product.findViewById(R.id.animLive).performClick();
        Intent stream = AppRun.nextStarted(product, 0);
        assertEquals(ViewBusinessStreamActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals(shopId, ((FoodParcelBusiness) stream.getSerializableExtra("FoodParcelBusiness")).getBusinessId());
    }

    @Test
    public void productsLackingApprovalOrCategoryAreListedAndFiltered() {
        // Null values leave out the field, so Tea has no approval and Samosa has no category.
        addItem(shopId, "Tea", "Drinks", null);
        addItem(shopId, "Samosa", null, "yes");
        // Opened with the extra the shop's "View all" passes (the shop's own Products tab is
        // another screen's job).
        FoodParcelBusiness shop = new FoodParcelBusiness();
        shop.setBusinessId(shopId);
        shop.setOwnerId(OWNER);
        FoodParcelProductsActivity products = AppRun.start(new Intent(main, FoodParcelProductsActivity.class)
                .putExtra("FoodParcelBusiness", shop));
        RecyclerView list = products.findViewById(R.id.recyclerBusiness);
        // Four products: approved, pending, no approval field and no category; only the rejected
        // one is left out.
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 2 is the second category after "All"; the pending drink and Tea match, so two
        // rows.
        row((RecyclerView) products.findViewById(R.id.recyclerCategory), 2).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        // A product with no approval field in the owner's own shop; the owner's list must label it
        // approved.
        addItem(myShopId, "Bun", "Bread", null);
        MyBusinessDetailsActivity page = OwnerTest.myPage(main);
        page.findViewById(R.id.btnManageProducts).performClick();
        RecyclerView mine = ((Activity) open(page)).findViewById(R.id.recyclerBusiness);
        assertEquals("Status : Approved", text(row(mine, 0), R.id.tvStatus));
    }

    @Test
    public void aProductPageOpensTheSellersWebsiteAndOutlivesItsBusiness() {
        // A business that is not broadcasting, plus a product built in memory and never written,
        // so the product page relies only on its businessId.
        String closing = addBusiness("Corner Shop", OWNER, "no");
        FoodItem item = new FoodItem();
        item.setBusinessId(closing);
        item.setItemName("Tea");
        ViewProductActivity product = AppRun.start(new Intent(main, ViewProductActivity.class).putExtra("FoodItem", item));
        product.findViewById(R.id.btnBuyNow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layWebsite).performClick();
        assertEquals("http://www.shop.pk", AppRun.nextStarted(product, 0).getDataString());

        // The business is deleted after the page loaded; the page keeps its name, and a page
        // opened afterwards still records a purchase.
        db("FoodParcelBusiness").child(closing).removeValue();
        AppRun.idle(100);
        assertEquals("Corner Shop.", text(product, R.id.tvBusinessName));
        ViewProductActivity orphan = AppRun.start(new Intent(main, ViewProductActivity.class).putExtra("FoodItem", item));
        orphan.findViewById(R.id.btnBuyNow).performClick();
        // The Purchases node of the deleted business must hold exactly one child.
        assertEquals(1, children("Purchases/" + closing).size());
    }

    @Test
    public void theProductScreensLetGoOfTheDatabaseWhenClosed() {
        ManageParcelBusinessActivity shop = openShop(main, 0);
        // Taken after the shop page is open, so only the two screens opened from it are measured.
        int before = FirebaseDatabase.getInstance().listenerCount();
        shop.findViewById(R.id.tvViewAll).performClick();
        AppRun.close(open(shop));
        row((RecyclerView) shop.findViewById(R.id.recyclerProducts), 0).performClick();
        AppRun.close(open(shop));
        assertEquals(before, FirebaseDatabase.getInstance().listenerCount());
    }

    @Test
    public void aBargainGoesToTheOwner() {
        ManageParcelBusinessActivity shop = openShop(main, 0);
        row((RecyclerView) shop.findViewById(R.id.recyclerProducts), 0).performClick();
        ViewProductActivity product = open(shop);
        product.findViewById(R.id.btnBargain).performClick();
        SendBargainActivity bargain = open(product);
        ((EditText) bargain.findViewById(R.id.etAskingPrice)).setText("400");
        ((EditText) bargain.findViewById(R.id.etMessage)).setText("Would you take 400?");
        bargain.findViewById(R.id.btnSend).performClick();
        AppRun.idle(100);
        // The store was cleared in setUp, so the first BargainRequests child is the one just sent.
        Map<String, Object> request = children("BargainRequests").values().iterator().next();
        assertEquals("pending", request.get("status"));
        assertEquals("no", request.get("ownerResponse"));
        assertEquals(OWNER, request.get("businessOwnerId"));
        assertEquals(FirebaseAuth.getInstance().getUid(), request.get("senderId"));
        assertEquals("400", request.get("askingPrice"));
        // Sending finishes the bargain screen.
        assertTrue(bargain.isFinishing());
    }

    /** A story as PostStoryAdActivity writes it. */
    static String addStory(String businessId, String title, String styleId) {
        // Stories live in one flat list, each tied to its shop by businessId.
        DatabaseReference ref = db("StoryBasedAd").push();
        ref.setValue(map("adId", ref.getKey(), "title", title, "description", "Come and eat", "logo", "file:///logo.png",
                "whatsAppNo", "03001234567", "instaLink", "no", "fbLink", "https://www.facebook.com/shop",
                "businessId", businessId, "ownerId", OWNER, "ownerEmail", "ali@example.com", "postedBy", OWNER,
                "isLive", "yes", "styleId", styleId, "businessName", "Karahi House"));
        return ref.getKey();
    }

    @Test
    public void theStoriesSliderShowsTheBusinessStories() {
        // Of three stories, one belongs to another shop and one loses its businessId, so the
        // slider for this shop should show only "Eid offer".
        addStory(shopId, "Eid offer", "2");
        addStory(myShopId, "Another shop's story", "5");
        db("StoryBasedAd").child(addStory(shopId, "No business", "2")).child("businessId").removeValue();
        ManageParcelBusinessActivity shop = openShop(main, 0);
        shop.findViewById(R.id.btnStories).performClick();
        // Counted after the shop page is open but before the stories screen starts, so closing the
        // stories screen must remove everything it attached.
        int before = listeners();
        BusinessStoryAdActivity stories = open(shop);
        RecyclerView slider = stories.findViewById(R.id.sliderPager);
        assertEquals(1, slider.getAdapter().getItemCount());
        assertEquals("Eid offer", text(row(slider, 0), R.id.tvTitle));
        // Visitors get no add-story button; the owner flows pass the "admin" type extra to show
        // it.
        assertEquals(View.GONE, stories.findViewById(R.id.btnAddStory).getVisibility());
        AppRun.close(stories);
        assertEquals(before, listeners());
    }

    @Test
    public void aStoryCardBoundAgainShowsItsOwnLinksAndKeepsOneViewerListener() {
        addStory(shopId, "Eid offer", "2");
        // The second story has fbLink "no", so its card must hide the Facebook icon.
        db("StoryBasedAd").child(addStory(shopId, "Plain offer", "2")).child("fbLink").setValue("no");
        ManageParcelBusinessActivity shop = openShop(main, 0);
        shop.findViewById(R.id.btnStories).performClick();
        Intent intent = AppRun.nextStarted(shop, 0);
        intent.putExtra("type", "admin");
        BusinessStoryAdActivity stories = AppRun.start(intent);
        RecyclerView slider = stories.findViewById(R.id.sliderPager);
        StorySliderAdapter adapter = (StorySliderAdapter) slider.getAdapter();
        // The holder is made directly, not through layout, so the same holder can be bound to two
        // positions in turn.
        StorySliderAdapter.StoryViewHolder card = adapter.onCreateViewHolder(slider, adapter.getItemViewType(1));
        adapter.onBindViewHolder(card, 1);
        assertEquals(View.GONE, card.ivFacebook.getVisibility());
        int bound = listeners();
        // Rebinding to the story with a link shows the icon again and must not add a viewer
        // listener, so the count stays as it was after the first bind.
        adapter.onBindViewHolder(card, 0);
        assertEquals(View.VISIBLE, card.ivFacebook.getVisibility());
        assertEquals(bound, listeners());
    }

    /**
     * Opens the dropdown, highlights the given position and commits it as the chosen item, waiting
     * between steps so the popup list is filled before selection.
     */
    static void choose(AutoCompleteTextView dropdown, int position) {
        dropdown.showDropDown();
        AppRun.idle(100);
        dropdown.setListSelection(position);
        AppRun.idle(100);
        dropdown.performCompletion();
        AppRun.idle(50);
    }

    @Test
    public void theOwnerPostsAStoryWithATemplate() {
        // Position 1 is the signed-in user's shop, so the stories and the new post belong to
        // myShopId.
        ManageParcelBusinessActivity shop = openShop(main, 1);
        shop.findViewById(R.id.btnStories).performClick();
        Intent intent = AppRun.nextStarted(shop, 0);
        // The owner's page of a business (MyBusinessDetailsActivity) opens the stories as their admin.
        intent.putExtra("type", "admin");
        BusinessStoryAdActivity stories = AppRun.start(intent);
        stories.findViewById(R.id.btnAddStory).performClick();
        PostStoryAdActivity post = open(stories);
        ((EditText) post.findViewById(R.id.etTitle)).setText("Fresh bread");
        ((EditText) post.findViewById(R.id.etDescription)).setText("Baked at six");
        // Template position 2 is saved as styleId "3", and the preview must already show the typed
        // title.
        choose((AutoCompleteTextView) post.findViewById(R.id.spinnerTemplate), 2);
        View preview = post.findViewById(R.id.templateContainer);
        assertEquals("Fresh bread", text(preview, R.id.tvTitle));
        post.findViewById(R.id.btnPost).performClick();
        AppRun.idle(100);
        Map<String, Object> story = children("StoryBasedAd").values().iterator().next();
        assertEquals("3", story.get("styleId"));
        assertEquals(myShopId, story.get("businessId"));
        assertTrue(post.isFinishing());
        // The stories screen, still open behind the post screen, lists the new story.
        assertEquals(1, ((RecyclerView) stories.findViewById(R.id.sliderPager)).getAdapter().getItemCount());
    }

    @Test
    public void theUpdatesAreListedAndTheOwnerPostsOne() {
        // Updates are posted from the user's own shop, which has none, so the list ends with
        // exactly the new one.
        ManageParcelBusinessActivity mine = openShop(main, 1);
        mine.findViewById(R.id.icNoti).performClick();
        AllUpdatesActivity myUpdates = open(mine);
        myUpdates.findViewById(R.id.btnPostUpdate).performClick();
        BusinessUpdatesActivity post = open(myUpdates);
        ((EditText) post.findViewById(R.id.etUpdate)).setText("New cakes today");
        post.findViewById(R.id.btnUpdate).performClick();
        AppRun.idle(100);
        RecyclerView list = myUpdates.findViewById(R.id.recyclerUpdates);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("New cakes today", text(row(list, 0), R.id.tvText));
    }

    /**
     * Writes a real 40 by 40 PNG to a temp file, clicks the image view, captures the intent it
     * started for a result and answers it with RESULT_OK and the file's URI. The longer wait gives
     * the screen time to handle the picked image.
     */
    static void pickImage(Activity activity, int imageView) throws Exception {
        File file = File.createTempFile("product", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(imageView).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRun.idle(500);
    }

    @Test
    public void theOwnerAddsAndEditsAProduct() throws Exception {
        // Written before the screen opens so "Cakes" is the entry at position 0 of the category
        // dropdown.
        addCategory(myShopId, "Cakes");
        ManageParcelBusinessActivity shop = openShop(main, 1);
        shop.findViewById(R.id.tvAddProduct).performClick();
        AddFoodItemActivity add = open(shop);
        pickImage(add, R.id.ivImg1);
        // fields and values are parallel arrays: index i pairs each input with its text.
        int[] fields = {R.id.etItemName, R.id.etItemDescription, R.id.etPriceOld, R.id.etPriceNew, R.id.etDiscount, R.id.etQuantity};
        String[] values = {"Cream cake", "Vanilla", "1200", "1000", "16", "3"};
        for (int i = 0; i < fields.length; i++) ((EditText) add.findViewById(fields[i])).setText(values[i]);
        choose((AutoCompleteTextView) add.findViewById(R.id.spinnerCategory), 0);
        add.findViewById(R.id.btnSave).performClick();
        AppRun.idle(100);
        Map<String, Object> item = children("FoodItem/" + myShopId).values().iterator().next();
        // A new product is saved as pending, with the chosen category and the picked image as a
        // file: URI.
        assertEquals("pending", item.get("isApproved"));
        assertEquals("Cakes", item.get("category"));
        assertTrue(((String) item.get("itemImg1")).startsWith("file:"));
        assertTrue(add.isFinishing());

        // In the owner's shop, tapping the pending product in the strip opens the editor filled
        // with its data.
        row((RecyclerView) shop.findViewById(R.id.recyclerProducts), 0).performClick();
        AddFoodItemActivity edit = open(shop);
        assertEquals("Cream cake", text(edit, R.id.etItemName));
        ((EditText) edit.findViewById(R.id.etPriceNew)).setText("900");
        edit.findViewById(R.id.btnSave).performClick();
        AppRun.idle(100);
        item = children("FoodItem/" + myShopId).values().iterator().next();
        // After the edit the product is still pending, and the new price is stored.
        assertEquals("900 pending", item.get("priceNew") + " " + item.get("isApproved"));
    }

    @Test
    public void theOwnerEditsTheBusiness() {
        ManageParcelBusinessActivity shop = openShop(main, 1);
        shop.findViewById(R.id.tvEdit).performClick();
        AddFoodParcelActivity edit = open(shop);
        // The edit screen opens filled with the stored business.
        assertEquals("My Bakery", text(edit, R.id.etBusinessName));
        ((EditText) edit.findViewById(R.id.etBusinessName)).setText("My Cake Shop");
        ((EditText) edit.findViewById(R.id.etOwnerName)).setText("Sara");
        // State position 1 is saved as province "Sindh".
        choose((AutoCompleteTextView) edit.findViewById(R.id.spinnerState), 1);
        edit.findViewById(R.id.btnSave).performClick();
        AppRun.idle(100);
        // Businesses are keyed by their push key, so the edited record is looked up with myShopId.
        Map<String, Object> business = children("FoodParcelBusiness").get(myShopId);
        assertEquals("My Cake Shop", business.get("businessName"));
        assertEquals("Sara", business.get("ownerName"));
        assertEquals("Sindh", business.get("province"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(10);
        assertTrue(edit.isFinishing());
    }
}
