/*
 * Loads a list of entries from a server and shows each entry as a row; a button on a row opens
 * _04_pm for that entry. onCreate opens the SQLCipher database and reads settings rows from
 * TABLE_ATAN and TABLE_SET to build the server URLs and device details. It then builds a Volley
 * queue whose TLS connections trust only the certificate bundled in R.raw.cert, and calls mhrm.
 * mhrm posts a request, parses the JSON array reply into parallel arrays and installs a new
 * ItemListAdapter, which reads those arrays by row position. pm_unblock posts snshot and, on
 * success, calls mhrm again to refresh the list.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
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
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _15_mfroshan extends ListActivity {

    /**
     * Parallel arrays where index i holds element i of the last JSON reply; mhrm replaces all of
     * them on each successful response, and the adapter's row count comes from itemNames.
     */
    private String[] itemNames, itemDetails, itemIds, itemField3, itemField4,
            itemField5, itemField6, itemField7, itemField8, itemField9,
            itemField10, itemField11, itemField12, itemField13,
            itemField14, itemField15, itemField16;
    private String modir1;
    TextView bref;
    File databaseFile;
    SQLiteDatabase database;
    Cursor allrows;
    ListView list;
    ProgressBar progressBar;
    TextView countText;
    /**
     * Only openCount is given a starting value (1); the other ints start at Java's default of 0.
     */
    int pageIndex, width, index, count, dayCount, hitCount, repeatCount, openCount = 1;
    String checksum, deviceKey, intent;
    int dbClickCount;
    int keyIndex, itemCount, switchCount, rowIndex;
    Globals global = new Globals();
    /**
     * These initializers run when the activity object is built, before onCreate, so the Globals
     * values are fixed at that point; Integer.valueOf throws NumberFormatException if vcode is not
     * numeric text.
     */
    String dbName = global.dbname;
    String vname = global.vname;
    int vcode = Integer.valueOf(global.vcode);
    String poshe = global.poshe;
    String taghirat1 = global.taghirat1;
    String adres = "";
    /**
     * With step at 1, the expression 8 - step in onCreate selects cursor index 7, the eighth
     * settings row.
     */
    int step = 1;
    /**
     * Relative defaults, replaced with full addresses in onCreate only when the address row is
     * read without an exception.
     */
    String itemsUrl = "jadid/17_mfroshan.php";
    String pm_unblock = "13_pm_unblock.php";

    /**
     * Scratch values for one JSON element; after the loop in mhrm they hold the last element's
     * values.
     */
    String rowId = "", rowField1 = "", rowField2 = "",
            rowField3 = "", rowField4 = "", rowField5 = "",
            rowField6 = "", rowField7 = "", rowField8 = "",
            rowField9 = "", rowField10 = "", rowField11 = "",
            rowField12 = "", rowField13 = "", rowField14 = "",
            rowField15 = "", rowField16 = "";

    /**
     * data1 to data4 are filled at the end of onCreate; snshot is the value that pm_unblock sends.
     */
    String data1 = null, data2 = null, data3 = null, data4 = null, snshot = "", nameshot = "";
    String versionText = "ding1", extraText = "", deviceKeyFlag = "", snmodir = "";
    RequestQueue request;
    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;


    /**
     * Builds a socket factory whose only trust anchor is the certificate in R.raw.cert, so server
     * chains that do not validate to it fail the handshake. Any exception is rethrown as
     * AssertionError, and the call in onCreate is outside a try, so a failure here ends the
     * activity.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            // Older Android versions need the Bouncy Castle provider for X.509
            CertificateFactory cf = null;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                cf = CertificateFactory.getInstance("X.509", "BC");
            } else {
                cf = CertificateFactory.getInstance("X.509");
            }
            // Get an instance of the Bouncy Castle KeyStore format
            KeyStore trusted = KeyStore.getInstance("BKS");
            // Get the raw resource, which contains the trusted server certificate
            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            // Reads the first certificate from the raw resource stream.
            Certificate ca = cf.generateCertificate(in);
            try {
                // Initialize an empty keystore
                trusted.load(null, null);
                // Add the certificate
                trusted.setCertificateEntry("ca", ca);
            } finally {
                // Closes the resource stream whether or not loading the keystore succeeds.
                in.close();
            }
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(
                            TrustManagerFactory.getDefaultAlgorithm()
                    );
            trustManagerFactory.init(trusted);

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; null SecureRandom lets the
            // platform choose one.
            context.init(
                    null,
                    trustManagerFactory.getTrustManagers(),
                    null
            );
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation for this activity goes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; requesting a window feature after content is set throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout._15_mfroshan);
        countText = findViewById(R.id.tv4);
        bref = findViewById(R.id.bref);
        // The SQLCipher native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(this);
        databaseFile = getDatabasePath(dbName);
        // Creates the databases directory if it does not exist, so openOrCreateDatabase can create
        // the file.
        databaseFile.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);

        // settings row 6
        allrows = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
        // Index 5 is the sixth row; columns 3 and 4 give deviceKey and checksum. This read is
        // outside a try, so a table with fewer rows throws here and onCreate stops.
        allrows.moveToPosition(5);
        deviceKey = String.valueOf(allrows.getString(3));
        checksum = String.valueOf(allrows.getString(4));
        allrows.close();

        // settings rows 7 and 8: device key flag and server address
        try {
            allrows = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(6);
            deviceKeyFlag = String.valueOf(allrows.getString(3));


            // Index 7 (8 - 1) is the eighth row; its column 1 holds the server base address.
            allrows.moveToPosition(8 - step);
            adres = allrows.getString(1);
            allrows.close();
            // Plain concatenation: base A, vname V and poshe P give A + V + "/" + P +
            // "17_mfroshan.php", so A and P must carry their own trailing slashes.
            itemsUrl = adres + vname + "/" + poshe + "17_mfroshan.php";
            pm_unblock = adres + vname + "/13_pm_unblock.php";
        } catch (Exception e) {
            // When the read fails before these assignments, the URLs keep their relative defaults.
            Toast.makeText(getApplicationContext(), "try_dialog_taghirat", Toast.LENGTH_LONG).show();
        }
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
            // Index 14 is the fifteenth row; column 2 goes to extraText.
            cursor.moveToPosition(14);
            extraText = cursor.getString(2);
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();
        }


        try {
            // First row of TABLE_SET, column 1, goes to modir1.
            Cursor cursor = database.rawQuery("SELECT * FROM TABLE_SET", null);
            cursor.moveToPosition(0);
            modir1 = cursor.getString(1);
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();
        }
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // This local variable hides the field versionText, so the field keeps "ding1" while data4
        // gets the OS release string.
        String versionText = android.os.Build.VERSION.RELEASE;
        TelephonyManager manager2 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();
        // When the flag row holds "1", deviceKey is replaced by a fixed value before data1 is
        // built from it.
        if (deviceKeyFlag.equals("1")) {
            deviceKey = "38509268427957";
        }


        // Every request added to this queue uses HttpURLConnection with the pinned socket factory
        // from newSslSocketFactory.
        request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));
        try {
            // progressBar is assigned only after this call, but Volley delivers responses on the
            // main thread after onCreate returns, so the listener finds it set.
            mhrm();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();
        }

        progressBar = findViewById(R.id.pb);
        // String.valueOf turns a null reference into the text "null", so these fields are never
        // null.
        data1 = String.valueOf(deviceKey);
        data2 = String.valueOf(getDeviceName());
        data3 = String.valueOf(carrierName);
        data4 = String.valueOf(versionText);

        // The refresh view sends the list request again; each call builds fresh listeners and a
        // new request.
        bref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mhrm();
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The click handlers in ItemListAdapter query database, so they rely on it staying open
        // until this point.
        database.close();
    }

    /**
     * Returns true whenever an active network info object exists.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Manufacturer "acme" with model "acme X1" gives "Acme X1"; with model "X1" it gives "Acme
     * X1". The startsWith check is case-sensitive.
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
     * Uppercases only the first character; null or empty input gives "", and a string already
     * starting in uppercase is returned unchanged.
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

    /**
     * Posts datas1=0 to itemsUrl and, on reply, rebuilds every item array, the adapter and the
     * count label.
     */
    public void mhrm() {

        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // A reply that is not a JSON array throws JSONException, which lands in the
                    // catch below and leaves the list as it was.
                    JSONArray jarray = new JSONArray(response);
                    // An empty array gives zero-length arrays, an empty list and a count of 0.
                    itemCount = jarray.length();
                    itemIds = new String[itemCount];
                    itemNames = new String[itemCount];
                    itemDetails = new String[itemCount];
                    itemField3 = new String[itemCount];
                    itemField4 = new String[itemCount];
                    itemField5 = new String[itemCount];
                    itemField6 = new String[itemCount];
                    itemField7 = new String[itemCount];
                    itemField8 = new String[itemCount];
                    itemField9 = new String[itemCount];
                    itemField10 = new String[itemCount];
                    itemField11 = new String[itemCount];
                    itemField12 = new String[itemCount];
                    itemField13 = new String[itemCount];
                    itemField14 = new String[itemCount];
                    itemField15 = new String[itemCount];
                    itemField16 = new String[itemCount];


                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject jo = jarray.getJSONObject(i);
                        // getString throws if any key is missing from an element, sending the
                        // whole reply to the catch before a new adapter is set.
                        rowId = jo.getString("id");
                        rowField1 = jo.getString("s1");
                        rowField2 = jo.getString("s2");
                        rowField3 =jo.getString("s3");
                        rowField4 = jo.getString("s4");
                        rowField5 = jo.getString("s5");
                        rowField6 = jo.getString("s6");
                        rowField7 =jo.getString("s7");
                        rowField8 = jo.getString("s8");
                        rowField9 = jo.getString("s9");
                        rowField10 = jo.getString("s10");
                        rowField11 = jo.getString("s11");
                        rowField12 = jo.getString("s12");
                        rowField13 = jo.getString("s13");
                        rowField14 = jo.getString("s14");
                        rowField15 = jo.getString("s15");
                        rowField16 = jo.getString("s16");


                        itemIds[i] = rowId;
                        itemNames[i] = rowField1;
                        // The row text comes from s4, the same value stored in itemField4; s2 is
                        // read but not copied into any array.
                        itemDetails[i] = rowField4;

                        itemField3[i] = rowField3;
                        itemField4[i] = rowField4;
                        itemField5[i] = rowField5;
                        itemField6[i] = rowField6;
                        itemField7[i] = rowField7;
                        itemField8[i] = rowField8;
                        itemField9[i] = rowField9;
                        itemField10[i] = rowField10;
                        itemField11[i] = rowField11;
                        itemField12[i] = rowField12;
                        itemField13[i] = rowField13;
                        itemField14[i] = rowField14;
                        itemField15[i] = rowField15;
                        itemField16[i] = rowField16;


                    }
                    // A new adapter is made for each reply so it wraps the newly allocated
                    // itemNames.
                    setListAdapter(new ItemListAdapter());
                    countText.setText("مقام فروشان : " + String.valueOf(itemCount));
                    progressBar.setVisibility(View.INVISIBLE);
                    // Setting it invisible alone would keep its space in the layout; zero width
                    // and height collapse it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0, 0);
                    progressBar.setLayoutParams(params);

                } catch (JSONException e) {

                    Toast.makeText(_15_mfroshan.this, "inbox_17", Toast.LENGTH_LONG).show();
                }

            }

        };

        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the progress bar and the list stay as they were.
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, itemsUrl, listener, error) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The list request always sends datas1 as "0".
                params.put("datas1", "0");

                return params;
            }

        };
        request.add(stringRequest);

    }


    /**
     * Posts snshot to the unblock address and expects a JSON object with a boolean "error";
     * success refreshes the list through mhrm. Because it reuses the listener and error fields, a
     * later mhrm call overwrites them again.
     */
    public void pm_unblock() {


        listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Parsing json object response
                    // response will be a json object
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);

                    if (error) {
                        String errorMsg = jObj.getString("error_msg");
                        // Matching uses contains and is checked in order, so a message containing
                        // both "01" and "02" shows the first toast.
                        if (errorMsg.contains("01"))
                            Toast.makeText(getApplicationContext(),
                                    "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        else if (errorMsg.contains("02"))
                            Toast.makeText(getApplicationContext(), "تکراری است",
                                    Toast.LENGTH_LONG).show();
                        else
                        Toast.makeText(getApplicationContext(),
                                errorMsg, Toast.LENGTH_LONG).show();

                    } else {

                        Toast.makeText(getApplicationContext(), "آنبلاک شد", Toast.LENGTH_LONG).show();
                        // Reloads the list so the row display reflects the change.
                        mhrm();
                    }
                } catch (JSONException e) {
                    // JSON error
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

        StringRequest stringRequest = new StringRequest(Request.Method.POST, pm_unblock, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // snshot is read when Volley builds the request body, not when the request object
                // is created.
                params.put("datas1", snshot);
                return params;
            }


        };
        request.add(stringRequest);


    }


    /**
     * Row clicks do nothing here; each row's own button handles the action.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {


    }

    /**
     * Row count comes from itemNames, while getView reads itemDetails and itemIds by the same
     * position, so all arrays must have equal length.
     */
    class ItemListAdapter extends ArrayAdapter<String> {

        private String color_matn;

        public ItemListAdapter() {


            super(_15_mfroshan.this, R.layout.clv_color, itemNames);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // Inflates a new row view for each call and returns it.
            View clvView = inflater.inflate(R.layout.clv_color, parent, false);



            TextView bpmk = clvView.findViewById(R.id.bpmk);
            TextView tvlatife = clvView.findViewById(R.id.tv_latife);
            TextView tvNum = clvView.findViewById(R.id.tv_num);
            TextView tvId = clvView.findViewById(R.id.tvid);
           LinearLayout gabc = clvView.findViewById(R.id.l5);
            // On click, two settings rows are read fresh from the database, so changes made
            // elsewhere are picked up.
            bpmk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String dokme, avatar="";
                    try{
                        allrows=database.rawQuery("SELECT * FROM TABLE_ATAN", null);
                        // Index 9 is the tenth settings row; column 3 goes to avatar, and a
                        // failure leaves it empty.
                        allrows.moveToPosition(9);
                        avatar= allrows.getString(3);
                        allrows.close();
                    }
                    catch(Exception e){
                        Toast.makeText(getApplicationContext(), "chat_20", Toast.LENGTH_LONG).show();
                    }

                    try{
                        allrows=database.rawQuery("SELECT * FROM TABLE_ATAN", null);
                        // Index 2 is the third settings row; its column 3 becomes Keys[2], or ""
                        // when the read fails.
                        allrows.moveToPosition(2);
                        dokme =allrows.getString(3);
                        allrows.close();
                    }
                    catch(Exception e){
                        Toast.makeText(getApplicationContext(), "chat_21", Toast.LENGTH_LONG).show();dokme="";

                    }

                    // position is captured from getView, so the button sends the name and id of
                    // the row it belongs to.
                    String []Keys = new String[4]; //0-name,1-kelid,2-ps,3-id
                    Keys[0] = itemNames[position];
                    Keys[1] = "";
                    Keys[2] = dokme;
                    Keys[3] = String.valueOf(itemIds[position]);
                    // The string array is passed to _04_pm under the extra key "key_name".
                    Intent intent = new Intent(getApplicationContext(), _04_pm.class);
                    intent.putExtra("key_name", Keys);
                    startActivity(intent);

                }
            });

            // Shows the s4 value, the id with its label, and a 1-based row number, so position 0
            // shows "1".
            tvlatife.setText(String.valueOf(itemDetails[position]));
            tvNum.setText("کد کاربری : "+String.valueOf(itemIds[position]));
            tvId.setText(String.valueOf(position+1));
            return clvView;

        }
    }


}
