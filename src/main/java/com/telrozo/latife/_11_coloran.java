/*
 * Opens the local SQLCipher database, reads configuration from fixed rows of TABLE_ATAN and
 * TABLE_SET, and sends one request to a server URL built from that configuration. The order in
 * onCreate matters. The native libraries load before the database opens, the base URL is read
 * before orderUrl is rebuilt, and the pinned socket factory exists before loader is created and
 * given the request. A short table makes the unguarded row-5 read crash the activity, while the
 * later reads only show a toast. The database handle lives until onDestroy.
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

import ir.tapsell.plus.Le;
import ir.tapsell.plus.nk;
import ir.tapsell.plus.pn;
import ir.tapsell.plus.sG;
import ir.tapsell.plus.sk;
import ir.tapsell.plus.yk;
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

public class _11_coloran extends ListActivity {

	/**
	 * Filled from row 6, column 3 of TABLE_ATAN; stays empty if that read throws.
	 */
	public String flag = "";
	public final String databaseName = "database_821.db";
	public final String siteId = "821";
	public Cursor cursor;
	public SQLiteDatabase database;
	public Le loader;
	public File databaseFile;
	public ProgressBar progressBar;
	public int Counter = 0;
	public String listA[], listB[], listC[], listD[], listE[], listF[], listG[], listH[], listR[], listM[], listN[], listO[], listP[], listQ[];
	public TextView headerView, button1, button2;
	/**
	 * Subtracted from 8 to pick the row holding the base URL: 8 - 1 = 7.
	 */
	public final int columnOffset = 1;
	public String slotI = "", slotJ = "", slotK = "", slotL = "", slotM = "", slotN = "", slotO = "", slotP = "", slotQ = "", slotR = "", slotS = "", slotT = "", slotU = "", slotV = "", slotW = "";
	public String dataX[], dataY[], dataZ[];

	{
		// Parses siteId at construction, so a non-numeric value throws NumberFormatException
		// before any lifecycle callback.
		Integer.valueOf(siteId);
	}

	public String baseUrl = "";
	/**
	 * Relative defaults that remain in use when the configuration read in onCreate throws before
	 * rebuilding them.
	 */
	public String orderUrl = "Rang_Daran_O.php", scoreUrl = "Rang_Daran_S.php";

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, since Android rejects window feature requests once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout._11_color);

        headerView = findViewById(R.id.tv4);

        button1 = findViewById(R.id.bref);
        button2 = findViewById(R.id.bref2);

        // SQLCipher needs its native code loaded before any database call.
        net.sqlcipher.database.SQLiteDatabase.loadLibs(_11_coloran.this);

        // Create/Open Database
        databaseFile = getDatabasePath(databaseName);
        // Creates the databases directory on a fresh install so the open below can create the
        // file.
        databaseFile.getParentFile().mkdirs();

        // open Database
        database = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);

        // Outside any try: a missing TABLE_ATAN, or fewer than six rows, makes getString throw and
        // ends onCreate.
        cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
        cursor.moveToPosition(5);
        String dateofsys = cursor.getString(3);
        String dateofini = cursor.getString(4);
        cursor.close();

        try {
            cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            cursor.moveToPosition(6);
            // String.valueOf turns a null column into the text "null", so flag is never null.
            flag = String.valueOf(cursor.getString(3));

            cursor.moveToPosition(8 - columnOffset);
            // Column 1 of row 7 is joined to siteId with no separator, so any slash must come from
            // the stored value.
            baseUrl = cursor.getString(1);

            orderUrl = baseUrl + siteId + "/Rang_Daran_O.php";
            scoreUrl = baseUrl + siteId + "/Rang_Daran_S.php";

        } catch (Exception e) {

            Toast toast = Toast.makeText(getApplicationContext(),"try_dialog_taghirat", Toast.LENGTH_LONG);
            toast.show();
        }

        // Failures here only show a toast, unlike the row-5 read above.
        try {
            android.database.Cursor atanCursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            atanCursor.moveToPosition(14);
            String frister = atanCursor.getString(2);
            atanCursor.close();

        } catch (Exception e) {

            Toast toast = Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG);
            toast.show();
        }

        try {
            android.database.Cursor setCursor = database.rawQuery("SELECT * FROM TABLE_SET", null);
            setCursor.moveToPosition(0);
            String ciunter = setCursor.getString(1);
            setCursor.close();

        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG);
            toast.show();
        }

        String ANDROID_VER = Build.VERSION.RELEASE;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = tm.getNetworkOperatorName();

        // True only when flag is exactly "1"; an empty or "null" flag gives false.
        boolean imeiConstraint = flag.equals("1");

        SSLSocketFactory sslSocketFactory = null;
        try {
            CertificateFactory cf;
            // On API 23 and below the X.509 parser is requested from the BC provider; newer
            // releases use the default one.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                cf = CertificateFactory.getInstance("X.509", "BC");
            } else {
                cf = CertificateFactory.getInstance("X.509");
            }

            // The key store holds one entry from the raw cert resource, so the trust managers
            // accept only chains that validate to it.
            KeyStore keyStore = KeyStore.getInstance("BKS");
            InputStream caInput = getApplicationContext().getResources().openRawResource(R.raw.cert);

            Certificate ca = cf.generateCertificate(caInput);
            try {
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
            } finally {
                caInput.close();
            }

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

            sslSocketFactory = sslContext.getSocketFactory();

        } catch (Exception e) {
            // Any failure here becomes an AssertionError, which stops the activity instead of
            // continuing without a socket factory.
            throw new AssertionError(e);
        }

        loader = sG.e(this, new zt(sslSocketFactory, 4));

        try {

            pn cl = null;
            cl = new pn(_11_coloran.this, 4);
            nk eh = new nk(12);
            sk req = new sk(1, orderUrl, cl, eh,1);
            loader.a(req);

        } catch (Exception error) {
            Toast toast = Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG);
            toast.show();
        }

        progressBar = findViewById(R.id.pb);

        // Get Device Make and Model
        String DeviceManufacturer = Build.MANUFACTURER;
        String DeviceModel = Build.MODEL;
        String texti = "";

        // Avoids doubling the maker name: manufacturer "acme" with model "acme X1" or model "X1"
        // both give "Acme X1".
        if (DeviceModel.startsWith(DeviceManufacturer)) {
            texti = capitalize(DeviceModel);
        } else {
            texti = capitalize(DeviceManufacturer) + " " + DeviceModel;
        }

        button1.setOnClickListener(new yk(this, 0));

        button2.setOnClickListener(new yk(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        database.close();
    }

	/**
	 * Returns "" for null or empty input and leaves an uppercase first letter alone; otherwise
	 * only the first character is uppercased, so "aCME" becomes "ACME".
	 */
	public static String capitalize(String str) {
		if (str == null || str.length() == 0) return "";
		char first = str.charAt(0);
		if (Character.isUpperCase(first)) {
			return str;
		} else {
			return Character.toUpperCase(first) + str.substring(1);
		}
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
	}

	/**
	 * Returns the listR array itself, not a copy, and null while nothing has assigned it.
	 */
	public static String[] getListR(_11_coloran ctx) {
		return (ctx.listR);
	}

}
