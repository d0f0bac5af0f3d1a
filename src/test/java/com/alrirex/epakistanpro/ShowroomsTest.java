package com.alrirex.epakistanpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.alrirex.epakistanpro.Activities.AddCarActivity;
import com.alrirex.epakistanpro.Activities.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class ShowroomsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        AppRun.installProviders();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private <T extends Activity> T open(int menuId) {
        shadowOf(main).clickMenuItem(menuId);
        return AppRun.start(AppRun.nextStarted(main, 0));
    }

    /** Types into a dropdown field, waits for the typed text to narrow its list, opens the list and taps its first row. */
    private static void typeAndPickFirst(AutoCompleteTextView field, String typed) throws InterruptedException {
        int all = field.getAdapter().getCount();
        field.requestFocus();
        field.setText(typed);
        for (int i = 0; i < 200 && field.getAdapter().getCount() == all; i++) {
            Thread.sleep(10);
            AppRun.idle(10);
        }
        View layout = field;
        while (!(layout instanceof TextInputLayout)) {
            layout = (View) layout.getParent();
        }
        layout.findViewById(R.id.text_input_end_icon).performClick();
        assertTrue(field.isPopupShowing());
        AppRun.idle(10);
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    @Test
    public void carFormFillsItsListsAndKeepsThePickedCityAndCompanyAfterFiltering() throws Exception {
        AddCarActivity car = open(R.id.menuAddCar);
        assertEquals("Karachi", car.cities.get(0));
        assertTrue(car.cities.contains("Lahore"));
        assertTrue(car.companies.contains("Toyota"));

        typeAndPickFirst(car.autoCity, "Lah");
        assertEquals(1, car.autoCity.getAdapter().getCount());
        assertEquals("Lahore", car.city);
        typeAndPickFirst(car.autoCompany, "Toy");
        assertEquals("Toyota", car.company);
        assertEquals("Toyota", car.autoCompany.getText().toString());
    }
}
