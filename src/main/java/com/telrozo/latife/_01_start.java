/*
 * Opens or creates the encrypted database, makes its tables and seeds TABLE_ATAN on first run,
 * records the server address and this device's identity there, then posts the identity to f25.php.
 * A successful answer is written to TABLE_ATAN, TABLE_SET and shared preferences and starts
 * get_server_start, whose local broadcasts syncReceiver turns into on-screen text. Requests go
 * through one Volley queue whose TLS trust anchor is the certificate in R.raw.cert. The receiver
 * lives from onCreate to onDestroy.
 */
package com.telrozo.latife;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: creates the database and its tables before any other screen opens, registers this
 * device with the server (f25.php) and keeps the answer in TABLE_ATAN, then serves as the home
 * that opens the screens.
 */
public class _01_start extends Activity {

    /**
     * A fresh Globals read only for the file and folder names below.
     */
    Globals global = new Globals();
    String databaseName = global.dbname;
    String vname = global.vname;
    SQLiteDatabase mydb;
    File databaseFile;
    RequestQueue request;
    /**
     * Set from R.string.server_address in onCreate; start1 builds its URL from it, so it must be
     * set before start1 runs.
     */
    String adres = "";
    /**
     * This device's identity, posted as datas1 by start1.
     */
    String psn = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views this screen inflates pass through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout._01_start);
        // Registered before anything can start the sync service, so no broadcast it sends is
        // missed.
        IntentFilter syncFilter = new IntentFilter(get_server_start.ACTION_UPDATE_STATUS);
        syncFilter.addAction(get_server_start.ACTION_UPDATE_DATA);
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, syncFilter);

        // If any database step throws, the screen shows start_03 and returns before reading the
        // identity, building the queue or calling start1.
        try {
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(databaseName);
            databaseFile.getParentFile().mkdirs();
            // dbKey may re-key an existing file, so it runs before the file is opened here.
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
            // The tables must exist before the UPDATEs below touch TABLE_ATAN.
            createTables();
            adres = getString(R.string.server_address);
            // ID 8 s1 is where other screens read the server address, as _04_pm does at position
            // 7.
            mydb.execSQL("UPDATE TABLE_ATAN SET s1 = ? WHERE ID = '8'", new Object[]{adres});
        } catch (Exception e) {
            Toast.makeText(this, "start_03", Toast.LENGTH_LONG).show();
            return;
        }

        // The device identity that READ_PHONE_STATE grants; where the system withholds it, the
        // Android id stands for it.
        try {
            psn = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            psn = null;
        }
        // Reached both when the call threw and when it returned null.
        if (psn == null) {
            psn = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // ID 6 s3 is the identity _04_pm reads as psn and compares with each message's sender.
        mydb.execSQL("UPDATE TABLE_ATAN SET s3 = ? WHERE ID = '6'", new Object[]{psn});

        // One queue for this screen, its connections made with the certificate-based factory; an
        // AssertionError from newSslSocketFactory leaves onCreate, as this sits outside the try.
        request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));
        // Runs only after adres and psn are set, since the URL and getParams read them.
        start1();
    }

    /**
     * TABLE_ATAN is read by cursor position (position p is ID p+1), so its rows are made once, in
     * order, and never deleted. Every cell holds text, "0" where nothing else is set.
     */
    private void createTables() {
        // IF NOT EXISTS lets this run on every start without touching tables already made.
        mydb.execSQL("CREATE TABLE IF NOT EXISTS TABLE_ATAN (ID INTEGER PRIMARY KEY, s1 TEXT, s2 TEXT, s3 TEXT, s4 TEXT, s5 TEXT, s6 TEXT, s7 TEXT)");
        String messageColumns = "(ID INTEGER PRIMARY KEY, s1 TEXT, s2 TEXT, s3 TEXT, s4 TEXT, s5 TEXT, s6 TEXT, s7 TEXT, s8 TEXT, s9 TEXT, s10 TEXT, s11 TEXT, s12 TEXT, s13 TEXT, s14 TEXT, s15 TEXT)";
        // The four message tables share one layout; _04_pm reads TABLE_PM columns by index up to
        // 15, so the column order must stay.
        for (String table : new String[]{"TABLE_INBOX", "TABLE_PM", "TABLE_INBOX2", "TABLE_PM2"}) {
            mydb.execSQL("CREATE TABLE IF NOT EXISTS " + table + " " + messageColumns);
        }
        mydb.execSQL("CREATE TABLE IF NOT EXISTS TABLE_SET (ID INTEGER PRIMARY KEY, s1 TEXT)");
        mydb.execSQL("CREATE TABLE IF NOT EXISTS TABLE_DARAJE (ID INTEGER PRIMARY KEY, s1 TEXT, s2 TEXT, s3 TEXT, s4 TEXT)");
        mydb.execSQL("CREATE TABLE IF NOT EXISTS TABLE_FROSHGAH (s1 TEXT)");

        Cursor allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
        int count = allrows.getCount();
        allrows.close();
        // Rows mean seeding already ran; returning keeps them and what the server wrote since.
        // TABLE_SET and TABLE_DARAJE are seeded only in this same first run.
        if (count > 0) {
            return;
        }
        for (int id = 1; id <= 30; id++) {
            mydb.execSQL("INSERT INTO TABLE_ATAN VALUES (?, '0', '0', '0', '0', '0', '0', '0')", new Object[]{id});
        }
        mydb.execSQL("UPDATE TABLE_ATAN SET s2 = 'ding1' WHERE ID = '2'");
        // ID 3 s7 and ID 4 and 5 s7 start empty; start1 fills them with the server's picture
        // values.
        mydb.execSQL("UPDATE TABLE_ATAN SET s1 = '14', s7 = '' WHERE ID = '3'");
        mydb.execSQL("UPDATE TABLE_ATAN SET s7 = '' WHERE ID = '4' OR ID = '5'");
        mydb.execSQL("UPDATE TABLE_ATAN SET s2 = '' WHERE ID = '10'");
        mydb.execSQL("UPDATE TABLE_ATAN SET s3 = '' WHERE ID = '11'");
        mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'inbox_0', s2 = 'sh1t' WHERE ID = '12'");
        mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'bg1' WHERE ID = '17'");
        mydb.execSQL("UPDATE TABLE_ATAN SET s6 = 'big' WHERE ID = '27'");
        // TABLE_SET keeps one row, so start1's UPDATE with no WHERE sets exactly this rank.
        mydb.execSQL("INSERT INTO TABLE_SET VALUES (1, '0')");
        // Rank n is row n: its title, the two colours of its gradient and its text colour, as hex
        // without '#'.
        for (int rank = 0; rank <= 130; rank++) {
            // Hue steps 2.75 degrees, so rank 130 reaches 357.5 and the ranks go once round the
            // wheel without repeating; the top colour is paler and brighter than the bottom.
            int top = Color.HSVToColor(new float[]{rank * 2.75f, 0.6f, 0.95f});
            int bottom = Color.HSVToColor(new float[]{rank * 2.75f, 0.9f, 0.6f});
            // The mask drops alpha before formatting, so an opaque 0xFF123456 is stored as 123456.
            mydb.execSQL("INSERT INTO TABLE_DARAJE VALUES (?, ?, ?, ?, 'FFFFFF')", new Object[]{rank + 1,
                    "مقام " + rank, String.format("%06X", top & 0xFFFFFF), String.format("%06X", bottom & 0xFFFFFF)});
        }
    }

    /**
     * Registers this device (datas1 = its identity) and keeps what the server knows of it: the
     * token (position 5 s4), the user code (position 18 s2 and KEY_USER_ID), the name (position 2
     * s2), the admin's identity (position 24 s2), the picture page (positions 2, 3, 4 s7), the
     * admin flags (position 0 s1, 14 s2), the links flag and the private-message package
     * (position 9 s1, s3), the colours owned (position 10 s3), the ban right (position 15 s2) and
     * the rank (TABLE_SET). Each start takes them afresh.
     */
    public void start1() {
        // The URL is adres + vname + "/f25.php", without poshe. Volley calls both listeners on the
        // main thread, so they may touch views and the database directly.
        StringRequest strReq = new StringRequest(Request.Method.POST, adres + vname + "/f25.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing error key or an unparsable body throws JSONException and shows
                    // start_02.
                    if (!jObj.getBoolean("error")) {
                        JSONObject user = jObj.getJSONObject("user");
                        String code = user.getString("code");
                        // Each getString throws if its field is absent, and the UPDATEs before it
                        // have already run, so a partial answer leaves some rows new, no
                        // preference written and no sync started.
                        mydb.execSQL("UPDATE TABLE_ATAN SET s4 = ? WHERE ID = '6'", new Object[]{user.getString("bat")});
                        mydb.execSQL("UPDATE TABLE_ATAN SET s2 = ? WHERE ID = '19'", new Object[]{code});
                        mydb.execSQL("UPDATE TABLE_ATAN SET s2 = ?, s3 = ?, s7 = ? WHERE ID = '3'", new Object[]{user.getString("name"), code, user.getString("ax_head")});
                        mydb.execSQL("UPDATE TABLE_ATAN SET s2 = ? WHERE ID = '25'", new Object[]{user.getString("admin")});
                        mydb.execSQL("UPDATE TABLE_ATAN SET s7 = ? WHERE ID = '4'", new Object[]{user.getString("ax_tail")});
                        mydb.execSQL("UPDATE TABLE_ATAN SET s7 = ? WHERE ID = '5'", new Object[]{user.getString("ax_body")});
                        mydb.execSQL("UPDATE TABLE_ATAN SET s1 = ? WHERE ID = '1'", new Object[]{user.getString("modir1")});
                        mydb.execSQL("UPDATE TABLE_ATAN SET s1 = ?, s3 = ? WHERE ID = '10'", new Object[]{user.getString("link"), user.getString("pm")});
                        mydb.execSQL("UPDATE TABLE_ATAN SET s3 = ? WHERE ID = '11'", new Object[]{user.getString("color")});
                        mydb.execSQL("UPDATE TABLE_ATAN SET s2 = ? WHERE ID = '15'", new Object[]{user.getString("modir2")});
                        mydb.execSQL("UPDATE TABLE_ATAN SET s2 = ? WHERE ID = '16'", new Object[]{user.getString("shot")});
                        mydb.execSQL("UPDATE TABLE_SET SET s1 = ?", new Object[]{user.getString("daraje")});
                        // apply writes in the background; KEY_USER_ID holds the same code as ID 19
                        // s2.
                        getSharedPreferences("PREF_NAME", MODE_PRIVATE).edit().putString("KEY_USER_ID", code).apply();
                        // null stands for the View, which sync does not read.
                        sync(null);
                    } else {
                        // A refusal from the server is shown as sent; nothing is stored.
                        Toast.makeText(_01_start.this, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(_01_start.this, "start_02", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged: nothing is stored and sync is not started.
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("datas1", psn);
                return params;
            }
        };
        request.add(strReq);
    }

    /** Starts the purchase sync service, once the user code is known and from its retry button. */
    public void sync(View v) {
        // startService on a running service delivers another start to it rather than a second
        // instance.
        startService(new Intent(this, get_server_start.class));
    }

    /** Shows what the sync service broadcasts: its status, then the user's purchase data. */
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two registered actions arrive, so anything not the status action is the
            // data action.
            if (get_server_start.ACTION_UPDATE_STATUS.equals(intent.getAction())) {
                ((TextView) findViewById(R.id.sync_status)).setText(intent.getStringExtra(get_server_start.EXTRA_STATUS_MESSAGE));
                // A missing flag reads false, which hides the view.
                findViewById(R.id.sync_progress).setVisibility(intent.getBooleanExtra(get_server_start.EXTRA_PROGRESS_VISIBLE, false) ? View.VISIBLE : View.GONE);
                findViewById(R.id.sync_retry).setVisibility(intent.getBooleanExtra(get_server_start.EXTRA_RETRY_BUTTON_VISIBLE, false) ? View.VISIBLE : View.GONE);
            } else {
                ((TextView) findViewById(R.id.sync_data)).setText("مقام: " + intent.getStringExtra(get_server_start.EXTRA_MAGHAM)
                        + "   استیکر: " + intent.getStringExtra(get_server_start.EXTRA_STICKER)
                        + "   رنگ: " + intent.getStringExtra(get_server_start.EXTRA_COLOR)
                        + "\nاشتراک: " + intent.getStringExtra(get_server_start.EXTRA_ESHTRAK)
                        + "\nخریدها: " + String.join(", ", intent.getStringArrayListExtra(get_server_start.EXTRA_PURCHASES)));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; without it the manager would keep a receiver
        // holding this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        super.onDestroy();
    }

    /** Opens the screen whose class the pressed button names in its tag. */
    public void open(View v) {
        // setClassName takes the full class name, so a tag must read like
        // com.telrozo.latife.__03_block.
        startActivity(new Intent().setClassName(this, (String) v.getTag()));
    }

    private SSLSocketFactory newSslSocketFactory() {
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // load(null, null) makes an empty keystore in memory, so the one certificate added
            // next is its only entry and the only trust anchor of the factory built from it.
            keyStore.load(null, null);
            InputStream in = getResources().openRawResource(R.raw.cert);
            try {
                keyStore.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
            } finally {
                in.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as an unreadable certificate, becomes an AssertionError.
            throw new AssertionError(e);
        }
    }
}
