/*
 * Screen that reads settings from the shared SQLCipher database, builds the full address of
 * Magham_Froshan.php from a stored base, and posts one request to it. onCreate runs in order:
 * layout, database reads, a TLS socket factory that trusts only the bundled R.raw.cert
 * certificate, then the request built from df, nk and sk. The open database is shared by every
 * step and closed in onDestroy. Its structure matches _14_rang_f; only the page name, layout and
 * the numbers passed to the helper objects differ.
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
import ir.tapsell.plus.df;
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

public class _15_magham_f extends ListActivity {

    /**
     * The same file name as the other two screens, so settings written for one are seen by all
     * three.
     */
    public final String databaseName = "database_821.db";
    public final String siteId = "821";
    /**
     * Evaluated once per instance from siteId, giving "Z_821_---/".
     */
    public final String pathPrefix = "Z_" + siteId + "_---/";
    public String baseUrl = "";
    public final int columnOffset = 1;
    /**
     * Remains this relative path if the base address cannot be read, and the request is then sent
     * with it.
     */
    public String requestUrl = "jadid/Magham_Froshan.php";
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

        // Requested before setContentView, since window features cannot be added once content
        // exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout._15_mfroshan);

        titleView = findViewById(R.id.tv4);
        actionView = findViewById(R.id.bref);


        // The native libraries must be loaded before opening the database, and the parent folder
        // is created first so openOrCreateDatabase has a place for the file.
        SQLiteDatabase.loadLibs(this);
        databaseFile = getDatabasePath(databaseName);
        databaseFile.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);

        // Not guarded by a try, so a table with fewer than six rows makes this read throw out of
        // onCreate.
        cursor.moveToPosition(5);
        String ASD19 = cursor.getString(3);
        String FGH19 = cursor.getString(4);
        cursor.close();

        try {
            cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            cursor.moveToPosition(6);
            // String.valueOf yields "null" for a null column, keeping stateFlag non-null.
            stateFlag = String.valueOf(cursor.getString(3));

            // Row 8 - columnOffset, that is row 7, column 1, holds the base address.
            cursor.moveToPosition(8 - columnOffset);
            baseUrl = cursor.getString(1);
            // With a stored base of "B/", this gives "B/821/Z_821_---/Magham_Froshan.php". No
            // separator is inserted between base and siteId.
            requestUrl = baseUrl + siteId + "/" + pathPrefix + "Magham_Froshan.php";

        } catch (Exception e) {
            // Shown when the settings rows cannot be read. Any field assigned before the failure
            // keeps its new value.
            Toast.makeText(getApplicationContext(), "try_dialog_taghirat", Toast.LENGTH_LONG).show();

        }

        // Guarded separately, so a missing row 14 or TABLE_SET row does not stop the request
        // below.
        try {
            android.database.Cursor rowCursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            rowCursor.moveToPosition(14);
            String ATi19 = rowCursor.getString(2);
            rowCursor.close();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();

        }

        try {
            android.database.Cursor settingsCursor = database.rawQuery("SELECT * FROM TABLE_SET", null);
            settingsCursor.moveToPosition(0);
            String SHA19 = settingsCursor.getString(1);
            settingsCursor.close();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();

        }

        TelephonyManager tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String VR = Build.VERSION.RELEASE;
        TelephonyManager telephony19 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String SIM19 = tel.getNetworkOperatorName();
        // Compares against the text "1", so "null" or "" give false.
        boolean STA9 = stateFlag.equals("1");

        SSLSocketFactory socketFactory;
        try {
            CertificateFactory certificateFactory;
            // API 23 and earlier name the "BC" provider explicitly, and later releases take the
            // default X.509 provider.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                certificateFactory = CertificateFactory.getInstance("X.509", "BC");
            } else {
                certificateFactory = CertificateFactory.getInstance("X.509");
            }
            KeyStore trusted = KeyStore.getInstance("BKS");
            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate BenderCert = certificateFactory.generateCertificate(in);
            try {
                // The store starts empty, so the single "ca" entry is its only trust anchor.
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", BenderCert);
            } finally {
                in.close();
            }
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust managers from this factory accept only server chains ending at the bundled
            // certificate.
            trustFactory.init(trusted);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // null key managers and a null random source fall back to the platform defaults.
            sslContext.init(null, trustFactory.getTrustManagers(), null);
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Wrapping the error in AssertionError stops onCreate instead of continuing without a
            // socket factory.
            throw new AssertionError(e);
        }

        // requestLoader holds the result of sG.e for this activity and a zt built from the pinned
        // factory and 4.
        requestLoader = sG.e(this, new zt(socketFactory, 4));

        try {
            final df responseHandler = new df(this, 9);
            nk errorHandler = new nk(17);
            // This screen passes 9 to df, 17 to nk and 6 to sk. A failure while building or
            // handing over the sk only shows a toast.
            final sk req = new sk(1, requestUrl, responseHandler, errorHandler, 6);
            requestLoader.a(req);


        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();
        }

        progressBar = findViewById(R.id.pb);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Chooses the model when it already begins with the manufacturer name, else the
        // manufacturer.
        if (model.startsWith(manufacturer)) {
            capitalize(model);
        } else {
            capitalize(manufacturer);
        }

        // The bref view's click listener is a D1 given this activity and 12.
        actionView.setOnClickListener(new D1(this, 12));

    }

    @Override
    public final void onDestroy() {
        // Releases the database that onCreate opened.
        super.onDestroy();
        database.close();
    }

    @Override

    public final void attachBaseContext(Context newBase) {

        // ViewPump wraps the context before the activity uses it, so its inflation hooks apply to
        // this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    /**
     * Empty or null input gives "", an upper-case first char returns the input as is, and
     * otherwise only the first char is raised: "samsung" gives "Samsung".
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
     * Intentionally empty, so tapping a list row has no effect here.
     */
    @Override

    public final void onListItemClick(ListView listView, View view, int position, long id) {

    }

}
