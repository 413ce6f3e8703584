/*
 * Draws a line chart of fixed sample values with date labels on the X axis, then opens the
 * encrypted local database, builds an HTTPS request queue that trusts a bundled certificate, and
 * wires up ad buttons. onCreate reads a base address from the eighth row of TABLE_ATAN, appends
 * vname and a script path, and start1 posts to that URL through the Volley queue, which must
 * already exist because start1 only adds a request to it. Each ad request starts from a button
 * click, and each successful response stores its response id in a field. onDestroy uses the
 * standard banner and native banner ids to release those ads. The isRewardGranted flag is shared
 * by both rewarded-video paths: each clears it when its ad opens and sets it when a completed
 * reward arrives.
 */
package com.telrozo.latife;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.TapsellPlusVideoAdHolder;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellShowOptions;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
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
 * All state lives in instance fields, so the address, URL and ad response ids last only as long as
 * this Activity instance.
 */
public class chart extends Activity {
    LineChart lineChart;
    /**
     * Cleared when a rewarded video opens and set only by a reward callback; the TapsellPlus close
     * handler reads it to tell whether the video was left before the reward.
     */
    private boolean isRewardGranted = false;
    /**
     * Each id is overwritten by the latest successful request of its kind; the standard banner id
     * is also what onDestroy passes when releasing the banner.
     */
    String standardBannerResponseId, interstitialBannerResponseId, rewardedResponseId, interstitialVideoResponseId;
    /**
     * Opened in onCreate with the key from Globals.dbKey; the query and update in onCreate both
     * run on it.
     */
    SQLiteDatabase mydb;
    File databaseFile;
    /**
     * Cursor over every row of TABLE_ATAN, moved once to the configured row to read the address
     * column.
     */
    Cursor allrows;
    TextView tv1;
    // Tapsell zone ids
    String ZONE_ID_STANDARD_BANNER = "STANDARD_BANNER_ZONE_ID_PLACEHOLDER";
    String ZONE_ID_INTERSTITIAL_BANNER = "INTERSTITIAL_BANNER_ZONE_ID_PLACEHOLDER";
    /**
     * This zone is used by both the TapsellPlus rewarded request and the direct Tapsell SDK
     * request.
     */
    String ZONE_ID_REWARDED_VIDEO = "REWARDED_VIDEO_ZONE_ID_PLACEHOLDER";
    String ZONE_ID_INTERSTITIAL_VIDEO = "INTERSTITIAL_VIDEO_ZONE_ID_PLACEHOLDER";
    String ZONE_ID_NATIVE = "NATIVE_ZONE_ID_PLACEHOLDER";
    /**
     * Set from native ad responses; onDestroy checks only the banner id.
     */
    String nativeBannerResponseId, nativeVideoResponseId;
    String ZONE_ID_NATIVE_VIDEO = "NATIVE_VIDEO_ZONE_ID_PLACEHOLDER";
    String emptyText = "";
    /**
     * Built once in onCreate over nativeBannerContainer and passed to every native banner show
     * call.
     */
    private AdHolder adHolder;
    FrameLayout nativeBannerContainer, nativeVideoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Window features must be requested before setContentView adds content, which is why this
        // call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chart);
        // نمایش قیمت
        lineChart = findViewById(R.id.lineChart);

// داده‌های نمونه
        ArrayList<Entry> entries = new ArrayList<>();
        // Each entry's x value doubles as an index into xLabels for the X-axis formatter; y is the
        // plotted price.
        entries.add(new Entry(0, 100));
        entries.add(new Entry(1, 103));
        entries.add(new Entry(2, 109));
        entries.add(new Entry(3, 98));
        entries.add(new Entry(4, 110));
        entries.add(new Entry(5, 90));
// لیبل محور X
        String[] xLabels = {"1404/02/02", "1404/02/03", "1404/02/04", "1404/02/05", "1404/02/06"};
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The axis value is truncated to an index, so 2.0 or 2.7 both give the third
                // label; 5.0, the sixth entry, gives an empty string because xLabels holds five
                // dates.
                int index = (int) value;
                return index < xLabels.length ? xLabels[index] : "";
            }
        });
        // Labels are turned 90 degrees, so each date string is drawn vertically under its point.
        lineChart.getXAxis().setLabelRotationAngle(90);

