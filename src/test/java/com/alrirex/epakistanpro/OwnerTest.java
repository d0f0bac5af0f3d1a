/*
 * Robolectric tests drive the business owner's screens from the main activity and check both the
 * views and the records the app writes to the in-test database. Before each test, seed() clears
 * the database and writes two businesses and two transporters, only one of each owned by the
 * signed-in user. It fills the shared static ids that the helpers and assertions read. The static
 * helpers open screens through the menu, find dialogs, type and click, and idle the main looper so
 * that database callbacks land before each assertion. Other test classes can reuse the helpers
 * because they are static and take their activity or dialog as an argument.
 */
package com.alrirex.epakistanpro;

import static com.alrirex.epakistanpro.ParcelBusinessTest.addBusiness;
import static com.alrirex.epakistanpro.ParcelBusinessTest.addCategory;
import static com.alrirex.epakistanpro.ParcelBusinessTest.addItem;
import static com.alrirex.epakistanpro.ParcelBusinessTest.children;
import static com.alrirex.epakistanpro.ParcelBusinessTest.db;
import static com.alrirex.epakistanpro.ParcelBusinessTest.map;
import static com.alrirex.epakistanpro.ParcelBusinessTest.open;
import static com.alrirex.epakistanpro.ParcelBusinessTest.row;
import static com.alrirex.epakistanpro.ParcelBusinessTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.AddFoodParcelActivity;
import com.alrirex.epakistanpro.Activities.BargainRequestsActivity;
import com.alrirex.epakistanpro.Activities.BusinessStoryAdActivity;
import com.alrirex.epakistanpro.Activities.BusinessStream.StartBusinessStreamActivity;
import com.alrirex.epakistanpro.Activities.BusinessStream.ViewBusinessStreamActivity;
import com.alrirex.epakistanpro.Activities.FoodParcelProductsActivity;
import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Activities.MyBusinessActivity;
import com.alrirex.epakistanpro.Activities.MyBusinessDetailsActivity;
import com.alrirex.epakistanpro.Activities.StreamCriteriaActivity;
import com.alrirex.epakistanpro.Activities.UpdateTransporterActivity;
import com.alrirex.epakistanpro.AppAdapters.BusinessStreamCommentAdapter;
import com.alrirex.epakistanpro.AppAdapters.ProductAnalyticAdapter;
import com.alrirex.epakistanpro.Fragments.BranchesFragment;
import com.alrirex.epakistanpro.Fragments.BusinessStreamCommentsFrag;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.Models.GoodsTransporter;
import com.alrirex.epakistanpro.Models.TransporterOffice;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The owner's side: my businesses and transporters, the owner's page of a business and its actions. */
@RunWith(RobolectricTestRunner.class)
public class OwnerTest {
    /**
     * Filled by seed() before every test, so each test sees fresh keys; me is the signed-in uid,
     * which owns myShopId and transporterId but not otherShopId.
     */
    static String me, myShopId, otherShopId, transporterId;
    MainActivity main;

    /** A transporter as AddTransporterActivity writes it. */
    static String addTransporter(String name, String adminId, String... cities) {
        // push() makes the key first so it can be stored inside the record as transporterId as
        // well, keeping the field equal to its database key.
        DatabaseReference ref = db("GoodsTransporters").push();
        GoodsTransporter t = new GoodsTransporter();
        t.setTransporterId(ref.getKey());
        t.setAdminId(adminId);
        t.setIsPremium("no");
        t.setTransporterName(name);
        t.setTransporterPhone("042111222");
        t.setTransporterMobile("03001112222");
        t.setTransporterHeadquarterCity("Karachi");
        t.setTransporterHeadquarterAddress("Port Road");
        t.setTransporterHeadquarterManager("Bilal");
        ArrayList<TransporterOffice> offices = new ArrayList<>();
        // One office per city, in argument order; with no cities the offices list is empty. For
        // ("Lahore", "Multan") the owner's list later shows "Lahore - Multan - ".
        for (String city : cities) {
            TransporterOffice office = new TransporterOffice();
            office.setOfficeCity(city);
            office.setOfficeManager("Manager " + city);
            office.setOfficeAddress("Main Road");
            office.setOfficePhone("042");
            office.setOfficeMobile("0300");
            offices.add(office);
        }
        t.setOffices(offices);
        ref.setValue(t);
        return ref.getKey();
    }

