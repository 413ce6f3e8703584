/*
 * Runs the main screen. onCreate reads a server base URL and an ad key from an encrypted local
 * database, builds endpoint URLs from them, and sets up the request queue with an SSL socket
 * factory whose trust store holds only one bundled certificate. It then queues startup requests
 * and wires click handlers. The ad callback classes write ad ids and the rewarded flag back into
 * its public fields, and onDestroy uses those ids to remove banners. showChart turns a JSON array
 * of numeric strings into a line chart.
 */
package com.telrozo.latife;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.Bb;
import ir.tapsell.plus.Le;
import ir.tapsell.plus.Mi;
import ir.tapsell.plus.Ta;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.Va;
import ir.tapsell.plus.Wa;
import ir.tapsell.plus.XQ;
import ir.tapsell.plus.Xk;
import ir.tapsell.plus.Yk;
import ir.tapsell.plus.kn;
import ir.tapsell.plus.pj;
import ir.tapsell.plus.sG;
import ir.tapsell.plus.sk;
import ir.tapsell.plus.yn;
import ir.tapsell.plus.zn;
import ir.tapsell.plus.zt;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;

public class xxx extends Activity {
    public static final int defaultCode = 0;

    public String appKey = "TAPSELL_ZONE_ID_PLACEHOLDER_1";

    public TextView levelText, kif2Text, kifText, valueText, degreeText, text1View,
            text2View, updateText, mosalasText, maghamText, whoisText, bshansText;
    public Button copyButton;
    /**
     * The rewarded flag is shared by RewardAdShowListener and RewardedShowListener. Each sets it
     * false when an ad opens and true when a reward arrives.
     */
    public boolean rewarded = false;

    /**
     * These id fields stay null until the matching request callback stores a response id.
     * onDestroy tests the banner ids for null before destroying anything.
     */
    public String interstitialAdId;
    public String rewardedAdId;
    public String standardBannerId;
    public String rewardedVideoAdId;
    public String nativeAdId;
    public String nativeVideoAdId;
    public FrameLayout nativeBannerContainer;
    /**
     * The holder is built in onCreate, and NativeRequestCallback shows banners into it.
     */
    public AdHolder nativeBannerHolder;

    public int counter = 0;
    public final String zoneID = "TAPSELL_ZONE_ID_PLACEHOLDER_2";

    public SQLiteDatabase database;
    public Cursor cursor;
    public File databaseFile;
    /**
     * The file name is "database_821.db", and the same name is used for both opens in onCreate.
     */
    public final String databaseName = "database_" + "821" + ".db";
    public final String databaseSuffix = "821";
    /**
     * With an offset of 1, the row positions 8 - rowOffset and 7 - rowOffset come out as 7 and 6.
     */
    public final int rowOffset = 1;
    public String baseUrl = "";
    public String firstValue, secondValue;
    public String zcoinUpUrl = "", checkUrl = "", zToKifUrl = "", kifToBelitUrl = "", codBaresiUrl = "";
    public String modeFlag = "t";
    public String emptyLabel = "tohi";

    /**
     * The request queue is assigned once in onCreate. checkCoinStatus, the startup request and
     * RewardAdShowListener all queue work on it.
     */
    public Le requestQueue;
    public LineChart chart;
    public JSONArray chartData;
    public int score = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the window
        // is set up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xxx);

        levelText = findViewById(R.id.tv_level);
        kif2Text = findViewById(R.id.tv_kif2);
        kifText = findViewById(R.id.tv_kif);
        valueText = findViewById(R.id.tv_arzesh);
        degreeText = findViewById(R.id.tv_daraee);
        text1View = findViewById(R.id.tv1);
        text2View = findViewById(R.id.tv2);
        updateText = findViewById(R.id.tv_update);
        mosalasText = findViewById(R.id.tv_mosalas);
        copyButton = findViewById(R.id.bcopy);
        maghamText = findViewById(R.id.magham);
        whoisText = findViewById(R.id.whois);
        bshansText = findViewById(R.id.bshans);

