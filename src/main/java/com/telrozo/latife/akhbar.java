/*
 * Shows a list of entries fetched from a server. onCreate opens the encrypted SQLCipher database
 * and reads fixed rows of TABLE_ATAN and TABLE_SET to build the endpoint URLs and device fields.
 * It then creates a Volley queue whose HTTPS connections trust only the certificate bundled as a
 * raw resource. mhrm posts to newsUrl, parses the JSON array reply into seventeen parallel arrays
 * indexed by entry, and installs NewsAdapter, which renders each row from those arrays. pm_unblock
 * posts snshot to a second endpoint and reruns mhrm on success. The database handle stays open
 * while the activity lives because row click handlers query it, and onDestroy closes it.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class akhbar extends ListActivity {

    File databaseFile;
    RequestQueue request;
    Response.Listener<String> listener;
    Response.ErrorListener error;

    int hourValue, dbClickCount = 0, newsCount, switchCount = 0, darValue, positionP, widthW, repeatCount, count = 0, indexK = 0, indexJ = 0;

    TextView tv4, bref;

    Cursor allrows;
    SQLiteDatabase mydb;

    Globals global = new Globals();


    String soundName = "ding1";


    String dbName = global.dbname;
    /**
     * Integer.valueOf runs while the activity is being constructed, so a non-numeric global.vcode
     * throws NumberFormatException before onCreate is reached.
     */
    int vcode = Integer.valueOf(global.vcode);
    String taghirat1 = global.taghirat1;
    String poshe = global.poshe;
    String vname = global.vname;
    /**
     * These relative defaults remain only if the database reads in onCreate fail; otherwise both
     * are replaced with absolute URLs built from the stored address.
     */
    String newsUrl = "17_makhfian.php";
    String pm_unblock = "jadid/13_pm_unblock.php";
    String adres = "";


    /**
     * id_2 and title1 to title16 are scratch values overwritten for every JSON object in the parse
     * loop, so after a response they hold the last object's fields.
     */
    String id_2 = "", title1 = "", title2 = "", title3 = "", title4 = "", title5 = "", title6 = "", title7 = "", title8 = "", title9 = "", title10 = "", title11 = "", title12 = "", title13 = "", title14 = "", title15 = "", title16 = "", phoneId, sha7Hash;
    String data1 = null;
    String data2 = null;
    String data3 = null;
    String data4 = null;
    String snshot = "";
    String nameshot ="";
    String aaaValue = "";
    String phoneIdAlt = "";
    private String modir1;
    String snmodir ="";

    /**
     * Parallel arrays: index i in every array comes from the same JSON object i. Each response
     * reallocates all of them to its own length, and NewsAdapter reads them by row position.
     */
    private String[] articleIds;
    private String[] usernames;
    private String[] displayNames;
    private String[] titles;
    private String[] details;
    private String[] dates;
    private String[] times;
    private String[] extras7;
    private String[] extras8;
    private String[] extras9;
    private String[] timestamps;
    private String[] extras11;
    private String[] extras12;
    private String[] extras13;
    private String[] extras14;
    private String[] extras15;
    private String[] extras16;
    String khoroji_time ="";

    String intent;
    int openCount = 1;
    int loopIndex;

    ListView list;
    ProgressBar pb;
    MediaPlayer player2;

    /**
     * With rowOffset 1, onCreate reads the address from row 8 - 1 = 7 of TABLE_ATAN.
     */
    int rowOffset = 1;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds a keystore holding just the certificate from R.raw.cert under alias "ca" and gives it
     * to the default TrustManagerFactory. The resulting TLS context therefore accepts only server
     * chains that validate against that certificate. Any failure is rethrown as an unchecked
     * AssertionError, which ends onCreate.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            // Get an instance of the Bouncy Castle KeyStore format
            KeyStore trusted = null;
            CertificateFactory cf;
            // On API 23 and below the certificate factory is requested from the "BC" provider by
            // name; later versions use the default provider.
            if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
                cf = CertificateFactory.getInstance("X.509", "BC");
            }else{
                cf = CertificateFactory.getInstance("X.509");
            }
            trusted = KeyStore.getInstance("BKS");
            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate ca = cf.generateCertificate(in);
            try {
                // load(null, null) initialises an empty keystore, which is required before
                // setCertificateEntry can add the bundled certificate.
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", ca);
            } finally {
                in.close();
            }
            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(trusted);
            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; null randomness selects the
            // default source.
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Window features must be requested before any content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.akhbar);

        tv4 = findViewById(R.id.tv4);
        bref = findViewById(R.id.bref);

        Typeface f1 = Typeface.createFromAsset(getAssets(), "Fonts/f2.ttf");
        tv4.setTypeface(f1);

        // The SQLCipher native libraries must be loaded before openOrCreateDatabase, and the
        // parent directory must exist before the file can be created.
        SQLiteDatabase.loadLibs(this);
        databaseFile = getDatabasePath(dbName);
        databaseFile.getParentFile().mkdirs();
        mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
        // Row 5 supplies phoneId and sha7Hash from columns 3 and 4. This read is outside any try
        // block, so an exception here is not caught in onCreate.
        allrows.moveToPosition(5);
        phoneId = String.valueOf(allrows.getString(3));
        sha7Hash = String.valueOf(allrows.getString(4));
        allrows.close();

        // Each later read sits in its own try block, so a missing row only shows a toast and
        // leaves that field at its default without stopping the reads that follow.
        try {
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(6);
            phoneIdAlt = String.valueOf(allrows.getString(3));
            allrows.moveToPosition(8-rowOffset);
            adres= allrows.getString(1);
            allrows.close();
            // No separator is inserted between adres and vname, so adres must carry its own
            // trailing separator. If the row 7 read throws, both URLs keep their relative
            // defaults.
            newsUrl = adres + vname + "/akhbar.php";
            pm_unblock = adres + vname + "/" + poshe + "13_pm_unblock.php";
        } catch (Exception ignored) {
            Toast.makeText(getApplicationContext(), "try_dialog_taghirat", Toast.LENGTH_LONG).show();
        }
        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            cursor.moveToPosition(14);
            aaaValue = cursor.getString(2);
            cursor.close();
        } catch (Exception ignored) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();
        }
        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM TABLE_SET", null);
            cursor.moveToPosition(0);
            modir1 = cursor.getString(1);
            cursor.close();
        } catch (Exception ignored) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();
        }

        TelephonyManager tm = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        String release = Build.VERSION.RELEASE;
        final TelephonyManager allcward =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getNetworkOperatorName();
        // phoneIdAlt stays "" when the row 6 read fails, so the fixed replacement applies only
        // when that row holds exactly "1".
        if (phoneIdAlt.equals("1")) {
            phoneId = "38509268427957";
        }
        // The queue must exist before mhrm runs, because mhrm only enqueues on it. HurlStack with
        // the pinned socket factory makes every request in this activity use that trust setup.
        request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));


        // mhrm only builds and enqueues a request, so this catch covers request construction, not
        // network or parsing failures.
        try {
            mhrm();
        } catch (Exception ignored) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();

        }



        // Assigning pb after the request is enqueued still works: Volley delivers responses on the
        // main thread, which can only happen after onCreate returns.
        pb = findViewById(R.id.pb);
        // String.valueOf turns a null value into the text "null" instead of leaving null.
        data1 = String.valueOf(phoneId);
        data2 = String.valueOf(getDeviceName());
        data3 = String.valueOf(networkOperator);
        data4 = String.valueOf(release);
        // Each tap calls mhrm again, which enqueues a fresh request; the arrays and adapter from
        // whichever response arrives last are what the list shows.
        bref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mhrm();
            }
        });


    }

    /**
     * Reports true whenever any active network info object exists, without checking its connected
     * state.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Example: manufacturer "acme" with model "acme x1" returns "Acme x1", while model "X1"
     * returns "Acme X1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Null or empty input returns "". A string whose first char is already uppercase comes back
     * unchanged; otherwise only the first char is uppercased.
     */
    private String capitalize(String s) {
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


    public void mhrm() {

        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // A reply that is not a JSON array throws JSONException, shows the "inbox_17"
                    // toast and leaves the current adapter in place.
                    JSONArray jsonArray = new JSONArray(response);
                    newsCount = jsonArray.length();

                    articleIds = new String[newsCount];
                    usernames = new String[newsCount];
                    displayNames = new String[newsCount];
                    titles = new String[newsCount];
                    details = new String[newsCount];
                    dates = new String[newsCount];
                    times = new String[newsCount];
                    extras7 = new String[newsCount];
                    extras8 = new String[newsCount];
                    extras9 = new String[newsCount];
                    timestamps = new String[newsCount];
                    extras11 = new String[newsCount];
                    extras12 = new String[newsCount];
                    extras13 = new String[newsCount];
                    extras14 = new String[newsCount];
                    extras15 = new String[newsCount];
                    extras16 = new String[newsCount];



                    // getString throws if any key from "id" to "s16" is missing, so one incomplete
                    // object aborts the whole update before the adapter is replaced.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);

                        id_2 = jsonObj.getString("id");
                        title1 = jsonObj.getString("s1");
                        title2 = jsonObj.getString("s2");
                        title3 = jsonObj.getString("s3");
                        title4 = jsonObj.getString("s4");
                        title5 = jsonObj.getString("s5");
                        title6 = jsonObj.getString("s6");
                        title7 = jsonObj.getString("s7");
                        title8 = jsonObj.getString("s8");
                        title9 = jsonObj.getString("s9");
                        title10 = jsonObj.getString("s10");
                        title11 = jsonObj.getString("s11");
                        title12 = jsonObj.getString("s12");
                        title13 = jsonObj.getString("s13");
                        title14 = jsonObj.getString("s14");
                        title15 = jsonObj.getString("s15");
                        title16 = jsonObj.getString("s16");



                        articleIds[i] = id_2;
                        usernames[i] = title1;
                        displayNames[i] = title2;
                        titles[i] = title3;
                        details[i] = title4;
                        dates[i] = title5;
                        times[i] = title6;
                        extras7[i] = title7;
                        extras8[i] = title8;
                        extras9[i] = title9;
                        timestamps[i] = title10;
                        extras11[i] = title11;
                        extras12[i] = title12;
                        extras13[i] = title13;
                        extras14[i] = title14;
                        extras15[i] = title15;
                        extras16[i] = title16;



                    }

                    // The adapter is created only after every array is filled; its row count comes
                    // from the length of usernames.
                    NewsAdapter adapter = new NewsAdapter();
                    setListAdapter(adapter);
                    // The heading shows the entry count in parentheses, for example "(12)" for a
                    // 12-element reply.
                    tv4.setText("سرخط خبرها... (" + String.valueOf(newsCount) + ")");
                    pb.setVisibility(View.INVISIBLE);
                    // INVISIBLE alone still reserves the bar's space, so zero-size layout params
                    // are applied to collapse it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                    pb.setLayoutParams(params);


                } catch (JSONException e) {
                    Toast.makeText(akhbar.this,"inbox_17",Toast.LENGTH_LONG).show();
                }
            }
        };
        // Network failures are only logged; the progress bar stays visible and the list keeps its
        // previous contents.
        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };
        // Volley calls getParams while building the POST body, so each request sends the single
        // form field datas1=0.
        StringRequest postRequest = new StringRequest(Request.Method.POST, newsUrl, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("datas1","0");
                return params;
            }
        };

        request.add(postRequest);
    }


    /**
     * Posts the current snshot as datas1 to the pm_unblock URL, which is the absolute URL when the
     * database read in onCreate succeeded.
     */
    public void pm_unblock() {

        // listener and error are fields shared with mhrm and get overwritten here. Each
        // StringRequest captures its listeners when constructed, so requests already queued are
        // unaffected.
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Invalid JSON or a missing "error" or "error_msg" key only prints a stack
                    // trace, with no toast.
                    JSONObject objres = new JSONObject(response);
                    boolean error = objres.getBoolean("error");
                    Log.e("TAG","Eror=="+error);
                    // On success it shows a toast and calls mhrm to reload the list.
                    if (!error) {
                        Toast.makeText(getApplicationContext(),"آنبلاک شد",Toast.LENGTH_LONG).show();
                        mhrm();
                    } else {
                        String error_msg = objres.getString("error_msg");
                        // Checks run in order, so a message containing both "01" and "02" takes
                        // the first branch. Any other message is shown as-is.
                        if (error_msg.contains("01")) {
                            Toast.makeText(getApplicationContext(),"لطفا ورودی های خود را کنترل کنید!",Toast.LENGTH_LONG).show();
                        } else if (error_msg.contains("02")) {
                            Toast.makeText(getApplicationContext(),"تکراری است",Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(),error_msg,Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };
        StringRequest postRequest = new StringRequest(Request.Method.POST, pm_unblock, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("datas1", snshot);
                return params;
            }
        };

        request.add(postRequest);
    }


    /**
     * Whole-row clicks are ignored; interaction goes through the bpmk view inside each row.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * Renders one row per entry by reading the outer activity's parallel arrays at the given
     * position, so it must be created only after those arrays are filled.
     */
    class NewsAdapter extends ArrayAdapter<String> {

        private String color_matn;

        public NewsAdapter() {
            // usernames backs the adapter, so getCount equals the number of entries in the last
            // parsed reply.
            super(akhbar.this, R.layout.clv_akhbar, usernames);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not reused, so each row is
            // rebuilt with its own listener and typefaces.
            View listViewItem = getLayoutInflater().inflate(R.layout.clv_akhbar, parent, false);

            TextView bpmk = listViewItem.findViewById(R.id.bpmk);
            TextView tvmalek = listViewItem.findViewById(R.id.tvmalek);

            TextView tv_latife = listViewItem.findViewById(R.id.tv_latife);
            TextView tv_num = listViewItem.findViewById(R.id.tv_num);
            TextView tvid = listViewItem.findViewById(R.id.tvid);
            LinearLayout l5 = listViewItem.findViewById(R.id.l5);



            Typeface f1 = Typeface.createFromAsset(getAssets(), "Fonts/h2.ttf");
            tv_latife.setTypeface(f1);

            Typeface f2 = Typeface.createFromAsset(getAssets(), "Fonts/f5.ttf");
            tv_num.setTypeface(f2);
            tvid.setTypeface(f2);


            // Reads row 9 of TABLE_ATAN, where a failure only shows a toast, and takes column 3 of
            // row 2 as storedValue, falling back to "". It then opens _04_pm with a four-element
            // array: the row's username, an empty slot, storedValue and the row's id.
            bpmk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
                        allrows.moveToPosition(9);
                        allrows.getString(3);
                    } catch (Exception ignored) {
                        Toast.makeText(getApplicationContext(), "chat_20", Toast.LENGTH_LONG).show();
                    }
                    String storedValue;
                    try {
                        allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
                        allrows.moveToPosition(2);
                        storedValue = allrows.getString(3);
                    } catch (Exception ignored) {
                        Toast.makeText(getApplicationContext(), "chat_21", Toast.LENGTH_LONG).show();
                        storedValue = "";
                    }

                    String[] key_name = {usernames[position], "", storedValue, String.valueOf(articleIds[position])};
                    Intent i = new Intent(getApplicationContext(), _04_pm.class);
                    i.putExtra("key_name", key_name);
                    startActivity(i);
                }
            });

            // Only an id equal to the string "1" gets the extra owner label.
            if (String.valueOf(articleIds[position]).equals("1")){
                tvmalek.setText("(مالک\u200cچت)");
            }
            // Builds an HTML sentence from the row's displayName, username, date, time and title,
            // with each value wrapped in a red font tag.
            tv_latife.setText(Html.fromHtml("کاربری به نام «<font color=\"#C80000\">" + displayNames[position] + "</font>\u00BB با کدکاربری «<font color=\"#C80000\">" + usernames[position] + "</font>\u00BB در تاریخ " + dates[position] + " و ساعت " + times[position] + " با <font color=\"#C80000\">گردونه شانس </font>توانست «<i><font color=\"#C80000\">" + titles[position] + "</font></i>\u00BB مقام بدست بیاورد!"));
            tv_num.setText("کد کاربری : " + articleIds[position]);
            tvid.setText(String.valueOf(position + 1));
            // Parses the s10 value as "yyyy-MM-dd HH:mm:ss" in the device's time zone and passes
            // the elapsed milliseconds to getTimeAgo. For example, an elapsed time of 7,500,000 ms
            // is 2 hours 5 minutes, which becomes "2 ساعت پیش".
            String timestamp = String.valueOf(timestamps[position]);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date khorojiTime = sdf.parse(timestamp);
                Date now = new Date();
                long diff = now.getTime() - khorojiTime.getTime();
                String ghadimi = getTimeAgo(diff);
                bpmk.setText(ghadimi);
            } catch (ParseException | java.text.ParseException e) {
                bpmk.setText("خیلی وقت پیش...");
            }

            return listViewItem;
        }
    }

    /**
     * Each unit is truncated, and the first matching threshold wins. Months count as 30 days and
     * years as 365: 45 days gives 45 / 30 = 1 month, and 400 days gives 1 year. A negative
     * difference from a future timestamp falls under 60 seconds and shows the online label.
     */
    private String getTimeAgo(long milliseconds) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        long days = TimeUnit.MILLISECONDS.toDays(milliseconds);
        if (seconds < 60) {
            return "آنلاین";
        } else if (minutes < 60) {
            return minutes + " دقیقه پیش";
        } else if (hours < 24) {
            return hours + " ساعت پیش";
        } else if (days < 30) {
            return days + " روز پیش";
        } else if (days < 365) {
            return (days / 30) + " ماه پیش";
        } else {
            return (days / 365) + " سال پیش";
        }
    }

    private void compareTime() {
    }
    @Override
    public void onBackPressed() {
        // Back simply ends this activity, returning to whatever is below it on the task stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate; after this, row click handlers can no longer
        // query it.
        mydb.close();
    }

}
