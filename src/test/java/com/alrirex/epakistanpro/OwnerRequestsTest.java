/*
 * Drives the owner's request flows on the database seeded by OwnerTest, reaching each screen
 * through the main menu or the owner's business page. Fixtures such as addBargain, addTransfer and
 * addNotice push records straight through db. signIn changes who the screens treat as the current
 * user by setting or clearing the FirebaseAuth uid and email properties, and signBackIn clears
 * them after every test. Results are checked in both the views and the stored children. Several
 * tests refuse access with setAccessDenied to check that a failed write keeps the screen open and
 * the record as it was. Listener counts check that screens release what they subscribed to.
 */
package com.alrirex.epakistanpro;

import static com.alrirex.epakistanpro.OwnerTest.click;
import static com.alrirex.epakistanpro.OwnerTest.count;
import static com.alrirex.epakistanpro.OwnerTest.dialog;
import static com.alrirex.epakistanpro.OwnerTest.listeners;
import static com.alrirex.epakistanpro.OwnerTest.me;
import static com.alrirex.epakistanpro.OwnerTest.menu;
import static com.alrirex.epakistanpro.OwnerTest.myPage;
import static com.alrirex.epakistanpro.OwnerTest.myShopId;
import static com.alrirex.epakistanpro.OwnerTest.otherShopId;
import static com.alrirex.epakistanpro.OwnerTest.type;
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

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.ActionCenterActivity;
import com.alrirex.epakistanpro.Activities.BargainDetailsActivity;
import com.alrirex.epakistanpro.Activities.BargainRequestPreviewActivity;
import com.alrirex.epakistanpro.Activities.BargainRequestsActivity;
import com.alrirex.epakistanpro.Activities.BusinessRequestsActivity;
import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Activities.MyBargainRequestsActivity;
import com.alrirex.epakistanpro.Activities.MyBusinessActivity;
import com.alrirex.epakistanpro.Activities.MyBusinessDetailsActivity;
import com.alrirex.epakistanpro.Activities.StreamCriteriaActivity;
import com.alrirex.epakistanpro.Activities.ViewActionActivity;
import com.alrirex.epakistanpro.Fragments.WithdrawnFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The owner's side: bargain requests and their replies, handing a business over, and the action center's notices. */
@RunWith(RobolectricTestRunner.class)
public class OwnerRequestsTest {
    MainActivity main;

    @Before
    public void setUp() {
        // Seeding precedes building MainActivity so its menus and lists see the owner's records.
        OwnerTest.seed();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(100);
    }

    @After
    public void signBackIn() {
        // Clearing the identity and the name property after every test puts the next one back on
        // the default account, whichever user this test switched to.
        signIn(null, null);
        System.clearProperty(FirebaseAuth.NAME_PROPERTY);
    }

    @Test
    public void aNewAccountOpensBusinessRequestsWithItsProfileName() {
        AppRun.clearDatabase();
        // With the database cleared there is no Users record, so the name must come from this auth
        // profile property.
        System.setProperty(FirebaseAuth.NAME_PROPERTY, "Zara");
        BusinessRequestsActivity requests = menu(main, R.id.menuBusinessRequests);
        // The loading dialog has to be closed once the profile is resolved, not left showing.
        assertFalse(requests.progressDialog.isShowing());
        assertEquals("Zara", requests.pref.getName());
    }

    @Test
    public void aRefusedOrMissingProfileNeitherBlocksNorCrashesBusinessRequests() {
        // A refused profile read must still close the loading dialog.
        FirebaseDatabase.getInstance().setAccessDenied(true);
        BusinessRequestsActivity refused = menu(main, R.id.menuBusinessRequests);
        assertFalse(refused.progressDialog.isShowing());
        FirebaseDatabase.getInstance().setAccessDenied(false);
        BusinessRequestsActivity requests = menu(main, R.id.menuBusinessRequests);
        // Deleting the user's record while the screen listens must not finish it.
        db("Users").child(me).removeValue();
        AppRun.idle(100);
        assertFalse(requests.isFinishing());
    }