    /** My bakery and someone else's shop, and a transporter of each. */
    static void seed() {
        // Providers go in before the database is cleared and before the uid is read, so every
        // later call reaches the in-test backends.
        AppRun.installProviders();
        AppRun.clearDatabase();
        me = FirebaseAuth.getInstance().getUid();
        // Only one business and one transporter belong to me, which is why the owner's list reads
        // "1 Registered" and holds a single transporter row.
        myShopId = addBusiness("My Bakery", me, "no");
        otherShopId = addBusiness("Karahi House", "shop-owner", "no");
        transporterId = addTransporter("Fast Cargo", me, "Lahore", "Multan");
        addTransporter("Other Cargo", "someone-else", "Quetta");
    }

    @Before
    public void setUp() {
        // Data is seeded before MainActivity is built, so its first reads already find the
        // records.
        seed();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the listeners the activity attached deliver their first values before a test
        // starts.
        AppRun.idle(100);
    }

    @After
    public void signBackIn() {
        // Clearing both identity properties after every test keeps a signed-in user set by one
        // test out of the next.
        System.clearProperty(FirebaseAuth.UID_PROPERTY);
        System.clearProperty(FirebaseAuth.EMAIL_PROPERTY);
    }

    /**
     * The generic return is an unchecked cast, so asking for the wrong screen type fails with a
     * ClassCastException where the result is assigned.
     */
    static <T extends Activity> T menu(MainActivity main, int item) {
        shadowOf(main).clickMenuItem(item);
        return open(main);
    }

    /**
     * Row 0 is the owner's only business after seed(), so the page opened is always My Bakery
     * unless a test has registered another one.
     */
    static MyBusinessDetailsActivity myPage(MainActivity main) {
        MyBusinessActivity my = menu(main, R.id.menuMyBusinesses);
        row((RecyclerView) my.findViewById(R.id.recyclerBusiness), 0).performClick();
        return open(my);
    }

    static Dialog dialog() {
        // Idling first lets a dialog posted to the main looper appear; if none appears, the
        // earlier latest dialog comes back, which is why callers check the dialog's type.
        AppRun.idle(50);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The field must be an EditText inside this dialog, or the cast or the lookup throws.
     */
    static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // The idle lets the write started by the click and its listener callbacks finish before
        // the caller asserts.
        AppRun.idle(100);
    }

    /**
     * A depth-first, pre-order search that returns the root itself when it matches, otherwise the
     * first match among its children in order, or null when nothing in the tree is of that type.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many database listeners are attached once the main looper is idle. */
    static int listeners() {
        // Counting only after idling means that detaches queued on the looper have already run.
        AppRun.idle(50);
        return FirebaseDatabase.getInstance().listenerCount();
    }

    static int count(Activity activity, int list) {
        AppRun.idle(50);
        // Assumes the list already has an adapter; a list without one throws a
        // NullPointerException here.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void myBusinessesAndMyTransportersAreListedWithTheirBranches() {
        MyBusinessActivity my = menu(main, R.id.menuMyBusinesses);
        assertEquals("1 Registered", text(my, R.id.tvTotalBusiness));
        View business = row((RecyclerView) my.findViewById(R.id.recyclerBusiness), 0);
        assertEquals("My Bakery Approved", text(business, R.id.tvBusinessName) + " " + text(business, R.id.tvStatus));
        assertEquals(1, count(my, R.id.recyclerTransporter));
        View transporter = row((RecyclerView) my.findViewById(R.id.recyclerTransporter), 0);
        // Every branch city is followed by " - ", including the last one.
        assertEquals("Lahore - Multan - ", text(transporter, R.id.tvBranches));
        transporter.findViewById(R.id.layBranches).performClick();
        AppRun.idle(100);
        // Takes the first fragment, which assumes the branches sheet is the only fragment attached
        // to the activity.
        BranchesFragment branches = (BranchesFragment) my.getSupportFragmentManager().getFragments().get(0);
        assertEquals(2, branches.recyclerBranches.getAdapter().getItemCount());
    }