// تنظیمات خطوط محورها
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisRight().setDrawAxisLine(false);
        // Disabling both Y axes hides their labels entirely, leaving the value labels above each
        // point as the only numbers on the chart.
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setDrawAxisLine(false);
        lineChart.getXAxis().setDrawGridLines(false);

// عنوان نمودار
        Description description = new Description();
        description.setText("این یه نمودار تستیه");
        description.setTextSize(12f);
        description.setTextColor(Color.DKGRAY);
        lineChart.getXAxis().setTextSize(12f);
        lineChart.getAxisLeft().setTextSize(12f);
        lineChart.getAxisRight().setTextSize(12f);
        lineChart.getDescription().setTextSize(12f);
        // Installs the new Description object in place of the chart's previous one, so its own
        // text, size and color are the ones drawn.
        lineChart.setDescription(description);

// تنظیمات دیتاست
        LineDataSet dataSet = new LineDataSet(entries, "ارزش ZED Coin");
        dataSet.setColor(Color.parseColor("#6200EE"));
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setDrawCircles(true);
        // The intensity takes effect only once the CUBIC_BEZIER mode set below is active; 0.2 sets
        // how much the curve bends between points.
        dataSet.setCubicIntensity(0.2f);
        // This later call replaces the purple set above, so the line matches the fill and circle
        // color.
        dataSet.setColor(Color.parseColor("#00acd2"));
        dataSet.setLineWidth(3f);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(Color.parseColor("#00acd2"));
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setValueTextSize(14f);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setCircleColor(Color.parseColor("#00acd2"));
        // Giving the hole the same color as the circle makes each data point look like a solid
        // dot.
        dataSet.setCircleHoleColor(Color.parseColor("#00acd2"));
        dataSet.setCircleRadius(5);

// فرمت اعداد
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // %.0f rounds to a whole number, for example 109.5 prints as 110 and 103.4 as 103.
                return String.format("%.0f", value);
            }
        });
        // The Y-axis formatters only show when their axes are enabled, and both are disabled
        // above.
        lineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format("%.0f", value);
            }
        });

        lineChart.getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format("%.0f", value);
            }
        });

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

// راه‌اندازی داده
        LineData lineData = new LineData(dataSet);
        lineChart.setData(lineData);
        // Forces a redraw so the data set just attached appears.
        lineChart.invalidate();

        tv1 = findViewById(R.id.tv1);
        // The queue uses a socket factory from newSslSocketFactory, so every request it sends
        // trusts only the bundled certificate; it must exist before start1 is called further down.
        request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));
        try {

            // SQLCipher's native libraries have to be loaded before any database can be opened.
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbName);
            // openOrCreateDatabase creates the file but needs its folder, so the database
            // directory is created first.
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);

        } catch (Exception e) {
            // If opening fails, the file is deleted and opened again with the same key, so an
            // unreadable file is replaced by a new empty database; a second failure is not caught
            // and leaves onCreate.
            databaseFile.delete();
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbName);
            databaseFile.getParentFile().mkdirs();

            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        }

        int firstRowSequentialNumber = 8;
        // Converts the one-based row number to a cursor position: 8 - 1 gives position 7, the
        // eighth row.
        int desiredRowIndex = firstRowSequentialNumber - rowOffset;
        try {
            allrows = mydb.rawQuery("SELECT * FROM " + "TABLE_ATAN", null);
            // Marks the row whose ID is '1' each time this screen opens, before the address is
            // read.
            String cmd0 = "UPDATE TABLE_ATAN SET s2 = 'new_edits_on' WHERE ID = '1'";
            mydb.execSQL(cmd0);

            // moveToPosition returns false when the table has fewer than eight rows, and the read
            // below then throws into the catch.
            allrows.moveToPosition(desiredRowIndex);
            // Column index 1, the second column of the selected row, holds the base address.
            adres = allrows.getString(1);
        } catch (Exception e) {
            // Any failure in the query, update or read ends here, and adres keeps its empty
            // initial value.
            Toast.makeText(chart.this, "start_03", Toast.LENGTH_LONG).show();
        }

        // With an empty adres the URL is just vname followed by the script path.
        start1 = adres + vname + "/f25.php";

        start1();

        nativeBannerContainer = findViewById(R.id.nativeBannerContainer);
        nativeVideoContainer = findViewById(R.id.nativeVideoContainer);

