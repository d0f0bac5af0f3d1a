/*
 * Runs the competition screens under Robolectric against the app's database. It seeds Competitions
 * and Entries nodes with the competition and entry helpers, walks from the main menu through the
 * list, detail, voters, entries and participate screens, and checks views, database writes and
 * started intents. setUp must run before each test: it installs providers, points storage at a
 * fresh temporary folder and empties the database. Each test seeds its data before opening a
 * screen, and read checks afterwards what the screens wrote.
 */
package com.alrirex.epakistanpro;

import static com.alrirex.epakistanpro.OwnerTest.listeners;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.CompetitionDetailActivity;
import com.alrirex.epakistanpro.Activities.EntriesActivity;
import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Activities.ParticipateActivity;
import com.alrirex.epakistanpro.Activities.ViewCompetitionsActivity;
import com.alrirex.epakistanpro.Activities.VotersActivity;
import com.alrirex.epakistanpro.AppAdapters.CompetitionAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CompetitionsTest {
    /**
     * Email the signed-in user is expected to carry. Votes and entries the screens write are
     * checked against it, and an entry seeded with it makes the user a participant.
     */
    private static final String ME = "user@localhost";

    /**
     * A new folder for each test; its root becomes the storage directory, and pngFile writes the
     * picked image into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        AppRun.installProviders();
        // Sends storage files into the per-test folder, so a file from an earlier test cannot
        // satisfy the isFile check in participateWithTitleAndImage.
        System.setProperty(FirebaseStorage.DIR_PROPERTY, folder.getRoot().getPath());
        // Empties the database so that nodes and counts from an earlier test cannot leak into this
        // one.
        AppRun.clearDatabase();
    }

    /** A competition as the backend writes it under Competitions/<id>. */
    private static void competition(String id, String title, boolean over) {
        Map<String, Object> c = new HashMap<>();
        c.put("competitionId", id);
        c.put("title", title);
        c.put("prize", "Rs. 5000");
        c.put("endingDate", "30-06-2025");
        // The expiry flag is stored as the strings yes or no, not as a boolean. Only an expired
        // competition gets a winner name and city; the others keep the marker no.
        c.put("isExpired", over ? "yes" : "no");
        c.put("description", "Best photo of " + title);
        // Seeded as the string 0. The detail screen overwrites it with the approved entry count,
        // which detailsShowEntriesSponsorAndWinner reads back as 2.
        c.put("totalParticipants", "0");
        c.put("sponsoredBy", "Green Tea Co");
        c.put("sponsoredImage", "http://127.0.0.1:9/sponsor.png");
        c.put("sponsoredUrl", "https://example.com/sponsor");
        c.put("promotionalImage1", "http://127.0.0.1:9/promo.png");
        c.put("winnerName", over ? "Ayesha" : "no");
        c.put("winnerCity", over ? "Lahore" : "no");
        c.put("winnerImage", "no");
        FirebaseDatabase.getInstance().getReference("Competitions").child(id).setValue(c);
    }

    /** An entry as ParticipateActivity and the approving backend leave it. */
    private static void entry(String competitionId, String id, String title, String email, String approved, String votes) {
        Map<String, Object> e = new HashMap<>();
        e.put("entryId", id);
        e.put("competitionId", competitionId);
        e.put("title", title);
        e.put("imageUrl", "http://127.0.0.1:9/" + id + ".png");
        e.put("participantName", "Name of " + email);
        e.put("participantEmail", email);
        e.put("participantId", "uid-" + id);
        e.put("totalVotes", votes);
        // The tests use three values: yes, pending and no. The rejected-entries test shows that no
        // hides an entry, while pending is still listed.
        e.put("isApproved", approved);
        // Stored under Entries/<competitionId>/<entryId>, so read("Entries/c1") returns a map
        // keyed by entry id.
        FirebaseDatabase.getInstance().getReference("Entries").child(competitionId).child(id).setValue(e);
    }

    /**
     * Returns the node's value once: a Map for an object node, a String for a seeded leaf, or null
     * if nothing is stored or the callback has not fired.
     */
    private static Object read(String path) {
        // A one-element array lets the anonymous listener assign a result that the enclosing
        // method can still see after the call.
        final Object[] value = {null};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Gives the single-value callback time to fire before value[0] is returned. Without this
        // step the method would return the initial null.
        AppRun.idle(10);
        return value[0];
    }

    private static ViewCompetitionsActivity openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // assertTrue makes the test fail at this point if the main menu has no competitions item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menuCompetitions));
        ViewCompetitionsActivity list = AppRun.start(AppRun.nextStarted(main, 500));
        // Gives the list's database listener time to fill the adapter before callers count rows.
        AppRun.idle(100);
        return list;
    }

    /**
     * Robolectric does not lay out views on its own. Measuring and laying out at 1080 by 4000
     * pixels makes the RecyclerView create and bind holders. Any position that does not fit in
     * 4000 pixels has no holder, and the lookup then returns null.
     */
    private static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Assumes the id names a TextView inside the bound row; any other view type fails the cast.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the only competition of the list. */
    private static CompetitionDetailActivity openDetail() {
        ViewCompetitionsActivity list = openList();
        // Taps adapter position 0, so when several competitions are seeded, the first row is the
        // one opened.
        row(list.recyclerCompetitions, 0).performClick();
        CompetitionDetailActivity detail = AppRun.start(AppRun.nextStarted(list, 500));
        AppRun.idle(100);
        return detail;
    }

    /**
     * The result type comes from the variable it is assigned to. If the started activity is of
     * another class, the assignment fails with a ClassCastException.
     */
    private static <T extends Activity> T follow(Activity from) {
        return AppRun.start(AppRun.nextStarted(from, 500));
    }

    @Test
    public void competitionsListed() {
        competition("c1", "Spring photos", false);
        competition("c2", "Winter photos", true);
        ViewCompetitionsActivity list = openList();

        // Both the open and the expired competition are listed; expiry does not remove a row.
        assertEquals(2, list.recyclerCompetitions.getAdapter().getItemCount());
        View open = row(list.recyclerCompetitions, 0);
        View over = row(list.recyclerCompetitions, 1);
        assertEquals("Spring photos", text(open, R.id.tvTitle));
        assertEquals("Rs. 5000", text(open, R.id.tvPrize));
        assertEquals("0 entries", text(open, R.id.tvEntries));
        assertEquals("Green Tea Co", text(open, R.id.tvSponsoredName));
        // Only the expired row shows the expired label and the winner container; the open row
        // hides both.
        assertEquals(View.GONE, open.findViewById(R.id.tvExpired).getVisibility());
        assertEquals(View.VISIBLE, over.findViewById(R.id.tvExpired).getVisibility());
        assertEquals(View.VISIBLE, over.findViewById(R.id.layWinnerContainer).getVisibility());
        assertEquals("Ayesha", text(over, R.id.tvWinnerName));
    }

    @Test
    public void detailsShowEntriesSponsorAndWinner() {
        competition("c1", "Winter photos", true);
        entry("c1", "e1", "Snow", "ali@example.com", "yes", "3");
        entry("c1", "e2", "Fog", "sara@example.com", "yes", "1");
        CompetitionDetailActivity detail = openDetail();

        assertEquals("Winter photos", detail.tvTitle.getText().toString());
        assertEquals("Rs. 5000", detail.tvPrize.getText().toString());
        // Shows 2, the number of approved entries, even though the seeded participant count was 0.
        assertEquals("2", detail.tvEntries.getText().toString());
        assertEquals("Snow", text(row(detail.recyclerEntries, 0), R.id.tvTitle));
        assertEquals("3 votes", text(row(detail.recyclerEntries, 0), R.id.tvVotes));
        // Winner name and city are joined with a line break, and the city is put in parentheses.
        assertEquals("Ayesha\n(Lahore)", detail.tvWinner.getText().toString());
        assertEquals(View.VISIBLE, detail.layWinner.getVisibility());
        // A closed competition shows the closed label and hides the participate button.
        assertEquals(View.VISIBLE, detail.tvClosed.getVisibility());
        assertEquals(View.GONE, detail.btnParticipateNow.getVisibility());
        // The detail screen keeps the competition's participant count up to date.
        assertEquals("2", read("Competitions/c1/totalParticipants"));

        assertEquals("Green Tea Co", detail.tvSponsoredName.getText().toString());
        // Tapping the sponsor area starts an ACTION_VIEW intent whose data is the sponsoredUrl
        // field.
        detail.sponserContainer.performClick();
        Intent sponsor = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sponsor.getAction());
        assertEquals("https://example.com/sponsor", sponsor.getDataString());
    }

    @Test
    public void anOpenCompetitionShowsItsEndingDate() {
        competition("c1", "Spring photos", false);
        CompetitionDetailActivity detail = openDetail();
        // An open competition shows its endingDate string exactly as stored.
        assertEquals(View.VISIBLE, detail.tvLastDate.getVisibility());
        assertEquals("30-06-2025", detail.tvLastDate.getText().toString());
    }

    @Test
    public void allApprovedEntries() {
        competition("c1", "Spring photos", false);
        entry("c1", "e1", "Tulips", "ali@example.com", "yes", "0");
        entry("c1", "e2", "Roses", "sara@example.com", "yes", "0");
        CompetitionDetailActivity detail = openDetail();
        detail.btnViewAllEntries.performClick();
        EntriesActivity entries = follow(detail);
        AppRun.idle(100);

        // The entries screen counts the approved entries. Row 1 is e2 here, the second seeded
        // entry.
        assertEquals("2", entries.tvEntries.getText().toString());
        assertEquals("Roses", text(row(entries.recyclerEntries, 1), R.id.tvTitle));
        assertEquals("Name of sara@example.com", text(row(entries.recyclerEntries, 1), R.id.tvName));
        assertEquals(View.VISIBLE, entries.btnParticipateNow.getVisibility());
    }

    private static AlertDialog commentDialog(VotersActivity voters) {
        // The vote button opens an AlertDialog listing comment choices, and the latest dialog is
        // taken to be that one.
        voters.btnVoteNow.performClick();
        AppRun.idle(10);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void voteAwesome(VotersActivity voters) {
        AlertDialog dialog = commentDialog(voters);
        ListView choices = dialog.getListView();
        // Picks choice position 2, which the success path later reads back as Awesome. The
        // positive button then submits the vote.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
    }

    @Test
    public void voteForAnEntryWithACommentOnce() {
        competition("c1", "Spring photos", false);
        entry("c1", "e1", "Tulips", "ali@example.com", "yes", "0");
        CompetitionDetailActivity detail = openDetail();
        row(detail.recyclerEntries, 0).findViewById(R.id.btnVoteNow).performClick();
        VotersActivity voters = follow(detail);
        AppRun.idle(100);
        assertEquals("Tulips", voters.tvTitle.getText().toString());
        assertEquals("0 votes", voters.tvVotes.getText().toString());

        // A refused vote is not shown as cast.
        FirebaseDatabase.getInstance().setAccessDenied(true);
        voteAwesome(voters);
        assertFalse(ShadowToast.showedToast("Success!"));
        assertEquals(View.VISIBLE, voters.btnVoteNow.getVisibility());

        // Access is granted again, and the same dialog flow now has to succeed.
        FirebaseDatabase.getInstance().setAccessDenied(false);
        voteAwesome(voters);

        // The vote count text goes from 0 votes to 1 votes, and the button hides because this user
        // has now voted.
        assertEquals("1 votes", voters.tvVotes.getText().toString());
        assertEquals(View.GONE, voters.btnVoteNow.getVisibility());
        assertEquals("Awesome", text(row(voters.recyclerVoters, 0), R.id.tvVoterComment));
        assertEquals(ME, text(row(voters.recyclerVoters, 0), R.id.tvVoterEmail));
        // The entry's count follows, and it keeps its approval.
        assertEquals("1", read("Entries/c1/e1/totalVotes"));
        assertEquals("yes", read("Entries/c1/e1/isApproved"));
        // The detail screen's row, still bound behind the voters screen, shows the new count.
        assertEquals("1 votes", text(row(detail.recyclerEntries, 0), R.id.tvVotes));

        // Once: coming back to the entry, there is no vote button.
        row(detail.recyclerEntries, 0).findViewById(R.id.ivEntry).performClick();
        VotersActivity again = follow(detail);
        AppRun.idle(100);
        assertEquals(View.GONE, again.btnVoteNow.getVisibility());
    }

    private Uri pngFile() throws Exception {
        // The file name is fixed, so the method can be called only once per test;
        // TemporaryFolder.newFile throws if the file already exists.
        File file = folder.newFile("entry.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps the image box and answers the picker with the image. */
    private void pick(ParticipateActivity participate, Uri image) {
        participate.ivEntry.performClick();
        // Tapping the image box starts a chooser for a result. Its EXTRA_INTENT holds the
        // GET_CONTENT picker.
        Intent chooser = shadowOf(participate).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Delivers RESULT_OK to the activity as the picker would, with the image Uri as data. The
        // idle step then lets the activity handle the result.
        shadowOf(participate).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        AppRun.idle(100);
    }

    @Test
    public void participateWithTitleAndImage() throws Exception {
        competition("c1", "Spring photos", false);
        entry("c1", "e1", "Tulips", "ali@example.com", "yes", "0");
        CompetitionDetailActivity detail = openDetail();
        assertEquals(View.VISIBLE, detail.btnParticipateNow.getVisibility());
        detail.btnParticipateNow.performClick();
        ParticipateActivity participate = follow(detail);
        assertEquals("Spring photos", participate.tvTitle.getText().toString());
        // total holds the number of entries that existed when the screen opened: one, e1, in this
        // test.
        assertEquals(1, participate.total);

        participate.etTitle.setText("Sunflowers");
        pick(participate, pngFile());
        // After the pick, imageUrl parses to a path, and a file must exist at that path.
        assertTrue(new File(Uri.parse(participate.imageUrl).getPath()).isFile());
        participate.btnSubmit.performClick();
        AppRun.idle(100);

        // A successful submit finishes the activity.
        assertTrue(participate.isFinishing());
        @SuppressWarnings("unchecked")
        Map<String, Object> entries = (Map<String, Object>) read("Entries/c1");
        assertEquals(2, entries.size());
        // The new entry's key is generated, so it is found as the only key other than e1; the size
        // check above ensures there is exactly one.
        String key = null;
        for (String k : entries.keySet()) {
            if (!k.equals("e1")) {
                key = k;
            }
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> mine = (Map<String, Object>) entries.get(key);
        assertEquals(key, mine.get("entryId"));
        assertEquals("c1", mine.get("competitionId"));
        assertEquals("Sunflowers", mine.get("title"));
        assertEquals(participate.imageUrl, mine.get("imageUrl"));
        assertEquals(ME, mine.get("participantEmail"));
        // local-user is the participant id that the signed-in user has in this test environment.
        assertEquals("local-user", mine.get("participantId"));
        // A new entry starts with 0 votes and the approval state pending.
        assertEquals("0", mine.get("totalVotes"));
        assertEquals("pending", mine.get("isApproved"));

        // The detail screen counts the pending entry too, and hides participate because the user
        // now has an entry.
        assertEquals("2", detail.tvEntries.getText().toString());
        assertEquals(View.GONE, detail.btnParticipateNow.getVisibility());
    }

    @Test
    public void requiredFieldsLeftEmptyWriteNothing() {
        competition("c1", "Spring photos", false);
        entry("c1", "e1", "Tulips", "ali@example.com", "yes", "0");
        CompetitionDetailActivity detail = openDetail();

        // A vote needs a chosen comment.
        row(detail.recyclerEntries, 0).findViewById(R.id.btnVoteNow).performClick();
        VotersActivity voters = follow(detail);
        AppRun.idle(100);
        // Presses the positive button without choosing a comment. The result must be the error
        // toast and no Voters node at all.
        commentDialog(voters).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertEquals("Error: Please select comment", ShadowToast.getTextOfLatestToast());
        assertNull(read("Voters"));
        assertEquals(View.VISIBLE, voters.btnVoteNow.getVisibility());

        // An entry needs a title and an uploaded image.
        detail.btnParticipateNow.performClick();
        ParticipateActivity participate = follow(detail);
        participate.btnSubmit.performClick();
        // An empty title sets an error on the field before anything else is checked.
        assertEquals("Enter title", participate.etTitle.getError().toString());
        participate.etTitle.setText("Sunflowers");
        // With a title but no image, a toast refuses the submit, Entries/c1 keeps only e1, and the
        // screen stays open.
        participate.btnSubmit.performClick();
        AppRun.idle(100);
        assertEquals("Error: Upload image", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Map<?, ?>) read("Entries/c1")).size());
        assertFalse(participate.isFinishing());
    }

    @Test
    public void rejectedEntriesAreHiddenAndDoNotCountAsParticipating() {
        competition("c1", "Spring photos", false);
        entry("c1", "e1", "Tulips", "ali@example.com", "yes", "0");
        // The current user's only entry is rejected with no.
        entry("c1", "e2", "Blurry", ME, "no", "0");
        entry("c1", "e3", "Roses", "sara@example.com", "pending", "0");
        CompetitionDetailActivity detail = openDetail();
        detail.btnViewAllEntries.performClick();
        EntriesActivity entries = follow(detail);
        AppRun.idle(100);

        // The count and the rows leave out the rejected e2. Participate stays visible because a
        // rejected entry does not make the user a participant.
        assertEquals("2", entries.tvEntries.getText().toString());
        assertEquals("Tulips", text(row(entries.recyclerEntries, 0), R.id.tvTitle));
        assertEquals("Roses", text(row(entries.recyclerEntries, 1), R.id.tvTitle));
        assertEquals(View.VISIBLE, entries.btnParticipateNow.getVisibility());
    }

    @Test
    public void closedCompetitionScreensLeaveNoListeners() {
        competition("c1", "Spring photos", false);
        entry("c1", "e1", "Tulips", "ali@example.com", "yes", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(100);
        // Each count is taken after its screen has loaded, so that screen's own listeners are
        // included.
        int atMain = listeners();
        shadowOf(main).clickMenuItem(R.id.menuCompetitions);
        ViewCompetitionsActivity list = AppRun.start(AppRun.nextStarted(main, 500));
        AppRun.idle(100);
        // The row is laid out before the count is taken, so listeners attached while binding rows
        // are already counted.
        View first = row(list.recyclerCompetitions, 0);
        int atList = listeners();
        first.performClick();
        CompetitionDetailActivity detail = AppRun.start(AppRun.nextStarted(list, 500));
        AppRun.idle(100);
        View entryRow = row(detail.recyclerEntries, 0);
        int atDetail = listeners();
        entryRow.findViewById(R.id.btnVoteNow).performClick();
        VotersActivity voters = follow(detail);
        AppRun.idle(100);

        // Closing screens in reverse order must return the listener count, step by step, to the
        // level before each screen opened.
        AppRun.close(voters);
        assertEquals(atDetail, listeners());
        AppRun.close(detail);
        assertEquals(atList, listeners());
        AppRun.close(list);
        assertEquals(atMain, listeners());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnCompetition() {
        competition("c1", "Spring photos", false);
        competition("c2", "Winter photos", true);
        ViewCompetitionsActivity list = openList();
        CompetitionAdapter adapter = (CompetitionAdapter) list.recyclerCompetitions.getAdapter();
        // Binding one holder first to the expired position 1 and then to the open position 0
        // checks that views shown for position 1 are hidden again on rebind.
        CompetitionAdapter.CompetitionViewHolder holder = adapter.onCreateViewHolder(list.recyclerCompetitions, 0);
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.tvExpired.getVisibility());
        assertEquals(View.GONE, holder.layWinnerContainer.getVisibility());
    }

    @Test
    public void anEntryBehindAShownAdOpensOnceWhenLaterAdLoadsFail() {
        competition("c1", "Spring photos", false);
        entry("c1", "e1", "Tulips", "ali@example.com", "yes", "0");
        CompetitionDetailActivity detail = openDetail();
        // The adapter's interstitial is replaced with the test ad, so the vote tap goes through
        // the ad before the voters screen opens.
        AppRun.OfflineAd ad = new AppRun.OfflineAd(detail);
        detail.adapter.interstitialAd = ad;
        row(detail.recyclerEntries, 0).findViewById(R.id.btnVoteNow).performClick();
        ad.clickedThenLoadsFail();

        // Exactly one VotersActivity is started: the next started intent is that activity, and the
        // one after it is null.
        assertEquals(VotersActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