    @Test
    public void aTransportersEditScreenSavesItsChangesAndBranches() {
        MyBusinessActivity my = menu(main, R.id.menuMyBusinesses);
        row((RecyclerView) my.findViewById(R.id.recyclerTransporter), 0).findViewById(R.id.btnEdit).performClick();
        UpdateTransporterActivity edit = open(my);
        assertEquals("Fast Cargo", text(edit, R.id.etCompanyName));
        ((EditText) edit.findViewById(R.id.etCompanyName)).setText("Fast Cargo Co");
        // While access is denied the update must not report success; the same button is pressed
        // again once writes are allowed.
        FirebaseDatabase.getInstance().setAccessDenied(true);
        edit.findViewById(R.id.btnUpdate).performClick();
        AppRun.idle(100);
        assertFalse(ShadowToast.showedToast("Updated"));
        FirebaseDatabase.getInstance().setAccessDenied(false);
        edit.findViewById(R.id.btnUpdate).performClick();
        AppRun.idle(100);
        RecyclerView branches = edit.findViewById(R.id.recyclerBranches);
        // Row 1 is Multan. The view is kept so that the second tap below hits a row that has
        // already been removed.
        View delete = row(branches, 1).findViewById(R.id.ivDelete);
        delete.performClick();
        AppRun.idle(100);
        assertEquals(1, branches.getChildCount());
        delete.performClick(); // a second tap on the row just deleted
        AppRun.idle(100);
        // Only one office remains after both taps, so the repeated tap removed nothing more. The
        // owner's list then reflects the saved branches.
        Map<String, Object> saved = children("GoodsTransporters").get(transporterId);
        assertEquals("Fast Cargo Co", saved.get("transporterName"));
        assertEquals(1, ((List<?>) saved.get("offices")).size());
        assertEquals("Lahore - ", text(row((RecyclerView) my.findViewById(R.id.recyclerTransporter), 0), R.id.tvBranches));
    }

    /** Picks the logo and cover, fills every field of a new business and picks the first province. */
    static void fillRegistration(AddFoodParcelActivity add) throws Exception {
        ParcelBusinessTest.pickImage(add, R.id.ivLogo);
        ParcelBusinessTest.pickImage(add, R.id.ivCoverImage);
        int[] fields = {R.id.etBusinessName, R.id.etBusinessContactNo, R.id.etOwnerName, R.id.etCity,
                R.id.etCompleteAddress, R.id.etDescription};
        String[] values = {"Sweet Corner", "03001234567", "Ali", "Multan", "2 Fort Road", "Sweets and cakes"};
        for (int i = 0; i < fields.length; i++) ((EditText) add.findViewById(fields[i])).setText(values[i]);
        // Index 1 of the province list is the choice the registration test expects to be saved as
        // Sindh.
        ParcelBusinessTest.choose((AutoCompleteTextView) add.findViewById(R.id.spinnerState), 1);
    }

