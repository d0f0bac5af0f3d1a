/*
 * Drives the polls screens end to end under Robolectric, against a database that setUp clears
 * before every test. Helpers seed Poll and PollItem records in the shape the backend writes them.
 * They open the main, list, item, detail and voter screens in order by tapping first rows, and
 * read values back through one-shot listeners on the root reference. Tests check what each screen
 * shows and what it writes under PollViews, PollItemViews, PollVoter and PollParticipants. They
 * also check that closing screens or rebinding a row brings the listener count back to its earlier
 * value, and that an ad whose later loads fail starts the next screen only once.
 */
package com.alrirex.epakistanpro;

import static com.alrirex.epakistanpro.OwnerTest.listeners;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Activities.PollDetailsActivity;
import com.alrirex.epakistanpro.Activities.PollVotersActivity;
import com.alrirex.epakistanpro.Activities.ViewPollItemsActivity;
import com.alrirex.epakistanpro.Activities.ViewPollsActivity;
import com.alrirex.epakistanpro.AppAdapters.AllPollsAdapter;
import com.alrirex.epakistanpro.AppAdapters.PollsItemsAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PollsTest {
    /**
     * Root reference that seeding and the get helper build every path from.
     */
    private final DatabaseReference db = FirebaseDatabase.getInstance().getReference();
    /**
     * Read once when the test object is built; the poll-view test expects the userId written by
     * the items screen to equal it.
     */
    private final String uid = FirebaseAuth.getInstance().getUid();

    @Before
    public void setUp() {
        // Each test starts from an empty database, so counts such as an item count of 2 come only
        // from records that test seeds itself.
        AppRun.installProviders();
        AppRun.clearDatabase();
    }

    /** A poll as the backend writes it: Poll/<pollId> with its id inside. */
    private String addPoll(String title, String isExpired) {
        // push() makes a fresh key, and that key is also stored inside the record as pollId, so
        // the id in the record always matches its path.
        DatabaseReference ref = db.child("Poll").push();
        // isExpired is a string; pollsNotMarkedLiveAreHidden shows that only "no" gets a poll
        // listed, and endDate "no" later shows as an empty end date on a row.
        ref.setValue(record("pollId", ref.getKey(), "title", title, "description", "About " + title,
                "isExpired", isExpired, "startDate", "1 May 2024", "startDay", "1", "startMonth", "5", "startYear", "2024", "endDate", "no",
                "sponsoredBy", "Sponsor of " + title, "sponsoredWeb", "https://sponsor.example/",
                "sponsorImg", "file:///nonexistent/sponsor.png", "pollImg", "file:///nonexistent/poll.png"));
        // Returned so tests can hang items, views and votes under this poll.
        return ref.getKey();
    }

    /** An item as the backend writes it: PollItem/<pollId>/<itemId>. */
    private String addItem(String pollId, String name) {
        // Items are keyed first by poll id, then by a pushed key that is also stored as itemId.
        DatabaseReference ref = db.child("PollItem").child(pollId).push();
        ref.setValue(record("itemId", ref.getKey(), "pollId", pollId, "itemName", name,
                "itemCompany", name + " Ltd", "desc", "All about " + name, "webUrl", "https://item.example/",
                "itemImg1", "file:///nonexistent/1.png", "itemImg2", "file:///nonexistent/2.png",
                "itemImg3", "file:///nonexistent/3.png"));
        return ref.getKey();
    }

    /** A record of the given children, as the app's writers and the backend make it. */
    private static Map<String, Object> record(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Builds a fresh main activity on each call, taps the polls menu entry, starts the activity
     * that tap asked for, and lets its list load before returning.
     */
    private ViewPollsActivity openPolls() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menuPolls);
        ViewPollsActivity polls = AppRun.start(AppRun.nextStarted(main, 0));
        AppRun.idle(100);
        return polls;
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a row that has not
     * been laid out, which would throw here.
     */
    private static View row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        AppRun.idle(50);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * T is inferred from the caller's assignment, so tapping into a different screen than expected
     * fails with a ClassCastException at the call site.
     */
    private static <T extends Activity> T tap(Activity from, View view) {
        view.performClick();
        return AppRun.start(AppRun.nextStarted(from, 1000));
    }

    /**
     * Always taps row 0, which with newest-first ordering is the poll seeded last.
     */
    private ViewPollItemsActivity openItems() {
        ViewPollsActivity polls = openPolls();
        return tap(polls, row(polls.recyclerPolls, 0));
    }

    @Test
    public void livePollsAreListedNewestFirst() {
        // Biryani is added after mango, so it must appear at row 0 and mango at row 1.
        addPoll("Best mango", "no");
        addPoll("Best biryani", "no");
        ViewPollsActivity polls = openPolls();

        assertEquals(2, polls.adapter.getItemCount());
        View first = row(polls.recyclerPolls, 0);
        assertEquals("Best biryani", text(first, R.id.tvTitle));
        assertEquals("\u2688 Live", text(first, R.id.tvExpired));
        // Nothing has recorded a view of this poll yet, so the count shown is 0.
        assertEquals("Views \n 0", text(first, R.id.tvViews));
        assertEquals("Best mango", text(row(polls.recyclerPolls, 1), R.id.tvTitle));
    }

    @Test
    public void openingAPollListsItsItemsAndRecordsAView() {
        String pollId = addPoll("Best mango", "no");
        addItem(pollId, "Sindhri");
        addItem(pollId, "Chaunsa");
        // Opening the items screen is expected to write exactly one PollViews entry for this user
        // and poll.
        ViewPollItemsActivity items = openItems();

        assertEquals("Best mango", items.tvPollName.getText().toString());
        assertEquals("Sponsor of Best mango", items.tvSponsoredBy.getText().toString());
        assertEquals(2, items.adapter.getItemCount());
        // Items keep the order they were added in, so Sindhri comes before Chaunsa, unlike polls.
        assertEquals("Sindhri", text(row(items.recyclerPollItems, 0), R.id.tvTitle));
        // get returns nested children as maps, so the single pushed view is reached through
        // values().
        Map<?, ?> views = (Map<?, ?>) get("PollViews/" + pollId);
        assertEquals(1, views.size());
        Map<?, ?> view = (Map<?, ?>) views.values().iterator().next();
        assertEquals(uid, view.get("userId"));
        assertEquals(pollId, view.get("pollId"));
    }

    @Test
    public void itemDetailsShowVotesAndViewsAndRecordAView() {
        String pollId = addPoll("Best mango", "no");
        String itemId = addItem(pollId, "Sindhri");
        // One view from another user is seeded; together with the one the details screen writes,
        // the count is 2.
        DatabaseReference view = db.child("PollItemViews").child(itemId).push();
        view.setValue(record("viewId", view.getKey(), "userId", "someone", "pollId", pollId, "productId", itemId,
                "day", "3", "month", "5", "year", "2024", "hour", "9", "minute", "5"));
        DatabaseReference vote = db.child("PollVoter").child(pollId).child(itemId).push();
        vote.setValue(record("voteId", vote.getKey(), "productId", itemId, "productName", "Sindhri",
                "userReview", "Sweet", "userId", "someone", "userName", "Bilal", "pollId", pollId, "likeDislike", "like",
                "day", "3", "month", "5", "year", "2024", "hour", "9", "minute", "5"));
        ViewPollItemsActivity items = openItems();

        PollDetailsActivity details = tap(items, row(items.recyclerPollItems, 0));
        AppRun.idle(100);
        assertEquals("Sindhri", details.tvItemName.getText().toString());
        assertEquals("All about Sindhri", details.tvDesc.getText().toString());
        assertEquals("Opinions \n 1", details.tvVotes.getText().toString());
        assertEquals("Views \n 2", details.tvViews.getText().toString());
        // Three pages, one for each of itemImg1, itemImg2 and itemImg3.
        assertEquals(3, details.viewPager.getAdapter().getCount());
        assertEquals(2, ((Map<?, ?>) get("PollItemViews/" + itemId)).size());
    }

    @Test
    public void aLikeOrDislikeWithACommentIsCountedOnceAndListed() {
        String pollId = addPoll("Best mango", "no");
        String itemId = addItem(pollId, "Sindhri");
        PollVotersActivity voters = openVoters();
        assertEquals(View.VISIBLE, voters.btnVoteNow.getVisibility());

        Dialog dialog = voteDialog(voters);
        // Choosing dislike pre-fills the comment box, which the test then overwrites.
        dialog.findViewById(R.id.rbDislike).performClick();
        EditText comment = dialog.findViewById(R.id.etLikeDislike);
        assertEquals("I don't like it", comment.getText().toString());
        comment.setText("Too sweet for me");
        dialog.findViewById(R.id.btnVoteNow).performClick();
        AppRun.idle(100);

        // The single child under PollVoter/<pollId>/<itemId> is the vote just cast.
        Map<?, ?> vote = (Map<?, ?>) ((Map<?, ?>) get("PollVoter/" + pollId + "/" + itemId)).values().iterator().next();
        assertEquals("dislike", vote.get("likeDislike"));
        assertEquals("Too sweet for me", vote.get("userReview"));
        assertEquals("Local user", vote.get("userName"));
        Map<?, ?> entry = (Map<?, ?>) ((Map<?, ?>) get("PollParticipants/" + pollId)).values().iterator().next();
        // The participant entry carries the same voteId as the vote, tying the two writes
        // together.
        assertEquals(vote.get("voteId"), entry.get("voteId"));
        assertEquals(View.GONE, voters.btnVoteNow.getVisibility());
        assertEquals("Voters \n 1", voters.tvVotes.getText().toString());
        // The voters list and its count update on the open screen without reopening it.
        View row = row(voters.recyclerVoters, 0);
        assertEquals("Local user", text(row, R.id.tvUserName));
        assertEquals("Too sweet for me", text(row, R.id.tvReview));

        // Back on the screen later: the vote stays counted once and cannot be cast again.
        PollVotersActivity again = openVoters();
        assertEquals(View.GONE, again.btnVoteNow.getVisibility());
        assertEquals(1, again.adapter.getItemCount());
    }

    @Test
    public void contactUsComposesTheSponsorEmail() {
        ViewPollsActivity polls = openPolls();
        polls.btnContactUs.performClick();
        Intent sent = shadowOf(polls).getNextStartedActivity();
        // Accepts the email intent either as sent directly or wrapped in a chooser under
        // EXTRA_INTENT.
        Intent mail = Intent.ACTION_CHOOSER.equals(sent.getAction())
                ? (Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@mail.example", mail.getDataString());
        assertEquals("Pakistan 360 - Poll Sponsor Request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void pollsNotMarkedLiveAreHidden() {
        addPoll("Live one", "no");
        addPoll("Ended one", "yes");
        // Seeded as "no" and then has its isExpired child removed, so this poll has no flag at
        // all.
        String missing = addPoll("Unmarked one", "no");
        db.child("Poll").child(missing).child("isExpired").removeValue();
        ViewPollsActivity polls = openPolls();

        // Of the three polls, only the one with isExpired "no" is listed: "yes" and a missing flag
        // both keep a poll off the list.
        assertEquals(1, polls.adapter.getItemCount());
        assertEquals("Live one", text(row(polls.recyclerPolls, 0), R.id.tvTitle));
    }

    @Test
    public void aVoteWithoutACommentOrWhoseWriteIsRefusedIsNotCounted() {
        String pollId = addPoll("Best mango", "no");
        addItem(pollId, "Sindhri");
        PollVotersActivity voters = openVoters();

        Dialog dialog = voteDialog(voters);
        EditText comment = dialog.findViewById(R.id.etLikeDislike);
        // Saving with an empty comment must set the field error, keep the dialog open and write
        // nothing under PollVoter or PollParticipants.
        dialog.findViewById(R.id.btnVoteNow).performClick();
        AppRun.idle(100);

        assertEquals("Write comment here...", comment.getError().toString());
        assertTrue(dialog.isShowing());
        // get yields null for a path with no data, which is what these two checks rely on.
        assertNull(get("PollVoter"));
        assertNull(get("PollParticipants"));
        assertEquals(View.VISIBLE, voters.btnVoteNow.getVisibility());

        dialog.findViewById(R.id.rbLike).performClick();
        // From here every database write is refused, so choosing like and saving must not show the
        // thanks toast.
        FirebaseDatabase.getInstance().setAccessDenied(true);
        dialog.findViewById(R.id.btnVoteNow).performClick();
        AppRun.idle(100);
        assertFalse(ShadowToast.showedToast("Thanks for voting!"));
    }

    @Test
    public void closedPollScreensLeaveNoListeners() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(100);
        // Baseline taken once the main screen has settled; each later check compares against the
        // count just before the screen that was closed.
        int atMain = listeners();
        shadowOf(main).clickMenuItem(R.id.menuPolls);
        // Opens the polls list and closes it at once.
        AppRun.close(AppRun.start(AppRun.nextStarted(main, 0)));
        assertEquals(atMain, listeners());

        String pollId = addPoll("Best mango", "no");
        ViewPollsActivity polls = openPolls();
        View pollRow = row(polls.recyclerPolls, 0);
        // Taken after the poll row is laid out, so listeners held by the row's binding are part of
        // the baseline.
        int atPolls = listeners();
        AppRun.close(tap(polls, pollRow));
        assertEquals(atPolls, listeners());

        // Added after the first items screen has closed, so the reopened items screen has a row to
        // tap.
        addItem(pollId, "Sindhri");
        ViewPollItemsActivity items = tap(polls, row(polls.recyclerPolls, 0));
        AppRun.idle(100);
        View itemRow = row(items.recyclerPollItems, 0);
        int atItems = listeners();
        PollDetailsActivity details = tap(items, itemRow);
        AppRun.idle(100);
        int atDetails = listeners();
        // Closing the voters screen must return to the details count, and closing details must
        // return to the items count.
        AppRun.close(tap(details, details.btnVoteNow));
        assertEquals(atDetails, listeners());
        AppRun.close(details);
        assertEquals(atItems, listeners());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnCounts() {
        addPoll("Best mango", "no");
        // Seeded last, so biryani binds at position 0 with one participant, an end date and a
        // voted item; mango at position 1 has none.
        String biryani = addPoll("Best biryani", "no");
        db.child("Poll").child(biryani).child("endDate").setValue("30 May 2024");
        db.child("PollParticipants").child(biryani).push().setValue(record("userId", "someone"));
        String voted = addItem(biryani, "Sindhri");
        addItem(biryani, "Chaunsa");
        db.child("PollVoter").child(biryani).child(voted).push().setValue(record("userId", "someone"));
        ViewPollsActivity polls = openPolls();

        // A holder made by hand, outside the recycler, so that the same holder can be bound to two
        // positions in turn.
        AllPollsAdapter.BusinessViewHolder poll = polls.adapter.onCreateViewHolder(polls.recyclerPolls, 0);
        polls.adapter.onBindViewHolder(poll, 0);
        AppRun.idle(10);
        assertEquals("Opinions \n 1", poll.tvParticipants.getText().toString());
        int bound = listeners();
        polls.adapter.onBindViewHolder(poll, 1);
        // Written after the holder has been rebound to mango. The unchanged listener count and the
        // 0 shown prove that the first binding no longer updates this row.
        db.child("PollParticipants").child(biryani).push().setValue(record("userId", "another"));
        AppRun.idle(10);
        assertEquals(bound, listeners());
        assertEquals("Opinions \n 0", poll.tvParticipants.getText().toString());
        // Mango's endDate is "no", which shows as an empty end date.
        assertEquals("", poll.tvEndDate.getText().toString());

        ViewPollItemsActivity items = tap(polls, row(polls.recyclerPolls, 0));
        AppRun.idle(100);
        PollsItemsAdapter.BusinessViewHolder item = items.adapter.onCreateViewHolder(items.recyclerPollItems, 0);
        items.adapter.onBindViewHolder(item, 0);
        AppRun.idle(10);
        // Sindhri, at position 0, has the one seeded vote; Chaunsa at position 1 has none.
        assertEquals("Opinions \n 1", item.tvVotes.getText().toString());
        bound = listeners();
        items.adapter.onBindViewHolder(item, 1);
        AppRun.idle(10);
        assertEquals(bound, listeners());
        assertEquals("Opinions \n 0", item.tvVotes.getText().toString());
    }

    @Test
    public void aPollOrItemBehindAShownAdOpensOnceWhenLaterAdLoadsFail() {
        addItem(addPoll("Best mango", "no"), "Sindhri");
        ViewPollsActivity polls = openPolls();
        // The adapter's interstitialAd is swapped for an AppRun.OfflineAd before the row is
        // tapped.
        AppRun.OfflineAd ad = new AppRun.OfflineAd(polls);
        polls.adapter.interstitialAd = ad;
        row(polls.recyclerPolls, 0).performClick();
        ad.clickedThenLoadsFail();
        // Exactly one started activity is expected; the null that follows shows the failed ad
        // loads did not start a second one.
        ViewPollItemsActivity items = AppRun.start(shadowOf(polls).getNextStartedActivity());
        assertNull(shadowOf(polls).getNextStartedActivity());

        AppRun.idle(100);
        ad = new AppRun.OfflineAd(items);
        items.adapter.interstitialAd = ad;
        row(items.recyclerPollItems, 0).performClick();
        ad.clickedThenLoadsFail();
        assertEquals(PollDetailsActivity.class.getName(), shadowOf(items).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(items).getNextStartedActivity());
    }

    /**
     * Walks main to polls to items to details to voters, tapping the first row at each list.
     */
    private PollVotersActivity openVoters() {
        ViewPollItemsActivity items = openItems();
        PollDetailsActivity details = tap(items, row(items.recyclerPollItems, 0));
        PollVotersActivity voters = tap(details, details.btnVoteNow);
        AppRun.idle(100);
        return voters;
    }

    private static Dialog voteDialog(PollVotersActivity voters) {
        voters.btnVoteNow.performClick();
        AppRun.idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The screen must not be finishing, so the tap opened a dialog rather than leaving.
        assertFalse(voters.isFinishing());
        return dialog;
    }

    private Object get(String path) {
        // A one-slot array, because the anonymous listener cannot assign a local variable. The
        // slot stays null if no callback runs during the idle or if the read is cancelled.
        final Object[] value = new Object[1];
        db.child(path).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        AppRun.idle(10);
        return value[0];
    }
}