    @Test
    public void businessRequestsShowTheWithdrawnListAndLetGoOfTheirListeners() {
        // One transfer marked withdrawn, for the withdrawn page to list.
        db("BusinessRequests").child(addTransfer("sara@example.com")).child("isWithdrawn").setValue("yes");
        int before = listeners();
        BusinessRequestsActivity requests = menu(main, R.id.menuBusinessRequests);
        tab(requests, 1);
        assertEquals(1, tab(requests, 2).getAdapter().getItemCount());
        // Once its list has loaded, the withdrawn page hides its progress bar.
        assertEquals(View.GONE, ((WithdrawnFragment) requests.fragments.get(2)).progressBar.getVisibility());
        int open = listeners();
        tab(requests, 1);
        tab(requests, 2);
        // Moving back and forth between pages must not add to the listener count.
        assertEquals(open, listeners());
        AppRun.close(requests);
        // Closing the screen removes every listener it and its pages added.
        assertEquals(before, listeners());
    }

    static void signIn(String uid, String email) {
        // A null uid clears both properties and returns to the default account; otherwise uid and
        // email are set together.
        if (uid == null) {
            System.clearProperty(FirebaseAuth.UID_PROPERTY);
            System.clearProperty(FirebaseAuth.EMAIL_PROPERTY);
        } else {
            System.setProperty(FirebaseAuth.UID_PROPERTY, uid);
            System.setProperty(FirebaseAuth.EMAIL_PROPERTY, email);
        }
    }

    /** A bargain as SendBargainActivity writes it. */
    static String addBargain(String senderId, String senderEmail, String businessId, String ownerId, String product) {
        // bargainId repeats the push key, and the key is returned so tests can look the record up
        // in children.
        DatabaseReference ref = db("BargainRequests").push();
        // Status starts pending, the owner response and response time fields hold "no" until
        // answered, and the asking day, month, year, hour and minute feed the date and time a list
        // row shows.
        ref.setValue(map("bargainId", ref.getKey(), "senderId", senderId, "senderEmail", senderEmail,
                "businessId", businessId, "businessOwnerId", ownerId, "productId", "p1", "productName", product,
                "productImg", "file:///1.png", "productPrice", "450", "askingPrice", "400",
                "senderMessage", "Would you take 400?", "status", "pending", "ownerResponse", "no", "askingDay", "5",
                "askingMonth", "3", "askingYear", "2024", "askingHour", "14", "askingMinute", "5", "responseDay", "no",
                "responseMonth", "no", "responseYear", "no", "responseHour", "no", "responseMinute", "no",
                "deletedBy", "none"));
        return ref.getKey();
    }