// ✅ ساخت ادهولدر فقط یکبار و استفاده مجدد (برای banner)
        adHolder = TapsellPlus.createAdHolder(this, nativeBannerContainer, ir.tapsell.plus.R.layout.native_banner);

// ✅ دکمه‌ها و رویداد‌های نمایش تبلیغات
        findViewById(R.id.btnShowBannerAd).setOnClickListener(v -> requestBannerAd());
        // Each tap starts a new request; nothing here blocks repeated taps from starting several
        // at once.
        findViewById(R.id.btnShowInterstitialBanner).setOnClickListener(v -> requestInterstitialBannerAd());
        findViewById(R.id.btnShowRewardedVideo).setOnClickListener(v -> requestRewardAd());
        findViewById(R.id.btnShowInterstitialVideo).setOnClickListener(v -> requestInterstitialAd());
        findViewById(R.id.btnLoadNativeBanner).setOnClickListener(v -> requestNativeAd());
        findViewById(R.id.btnLoadNativeVideo).setOnClickListener(v -> requestNativeVideoAd());

        findViewById(R.id.btnShowRewardedVideoTapsell).setOnClickListener(view -> {
            // Uses the direct Tapsell SDK rather than TapsellPlus, with the same rewarded zone as
            // requestRewardAd.
            Tapsell.requestAd(chart.this, ZONE_ID_REWARDED_VIDEO, new TapsellAdRequestOptions(), new TapsellAdRequestListener() {
                @Override
                public void onAdAvailable(final String id) {

                    TapsellShowOptions showOptions = new TapsellShowOptions();
                    // بستن تبلیغ با دکمه برگشت مجاز نیست
                    showOptions.setBackDisabled(true);
                    // The show call below receives these options, so they must be set before it
                    // runs.
                    showOptions.setShowDialog(true);
// تمام صفحه نبودن ویدیو
                    showOptions.setImmersiveMode(false);
// پیام دلخواه به جای پیام پیش فرض
                    showOptions.setBackDisabledToastMessage("سلام");
                    showOptions.setVideoBannerDeviceBackButton(true);
                    showOptions.setRotationMode(1);

                    // The ad id passed to onAdAvailable is handed straight to showAd, so the video
                    // is shown as soon as it is available.
                    Tapsell.showAd(chart.this, ZONE_ID_REWARDED_VIDEO, id, showOptions, new TapsellAdShowListener() {

                        @Override
                        public void onOpened() {
                            // Clears any reward left from an earlier video before this one plays.
                            isRewardGranted = false;
                        }

                        @Override
                        public void onClosed() {
                            // Unlike the TapsellPlus path, this close handler shows the same
                            // message whether or not a reward was granted.
                            Toast.makeText(chart.this, "خارج شدی", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(chart.this, "خطا", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onRewarded(boolean completed) {
                            // A reward callback with completed false leaves the flag false and
                            // shows nothing.
                            if (!completed) return;
                            isRewardGranted = true;
                            Toast.makeText(chart.this, "جایزه قدیمی", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onError(String error) {
                }
            });
        });
    }

    /**
     * Requests a 320x50 banner and, on response, shows it straight away in bannerContainer.
     */
    private void requestBannerAd() {
        TapsellPlus.requestStandardBannerAd(this, ZONE_ID_STANDARD_BANNER,
                TapsellPlusBannerType.BANNER_320x50,
                new AdRequestCallback() {
                    @Override
                    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.response(tapsellPlusAdModel);
                        // Stored so onDestroy can release this banner; a second tap replaces the
                        // id, so only the latest banner is released there.
                        standardBannerResponseId = tapsellPlusAdModel.getResponseId();
                        TapsellPlus.showStandardBannerAd(chart.this, standardBannerResponseId,
                                findViewById(R.id.bannerContainer),
                                new AdShowListener() {
                                    @Override
                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onOpened(tapsellPlusAdModel);
                                    }

                                    @Override
                                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                        super.onError(tapsellPlusErrorModel);
                                    }
                                });
                    }

                    @Override
                    public void error(String s) {

                    }
                });
    }

    /**
     * Requests and, on response, immediately shows a full-screen ad from the interstitial banner
     * zone.
     */
    private void requestInterstitialBannerAd() {
        TapsellPlus.requestInterstitialAd(this, ZONE_ID_INTERSTITIAL_BANNER,
                new AdRequestCallback() {
                    @Override
                    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.response(tapsellPlusAdModel);
                        interstitialBannerResponseId = tapsellPlusAdModel.getResponseId();
                        TapsellPlus.showInterstitialAd(chart.this, interstitialBannerResponseId,
                                new AdShowListener() {
                                    @Override
                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onOpened(tapsellPlusAdModel);
                                    }

                                    @Override
                                    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onClosed(tapsellPlusAdModel);
                                    }

                                    @Override
                                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                        super.onError(tapsellPlusErrorModel);
                                    }
                                });
                    }

                    @Override
                    public void error(String s) {
                    }
                });
    }

    /**
     * Requests a rewarded video through TapsellPlus and shows it as soon as the response arrives,
     * tracking the reward with isRewardGranted.
     */
    private void requestRewardAd() {
        TapsellPlus.requestRewardedVideoAd(this, ZONE_ID_REWARDED_VIDEO, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                rewardedResponseId = tapsellPlusAdModel.getResponseId();


                TapsellPlus.showRewardedVideoAd(chart.this, rewardedResponseId, new AdShowListener() {

                    @Override
                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                        // Reset on open so a reward from a previous video cannot count for this
                        // one.
                        isRewardGranted = false;
                        super.onOpened(tapsellPlusAdModel);
                    }

                    @Override
                    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {


                        // If the close comes before any reward callback, the flag is still false
                        // from onOpened and the early-exit message is shown; after onRewarded it
                        // is true and nothing is shown.
                        if (!isRewardGranted) {

                            Toast.makeText(chart.this, " وسط تبلیغ خارج شدید", Toast.LENGTH_LONG).show();

                        }

                        super.onClosed(tapsellPlusAdModel);
                    }

                    @Override
                    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                        // Setting the flag here is what stops onClosed from reporting an early
                        // exit.
                        isRewardGranted = true;

                        Toast.makeText(chart.this, "جایزه2", Toast.LENGTH_LONG).show();

                        super.onRewarded(tapsellPlusAdModel);
                    }

                    @Override
                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                        super.onError(tapsellPlusErrorModel);
                    }
                });
            }

            @Override
            public void error(String s) {
            }
        });
    }

    /**
     * Same request and show calls as requestInterstitialBannerAd, only aimed at the interstitial
     * video zone.
     */
    private void requestInterstitialAd() {
        TapsellPlus.requestInterstitialAd(this, ZONE_ID_INTERSTITIAL_VIDEO,
                new AdRequestCallback() {
                    @Override
                    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.response(tapsellPlusAdModel);
                        interstitialVideoResponseId = tapsellPlusAdModel.getResponseId();
                        TapsellPlus.showInterstitialAd(chart.this, interstitialVideoResponseId,
                                new AdShowListener() {
                                    @Override
                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onOpened(tapsellPlusAdModel);
                                    }

                                    @Override
                                    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onClosed(tapsellPlusAdModel);
                                    }

                                    @Override
                                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                        super.onError(tapsellPlusErrorModel);
                                    }
                                });
                    }

                    @Override
                    public void error(String s) {
                    }
                });
    }

    /**
     * Requests a native banner and shows it through the shared adHolder, so the new ad is placed
     * in nativeBannerContainer.
     */
    private void requestNativeAd() {
        TapsellPlus.requestNativeAd(this, ZONE_ID_NATIVE, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                nativeBannerResponseId = tapsellPlusAdModel.getResponseId();
                // The stored id is what onDestroy later passes to destroyNativeBanner.
                TapsellPlus.showNativeAd(chart.this, nativeBannerResponseId, adHolder, new AdShowListener() {
                    @Override
                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.onOpened(tapsellPlusAdModel);
                    }

                    @Override
                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                        super.onError(tapsellPlusErrorModel);
                    }
                });
            }

            @Override
            public void error(String s) {
            }
        });
    }

    /**
     * Requests a native video and, on response, builds a fresh holder that places it in
     * nativeVideoContainer.
     */
    private void requestNativeVideoAd() {
        TapsellPlus.requestNativeVideo(this, ZONE_ID_NATIVE_VIDEO, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                nativeVideoResponseId = tapsellPlusAdModel.getResponseId();

// ساخت TapsellPlusVideoAdHolder
                TapsellPlusVideoAdHolder videoAdHolder = new TapsellPlusVideoAdHolder.Builder()
                        .setContentViewTemplate(ir.tapsell.sdk.R.layout.tapsell_content_video_ad_template)
                        .setAppInstallationViewTemplate(ir.tapsell.sdk.R.layout.tapsell_app_installation_video_ad_template)
                        .setAdContainer(findViewById(R.id.nativeVideoContainer)) // جای‌گیری ویدیو
                        .build();

                // The holder built just above is used only for this one show call.
                TapsellPlus.showNativeVideo(chart.this, nativeVideoResponseId,
                        videoAdHolder,
                        new AdShowListener() {
                            @Override
                            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                // تبلیغ نمایش داده شد
                            }

                            @Override
                            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                            }
                        }
                );
            }

            @Override
            public void error(String s) {
                // مشکل در بارگذاری تبلیغ
            }
        });
    }

    /**
     * Clears every child view from the native video container, which removes a shown native video.
     */
    private void removeAd() {

        ViewGroup viewGroup = findViewById(R.id.nativeVideoContainer);
        // Without the container there is nothing to clear, so a short message is shown and the
        // method returns.
        if (viewGroup == null) {
            Toast.makeText(this, "View does not exist", Toast.LENGTH_SHORT).show();
            return;
        }

        // حذف جميع العناصر داخل ViewGroup
        viewGroup.removeAllViews();
    }

    @Override
    protected void onDestroy() {

        // A null id means that kind of ad never got a response, so only ads that actually loaded
        // are released.
        if (standardBannerResponseId != null)
            destroyStandardBannerAdd();

        if (nativeBannerResponseId != null)
            destroyNativeBanner();

        super.onDestroy();
    }

    /**
     * Non-cancelable dialog, so it closes only through one of its two buttons; the positive button
     * does nothing beyond closing it.
     */
    private void showExitConfirmationDialog() {
        new AlertDialog.Builder(this)
                .setTitle("هشدار!")
                .setMessage("آیا مطمئنید می\u200cخواهید خارج شوید؟ با این کار جایزه دریافت نمی\u200cکنید.")
                .setPositiveButton("بله", (dialog, which) -> {
                    // کاربر خواست خارج شود
                })
                .setNegativeButton("خیر", (dialog, which) -> {
                    // کاربر منصرف شد
                    Toast.makeText(this, "ویدئو قبلاً بسته شده", Toast.LENGTH_SHORT).show();
                })
                .setCancelable(false)
                .show();
    }

    private void destroyStandardBannerAdd() {
        // Uses the last stored standard banner id together with the same container it was shown
        // in.
        TapsellPlus.destroyStandardBanner(this, standardBannerResponseId, findViewById(R.id.bannerContainer));
    }

    private void destroyNativeBanner() {
        TapsellPlus.destroyNativeBanner(this, nativeBannerResponseId);
    }

    /**
     * Field initializers run when the Activity object is constructed, before onCreate, so dbName,
     * vname and the others below are already set when onCreate uses them.
     */
    RequestQueue request;
    Globals global = new Globals();
    String dbName = global.dbname;
    String vname = global.vname;
    int vcode = Integer.valueOf(global.vcode);
    String poshe = global.poshe;

    /**
     * Both listeners are rebuilt on every start1 call and are null until the first call.
     */
    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;
    String adres = "";
    /**
     * Subtracted from a one-based row number to get the zero-based cursor position used by
     * moveToPosition.
     */
    int rowOffset = 1; // اگر ردیف اول، ایندکس صفر باشد
    /**
     * Set in onCreate from adres and vname before start1 runs, and used there as the request URL.
     */
    String start1 = "";


    /**
     * Sends one POST to the start1 URL with the single form field datas1 set to "1" and handles
     * the JSON reply on Volley's main-thread delivery.
     */
    public void start1() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws JSONException if the key is missing or not a boolean,
                    // which the catch below logs.
                    boolean error = jObj.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);
                    if (!error) {
                        // The user object is fetched but not used; if it is absent the
                        // JSONException is caught and logged.
                        jObj.getJSONObject("user");
                    } else {
                        String errorMsg = jObj.getString("error_msg");
                        // The "01" check runs first, so a message containing both codes gets the
                        // input-check toast; any other message is shown as received.
                        if (errorMsg.contains("01")) {
                            Toast.makeText(chart.this, "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        } else {
                            if (errorMsg.contains("02")) {
                                Toast.makeText(chart.this, "تکراری است", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(chart.this, errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        // Network or HTTP failures are only logged, so the screen shows nothing when the request
        // fails.
        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };
        StringRequest strReq = new StringRequest(Request.Method.POST,
                start1, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the URL-encoded POST body.
                Map<String, String> params = new HashMap<>();
                String datas1 = "1";
                params.put("datas1", datas1);
                return params;
            }

        };
        // The request is sent later, on Volley's own threads; this call only queues it.
        request.add(strReq);
    }//این تابع داده هارو میگیره

    /**
     * Builds a TLS socket factory whose trust store holds only the certificate in R.raw.cert, so
     * connections succeed only with servers whose certificate chain validates against it.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            CertificateFactory cf;
            // API 23 and lower explicitly ask for the "BC" provider for X.509; newer versions use
            // the default provider.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                cf = CertificateFactory.getInstance("X.509", "BC");
            } else {
                cf = CertificateFactory.getInstance("X.509");
            }

            // A BKS key store is used only as an in-memory container for the certificate.
            KeyStore keyStore = KeyStore.getInstance("BKS");

            InputStream caInput = getApplicationContext().getResources().openRawResource(R.raw.cert);

            Certificate ca = cf.generateCertificate(caInput);
            try {
                // Loading with null initializes an empty store, which must happen before
                // setCertificateEntry can add the certificate.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
            } finally {
                caInput.close();
            }

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing only the trust managers keeps the default key managers and random source.
            sslContext.init(null, tmf.getTrustManagers(), null);

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure is rethrown as an AssertionError, which ends onCreate because the
            // factory is built while the queue is created.
            throw new AssertionError(e);
        }
    }//این تابع برای SSL

}
