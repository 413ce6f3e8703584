/*
 * Opens the shared SQLCipher database, reads its configuration rows, and submits one request to a
 * URL made from the stored base address plus siteId. The steps in onCreate run in order: native
 * libraries load, the database opens with the key from Globals, and flag and baseUrl are read.
 * Next a socket factory trusting just the bundled certificate is built and passed through zt to
 * create loader. Finally the request is handed to loader. Only the row-5 read is unguarded; the
 * other database reads fall back to a toast.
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

public class _13_daemian extends ListActivity {

	/**
	 * Taken from row 6, column 3 of TABLE_ATAN; empty if that read throws.
	 */
	public String flag = "";
	public final String databaseName = "database_821.db";
	public final String siteId = "821";
	public Cursor cursor;
	public SQLiteDatabase database;
	public Le loader;
	public File databaseFile;
	public ProgressBar progressBar;
	public int counter = 0;
	public String listA[], listB[], listC[], listD[], listE[], listF[], listG[], listH[], listM[], listN[], listO[], listP[], listQ[];
	public TextView headerView, button1;
	/**
	 * Gives row 8 - 1 = 7 for the base URL.
	 */
	public final int columnOffset = 1;
	public String slotI = "", slotJ = "", slotK = "", slotL = "", slotM = "", slotN = "", slotO = "", slotP = "", slotQ = "", slotR = "", slotS = "", slotT = "", slotU = "", slotV = "";
	public String dataW[], dataX[], dataY[], dataZ[];

	{
		// Construction throws NumberFormatException if siteId is not numeric.
		Integer.valueOf(siteId);
	}

	public String baseUrl = "";
	/**
	 * Kept as this bare file name when the configuration read fails before replacing it.
	 */
	public String orderUrl = "Daemian.php", scoreUrl = "";

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout._13_daemian);

        headerView = findViewById(R.id.tv4);

        button1 = findViewById(R.id.bref);

        // Native SQLCipher libraries must be present before the database is opened.
        net.sqlcipher.database.SQLiteDatabase.loadLibs(this);

        // Create/Open Database
        databaseFile = getDatabasePath(databaseName);
        // Makes sure the databases directory exists on first launch.
        databaseFile.getParentFile().mkdirs();

        // open Database
        database = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);

        // Unguarded: with fewer than six rows or no TABLE_ATAN, getString throws and onCreate
        // stops.
        cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
        cursor.moveToPosition(5);
        String dateofsys = cursor.getString(3);
        String dateofini = cursor.getString(4);

        try {
            cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            cursor.moveToPosition(6);
            // String.valueOf maps a null column to "null", so flag is not null afterwards.
            flag = String.valueOf(cursor.getString(3));

            cursor.moveToPosition(8 - columnOffset);
            baseUrl = cursor.getString(1);

            // No separator is added between baseUrl and siteId, so the stored value must end with
            // one.
            orderUrl = baseUrl + siteId + "/Daemian.php";

        } catch (Exception e) {

            Toast toast = Toast.makeText(getApplicationContext(),"try_dialog_taghirat", Toast.LENGTH_LONG);
            toast.show();
        }
        // Any failure in these two reads just shows a toast.
        try {
            android.database.Cursor atanCursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            atanCursor.moveToPosition(14);
            String frister = atanCursor.getString(2);

        } catch (Exception e) {

            Toast toast = Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG);
            toast.show();
        }

        try {
            android.database.Cursor setCursor = database.rawQuery("SELECT * FROM TABLE_SET", null);
            setCursor.moveToPosition(0);
            String ciunter = setCursor.getString(1);

        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG);
            toast.show();
        }

        String ANDROID_VER = Build.VERSION.RELEASE;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = tm.getNetworkOperatorName();

        // False unless flag equals "1" exactly.
        boolean imeiConstraint = flag.equals("1");

        SSLSocketFactory sslSocketFactory = null;
        try {
            CertificateFactory cf;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                // For API 23 and lower the BC provider parses the certificate.
                cf = CertificateFactory.getInstance("X.509", "BC");
            } else {
                cf = CertificateFactory.getInstance("X.509");
            }

            // Filled with one certificate from the raw resource, so only chains validating to it
            // are trusted.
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
            // Building the factory cannot fail silently: the activity stops with an
            // AssertionError.
            throw new AssertionError(e);
        }

        loader = sG.e(this, new zt(sslSocketFactory, 4));

        try {

            zt cl = null;
            // Here zt gets the activity and 8, unlike the zt built above from the socket factory
            // and 4.
            cl = new zt(this, 8);
            nk eh = new nk(15);
            // Sent to loader.a with orderUrl, cl, eh and the values 1 and 4; exceptions show a
            // toast.
            sk req = new sk(1, orderUrl, cl, eh,4);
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

        // For manufacturer "acme", model "acme X1" becomes "Acme X1" and model "X1" becomes "Acme
        // X1".
        if (DeviceModel.startsWith(DeviceManufacturer)) {
            texti = capitalize(DeviceModel);
        } else {
            texti = capitalize(DeviceManufacturer) + " " + DeviceModel;
        }

        // The single button's listener is a D1 built with this activity and 10.
        button1.setOnClickListener(new D1(this, 10));

    }

    /**
     * Maps null or "" to "" and keeps an initial capital; else uppercases the first character
     * only, so "acme" gives "Acme".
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

	/**
	 * Row taps are ignored.
	 */
	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
	}
}
