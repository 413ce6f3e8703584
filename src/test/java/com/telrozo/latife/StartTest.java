/*
 * Checks the permission gate, the start screen's first run and its home list, with each test
 * beginning from Host.setUp. The gate tests call onRequestPermissionsResult by hand with request
 * code 100 and four-entry arrays. They read any forwarding from the shadow's queue of started
 * intents. The start test waits for KEY_USER_ID, then compares the user found through StandIn with
 * the shared preferences and with fixed rows and columns of the database read through open(). It
 * then starts again to see that nothing is doubled.
 */
package com.telrozo.latife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** The gate, the start and its home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before every test, so each test starts from the Host state made here.
     */
    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void gateForwardsToStartWhenAllPermissionsAreGranted() {
        // Granted before the gate is built, so the gate finds every permission already held,
        // finishes and forwards without showing a dialog.
        Host.grantPermissions();
        permissions gate = Robolectric.buildActivity(permissions.class).setup().get();
        assertTrue(gate.isFinishing());
        assertEquals(_01_start.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gateAsksThenForwardsOnlyWhenEveryPermissionIsGranted() {
        permissions gate = Robolectric.buildActivity(permissions.class).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.b1).performClick();
        assertFalse(ask.isShowing());
        assertEquals(100, shadowOf(gate).getLastRequestedPermission().requestCode);
        shadowOf(gate).getNextStartedActivity(); // the system's permission prompt

        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // One denial among four, here the second (-1, PackageManager.PERMISSION_DENIED), is enough
        // to refuse: the gate shows a new dialog and starts nothing.
        gate.onRequestPermissionsResult(100, new String[4], new int[]{granted, denied, granted, granted});
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        // Null because the prompt's intent was popped above, so a forward to _01_start would have
        // been next in the queue.
        assertEquals(null, shadowOf(gate).getNextStartedActivity());
        refused.findViewById(R.id.b1).performClick();
        assertTrue(gate.isFinishing());

        permissions again = Robolectric.buildActivity(permissions.class).setup().get();
        // A fresh gate gets new int[4], all 0, which equals PERMISSION_GRANTED. The permission
        // names are all null, so forwarding rests on the results alone.
        again.onRequestPermissionsResult(100, new String[4], new int[4]);
        assertEquals(_01_start.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startMakesTheDatabaseAndRegistersTheDevice() throws Exception {
        Robolectric.buildActivity(_01_start.class).setup();
        // Waits until KEY_USER_ID appears in PREF_NAME, because every check below needs the
        // registered user.
        Host.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE).getString("KEY_USER_ID", null) != null);

        // Finds the server-side user whose psn field equals Host.DEVICE_ID; its code must match
        // the id stored on the device.
        Map<String, String> user = StandIn.userBy("psn", Host.DEVICE_ID);
        assertNotNull(user);
        assertEquals(user.get("code"), RuntimeEnvironment.getApplication().getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE).getString("KEY_USER_ID", null));
        File file = RuntimeEnvironment.getApplication().getDatabasePath(new Globals().dbname);
        assertTrue(file.isFile());
        // Its key is made on the device: the fixed key that the code held opens it no more.
        assertThrows(SQLiteException.class, () -> net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(file, "wswsws", null));
        // Positions and columns count from zero: moveToPosition(5) is the sixth row, and
        // getString(3) reads its fourth column.
        try (SQLiteDatabase db = open(); Cursor rows = db.rawQuery("SELECT * FROM TABLE_ATAN", null)) {
            assertEquals(30, rows.getCount());
            rows.moveToPosition(5);
            assertEquals(Host.DEVICE_ID, rows.getString(3));
            assertEquals(user.get("bat"), rows.getString(4));
            rows.moveToPosition(7);
            assertEquals("https://localhost/", rows.getString(1));
            rows.moveToPosition(18);
            assertEquals(user.get("code"), rows.getString(2));
            // rawQuery on a missing table throws SQLiteException, so this loop only proves that
            // each table exists; each cursor is closed at once.
            for (String table : new String[]{"TABLE_INBOX", "TABLE_PM", "TABLE_INBOX2", "TABLE_PM2", "TABLE_SET", "TABLE_FROSHGAH"}) {
                db.rawQuery("SELECT * FROM " + table, null).close();
            }
            Cursor ranks = db.rawQuery("SELECT * FROM TABLE_DARAJE", null);
            assertEquals(131, ranks.getCount());
            ranks.close();
        }

        // A second start keeps the rows and the same user.
        Robolectric.buildActivity(_01_start.class).setup();
        // The count stays 30 rather than doubling to 60, and StandIn below still holds one user,
        // not two.
        try (SQLiteDatabase db = open(); Cursor rows = db.rawQuery("SELECT * FROM TABLE_ATAN", null)) {
            assertEquals(30, rows.getCount());
        }
        assertEquals(1, StandIn.users.size());
    }

    @Test
    public void homeOpensTheSettings() {
        _01_start start = Robolectric.buildActivity(_01_start.class).setup().get();
        LinearLayout home = start.findViewById(R.id.lhome);
        for (int i = 0; i < home.getChildCount(); i++) {
            home.getChildAt(i).performClick();
            Intent opened = shadowOf(start).getNextStartedActivity();
            // Each child's tag must hold the full class name of the activity its click starts; a
            // child that starts nothing fails here on a null intent.
            assertEquals(home.getChildAt(i).getTag(), opened.getComponent().getClassName());
        }
        // Checked after the loop, because an empty lhome would pass the loop without a single
        // assertion.
        assertTrue(home.getChildCount() >= 1);
    }

    /**
     * Opens the app's database file read-write with the platform SQLiteDatabase and no key;
     * callers close it, as the try blocks above do.
     */
    static SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(new Globals().dbname).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }
}
