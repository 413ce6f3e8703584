/*
 * Fixtures shared by the suites: setUp prepares the JVM and the StandIn server before each test,
 * start drives the start screen until the server has answered, and await pumps the main looper
 * while background replies come in. setUp must run first, since the start depends on the Android
 * id and on the running server.
 */
package com.telrozo.latife;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import java.security.Security;
import java.util.function.BooleanSupplier;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The host that Robolectric stands for: a device whose Android id is set, the "BKS" key store type
 * that Android has and a plain JVM lacks, the stand-in server on this machine, and a user who
 * grants the app's permissions.
 */
final class Host {

    static final String DEVICE_ID = "358240051111110";

    private Host() {
    }

    static void setUp() throws Exception {
        // Security providers last for the whole JVM, so this check keeps a single BC provider
        // however many tests call setUp.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        // reset runs after start on every call, so what an earlier test changed in StandIn is
        // cleared before this one.
        StandIn.start();
        StandIn.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The app reads ANDROID_ID as this device's id, which the tests then look up on the server
        // as the user's psn.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    /** Opens the start screen and runs until it has kept the server's answer for this device. */
    static _01_start start() throws InterruptedException {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
        // If the old id stayed, the wait below would pass at once on a value left by an earlier
        // start.
        prefs.edit().remove("KEY_USER_ID").commit();
        _01_start start = Robolectric.buildActivity(_01_start.class).setup().get();
        await(() -> prefs.getString("KEY_USER_ID", null) != null);
        return start;
    }

    /** Runs the main thread until {@code done} holds, for replies that come from the server. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 751 checks, each followed by a 20 ms sleep, about 15 seconds in all, before the
        // test fails; the sleep lets network threads run and idle delivers what they posted.
        for (int tries = 0; !done.getAsBoolean(); tries++) {
            if (tries > 750) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
