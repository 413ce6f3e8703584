/*
 * Screen that opens the SQLCipher-encrypted database named by databaseName, reads setting rows
 * from TABLE_ATAN and TABLE_SET, builds requestUrl from a stored base address, and sends one
 * request for Rang_Froshan.php. All of the work runs in onCreate in a fixed order: layout,
 * database reads, TLS setup, then the request. The TLS socket factory trusts only the bundled
 * R.raw.cert certificate and is handed to zt and sG.e. The database stays open for the screen's
 * lifetime and is closed in onDestroy.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.tapsell.plus.D1;
import ir.tapsell.plus.Le;
import ir.tapsell.plus.XQ;
import ir.tapsell.plus.nk;
import ir.tapsell.plus.sG;
import ir.tapsell.plus.sk;
import ir.tapsell.plus.zt;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class _14_rang_f extends ListActivity {

    /**
     * _15_magham_f and _16_masdodan use the same file name and siteId, so all three screens open
     * one shared database file.
     */
    public final String databaseName = "database_821.db";
    public final String siteId = "821";
    /**
     * Built from siteId when the instance is created, giving "Z_821_---/", which becomes the
     * folder segment of requestUrl.
     */
    public final String pathPrefix = "Z_" + siteId + "_---/";
    public String baseUrl = "";
    public final int columnOffset = 1;
    /**
     * This relative default is replaced only once the base address has been read, so a failed read
     * leaves it in place when the request is sent.
     */
    public String requestUrl = "jadid/Rang_Froshan.php";
    public String secondaryPath = "";
    public String cachedJ = "", cachedK = "", cachedL = "", cachedM = "", cachedN = "", cachedO = "", cachedP = "", cachedQ = "", cachedR = "", cachedS = "", cachedT = "", cachedU = "", cachedV = "", cachedW = "";
    public String[] stringsA, stringsB, stringsC, stringsD, stringsE, stringsF, stringsG, stringsH, stringsM, stringsN, stringsO, stringsP, stringsQ, stringsR2, stringsX, stringsY, stringsZ;
    public String stateFlag = "";
    public File databaseFile;
    public SQLiteDatabase database;
    public Cursor cursor;
    public Le requestLoader;
    public TextView titleView;
    public TextView actionView;
    public int counter = 0;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout._14_rfroshan);

        titleView = findViewById(R.id.tv4);
        actionView = findViewById(R.id.bref);


        // SQLCipher's native libraries must be loaded before any database call, and mkdirs makes
        // sure the databases folder exists on a first run.
        SQLiteDatabase.loadLibs(this);
        databaseFile = getDatabasePath(databaseName);
        databaseFile.getParentFile().mkdirs();
        // Opens the encrypted file, or creates it if absent, using the key from Globals.dbKey.
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);

        // This first read is not inside a try, so any exception from it, such as a missing row 5,
        // leaves onCreate.
        cursor.moveToPosition(5);
        String ASD18 = cursor.getString(3);
        String FGH18 = cursor.getString(4);
        cursor.close();

        try {
            cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            cursor.moveToPosition(6);
            // String.valueOf turns a null column into the text "null", so stateFlag is never null
            // and the equals check further down cannot throw.
            stateFlag = String.valueOf(cursor.getString(3));

            // 8 - columnOffset is 7, so the base address comes from column 1 of row 7.
            cursor.moveToPosition(8 - columnOffset);
            baseUrl = cursor.getString(1);
            cursor.close();
            // The stored base is joined with no separator added, so a base of "B/" gives
            // "B/821/Z_821_---/Rang_Froshan.php", while "B" gives
            // "B821/Z_821_---/Rang_Froshan.php".
            requestUrl = baseUrl + siteId + "/" + pathPrefix + "Rang_Froshan.php";

        } catch (Exception e) {
            // Reached if any step above throws. stateFlag may already be set at that point, while
            // requestUrl keeps its relative default.
            Toast.makeText(getApplicationContext(), "try_dialog_taghirat", Toast.LENGTH_LONG).show();

        }

        // Each of these two reads has its own try, so a missing row only shows a toast and the
        // rest of onCreate still runs.
        try {
            android.database.Cursor rowCursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            rowCursor.moveToPosition(14);
            String ATi18 = rowCursor.getString(2);
            rowCursor.close();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();

        }

        try {
            android.database.Cursor settingsCursor = database.rawQuery("SELECT * FROM TABLE_SET", null);
            settingsCursor.moveToPosition(0);
            String SHA18 = settingsCursor.getString(1);
            settingsCursor.close();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();

        }

        TelephonyManager tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String VR = Build.VERSION.RELEASE;
        TelephonyManager telephony18 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String SIM18 = tel.getNetworkOperatorName();
        // True only when row 6, column 3 held exactly "1".
        boolean STA8 = stateFlag.equals("1");

        SSLSocketFactory socketFactory;
        try {
            CertificateFactory certificateFactory;
            // On API 23 and lower, the X.509 factory is requested from the "BC" provider by name.
            // Newer releases use the default provider.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                certificateFactory = CertificateFactory.getInstance("X.509", "BC");
            } else {
                certificateFactory = CertificateFactory.getInstance("X.509");
            }
            KeyStore trusted = KeyStore.getInstance("BKS");
            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate BenderCert = certificateFactory.generateCertificate(in);
            try {
                // load(null, null) starts an empty BKS store, so after the next line the store
                // holds just the one certificate, under alias "ca".
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", BenderCert);
            } finally {
                in.close();
            }
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            // A trust manager built from that store accepts only chains that lead to the bundled
            // certificate, not to the system's default authorities.
            trustFactory.init(trusted);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null for key managers and randomness leaves those to the platform defaults.
            sslContext.init(null, trustFactory.getTrustManagers(), null);
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure while building the factory becomes an AssertionError, so the screen
            // never goes on without it.
            throw new AssertionError(e);
        }

        // The factory and 4 go to zt, and sG.e takes this activity and that zt. Its result is kept
        // in requestLoader.
        requestLoader = sG.e(this, new zt(socketFactory, 4));

        try {
            XQ responseHandler = new XQ(this, 9);
            nk errorHandler = new nk(16);
            // This is built after the try block that sets the address, so requestUrl already holds
            // the full address whenever that block succeeded.
            final sk req = new sk(1, requestUrl, responseHandler, errorHandler, 5);
            requestLoader.a(req);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();
        }

        progressBar = findViewById(R.id.pb);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Uses the model string when it already starts with the manufacturer name; otherwise it
        // uses the manufacturer.
        if (model.startsWith(manufacturer)) {
            capitalize(model);
        } else {
            capitalize(manufacturer);
        }


        // D1 receives this activity and 11 as the bref view's click listener.
        actionView.setOnClickListener(new D1(this,11));


    }

    @Override
    public final void onDestroy() {
        // Closes the database opened in onCreate.
        super.onDestroy();
        database.close();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }


    /**
     * Returns "" for null or empty input, returns the input unchanged when its first char is
     * already upper case, and otherwise returns that char upper-cased plus the rest, so "pixel"
     * becomes "Pixel" and "x" becomes "X".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Taps on list items are ignored.
     */
    @Override

    public final void onListItemClick(ListView listView, View view, int position, long id) {

    }

}
