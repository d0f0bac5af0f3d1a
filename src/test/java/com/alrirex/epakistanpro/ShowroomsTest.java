/*
 * Exercises the showroom, car and goods-transporter forms and their list screens under
 * Robolectric, starting each test from a cleared database and a fresh main activity whose menu
 * opens every screen. Helpers type into fields, drive dropdowns by typing and picking the first
 * filtered row, answer image pickers with a generated PNG, and read database paths back with
 * one-shot listeners. Tests cover a full save and its listing, required-field checks that leave
 * the database empty, and refused writes that show no success. They also cover branch dialogs
 * whose form finishes after a second branch, and list screens whose listener count returns to its
 * earlier value when they close.
 */
package com.alrirex.epakistanpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.AddCarActivity;
import com.alrirex.epakistanpro.Activities.AddShowroomActivity;
import com.alrirex.epakistanpro.Activities.AddTransporterActivity;
import com.alrirex.epakistanpro.Activities.AllGoodsTransporterActivity;
import com.alrirex.epakistanpro.Activities.AllShowRoomsActivity;
import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Fragments.BranchesFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShowroomsTest {
    /**
     * Rebuilt in setUp for every test; open uses it to reach each screen through the menu.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppRun.installProviders();
        AppRun.clearDatabase();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private <T extends Activity> T open(int menuId) {
        shadowOf(main).clickMenuItem(menuId);
        return AppRun.start(AppRun.nextStarted(main, 0));
    }

    /** Types into a dropdown field, waits for the typed text to narrow its list, opens the list and taps its first row. */
    private static void typeAndPickFirst(AutoCompleteTextView field, String typed) throws InterruptedException {
        // Unfiltered row count, kept so the loop can tell when the typed text has narrowed the
        // list.
        int all = field.getAdapter().getCount();
        field.requestFocus();
        field.setText(typed);
        // Filtering does not finish within setText, so this polls up to 300 rounds of a 10 ms
        // sleep plus an idle. If the count never changes, it goes on with the full list.
        for (int i = 0; i < 300 && field.getAdapter().getCount() == all; i++) {
            Thread.sleep(10);
            AppRun.idle(10);
        }
        View layout = field;
        // Climbs parents until it finds the enclosing TextInputLayout, whose end icon opens the
        // dropdown.
        while (!(layout instanceof TextInputLayout)) {
            layout = (View) layout.getParent();
        }
        layout.findViewById(R.id.text_input_end_icon).performClick();
        assertTrue(field.isPopupShowing());
        AppRun.idle(10);
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Taps row 0 of the most recent popup, the first match for the typed text.
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    /** Answers the image picker that a tap on the view opens with a small PNG, as the gallery would. */
    private static void pickImage(Activity activity, View view, String name) throws Exception {
        view.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // An 8x8 RGB image written to a temp file, then handed back to the chooser request as a
        // file Uri with RESULT_OK.
        File png = File.createTempFile(name, ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppRun.idle(100);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static DataSnapshot read(String path) {
        // Holds whatever snapshot arrives during the idle; it stays null if none does.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        AppRun.idle(10);
        return result[0];
    }

    private static View firstRow(RecyclerView recycler) {
        // Measures and lays out at a fixed 1080x1920 so the recycler attaches its rows;
        // getChildAt(0) is null when the list is empty.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.getChildAt(0);
    }

    /** Opens the showroom form and fills every part of it, with the given contact numbers. */
    private AddShowroomActivity showroomForm(String... contacts) throws Exception {
        AddShowroomActivity form = open(R.id.menuAddShowroom);
        View root = form.getWindow().getDecorView();
        type(root, R.id.etOwnerName, "Asad Khan");
        type(root, R.id.etShowroomName, "Khan Motors");
        type(root, R.id.etPromotionalText, "Used cars with warranty");
        type(root, R.id.etAddress, "Blue Area");
        // Typing "Isl" and picking the first match is how the city gets chosen; the required-parts
        // test shows that setText alone is rejected.
        typeAndPickFirst(form.autoComplete, "Isl");
        // Each number is typed into the single contact field, then added to the list before the
        // next one replaces it.
        for (String number : contacts) {
            type(root, R.id.etContact, number);
            form.tvAddContact.performClick();
        }
        pickImage(form, form.layLogo, "logo");
        pickImage(form, form.layEditCover, "cover");
        return form;
    }

    @Test
    public void addAShowroomWithContactsLogoAndCoverThenSeeItInTheList() throws Exception {
        AddShowroomActivity form = showroomForm("03001234567", "0512345678");
        // Both numbers passed in became list entries, and both images produced upload URLs.
        assertEquals(2, form.recyclerContacts.getAdapter().getItemCount());
        assertNotNull(form.logoUrl);
        assertNotNull(form.coverPhotoUrl);

        form.tvSave.performClick();
        AppRun.idle(100);
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());

        AllShowRoomsActivity list = open(R.id.menuShowrooms);
        AppRun.idle(100);
        assertEquals(1, list.showRooms.size());
        assertEquals(2, list.showRooms.get(0).contactNumbers.size());
        assertEquals(form.logoUrl, list.showRooms.get(0).getShowroomLogo());
        View row = firstRow(list.recyclerShowrooms);
        assertEquals("Khan Motors", ((TextView) row.findViewById(R.id.tvShowroomName)).getText().toString());
        // The city shown is the dropdown pick, not the typed "Isl".
        assertEquals("Islamabad", ((TextView) row.findViewById(R.id.tvCity)).getText().toString());
    }

    @Test
    public void showroomIsNotSavedWhileARequiredPartIsMissing() throws Exception {
        AddShowroomActivity form = open(R.id.menuAddShowroom);
        View root = form.getWindow().getDecorView();
        // Checks run in order: owner name, then city, then logo, then contacts. Each save here
        // stops at the first missing part.
        form.tvSave.performClick();
        assertNotNull(form.etOwnerName.getError());
        // Adding with an empty contact field sets an error and adds nothing.
        form.tvAddContact.performClick();
        assertNotNull(form.etContact.getError());
        assertEquals(0, form.contacts.size());

        type(root, R.id.etOwnerName, "Asad Khan");
        type(root, R.id.etShowroomName, "Khan Motors");
        type(root, R.id.etPromotionalText, "Used cars");
        type(root, R.id.etAddress, "Blue Area");
        // Text set without picking from the list still fails the city check.
        form.autoComplete.setText("Islamabad");
        form.tvSave.performClick();
        assertNotNull(form.autoComplete.getError());

        typeAndPickFirst(form.autoComplete, "Isl");
        form.tvSave.performClick();
        assertEquals("Error: Upload logo", ShadowToast.getTextOfLatestToast());
        pickImage(form, form.layLogo, "logo");
        pickImage(form, form.layEditCover, "cover");
        form.tvSave.performClick();
        assertEquals("Error: Please add atleast one contact number", ShadowToast.getTextOfLatestToast());
        AppRun.idle(100);
        // None of the failed saves wrote anything under Showrooms.
        assertFalse(read("Showrooms").exists());
    }

    @Test
    public void carFormFillsItsListsAndKeepsThePickedCityAndCompanyAfterFiltering() throws Exception {
        AddCarActivity car = open(R.id.menuAddCar);
        assertEquals("Karachi", car.cities.get(0));
        assertTrue(car.cities.contains("Lahore"));
        assertTrue(car.companies.contains("Toyota"));

        typeAndPickFirst(car.autoCity, "Lah");
        // After typing "Lah" only one city remains in the adapter. cityIndex is still its index in
        // the full list, not position 0 of the filtered one.
        assertEquals(1, car.autoCity.getAdapter().getCount());
        assertEquals("Lahore", car.city);
        assertEquals(car.cities.indexOf("Lahore"), car.cityIndex);
        typeAndPickFirst(car.autoCompany, "Toy");
        assertEquals("Toyota", car.company);
        assertEquals(car.companies.indexOf("Toyota"), car.companyIndex);
        assertEquals("Toyota", car.autoCompany.getText().toString());
    }

    /** Opens the branch dialog and fills it; returns the dialog before its Save is tapped. */
    private static Dialog branchDialog(AddTransporterActivity form, String manager, String city) {
        // The latest dialog is the one this tap opened; the caller decides whether to tap its
        // Save.
        form.ivAddBranch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        type(root, R.id.etBranchManagerName, manager);
        type(root, R.id.etBranchPhone, "0421234567");
        type(root, R.id.etBranchMobile, "03111234567");
        type(root, R.id.etBranchAddress, "Main Road");
        type(root, R.id.etBranchCity, city);
        return dialog;
    }

    private static void addBranch(AddTransporterActivity form, String manager, String city) {
        Dialog dialog = branchDialog(form, manager, city);
        dialog.findViewById(R.id.btnSaveOffice).performClick();
        AppRun.idle(100);
        // A branch that passes its checks closes the dialog.
        assertFalse(dialog.isShowing());
    }

    private AddTransporterActivity transporterForm() {
        AddTransporterActivity form = open(R.id.menuAddTransporter);
        View root = form.getWindow().getDecorView();
        type(root, R.id.etCompanyName, "Daewoo Cargo");
        type(root, R.id.etCompanyPhone, "0511234567");
        type(root, R.id.etCompanyMobile, "03001112223");
        type(root, R.id.etCompanyCity, "Islamabad");
        type(root, R.id.etCompanyAddress, "I-9 Industrial Area");
        type(root, R.id.etCompanyManager, "Bilal");
        return form;
    }

    @Test
    public void addATransporterWithBranchesThenSeeItAndItsBranches() {
        AddTransporterActivity form = transporterForm();
        addBranch(form, "Usman", "Lahore");
        // One branch leaves the form open; the second makes it finish, which is when the
        // transporter is saved.
        assertFalse(form.isFinishing());
        addBranch(form, "Hamza", "Multan");
        assertTrue(form.isFinishing());

        AllGoodsTransporterActivity list = open(R.id.menuTransporters);
        AppRun.idle(100);
        assertEquals(1, list.transporters.size());
        View row = firstRow(list.recyclerTransporter);
        // Each branch city is followed by " - ", including the last one.
        assertEquals("Lahore - Multan - ", ((TextView) row.findViewById(R.id.tvBranches)).getText().toString());
        row.findViewById(R.id.layBranches).performClick();
        AppRun.idle(100);
        // Tapping the branches area shows a fragment, and it is the first one the manager holds.
        BranchesFragment branches = (BranchesFragment) list.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Daewoo Cargo", branches.tvTransporterName.getText().toString());
        assertEquals(2, branches.recyclerBranches.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedSaveShowsNoSuccess() throws Exception {
        AddTransporterActivity saved = transporterForm();
        addBranch(saved, "Usman", "Lahore");
        // Writes are refused from here to the end of this test, so the second branch's save fails
        // and the form stays open.
        FirebaseDatabase.getInstance().setAccessDenied(true);
        addBranch(saved, "Hamza", "Multan");
        assertEquals("Failed! Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.isFinishing());

        ShadowToast.reset();
        // A fresh form with one branch: no success toast, and the latest dialog is a progress
        // dialog.
        addBranch(transporterForm(), "Usman", "Lahore");
        assertFalse(ShadowToast.showedToast("Saved!"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // The showroom save also meets the refused write, so it shows no success toast either.
        AddShowroomActivity form = showroomForm("03001234567");
        form.tvSave.performClick();
        AppRun.idle(100);
        assertFalse(ShadowToast.showedToast("Saved!"));
    }

    @Test
    public void closedListsLeaveNoDatabaseListeners() {
        // Opening two lists and closing both must leave the database listener count where it
        // started.
        int before = FirebaseDatabase.getInstance().listenerCount();
        AllShowRoomsActivity showrooms = open(R.id.menuShowrooms);
        AllGoodsTransporterActivity transporters = open(R.id.menuTransporters);
        AppRun.close(showrooms);
        AppRun.close(transporters);
        assertEquals(before, FirebaseDatabase.getInstance().listenerCount());
    }

    @Test
    public void transporterIsNotSavedWhileAFieldIsMissing() {
        AddTransporterActivity form = open(R.id.menuAddTransporter);
        // A blank manager name keeps the dialog open with an error on that field.
        Dialog dialog = branchDialog(form, "", "Lahore");
        dialog.findViewById(R.id.btnSaveOffice).performClick();
        assertNotNull(((EditText) dialog.findViewById(R.id.etBranchManagerName)).getError());
        assertTrue(dialog.isShowing());

        type(dialog.getWindow().getDecorView(), R.id.etBranchManagerName, "Usman");
        // The branch now passes, and the dialog closes, but the blank company name fails. No
        // office is kept, no transporter object is made, and nothing is written under
        // GoodsTransporters.
        dialog.findViewById(R.id.btnSaveOffice).performClick();
        AppRun.idle(100);
        assertNotNull(form.etCompanyName.getError());
        assertFalse(dialog.isShowing());
        assertEquals(0, form.offices.size());
        assertNull(form.goodsTransporter);
        assertFalse(read("GoodsTransporters").exists());
    }
}
