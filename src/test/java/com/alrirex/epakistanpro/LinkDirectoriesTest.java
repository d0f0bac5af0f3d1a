/*
 * Checks MainActivity's tabbed link grids under Robolectric. Each test moves the view pager to a
 * tab, finds the first GridLayout in that tab's fragment view and clicks a card by child index. It
 * then reads back the intent the activity started. A card either starts an activity itself or
 * shows a dialog, and that dialog's grid, list or form is then driven the same way. setUp calls
 * AppRun.installProviders before building the activity, and every tap idles before the started
 * intent is read.
 */
package com.alrirex.epakistanpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Activities.WebActivity;
import com.alrirex.epakistanpro.Helpers.Links;
import com.alrirex.epakistanpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkDirectoriesTest {
    /**
     * Supplies the expected URLs; each assertion compares a started intent's "link" extra or data
     * string against one of its fields.
     */
    private final Links links = new Links();
    private MainActivity main;

    @Before
    public void setUp() {
        AppRun.installProviders();
        // setup() takes the activity through create, start and resume, so the view pager and its
        // fragments exist before any tab is selected.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Selecting the page and idling before the adapter's fragment is read gives that fragment time
     * to build its view; the result is null when the view holds no grid.
     */
    private GridLayout tab(int position) {
        main.viewpager.setCurrentItem(position);
        AppRun.idle(100);
        Fragment fragment = ((com.alrirex.epakistanpro.AppAdapters.ViewPagerAdapter) main.viewpager.getAdapter()).getItem(position);
        return findGrid(fragment.getView());
    }

    /**
     * Searches depth first in child order and returns the first GridLayout it meets, the view
     * itself included; a null view fails both instanceof checks and yields null.
     */
    private static GridLayout findGrid(View view) {
        if (view instanceof GridLayout) {
            return (GridLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridLayout grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /** Taps a card and lets its reveal run; returns what it started, if anything. */
    private Intent tap(GridLayout grid, int card) {
        // The card number is a child index, so reordering the grid's children changes which card
        // each test hits.
        grid.getChildAt(card).performClick();
        AppRun.idle(1000);
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, which the tests use to tell dialog cards from link cards.
        return shadowOf(main).getNextStartedActivity();
    }

    private GridLayout dialogGrid() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog was dismissed, rather than searching a window no
        // longer shown.
        assertTrue(dialog.isShowing());
        return findGrid(dialog.getWindow().getDecorView());
    }

    @Test
    public void aCardInEachTabOpensItsPage() {
        // Both arrays are indexed by tab: tab 0 taps card 1 and expects WebActivity with prizeSch,
        // while the null entry marks tab 3, whose card 10 hands novelsLink to an outside viewer
        // through ACTION_VIEW.
        String[] inApp = {links.prizeSch, links.pastPaperLink, links.trainTimingLink, null, links.naatLink, links.cricketScoreLink, links.hajjInfoLink};
        int[] cards = {1, 2, 0, 10, 1, 0, 1};
        for (int t = 0; t < 7; t++) {
            Intent opened = tap(tab(t), cards[t]);
            if (inApp[t] != null) {
                assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(inApp[t], opened.getStringExtra("link"));
            } else {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals(links.novelsLink, opened.getDataString());
            }
        }
        // The link extra WebActivity receives must be the URL its web view actually loads.
        WebActivity web = AppRun.start(new Intent(main, WebActivity.class).putExtra("link", links.naatLink));
        assertEquals(links.naatLink, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void aDialogCardShowsItsListAndAnEntryOpensItsLink() {
        assertNull(tap(tab(0), 5));
        GridLayout couriers = dialogGrid();
        // Six couriers; tapping entry 2 must give getCourierTrackingLink(2), so the grid's child
        // order matches the link indexes.
        assertEquals(6, couriers.getChildCount());
        Intent opened = tap(couriers, 2);
        assertEquals(links.getCourierTrackingLink(2), opened.getStringExtra("link"));

        assertNull(tap(tab(1), 0));
        GridLayout admissions = dialogGrid();
        assertEquals(36, admissions.getChildCount());
        // Entry 35 is the last of the 36 admission entries, so this checks that the final child
        // still carries a link.
        assertTrue(tap(admissions, 35).hasExtra("link"));
    }

    @Test
    public void anSmsCardComposesTheMessageAndAsksForAnEmptyValue() {
        assertNull(tap(tab(0), 26));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.etCode);
        // Pressing send while the code field is still empty must start nothing and only show the
        // please_enter toast.
        dialog.findViewById(R.id.btnSend).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(main.getString(R.string.please_enter)));

        code.setText("3520212345678");
        dialog.findViewById(R.id.btnSend).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        // The message goes out through an sms: URI, with the typed value as the sms_body extra.
        assertEquals("sms:7000", sms.getDataString());
        assertEquals("3520212345678", sms.getStringExtra("sms_body"));
    }

    @Test
    public void thePtclChooserOpensTheChosenBillPage() {
        assertNull(tap(tab(6), 5));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, chooser.getListView().getCount());
        // The chooser has two entries; picking the second, index 1, must open ptclMdnNoLink.
        shadowOf(chooser.getListView()).performItemClick(1);
        AppRun.idle(1000);
        assertEquals(links.ptclMdnNoLink, shadowOf(main).getNextStartedActivity().getStringExtra("link"));
    }
}