        try {
            // loadLibs must run before the SQLCipher database can be opened.
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(databaseName);
            databaseFile.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
            cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            // Cursor positions start at zero, so 5 is the sixth row. With fewer rows, getString
            // throws and the catch below handles it.
            cursor.moveToPosition(5);
            // Adding "" to a null column value gives the string "null" rather than a null
            // reference.
            firstValue = "" + cursor.getString(3);
            secondValue = "" + cursor.getString(4);

            cursor.close();
            cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            // The query is run again from a fresh cursor and moved to position 7, the eighth row;
            // column 1 holds the base URL.
            cursor.moveToPosition(8 - rowOffset);
            baseUrl = cursor.getString(1);

            // Because this update is inside the try, a failure here skips building every URL
            // below.
            database.execSQL("UPDATE TABLE_ATAN SET s5 = 'cy' WHERE ID = '4'");
            // Each URL is baseUrl, then "821", then a script path. For example, baseUrl B gives B
            // + "821/ZCoin_1Up.php".
            zcoinUpUrl = baseUrl + databaseSuffix + "/ZCoin_1Up.php";
            checkUrl = baseUrl + databaseSuffix + "/ZCoin_Check.php";
            zToKifUrl = baseUrl + databaseSuffix + "/Z_to_Kif.php";
            kifToBelitUrl = baseUrl + databaseSuffix + "/Kif_to_Belit.php";
            codBaresiUrl = baseUrl + databaseSuffix + "/Cod_Baresi_Belit.php";

            cursor.moveToPosition(7 - rowOffset);
            appKey = cursor.getString(7);
        } catch (Exception e) {
            // Any failure leaves every field not yet assigned at its default: empty URLs, empty
            // baseUrl, and the initial appKey.
            Toast.makeText(this, "pm_02", Toast.LENGTH_LONG).show();
        }
                // اتصال امن فقط با گواهی داخل برنامه
                SSLSocketFactory socketFactory;
                try {
                    final KeyStore keyStore;
                    final CertificateFactory cf;
                    // On API 23 (M) and below, the "BC" provider is requested by name.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        cf = CertificateFactory.getInstance("X.509", "BC");
                    } else {
                        cf = CertificateFactory.getInstance("X.509");
                    }
                    keyStore = KeyStore.getInstance("BKS");
                    InputStream inputStream = xxx.this.getApplicationContext().getResources().openRawResource(R.raw.cert);
                    Certificate ca = cf.generateCertificate(inputStream);
                    try {
                        // Loading with null creates an empty store, so the certificate added next
                        // is its only trusted entry.
                        keyStore.load(null, null);
                        keyStore.setCertificateEntry("ca", ca);
                    } finally {
                        // The stream is closed whether or not the store loads.
                        inputStream.close();
                    }
                    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                    tmf.init(keyStore);
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, tmf.getTrustManagers(), null);
                    socketFactory = sslContext.getSocketFactory();
                } catch (Exception e) {
                    // The AssertionError is not caught anywhere in onCreate, so a failure here
                    // ends activity creation and nothing below runs.
                    throw new AssertionError(e);
                }

                requestQueue = sG.e(this, new zt(socketFactory, 4));

        if (cursor != null) cursor.close();
        if (database != null) database.close();
        // در صورت خطا، فایل پایگاه داده حذف و دوباره ساخته می‌شود
        try {
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(databaseName);
            databaseFile.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        } catch (Exception e) {
            // The retry below is not wrapped in a try, so a second failure leaves onCreate through
            // an exception.
            databaseFile.delete();
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(databaseName);
            databaseFile.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        }
        try {
            cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            // The update runs before the read, so if it fails, baseUrl keeps its earlier value.
            database.execSQL("UPDATE TABLE_ATAN SET s2 = 'new_edits_on' WHERE ID = '1'");
            cursor.moveToPosition(8 - rowOffset);
            baseUrl = cursor.getString(1);
        } catch (Exception e) {
            Toast.makeText(this, "start_03", Toast.LENGTH_LONG).show();
        }
        if (cursor != null) cursor.close();
        // If baseUrl is empty, the result is "821/Video_Player.php". If the column was null, the
        // result starts with "null".
        String ConfigUrl = baseUrl + databaseSuffix + "/Video_Player.php";


        XQ XQListener = new XQ(this, 12);
        kn handleError8 = new kn(2);
        sk adsActivityStringRequest8 = new sk(1, ConfigUrl, XQListener, handleError8, 12);

        // This is the first object queued at startup; it is built from ConfigUrl.
        requestQueue.a(adsActivityStringRequest8);


        nativeBannerContainer = findViewById(R.id.nativeBannerContainer);
        // The holder is created before the load button's listener is set, so NativeRequestCallback
        // finds nativeBannerHolder ready.
        nativeBannerHolder = TapsellPlus.createAdHolder(this, nativeBannerContainer, ir.tapsell.plus.R.layout.native_banner);
        findViewById(R.id.btnLoadNativeBanner).setOnClickListener(new AdLoadClickListener(this, 7));

        // کلیک روی کیف پول
        kifText.setOnClickListener(new WalletClickListener(this));
        // کلیک روی بروزرسانی
        updateText.setOnClickListener(new zn(this, 0));

        whoisText.setOnClickListener(new zn(this, 1));
        bshansText.setOnClickListener(new ChanceClickListener(this));

        // This call depends on requestQueue and on checkUrl; checkUrl is empty if the first
        // database block failed.
        checkCoinStatus();

        try {
            // فونت
            Typeface myfont = Typeface.createFromAsset(getAssets(), "Fonts/f1.ttf");
            copyButton.setTypeface(myfont);
            valueText.setTypeface(myfont);
            degreeText.setTypeface(myfont);
            text1View.setTypeface(myfont);
            text2View.setTypeface(myfont);
            updateText.setTypeface(myfont);
            whoisText.setTypeface(myfont);
            kifText.setTypeface(myfont);
            kif2Text.setTypeface(myfont);
            bshansText.setTypeface(myfont);
        } catch (Exception e) {
            Toast.makeText(this, "start_10", Toast.LENGTH_LONG).show();
        }

        // RewardAdClickListener takes this activity, and AdRequestListener later reaches appKey
        // and requestQueue through it.
        copyButton.setOnClickListener(new RewardAdClickListener(this));

    }

    @Override
    public final void onDestroy() {
        // حتماً بنرها رو هم در متد onDestroy فعالیت یا شی فراگمنت خود از بین ببرید
        if (standardBannerId != null) {
            // The banner is found again by the same container id that
            // StandardBannerRequestCallback used to show it.
            TapsellPlus.destroyStandardBanner(
                    this,
                    standardBannerId,
                    (ViewGroup) findViewById(R.id.bannerContainer)
            );
        }

        if (nativeAdId != null) {
            TapsellPlus.destroyNativeBanner(this, nativeAdId);
        }
        // This closes the handle opened by the second open step in onCreate.
        database.close();

        super.onDestroy();
    }

    /**
     * وضعیت سکه کاربر را با ارسال درخواست به سرور بررسی می‌کند.
     */
    public final void checkCoinStatus() {
        // The result of the check goes to CoinCheckListener; the queue must already be set up in
        // onCreate before this runs.
        CoinCheckListener listener = new CoinCheckListener(this);
        kn errorListener = new kn(3);
        yn request = new yn(this, checkUrl, listener, errorListener, 0);
        requestQueue.a(request);
    }

    public final void showChart(JSONArray data) {

        // The chart view is looked up on every call, so repeated calls redraw the same view.
        chart = findViewById(R.id.lineChart);

        // تبدیل JSON به لیست داده‌های چارت
        ArrayList<Entry> entries = new ArrayList<>();
        // There is one label for each array element; an empty array gives an empty chart with no
        // labels.
        String[] days = new String[data.length()]; // آرایه‌ای برای ذخیره مقادیر محور X

        try {
            for (int i = 0; i < data.length(); i++) {
                // Each element is read as a string and then parsed. For example, ["3.5","4"] gives
                // the points (0, 3.5) and (1, 4).
                float value = Float.parseFloat(data.getString(i));
                entries.add(new Entry(i, value)); // استفاده از i (صفر شروع می‌شود)
                // The day part is i + 1 padded to two digits, so index 0 gives "01" and index 9
                // gives "10".
                days[i] = "1404/02/" + String.format("%02d", (i + 1)); // فرمت: 1404/02/0x
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(xxx.this, "خطا در خواندن داده\u200cها", Toast.LENGTH_SHORT).show();
            // The method returns before the chart is touched, so any chart already shown stays
            // unchanged.
            return;
        }

        // تنظیمات محور X
        chart.getXAxis().f = new Xk(days, 1);
        chart.getXAxis().A = 0f;
        // تنظیمات محور Y
        chart.getAxisLeft().o = true;
        chart.getAxisRight().o = true;
        chart.getAxisLeft().p = true;
        chart.getAxisRight().p = true;
        chart.getAxisLeft().a = true;
        chart.getAxisRight().a = true;
        chart.getXAxis().p = true;
        chart.getXAxis().o = true;

        Mi.c(10f);
        Paint.Align align = Paint.Align.RIGHT;
        Mi.c(8f);
        Mi.c(6f);
        Color.parseColor("#FD5102");
        Bb.b(chart.getWidth() - 50, 30f);
        chart.getXAxis().a();
        chart.getAxisLeft().a();
        chart.getAxisRight().a();
        chart.getDescription().a();
        chart.getLegend().a = false;
        chart.getDescription().a = false;
        // ایجاد dataset
        Wa dataSet = new Wa(entries);

        // تنظیمات ظاهری
        dataSet.e(Color.parseColor("#5BB402"));
        dataSet.b.clear();
        dataSet.b.add(Color.WHITE);
        dataSet.I = true;
        dataSet.G = 0.05f;
        dataSet.e(Color.parseColor("#5BB402"));
        dataSet.z = Mi.c(3f);
        dataSet.A = true;
        dataSet.x = Color.parseColor("#5BB402");
// مود خط
        dataSet.B = Va.CUBIC_BEZIER;
        dataSet.m = Mi.c(14f);
        dataSet.u = false;
        dataSet.v = false;
        // The list is created if it is absent, so the clear and add below never run on null.
        if (dataSet.C == null) {
            dataSet.C = new ArrayList<>();
        }
        dataSet.C.clear();
        dataSet.C.add(Color.parseColor("#5BB402"));
        dataSet.D = Color.parseColor("#5BB402");
        dataSet.E = Mi.c(3f);
        dataSet.f = new Yk(3);
        chart.getAxisLeft().f = new Yk(4);
        chart.getAxisRight().f = new Yk(5);
        chart.getXAxis().B = pj.BOTTOM;
        // ایجاد داده و نمایش چارت
        Ta lineData = new Ta(dataSet);

        // Setting the data does not redraw by itself; invalidate makes the view draw the new data.
        chart.setData(lineData);
        chart.invalidate(); // رفرش چارت
    }

    @Override
    public final void onBackPressed() {
        // Back closes this activity right away through finish instead of running the default back
        // handling.
        finish();
    }
}
