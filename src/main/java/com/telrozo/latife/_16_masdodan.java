/*
 * Screen that reads settings from the shared SQLCipher database, derives two addresses from a
 * stored base (Masdood_Shodegan.php and Masdood_2.php), and posts one request to the first.
 * onCreate runs in a fixed order: layout, database reads, a TLS socket factory that trusts only
 * the bundled R.raw.cert certificate, then the request built from Vm, nk and sk. The database is
 * opened once in onCreate and closed in onDestroy. Apart from the second address and the extra
 * fields, it follows the same steps as the other two screens.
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
import ir.tapsell.plus.Vm;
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

public class _16_masdodan extends ListActivity {

    /**
     * Shared with the other two screens, so all three read the same TABLE_ATAN and TABLE_SET rows.
     */
    public final String databaseName = "database_821.db";
    public final String siteId = "821";
    /**
     * Fixed at construction as "Z_821_---/".
     */
    public final String pathPrefix = "Z_" + siteId + "_---/";
    public String baseUrl = "";
    public final int columnOffset = 1;
    /**
     * Both path fields keep these relative defaults if the base address cannot be read.
     */
    public String requestUrl = "jadid/Masdood_Shodegan.php";

    public String secondaryPath = "jadid/Masdood_2.php";
    public String[] stringsA, stringsB, stringsC, stringsD, stringsE, stringsF, stringsG, stringsH, stringsM, stringsN, stringsO, stringsP, stringsQ, stringsR2, stringsS, stringsY, stringsZ;
    public String cachedJ = "", cachedK = "", cachedL = "", cachedM = "", cachedN = "", cachedO = "", cachedP = "", cachedQ = "", cachedR = "", cachedS = "", cachedT = "", cachedU = "", cachedV = "", cachedW = "", cachedX = "";
    public String stateFlag = "";
    public File databaseFile;
    public SQLiteDatabase database;
    public Cursor cursor;
    public Le requestLoader;
    public TextView titleView;
    public TextView actionView;
    public ProgressBar progressBar;
    public String requestText = "";
    public int pageIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Local copies of pathPrefix and siteId with the same values; they are used to build both
        // addresses below.
        final String prefix = pathPrefix;
        final String site = siteId;
        // Called ahead of super.onCreate and setContentView, because window features must be
        // requested before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout._16_masdodan);



        titleView = findViewById(R.id.tv4);
        actionView = findViewById(R.id.bref);

        // Loads SQLCipher's native code and creates the databases folder before the file is
        // opened.
        SQLiteDatabase.loadLibs(this);
        databaseFile = getDatabasePath(databaseName);
        databaseFile.getParentFile().mkdirs();
        // Opens or creates the encrypted file, with the key taken from Globals.dbKey.
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);

        // This read is outside any try, so a missing row 5 ends onCreate with the exception.
        cursor.moveToPosition(5);
        String ASD20 = cursor.getString(3);
        String FGH20 = cursor.getString(4);
        cursor.close();

        try {
            cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            cursor.moveToPosition(6);
            // A null column becomes the text "null" through String.valueOf, so stateFlag stays
            // non-null.
            stateFlag = String.valueOf(cursor.getString(3));

            // 8 - columnOffset selects row 7, and column 1 of that row is the base address.
            cursor.moveToPosition(8 - columnOffset);
            baseUrl = cursor.getString(1);
            cursor.close();
            // Example: base "B/" gives "B/821/Z_821_---/Masdood_Shodegan.php". The base is used
            // without an added separator.
            requestUrl = baseUrl + site + "/" + prefix + "Masdood_Shodegan.php";
            // Built from the same base, folder and site, ending in "Masdood_2.php", so with base
            // "B/" it is "B/821/Z_821_---/Masdood_2.php".
            secondaryPath = baseUrl + site + "/" + prefix + "Masdood_2.php";

        } catch (Exception e) {
            // Either address may keep its relative default here, since both are assigned only
            // after every read in the try has succeeded.
            Toast.makeText(getApplicationContext(), "try_dialog_taghirat", Toast.LENGTH_LONG).show();

        }


        // Isolated in its own try, so a short table only produces a toast.
        try {
            android.database.Cursor rowCursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            rowCursor.moveToPosition(14);
            String ATi20 = rowCursor.getString(2);
            rowCursor.close();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();

        }

        // Row 0, column 1 of TABLE_SET is read separately, and a failure here does not block the
        // request.
        try {
            android.database.Cursor settingsCursor = database.rawQuery("SELECT * FROM TABLE_SET", null);
            settingsCursor.moveToPosition(0);
            String SHA20 = settingsCursor.getString(1);
            settingsCursor.close();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();

        }

        TelephonyManager tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String VR = Build.VERSION.RELEASE;
        TelephonyManager telephony20 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String SIM20 = tel.getNetworkOperatorName();
        // Holds true only for the exact text "1" in row 6, column 3.
        boolean STA10 = stateFlag.equals("1");

        SSLSocketFactory socketFactory;
        try {
            CertificateFactory certificateFactory;
            // Devices on API 23 or lower ask the "BC" provider by name for the X.509 factory.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                certificateFactory = CertificateFactory.getInstance("X.509", "BC");
            } else {
                certificateFactory = CertificateFactory.getInstance("X.509");
            }
            KeyStore trusted = KeyStore.getInstance("BKS");
            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate BenderCert = certificateFactory.generateCertificate(in);
            try {
                // Initialises an empty BKS store and adds the bundled certificate as its sole
                // entry under alias "ca".
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", BenderCert);
            } finally {
                in.close();
            }
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Trust managers from this store accept only chains rooted at that one certificate,
            // not the device's default authorities.
            trustFactory.init(trusted);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and null randomness leave both to the platform defaults.
            sslContext.init(null, trustFactory.getTrustManagers(), null);
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any error building the pinned factory ends onCreate through AssertionError.
            throw new AssertionError(e);
        }

        // zt receives the pinned factory and 4, and the object sG.e builds from it is stored in
        // requestLoader.
        requestLoader = sG.e(this, new zt(socketFactory, 4));

        try {
            final Vm responseHandler = new Vm(this, 7);
            nk errorHandler = new nk(18);
            // Only requestUrl goes into this sk, together with Vm built with 7, nk with 18, and 7.
            // A failure here shows a toast and the screen stays open.
            final sk req = new sk(1, requestUrl, responseHandler, errorHandler, 7);
            requestLoader.a(req);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();

        }

        progressBar = findViewById(R.id.pb);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Takes the model when it already starts with the manufacturer name, otherwise the
        // manufacturer.
        if (model.startsWith(manufacturer)) {
            capitalize(model);
        } else {
            capitalize(manufacturer);
        }


        // The bref view's click listener is a D1 built from this activity and 13.
        actionView.setOnClickListener(new D1(this,13));

    }

    @Override
    public final void onDestroy() {
        // Closes the database that onCreate opened.
        super.onDestroy();
        database.close();
    }

    @Override
    public final void attachBaseContext(Context newBase) {


        // ViewPump's wrapper is applied to the base context before the activity uses it, so its
        // inflation interception covers this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    /**
     * Null or empty gives "", a first char already in upper case returns the string unchanged, and
     * otherwise that char is upper-cased: "motorola" becomes "Motorola".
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
     * No action is taken for list row taps.
     */
    @Override

    public final void onListItemClick(ListView listView, View view, int position, long id) {

    }

}
