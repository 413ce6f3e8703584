/*
 * Walks the app's entry path once at the 360 by 640 mdpi size and saves a PNG after each step. The
 * gate's dialog is pictured first. Then b1 is clicked and the grant result is delivered, and the
 * queue of started intents is drained up to the one for _01_start. That screen is built from the
 * intent and pictured once KEY_USER_ID is stored. Each child of lhome is then clicked, and the
 * activity it starts is built and pictured; the shared count field makes the file names sort in
 * the order the screens were reached.
 */
package com.telrozo.latife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (mvn -Pstart test, see README): runs the app the way Android would, with
 * Robolectric as the host. It starts the stand-in server, launches the launcher activity, grants
 * the permissions as a user would, and writes a picture of each screen it reaches to
 * target/screens/. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    /**
     * Resolved against the working directory, so the pictures land under target when the run
     * starts at the project root.
     */
    private final File screens = new File("target/screens");
    private int count;

    @Test
    public void start() throws Exception {
        // Must exist before picture opens a FileOutputStream in it, because that stream fails on a
        // missing folder; an existing folder is kept as it is.
        screens.mkdirs();
        Host.setUp();
        permissions gate = Robolectric.buildActivity(permissions.class).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        picture(ask.getWindow().getDecorView(), "permissions");
        ask.findViewById(R.id.b1).performClick();
        Host.grantPermissions();
        // 100 is the code the gate requests with, and new int[4] holds four zeros, which equal
        // PackageManager.PERMISSION_GRANTED, so all four count as granted.
        gate.onRequestPermissionsResult(100, new String[4], new int[4]);

        Intent next;
        // The condition itself pops each started intent, so intents queued before _01_start's are
        // skipped; next ends as that intent, or null if none came.
        while ((next = shadowOf(gate).getNextStartedActivity()) != null && !next.getComponent().getClassName().equals(_01_start.class.getName())) {
        }
        _01_start start = Robolectric.buildActivity(_01_start.class, next).setup().get();
        // Without this wait the picture could show the screen before the user id is stored.
        Host.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE).getString("KEY_USER_ID", null) != null);
        picture(start.getWindow().getDecorView(), "_01_start");

        LinearLayout home = start.findViewById(R.id.lhome);
        for (int i = 0; i < home.getChildCount(); i++) {
            home.getChildAt(i).performClick();
            Intent opened = shadowOf(start).getNextStartedActivity();
            // Assumes every child starts an activity when clicked; the class is loaded by the name
            // in the intent's component and built with that same intent.
            Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
            // About one second of idling the main looper, with 20 ms sleeps in between, lets
            // posted main-thread work and results from other threads arrive before the picture.
            for (int wait = 0; wait < 50; wait++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            picture(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
        }
    }

    private void picture(View view, String name) throws Exception {
        // A view not yet laid out has width 0 and would give an empty bitmap size. It is measured
        // to exactly 360 px wide (mdpi, so dp equals px) and at most 640 px high.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // count is raised before it is formatted: the first picture is 01_permissions.png, and the
        // second is 02__01_start.png.
        try (FileOutputStream out = new FileOutputStream(new File(screens, String.format("%02d_%s.png", ++count, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
