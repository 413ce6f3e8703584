/*
 * Tests the settings activity against the database that Host.start builds. The first test changes
 * switches, radio buttons, a seek bar and a text field, saves, and then checks two things: the raw
 * TABLE_ATAN rows, read through cell, and a reopened screen showing the same choices. The second
 * test edits the server's user record through StandIn, starts again, and checks that the admin and
 * link sections open and that an owned colour can be picked. Both tests rely on setUp having built
 * the database first.
 */
package com.telrozo.latife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The settings screen's controls, on the database that the start made. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // Host.setUp must come before Host.start, because start creates the TABLE_ATAN rows that
        // every settings screen reads.
        Host.setUp();
        Host.start();
    }

    @Test
    public void controlsStoreTheirRowsAndAReopenShowsThem() {
        // setup() runs create, start and resume, so the controls are already filled from the
        // stored rows when the test touches them.
        __01_settings settings = Robolectric.buildActivity(__01_settings.class).setup().get();
        ((Switch) settings.findViewById(R.id.swch1)).setChecked(false);
        ((Switch) settings.findViewById(R.id.swch2)).setChecked(false);
        // performClick, not setChecked, so that the click listeners the screen attaches actually
        // run.
        settings.findViewById(R.id.rbsmall).performClick();
        settings.findViewById(R.id.iv2).performClick();
        // Colours not bought stay closed.
        assertFalse(settings.findViewById(R.id.rbabi).isEnabled());
        ((SeekBar) settings.findViewById(R.id.seekbar1)).setProgress(20);
        ((EditText) settings.findViewById(R.id.etlink)).setText("a\nb");
        settings.findViewById(R.id.bsave).performClick();
        // Saving finishes the activity, so the rows can be read straight after.
        assertTrue(settings.isFinishing());

        // cell(row, column) reads by cursor position in SELECT * order. Row 1, column 2 holds the
        // first switch's stored text.
        assertEquals("ding0", cell(1, 2));
        assertEquals("sh0t", cell(11, 2));
        assertEquals("small", cell(26, 6));
        assertEquals("bg2", cell(16, 1));
        assertEquals("20", cell(2, 1));
        // The newline typed into the link field is stored as three spaces.
        assertEquals("a   b", cell(9, 2));

        __01_settings again = Robolectric.buildActivity(__01_settings.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.swch1)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rbsmall)).isChecked());
        assertEquals(20, ((SeekBar) again.findViewById(R.id.seekbar1)).getProgress());
        // A red background on l2 marks the second background as the chosen one after a reopen.
        assertEquals(Color.RED, ((ColorDrawable) again.findViewById(R.id.l2).getBackground()).getColor());

        // The first background is stored as bg1 and shown again as chosen.
        again.findViewById(R.id.iv1).performClick();
        // No save is clicked here, so a background click stores bg1 by itself, and a fresh screen
        // shows l1 as chosen.
        View l1 = Robolectric.buildActivity(__01_settings.class).setup().get().findViewById(R.id.l1);
        assertEquals(Color.RED, ((ColorDrawable) l1.getBackground()).getColor());
    }

    @Test
    public void grantsFromTheServerOpenTheAdminAndLinkSectionsAndTheOwnedColours() throws Exception {
        __01_settings plain = Robolectric.buildActivity(__01_settings.class).setup().get();
        // Height 0 keeps a section collapsed when the user has no grants.
        assertEquals(0, plain.findViewById(R.id.lmodiriat).getLayoutParams().height);
        assertEquals(0, plain.findViewById(R.id.llinks).getLayoutParams().height);

        // The test edits this device's server record in place. Host.start runs again so the app
        // fetches the new fields before the next screen is built.
        Map<String, String> me = StandIn.userBy("psn", Host.DEVICE_ID);
        me.put("modir1", "music_on");
        me.put("link", "l");
        me.put("color", "5");
        Host.start();
        __01_settings flagged = Robolectric.buildActivity(__01_settings.class).setup().get();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, flagged.findViewById(R.id.lmodiriat).getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, flagged.findViewById(R.id.llinks).getLayoutParams().height);
        // With color 5 owned, rbabi is enabled. Clicking it writes "5" into row 10, column 2,
        // while rbsabz stays disabled.
        flagged.findViewById(R.id.rbabi).performClick();
        assertEquals("5", cell(10, 2));
        assertFalse(flagged.findViewById(R.id.rbsabz).isEnabled());
    }

    static String cell(int position, int column) {
        // Each call opens its own database and cursor, and try-with-resources closes both.
        try (SQLiteDatabase db = StartTest.open(); Cursor rows = db.rawQuery("SELECT * FROM TABLE_ATAN", null)) {
            rows.moveToPosition(position);
            return rows.getString(column);
        }
    }
}