    static BargainDetailsActivity firstBargainOfMyShop(MainActivity main) {
        // Opens the owner's page, then its bargain list, asserts it holds exactly one entry and
        // opens that entry's details; callers rely on bargains for other shops being left out.
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnBargainRequests).performClick();
        BargainRequestsActivity requests = open(page);
        assertEquals(1, count(requests, R.id.recyclerBargain));
        row((RecyclerView) requests.findViewById(R.id.recyclerBargain), 0).performClick();
        return open(requests);
    }

    @Test
    public void theOwnerRepliesToABargainAndTheSenderSeesTheReply() {
        String bargainId = addBargain("buyer", "buyer@example.com", myShopId, me, "Cream cake");
        // A bargain for another shop, so the owner's list must still show only the first one.
        addBargain("buyer", "buyer@example.com", otherShopId, "shop-owner", "Karahi");
        BargainDetailsActivity details = firstBargainOfMyShop(main);
        assertEquals("Asking Price : Rs. 400", text(details, R.id.tvAskingPrice));
        // Marking it accepted with a reply stores status approved and the reply text, and the
        // details screen finishes.
        details.findViewById(R.id.rbAccepted).performClick();
        ((EditText) details.findViewById(R.id.etResponse)).setText("Yes, come by today");
        details.findViewById(R.id.btnSubmit).performClick();
        AppRun.idle(100);
        assertTrue(details.isFinishing());
        Map<String, Object> saved = children("BargainRequests").get(bargainId);
        assertEquals("approved Yes, come by today", saved.get("status") + " " + saved.get("ownerResponse"));

        // Switching to the buyer who sent both bargains: the buyer's own list holds both,
        // whichever shop they went to.
        signIn("buyer", "buyer@example.com");
        MyBargainRequestsActivity mine = menu(main, R.id.menuMyBargains);
        assertEquals(2, count(mine, R.id.recyclerBargain));
        // Row 0 is the bargain the owner answered, and its preview shows the stored status and
        // reply.
        row((RecyclerView) mine.findViewById(R.id.recyclerBargain), 0).performClick();
        BargainRequestPreviewActivity preview = open(mine);
        assertEquals("approved Yes, come by today", text(preview, R.id.tvStatus) + " " + text(preview, R.id.tvResponse));
    }

    @Test
    public void myBargainRequestsListOnlyTheOnesISentAndAnEmptyReplyIsNotSent() {
        // One bargain sent by the current user and one sent to them; only the first belongs in the
        // sent list.
        addBargain(me, "user@localhost", otherShopId, "shop-owner", "Karahi");
        String toMe = addBargain("buyer", "buyer@example.com", myShopId, me, "Cream cake");
        MyBargainRequestsActivity mine = menu(main, R.id.menuMyBargains);
        assertEquals(1, count(mine, R.id.recyclerBargain));
        View sent = row((RecyclerView) mine.findViewById(R.id.recyclerBargain), 0);
        // tvDate joins day, month and year with slashes, and tvTime joins hour and minute with a
        // colon and no zero padding, so minute 5 shows as 5.
        assertEquals("pending 5/3/2024 14:5", text(sent, R.id.tvStatus) + " " + text(sent, R.id.tvDate) + " " + text(sent, R.id.tvTime));

        BargainDetailsActivity details = firstBargainOfMyShop(main);
        // Submitting with no reply text is refused with a field error, and the stored status and
        // response keep their first values.
        details.findViewById(R.id.btnSubmit).performClick();
        AppRun.idle(100);
        assertNotNull(((EditText) details.findViewById(R.id.etResponse)).getError());
        assertEquals("pending no", children("BargainRequests").get(toMe).get("status") + " "
                + children("BargainRequests").get(toMe).get("ownerResponse"));
    }

    @Test
    public void anIncompleteRequestHidesNoOtherAndAFailedReplyKeepsTheScreen() {
        // A record missing most fields, businessId among them; the helper's count of exactly one
        // shows it neither breaks the owner's list nor joins it.
        db("BargainRequests").push().setValue(map("senderId", "buyer", "productName", "Half written"));
        addBargain("buyer", "buyer@example.com", myShopId, me, "Cream cake");
        BargainDetailsActivity details = firstBargainOfMyShop(main);
        ((EditText) details.findViewById(R.id.etResponse)).setText("Yes, come by today");
        FirebaseDatabase.getInstance().setAccessDenied(true);
        details.findViewById(R.id.btnSubmit).performClick();
        AppRun.idle(100);
        // A refused reply write keeps the details screen open instead of finishing it as on
        // success.
        assertFalse(details.isFinishing());
    }

    @Test
    public void theBargainListsLetGoOfTheDatabaseWhenClosed() {
        addBargain("buyer", "buyer@example.com", myShopId, me, "Cream cake");
        MyBusinessDetailsActivity page = myPage(main);
        // Baseline taken on the owner's page, before either bargain list opens.
        int before = FirebaseDatabase.getInstance().listenerCount();
        page.findViewById(R.id.btnBargainRequests).performClick();
        AppRun.close(open(page));
        AppRun.close(menu(main, R.id.menuMyBargains));
        // Closing both lists, the owner's and the sender's, brings the count back to the baseline.
        assertEquals(before, FirebaseDatabase.getInstance().listenerCount());
    }

    /**
     * All three pages show their list under the same recyclerSent id; as the tests use them, page
     * 0 holds sent requests, 1 received and 2 withdrawn.
     */
    static RecyclerView tab(BusinessRequestsActivity requests, int page) {
        requests.viewPager.setCurrentItem(page);
        AppRun.idle(100);
        Fragment fragment = requests.fragments.get(page);
        return fragment.getView().findViewById(R.id.recyclerSent);
    }

    @Test
    public void anOwnershipTransferIsSentWithdrawnAndRestored() {
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnTransfer).performClick();
        Dialog transfer = dialog();
        type(transfer, R.id.etReceiverEmail, "sara@example.com");
        click(transfer, R.id.btnSend);
        // The single stored request carries status Pending, isWithdrawn no, and the business and
        // sender details taken from the owner's page and account.
        Map<String, Object> request = children("BusinessRequests").values().iterator().next();
        assertEquals("Pending no My Bakery Ali user@localhost sara@example.com", request.get("status") + " "
                + request.get("isWithdrawn") + " " + request.get("businessName") + " " + request.get("senderName") + " "
                + request.get("senderEmail") + " " + request.get("receiverEmail"));

        BusinessRequestsActivity requests = menu(main, R.id.menuBusinessRequests);
        RecyclerView sent = tab(requests, 0);
        assertEquals(1, sent.getAdapter().getItemCount());
        assertEquals("Pending", text(row(sent, 0), R.id.tvStatus));
        // Withdrawing removes the row from the sent page and sets isWithdrawn to yes.
        row(sent, 0).findViewById(R.id.btnWithdraw).performClick();
        AppRun.idle(100);
        assertEquals(0, sent.getAdapter().getItemCount());
        assertEquals("yes", children("BusinessRequests").values().iterator().next().get("isWithdrawn"));

        RecyclerView withdrawn = tab(requests, 2);
        assertEquals(1, withdrawn.getAdapter().getItemCount());
        // The withdrawn page's button has the same id and restores the request, moving it back to
        // the sent page.
        row(withdrawn, 0).findViewById(R.id.btnWithdraw).performClick();
        AppRun.idle(100);
        assertEquals(0, withdrawn.getAdapter().getItemCount());
        assertEquals(1, sent.getAdapter().getItemCount());
    }

    /** A transfer request as MyBusinessDetailsActivity writes it. */
    static String addTransfer(String receiverEmail) {
        // requestId repeats the push key; the fixed day, month, year, hour and minute fields drive
        // the date a row shows.
        DatabaseReference ref = db("BusinessRequests").push();
        ref.setValue(map("requestId", ref.getKey(), "businessId", myShopId, "businessName", "My Bakery",
                "senderName", "Ali", "senderEmail", "user@localhost", "receiverEmail", receiverEmail, "status", "Pending",
                "isWithdrawn", "no", "day", "5", "month", "3", "year", "2024", "hour", "9", "minute", "30"));
        return ref.getKey();
    }

    @Test
    public void theReceiverRejectsOneTransferAndAcceptsAnotherBecomingTheOwner() {
        String rejected = addTransfer("sara@example.com");
        String accepted = addTransfer("sara@example.com");
        // A third transfer to another address, which must not appear for the receiver.
        addTransfer("someone@example.com");
        signIn("sara-uid", "sara@example.com");
        BusinessRequestsActivity requests = menu(main, R.id.menuBusinessRequests);
        RecyclerView received = tab(requests, 1);
        // Only the two requests addressed to the signed-in email are listed as received.
        assertEquals(2, received.getAdapter().getItemCount());
        // The numeric month field is shown by name in the row's date.
        assertEquals("5 March 2024", text(row(received, 0), R.id.tvDate));

        // Rejecting stores status Rejected and leaves the business's owner unchanged.
        row(received, 0).findViewById(R.id.btnReject).performClick();
        AppRun.idle(100);
        assertEquals("Rejected", children("BusinessRequests").get(rejected).get("status"));
        assertEquals(me, children("FoodParcelBusiness").get(myShopId).get("ownerId"));

        // Row 1 still exists after the reject, so a rejected request stays in the received list.
        row(received, 1).findViewById(R.id.btnAccept).performClick();
        AppRun.idle(100);
        assertEquals("Accepted", children("BusinessRequests").get(accepted).get("status"));
        Map<String, Object> business = children("FoodParcelBusiness").get(myShopId);
        // Accepting moves ownerId and ownerEmail to the receiver's account and sets ownerName to
        // the receiver's profile name, not the sender's.
        assertEquals("sara-uid sara@example.com Local user", business.get("ownerId") + " " + business.get("ownerEmail") + " " + business.get("ownerName"));
        // A confirmation dialog names the business, and the test presses its positive button
        // before checking the receiver's businesses.
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains("My Bakery"));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        MyBusinessActivity hers = menu(main, R.id.menuMyBusinesses);
        // The receiver's business screen now counts the transferred business.
        assertEquals("1 Registered", text(hers, R.id.tvTotalBusiness));
    }

    @Test
    public void anAcceptWhoseWritesAreRefusedNeitherTransfersNorClaimsTheBusiness() {
        String request = addTransfer("sara@example.com");
        signIn("sara-uid", "sara@example.com");
        BusinessRequestsActivity requests = menu(main, R.id.menuBusinessRequests);
        RecyclerView received = tab(requests, 1);
        // The status write is refused; access is back by the time its answer arrives.
        FirebaseDatabase.getInstance().setAccessDenied(true);
        row(received, 0).findViewById(R.id.btnAccept).performClick();
        FirebaseDatabase.getInstance().setAccessDenied(false);
        AppRun.idle(100);
        // Because the status write failed, no ownership write follows: the request stays Pending
        // and the first owner keeps the business.
        assertEquals("Pending", children("BusinessRequests").get(request).get("status"));
        assertEquals(me, children("FoodParcelBusiness").get(myShopId).get("ownerId"));
        // The status is stored, then the ownership write is refused.
        row(received, 0).findViewById(R.id.btnAccept).performClick();
        FirebaseDatabase.getInstance().setAccessDenied(true);
        AppRun.idle(100);
        // The refused ownership write shows the error text in a toast and leaves no confirmation
        // dialog showing.
        assertEquals("Something went wrong\nPermission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
    }

    /** A notice as the admin writes it to a business owner. */
    static String addNotice(String ownerId, String title, String isReviewRequired) {
        // actionCenterId repeats the push key; targetId and profileId both point at myShopId,
        // ownerId decides whose action center lists the notice, and isReviewRequired decides
        // whether a review can be requested.
        DatabaseReference ref = db("ActionCenter").push();
        ref.setValue(map("actionCenterId", ref.getKey(), "targetId", myShopId, "profileId", myShopId, "ownerId", ownerId,
                "title", title, "issueDate", "5/3/2024", "type", "stream", "isRead", "no", "profileUrl", "no",
                "desc", "Your stream showed a prohibited item.", "accountName", "My Bakery", "deadline", "12/3/2024",
                "status", "Open", "response", "no", "isReviewRequired", isReviewRequired));
        return ref.getKey();
    }

    /**
     * Reaches the action center through the owner's page and then the stream criteria screen.
     */
    static ActionCenterActivity actionCenter(MainActivity main) {
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnStreamCriteria).performClick();
        StreamCriteriaActivity criteria = open(page);
        criteria.findViewById(R.id.tvActionCenter).performClick();
        return open(criteria);
    }

    @Test
    public void anActionCenterNoticeIsOpenedAndAnsweredAndOneNeedingNoReviewOffersNoRequest() {
        String notice = addNotice(me, "Stream violation", "yes");
        addNotice(me, "For your information", "no");
        addNotice("shop-owner", "Not mine", "yes");
        ActionCenterActivity center = actionCenter(main);
        // Two of the three notices belong to the current owner; the one for another owner is not
        // listed.
        assertEquals(2, count(center, R.id.recyclerNotifications));
        row((RecyclerView) center.findViewById(R.id.recyclerNotifications), 1).performClick();
        ViewActionActivity info = open(center);
        // The notice needing no review hides both the request button and the please-read prompt.
        assertEquals(View.GONE, info.btnRequest.getVisibility());
        assertEquals(View.GONE, info.tvPleaseRead.getVisibility());
        View first = row((RecyclerView) center.findViewById(R.id.recyclerNotifications), 0);
        assertEquals("Stream violation Open", text(first, R.id.tvTitle) + " " + text(first, R.id.tvStatus));
        first.performClick();
        ViewActionActivity view = open(center);
        assertEquals("12/3/2024", text(view, R.id.tvDeadline));
        // Requesting a review opens a dialog, and the submitted text is stored as the notice's
        // response.
        view.findViewById(R.id.btnRequest).performClick();
        Dialog review = dialog();
        type(review, R.id.etResponse, "The item was removed.");
        click(review, R.id.btnSubmit);
        assertEquals("The item was removed.", children("ActionCenter").get(notice).get("response"));
        row((RecyclerView) center.findViewById(R.id.recyclerNotifications), 0).performClick();
        ViewActionActivity again = open(center);
        // Reopened after a response, the notice disables the request button and changes its text.
        assertFalse(again.btnRequest.isEnabled());
        assertEquals("Your request has been submitted", again.btnRequest.getText().toString());
    }

    @Test
    public void aRefusedReviewRequestIsNotConfirmedAndTheActionCenterLetsGoOfItsListener() {
        addNotice(me, "Stream violation", "yes");
        MyBusinessDetailsActivity page = myPage(main);
        page.findViewById(R.id.btnStreamCriteria).performClick();
        StreamCriteriaActivity criteria = open(page);
        // Baseline taken once the criteria screen is open, so it counts only what the action
        // center adds.
        int before = listeners();
        criteria.findViewById(R.id.tvActionCenter).performClick();
        ActionCenterActivity center = open(criteria);
        row((RecyclerView) center.findViewById(R.id.recyclerNotifications), 0).performClick();
        ViewActionActivity view = open(center);
        AppRun.close(center);
        // The details screen stays open, yet closing the list returns the count to the baseline.
        assertEquals(before, listeners());

        view.findViewById(R.id.btnRequest).performClick();
        Dialog review = dialog();
        type(review, R.id.etResponse, "The item was removed.");
        FirebaseDatabase.getInstance().setAccessDenied(true);
        // With writes refused, submitting shows the error toast instead of a confirmation and
        // closes the review dialog.
        click(review, R.id.btnSubmit);
        assertEquals("Something went wrong\nPermission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
    }
}
