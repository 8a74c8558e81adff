/*
 * Puts an IcsSpinner with five navigation labels into a plain activity, taps it, and reaches its
 * private popup field by reflection to get the DropdownPopup. Clicking the row at position 1 must
 * start ActivityBrowseGenreList, set the static selectedMenuIndex to 1, and close the popup.
 */
package com.draratro.snei.mu.phone.browser.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draratro.snei.mu.phone.browser.activity.ActivityBrowseGenreList;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ICS-style navigation spinner: a tap opens its dropdown (a ListPopupWindow anchored to it) with the adapter's
 * rows; picking a row opens that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IcsSpinnerTest {

    @Test
    public void aTapOpensTheDropdownAndARowOpensItsScreen() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        IcsSpinner spinner = new IcsSpinner(screen, null);
        spinner.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1,
                new String[] {"Home", "Genres", "Channels", "Library", "Search"}));
        screen.setContentView(spinner);
        // Idling the main looper runs layout and posted work, so the spinner is attached before
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(spinner.performClick());
        shadowOf(Looper.getMainLooper()).idle();

        // popup is private, so reflection is the only way to reach it, and renaming the field
        // breaks this test.
        Field field = IcsSpinner.class.getDeclaredField("popup");
        field.setAccessible(true);
        DropdownPopup popup = (DropdownPopup) field.get(spinner);
        assertTrue(popup.isShowing());
        ListView rows = popup.getListView();
        assertEquals(5, rows.getAdapter().getCount());

        // The second row, labelled Genres, must open the genre list screen.
        rows.performItemClick(rows, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityBrowseGenreList.class.getName(), next.getComponent().getClassName());
        // selectedMenuIndex is static, so this value outlives the spinner and is seen by later
        // code in the same process.
        assertEquals(1, IcsSpinner.selectedMenuIndex);
        assertTrue(!popup.isShowing());
    }
}
