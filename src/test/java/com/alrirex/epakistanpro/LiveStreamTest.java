/*
 * Exercises the food-parcel live stream and shop screens against the database seeded by
 * ParcelBusinessTest. Each test starts from MainActivity and opens a stream or a shop through its
 * list rows. It then works the screen's bottom sheets, forms and visibility rules and checks both
 * the views and the stored children. Records written straight through db copy what other screens
 * store, so the open screens' listeners react to them. The listener test compares
 * FirebaseDatabase.listenerCount before and after opening and closing, so every listener a screen
 * or sheet adds has to be removed when it goes away.
 */
package com.alrirex.epakistanpro;

import static com.alrirex.epakistanpro.ParcelBusinessTest.children;
import static com.alrirex.epakistanpro.ParcelBusinessTest.db;
import static com.alrirex.epakistanpro.ParcelBusinessTest.map;
import static com.alrirex.epakistanpro.ParcelBusinessTest.open;
import static com.alrirex.epakistanpro.ParcelBusinessTest.openShop;
import static com.alrirex.epakistanpro.ParcelBusinessTest.row;
import static com.alrirex.epakistanpro.ParcelBusinessTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.AddFoodItemActivity;
import com.alrirex.epakistanpro.Activities.AddFoodParcelActivity;
import com.alrirex.epakistanpro.Activities.AllUpdatesActivity;
import com.alrirex.epakistanpro.Activities.BusinessStream.ViewBusinessStreamActivity;
import com.alrirex.epakistanpro.Activities.FoodParcelProductsActivity;
import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Activities.ManageParcelBusinessActivity;
import com.alrirex.epakistanpro.Activities.SendBargainActivity;
import com.alrirex.epakistanpro.Activities.ViewProductActivity;
import com.alrirex.epakistanpro.Fragments.BusinessStreamCommentsFrag;
import com.alrirex.epakistanpro.Fragments.ProductsBottomFrag;
import com.alrirex.epakistanpro.Fragments.StreamCommentsAnimFrag;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {
    MainActivity main;

    @Before
    public void setUp() {
        // Seeding comes first so MainActivity's lists load the seeded businesses when it is built;
        // the idle lets those loads arrive.
        ParcelBusinessTest.seed();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(100);
    }

    /**
     * Exactly one seeded business is broadcasting; clicking its row starts
     * ViewBusinessStreamActivity, which open returns.
     */
    ViewBusinessStreamActivity openStream() {
        RecyclerView live = main.findViewById(R.id.recyclerLiveBusinesses);
        assertEquals(1, live.getAdapter().getItemCount());
        row(live, 0).performClick();
        return open(main);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T sheet(FragmentActivity stream, int button, Class<T> type) {
        stream.findViewById(button).performClick();
        AppRun.idle(100);
        for (Fragment fragment : stream.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (T) fragment;
        }
        return null;
    }

    /**
     * Types into the sheet's comment field and presses send, idling so the write and the list
     * update arrive before the caller counts rows.
     */
    static void comment(View sheet, String text) {
        ((EditText) sheet.findViewById(R.id.etComment)).setText(text);
        sheet.findViewById(R.id.ivSend).performClick();
        AppRun.idle(100);
    }

    @Test
    public void aViewerWatchesALiveStreamReactsCommentsAndSeesItsProducts() {
        ViewBusinessStreamActivity stream = openStream();
        assertEquals("Karahi House", text(stream, R.id.tvBusinessName));
        // Opening the stream counts one view, and a single tap on the reaction layout raises the
        // reactions to one.
        assertEquals("1", text(stream, R.id.tvViews));
        stream.findViewById(R.id.layReaction).performClick();
        AppRun.idle(100);
        assertEquals("1", text(stream, R.id.tvReactions));

        StreamCommentsAnimFrag anim = sheet(stream, R.id.fab, StreamCommentsAnimFrag.class);
        View animView = anim.getDialog().findViewById(R.id.rootLay);
        // For a viewer who is not blocked the comment box is visible, so comment can type into it.
        assertEquals(View.VISIBLE, animView.findViewById(R.id.layCommentBox).getVisibility());
        comment(animView, "Looks tasty");
        RecyclerView animList = animView.findViewById(R.id.recyclerComments);
        assertEquals(1, animList.getAdapter().getItemCount());
        assertEquals("Looks tasty", text(row(animList, 0), R.id.tvComment));
        // The row shows the signed-in account's display name beside the text.
        assertEquals("Local user", text(row(animList, 0), R.id.tvUserName));
        anim.dismiss();

        BusinessStreamCommentsFrag chat = sheet(stream, R.id.ivChat, BusinessStreamCommentsFrag.class);
        comment(chat.getView(), "How much is the karahi?");
        RecyclerView chatList = chat.getView().findViewById(R.id.recyclerComments);
        // The chat sheet lists two comments after this send, with the new one second.
        assertEquals(2, chatList.getAdapter().getItemCount());
        assertEquals("How much is the karahi?", text(row(chatList, 1), R.id.tvComment));
        chat.dismiss();

        ProductsBottomFrag products = sheet(stream, R.id.ivBag, ProductsBottomFrag.class);
        RecyclerView productList = products.getView().findViewById(R.id.recyclerProducts);
        assertEquals(2, productList.getAdapter().getItemCount());
        // Row 1 is the second of the two products; clicking it opens that product's page.
        row(productList, 1).performClick();
        assertEquals(ViewProductActivity.class.getName(), shadowOf(stream).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBlockedViewerCannotCommentAndTheScreenClosesWhenTheBroadcastEnds() {
        ViewBusinessStreamActivity stream = openStream();
        // As StreamCommentsAnimFrag.blockUser writes it, when the broadcaster blocks this viewer.
        db("BlockedOnStream/stream-Karahi House").push().setValue(map("userId", FirebaseAuth.getInstance().getUid(),
                "commentId", "c1", "blockedId", "b1"));
        // With a block record naming the current uid, the comment sheet hides its box and shows
        // the blocked notice instead.
        View animView = sheet(stream, R.id.fab, StreamCommentsAnimFrag.class).getDialog().findViewById(R.id.rootLay);
        assertEquals(View.GONE, animView.findViewById(R.id.layCommentBox).getVisibility());
        assertEquals(View.VISIBLE, animView.findViewById(R.id.tvBlocked).getVisibility());

        // As StartBusinessStreamActivity writes it when the broadcaster leaves.
        db("FoodParcelBusiness").child(ParcelBusinessTest.shopId).updateChildren(map("isBroadcasting", "no"));
        AppRun.idle(100);
        // Turning broadcasting off finishes the open stream and removes the business from
        // MainActivity's live list.
        assertTrue(stream.isFinishing());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerLiveBusinesses)).getAdapter().getItemCount());
    }

    @Test
    public void theStreamAndItsSheetsStopListeningWhenClosed() {
        // Baseline taken before the stream opens; open then also counts the stream's own
        // listeners.
        int before = FirebaseDatabase.getInstance().listenerCount();
        ViewBusinessStreamActivity stream = openStream();
        int open = FirebaseDatabase.getInstance().listenerCount();
        sheet(stream, R.id.fab, StreamCommentsAnimFrag.class).dismiss();
        sheet(stream, R.id.ivChat, BusinessStreamCommentsFrag.class).dismiss();
        sheet(stream, R.id.ivBag, ProductsBottomFrag.class).dismiss();
        AppRun.idle(100);
        // Dismissing each sheet must take back exactly the listeners it added, so the count
        // returns to the stream's level.
        assertEquals(open, FirebaseDatabase.getInstance().listenerCount());
        AppRun.close(stream);
        // Closing the stream removes the rest, returning to the level before it opened.
        assertEquals(before, FirebaseDatabase.getInstance().listenerCount());
    }

    @Test
    public void formsKeepWhatLacksARequiredField() throws Exception {
        // Shop index 0 belongs to another owner, so its product can be bargained over; index 1 is
        // treated below as the user's own shop, myShopId.
        ManageParcelBusinessActivity shop = openShop(main, 0);
        row((RecyclerView) shop.findViewById(R.id.recyclerProducts), 0).performClick();
        ViewProductActivity product = open(shop);
        product.findViewById(R.id.btnBargain).performClick();
        SendBargainActivity bargain = open(product);
        ((EditText) bargain.findViewById(R.id.etMessage)).setText("Cheaper?");
        bargain.findViewById(R.id.btnSend).performClick();
        AppRun.idle(100);
        // A message without an asking price is refused: the field gets an error and nothing is
        // written under BargainRequests.
        assertNotNull(((EditText) bargain.findViewById(R.id.etAskingPrice)).getError());
        assertTrue(children("BargainRequests").isEmpty());

        ManageParcelBusinessActivity mine = openShop(main, 1);
        mine.findViewById(R.id.tvAddProduct).performClick();
        AddFoodItemActivity add = open(mine);
        ((EditText) add.findViewById(R.id.etItemName)).setText("Bread");
        add.findViewById(R.id.btnSave).performClick();
        // The first image is checked before any text field, so a name alone produces this toast.
        assertEquals("Error: Please upload the first image", ShadowToast.getTextOfLatestToast());
        ParcelBusinessTest.pickImage(add, R.id.ivImg1);
        add.findViewById(R.id.btnSave).performClick();
        // With the image set, the empty description is the next field flagged, and still no item
        // is stored.
        assertNotNull(((EditText) add.findViewById(R.id.etItemDescription)).getError());
        AppRun.idle(100);
        assertTrue(children("FoodItem/" + ParcelBusinessTest.myShopId).isEmpty());

        mine.findViewById(R.id.tvEdit).performClick();
        AddFoodParcelActivity edit = open(mine);
        ((EditText) edit.findViewById(R.id.etOwnerName)).setText("");
        edit.findViewById(R.id.btnSave).performClick();
        // Clearing the owner name blocks the save, and the stored record keeps the name it had.
        assertNotNull(((EditText) edit.findViewById(R.id.etOwnerName)).getError());
        assertEquals("Ali", children("FoodParcelBusiness").get(ParcelBusinessTest.myShopId).get("ownerName"));
    }

    @Test
    public void onlyApprovedBusinessesOpenAndHiddenThingsShowOnlyToTheOwner() {
        // The test treats row 1 of the parcel list as myShopId's business; marking it unapproved
        // shows the approval label on that row.
        db("FoodParcelBusiness").child(ParcelBusinessTest.myShopId).updateChildren(map("isApproved", "no"));
        AppRun.idle(100);
        RecyclerView list = main.findViewById(R.id.recyclerParcelBusinesses);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tvApproval).getVisibility());
        row(list, 1).performClick();
        assertEquals("Error: This Business is not approved", ShadowToast.getTextOfLatestToast());
        // An unapproved business shows a toast instead of opening, so no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        db("FoodParcelBusiness").child(ParcelBusinessTest.myShopId).updateChildren(map("isApproved", "yes"));
        // Re-approves the business, then adds one more item for myShopId with its last argument
        // set to "no", which the product counts below take into account.
        ParcelBusinessTest.addItem(ParcelBusinessTest.myShopId, "Burnt cake", "Cakes", "no");

        ManageParcelBusinessActivity shop = openShop(main, 0);
        shop.findViewById(R.id.icNoti).performClick();
        AllUpdatesActivity updates = open(shop);
        assertEquals(1, ((RecyclerView) updates.findViewById(R.id.recyclerUpdates)).getAdapter().getItemCount());
        // On another owner's shop the update list shows its one update but hides the post button.
        assertEquals(View.GONE, updates.findViewById(R.id.btnPostUpdate).getVisibility());
        shop.findViewById(R.id.tvViewAll).performClick();
        FoodParcelProductsActivity products = open(shop);
        // Two products are listed for the other shop, and the add button stays hidden because the
        // viewer does not own it.
        assertEquals(2, ((RecyclerView) products.findViewById(R.id.recyclerBusiness)).getAdapter().getItemCount());
        assertEquals(View.GONE, products.findViewById(R.id.btnAddProduct).getVisibility());

        ManageParcelBusinessActivity mine = openShop(main, 1);
        // The owner's shop lists one product both on its page and in the full product list, where
        // the add button is shown.
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.recyclerProducts)).getAdapter().getItemCount());
        mine.findViewById(R.id.tvViewAll).performClick();
        FoodParcelProductsActivity myProducts = open(mine);
        assertEquals(1, ((RecyclerView) myProducts.findViewById(R.id.recyclerBusiness)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, myProducts.findViewById(R.id.btnAddProduct).getVisibility());
    }
}