    @Test
    public void aBusinessIsRegisteredFromTheTypeDialogWithItsProvincePicked() throws Exception {
        MyBusinessActivity my = menu(main, R.id.menuMyBusinesses);
        my.findViewById(R.id.btnRegister).performClick();
        AlertDialog typeDialog = (AlertDialog) dialog();
        ListView types = typeDialog.getListView();
        // Position 9 of the type list is the choice that the saved record reports as Catering.
        types.performItemClick(types.getAdapter().getView(9, null, types), 9, 9);
        AddFoodParcelActivity add = open(my);
        fillRegistration(add);
        add.findViewById(R.id.btnSave).performClick();
        AppRun.idle(100);
        // The new record's key is generated, so it is found by name; saved stays null, and the
        // assertion below throws, if nothing was written.
        Map<String, Object> saved = null;
        for (Map<String, Object> b : children("FoodParcelBusiness").values()) {
            if ("Sweet Corner".equals(b.get("businessName"))) saved = b;
        }
        assertEquals("Catering Sindh pending " + me, saved.get("type") + " " + saved.get("province") + " "
                + saved.get("isApproved") + " " + saved.get("ownerId"));
        assertEquals("2 Registered", text(my, R.id.tvTotalBusiness));
        // The confirmation follows the admin's notification, which the networking stand-in answers on a worker thread.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++) {
            Thread.sleep(20);
            AppRun.idle(10);
        }
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation must be a new dialog, not the type chooser that is still the latest one
        // when no other dialog appeared.
        assertTrue(confirmation != typeDialog && confirmation.isShowing());
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(10);
        assertTrue(add.isFinishing());
    }

    @Test
    public void aRefusedSaveOfABusinessShowsNoSuccess() throws Exception {
        MyBusinessActivity my = menu(main, R.id.menuMyBusinesses);
        my.findViewById(R.id.btnRegister).performClick();
        ListView types = ((AlertDialog) dialog()).getListView();
        types.performItemClick(types.getAdapter().getView(9, null, types), 9, 9);
        AddFoodParcelActivity add = open(my);
        fillRegistration(add);
        FirebaseDatabase.getInstance().setAccessDenied(true);
        add.findViewById(R.id.btnSave).performClick();
        // A confirmation would follow the admin's notification, answered on a worker thread.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(20);
            AppRun.idle(10);
        }
        assertFalse(dialog() instanceof AlertDialog);

        FirebaseDatabase.getInstance().setAccessDenied(false);
        // Writes are allowed again only while the page and its edit screen open, then refused
        // before the save so the update path fails too.
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnEdit).performClick();
        AddFoodParcelActivity edit = open(page);
        FirebaseDatabase.getInstance().setAccessDenied(true);
        edit.findViewById(R.id.btnSave).performClick();
        assertFalse(dialog() instanceof AlertDialog);
        // The refusal shows a toast carrying the database error text on its second line.
        assertEquals("Something went wrong\nPermission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnersPageOpensEachOfItsActions() {
        MyBusinessDetailsActivity page = myPage(main);
        assertEquals("My Bakery", text(page, R.id.tvBusinessName));
        int[] buttons = {R.id.btnEdit, R.id.btnManageProducts, R.id.btnBargainRequests, R.id.btnStories, R.id.btnStreamCriteria};
        Class<?>[] screens = {AddFoodParcelActivity.class, FoodParcelProductsActivity.class, BargainRequestsActivity.class,
                BusinessStoryAdActivity.class, StreamCriteriaActivity.class};
        // Parallel to buttons and screens: the bargain and story screens get the business under
        // the key "Business", and the others under "FoodParcelBusiness".
        String[] keys = {"FoodParcelBusiness", "FoodParcelBusiness", "Business", "Business", "FoodParcelBusiness"};
        Activity[] opened = new Activity[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            Intent intent = AppRun.nextStarted(page, 0);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(myShopId, ((FoodParcelBusiness) intent.getSerializableExtra(keys[i])).getBusinessId());
            // Each started screen is kept so the loop can later check that none of them finished
            // on its own for lack of data.
            opened[i] = AppRun.start(intent);
        }
        assertEquals("My Bakery", text(opened[0], R.id.etBusinessName));
        // The edit screen is the registration screen reused, told apart by its save button reading
        // Update.
        assertEquals("Update", text(opened[0], R.id.btnSave));
        assertEquals(View.VISIBLE, opened[1].findViewById(R.id.btnAddProduct).getVisibility());
        assertEquals(View.VISIBLE, opened[3].findViewById(R.id.btnAddStory).getVisibility());
        for (Activity screen : opened) assertFalse(screen.isFinishing());
    }

    @Test
    public void productCategoriesAreAddedRenamedAndDeleted() {
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnCategories).performClick();
        Dialog categories = dialog();
        type(categories, R.id.etCategoryName, "Cakes");
        click(categories, R.id.btnAddCategory);
        // Only one category exists at this point, so the first entry is the one just added. Its
        // categoryId must equal its push key.
        Map.Entry<String, Map<String, Object>> saved = children("ProductCategory/" + myShopId).entrySet().iterator().next();
        assertEquals(saved.getKey() + " Cakes", saved.getValue().get("categoryId") + " " + saved.getValue().get("categoryName"));
        RecyclerView list = categories.findViewById(R.id.recyclerCategories);
        assertEquals("Cakes", text(row(list, 0), R.id.tvCategoryName));

        row(list, 0).findViewById(R.id.btnUpdate).performClick();
        Dialog rename = dialog();
        type(rename, R.id.etCategoryName, "Breads");
        click(rename, R.id.btnUpdate);
        assertEquals("Breads", children("ProductCategory/" + myShopId).get(saved.getKey()).get("categoryName"));
        assertEquals("Breads", text(row(list, 0), R.id.tvCategoryName));

        FirebaseDatabase.getInstance().setAccessDenied(true);
        // The reset drops the "Updated!" toast from the successful rename, so the check below sees
        // only toasts from the refused attempt.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.btnUpdate).performClick();
        Dialog refused = dialog();
        type(refused, R.id.etCategoryName, "Pies");
        click(refused, R.id.btnUpdate);
        assertFalse(ShadowToast.showedToast("Updated!"));
        FirebaseDatabase.getInstance().setAccessDenied(false);

        // Deleting asks for confirmation first; the positive button removes the record and its
        // row.
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertTrue(children("ProductCategory/" + myShopId).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    static void addView(String itemId, String type) {
        // Views are grouped under the business id; the type field tells product views apart from
        // other kinds of view.
        DatabaseReference ref = db("BusinessViews").child(myShopId).push();
        ref.setValue(map("viewId", ref.getKey(), "userId", "buyer", "itemId", itemId, "type", type, "day", "5",
                "month", "3", "year", "2024", "minute", "0", "hour", "12"));
    }

    @Test
    public void productAnalyticsCountViewsAndSales() {
        String cake = addItem(myShopId, "Cream cake", "Cakes", "yes");
        addItem(myShopId, "Bread", "Breads", "yes");
        // The cake gets two plain views, one call view and one purchase; the row shows 2 views and
        // 1 sale, so the call view is not counted as a view.
        addView(cake, "viewProduct");
        addView(cake, "viewProduct");
        addView(cake, "viewProductCall");
        DatabaseReference purchase = db("Purchases").child(myShopId).push();
        purchase.setValue(map("purchaseId", purchase.getKey(), "userId", "buyer", "businessId", myShopId,
                "productId", cake, "price", "450", "day", "5", "month", "3", "year", "2024", "minute", "0", "hour", "12"));
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnAnalytics).performClick();
        // The analytics list sits in a dialog without a known id, so it is found by type in the
        // dialog's view tree.
        RecyclerView list = first(dialog().getWindow().getDecorView(), RecyclerView.class);
        assertEquals(2, list.getAdapter().getItemCount());
        View cakeRow = row(list, 0), breadRow = row(list, 1);
        assertEquals("Cream cake 2\nViews 1\nSales", text(cakeRow, R.id.tvProductName) + " "
                + text(cakeRow, R.id.tvViews) + " " + text(cakeRow, R.id.tvSales));
        assertEquals("0\nViews 0\nSales", text(breadRow, R.id.tvViews) + " " + text(breadRow, R.id.tvSales));

        // The cake's row is bound again, to the bread, as a recycled row is.
        int bound = listeners();
        ((ProductAnalyticAdapter) list.getAdapter()).onBindViewHolder((ProductAnalyticAdapter.AnalyticViewHolder) list.getChildViewHolder(cakeRow), 1);
        // An unchanged listener count means rebinding replaced the row's listeners instead of
        // adding new ones. The text must show the bread's zeros, not the cake's old counts.
        assertEquals(bound, listeners());
        assertEquals("0\nViews 0\nSales", text(cakeRow, R.id.tvViews) + " " + text(cakeRow, R.id.tvSales));
    }

    @Test
    public void streamCriteriaAreShownAndAReviewIsRequested() {
        // As the admin's review writes them.
        db("StreamCriteria").child(myShopId).setValue(map("businessStatus", "yes", "businessDesc", "no",
                "businessLogo", "pending", "streamViolation", "no"));
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnStreamCriteria).performClick();
        StreamCriteriaActivity criteria = open(page);
        // The stored values map to labels: yes gives Approved, no gives Rejected and pending gives
        // in review. The cover, with no value stored, reads Not reviewed.
        assertEquals("Approved Rejected in review Rejected Not reviewed", text(criteria, R.id.tvBusinessStatus) + " "
                + text(criteria, R.id.tvBusinessDesc) + " " + text(criteria, R.id.tvLogo) + " "
                + text(criteria, R.id.tvViolation) + " " + text(criteria, R.id.tvCover));
        criteria.findViewById(R.id.tvRequestReview).performClick();
        // Requesting a review shows the screen's progress dialog straight away, before any write
        // returns.
        assertTrue(criteria.progressDialog.isShowing());
        criteria.findViewById(R.id.tvUpdateLogo).performClick();
        // The logo button starts a screen in update mode, flagged by the "update" extra.
        assertTrue(AppRun.nextStarted(criteria, 0).getBooleanExtra("update", false));
    }

    @Test
    public void goingLiveShowsTheBusinessAsLiveUntilTheOwnerLeaves() {
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnGoLive).performClick();
        StartBusinessStreamActivity stream = open(page);
        assertEquals("My Bakery", text(stream, R.id.tvBusinessName));
        // Opening the stream screen marks the business as broadcasting, and the main screen's live
        // list picks it up through its listener.
        assertEquals("yes", children("FoodParcelBusiness").get(myShopId).get("isBroadcasting"));
        RecyclerView live = main.findViewById(R.id.recyclerLiveBusinesses);
        assertEquals(1, live.getAdapter().getItemCount());
        assertEquals("My Bakery", text(row(live, 0), R.id.tvBusinessName));

        stream.onBackPressed();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);
        assertTrue(stream.isFinishing());
        assertEquals("no", children("FoodParcelBusiness").get(myShopId).get("isBroadcasting"));
        assertEquals(0, live.getAdapter().getItemCount());
    }

    @Test
    public void streamScreensClosedWithoutTheDialogStopListeningAndLeaveTheChannel() {
        MyBusinessDetailsActivity page = myPage(main);
        // The baseline is taken once the page is open, so only listeners added by the screens
        // opened afterwards would change the count.
        int before = FirebaseDatabase.getInstance().listenerCount();
        page.findViewById(R.id.btnStreamCriteria).performClick();
        AppRun.close(open(page));
        assertEquals(before, FirebaseDatabase.getInstance().listenerCount());

        page.findViewById(R.id.btnGoLive).performClick();
        StartBusinessStreamActivity stream = open(page);
        BusinessStreamCommentsFrag chat = LiveStreamTest.sheet(stream, R.id.ivChat, BusinessStreamCommentsFrag.class);
        View sheet = chat.getView();
        sheet.findViewById(R.id.ivBag).performClick();
        AppRun.idle(100);
        // With no products yet, a second tap loads them again, so the item added next appears in
        // the sheet's list.
        sheet.findViewById(R.id.ivBag).performClick(); // still no products: they load again
        addItem(myShopId, "Bun", "Bread", "yes");
        row((RecyclerView) sheet.findViewById(R.id.recyclerProducts), 0).performClick();
        LiveStreamTest.comment(sheet, "Fresh buns");
        LiveStreamTest.comment(sheet, "Welcome");
        RecyclerView comments = sheet.findViewById(R.id.recyclerComments);
        BusinessStreamCommentAdapter.OfficeViewHolder holder =
                (BusinessStreamCommentAdapter.OfficeViewHolder) comments.getChildViewHolder(row(comments, 0));
        // The first comment, sent after a product was picked, shows that product. Rebinding its
        // holder to the second comment must hide the product block.
        assertEquals(View.VISIBLE, holder.layProduct.getVisibility());
        ((BusinessStreamCommentAdapter) comments.getAdapter()).onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.layProduct.getVisibility());
        chat.dismiss();
        // Closing without the leave dialog must still detach every listener the stream and its
        // comments sheet added.
        AppRun.close(stream);
        assertEquals(before, FirebaseDatabase.getInstance().listenerCount());

        // The business still reads as live; a viewer joining finds no broadcaster left in the channel.
        row((RecyclerView) main.findViewById(R.id.recyclerLiveBusinesses), 0).performClick();
        ViewBusinessStreamActivity viewer = open(main);
        AppRun.idle(100);
        // The viewer's local video container holds one child.
        assertEquals(1, ((ViewGroup) viewer.findViewById(R.id.local_video_view_container)).getChildCount());
    }

    @Test
    public void anEditedBusinessStillGoesLive() {
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnEdit).performClick();
        AddFoodParcelActivity edit = open(page);
        ((EditText) edit.findViewById(R.id.etBusinessName)).setText("My Cake Shop");
        edit.findViewById(R.id.btnSave).performClick();
        AppRun.idle(100);

        page = myPage(main);
        page.findViewById(R.id.btnGoLive).performClick();
        StartBusinessStreamActivity stream = open(page);
        assertEquals("My Cake Shop", text(stream, R.id.tvBusinessName));
        assertEquals("yes", children("FoodParcelBusiness").get(myShopId).get("isBroadcasting"));
    }

    @Test
    public void theOwnersAllCategoryShowsEveryProduct() {
        addItem(myShopId, "Bun", "Bread", "yes");
        addItem(myShopId, "Loaf", "Bread", "yes");
        addItem(myShopId, "Cake", "Sweets", "yes");
        addCategory(myShopId, "Bread");
        addCategory(myShopId, "Sweets");
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnManageProducts).performClick();
        FoodParcelProductsActivity products = open(page);
        RecyclerView categories = products.findViewById(R.id.recyclerCategory);
        // Row 1 narrows the list to two of the three products, matching the two Bread items; row 0
        // then shows all three again.
        row(categories, 1).performClick();
        assertEquals(2, count(products, R.id.recyclerBusiness));
        row(categories, 0).performClick();
        assertEquals(3, count(products, R.id.recyclerBusiness));
    }

    @Test
    public void formsKeepWhatLacksARequiredField() {
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnTransfer).performClick();
        Dialog transfer = dialog();
        // Sending the transfer with an empty email sets an error on that field and writes no
        // request.
        click(transfer, R.id.btnSend);
        assertNotNull(((EditText) transfer.findViewById(R.id.etReceiverEmail)).getError());
        page.findViewById(R.id.btnCategories).performClick();
        Dialog categories = dialog();
        click(categories, R.id.btnAddCategory);
        assertNotNull(((EditText) categories.findViewById(R.id.etCategoryName)).getError());
        // Neither empty form may write anything, so both paths stay empty.
        assertTrue(children("BusinessRequests").isEmpty() && children("ProductCategory").isEmpty());

        MyBusinessActivity my = menu(main, R.id.menuMyBusinesses);
        row((RecyclerView) my.findViewById(R.id.recyclerTransporter), 0).findViewById(R.id.btnEdit).performClick();
        UpdateTransporterActivity edit = open(my);
        ((EditText) edit.findViewById(R.id.etCompanyManager)).setText("");
        edit.findViewById(R.id.btnUpdate).performClick();
        AppRun.idle(100);
        assertNotNull(((EditText) edit.findViewById(R.id.etCompanyManager)).getError());
        assertEquals("Bilal", children("GoodsTransporters").get(transporterId).get("transporterHeadquarterManager"));

    }
}
