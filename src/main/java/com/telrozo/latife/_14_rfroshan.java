/*
 * Loads a list of users from the server and shows it as a scrollable list; each row's button opens
 * the messaging screen for that user. onCreate opens the encrypted SQLCipher database, reads
 * device details, the server address, a token and a setting from fixed row positions, then builds
 * a Volley queue whose HTTPS stack trusts only the certificate bundled in res/raw/cert. mhrm posts
 * to the list endpoint, fills the parallel column arrays and itemIds from the JSON reply, and
 * installs ItemAdapter, which reads those arrays by position. pm_unblock posts snshot to a second
 * endpoint and reloads the list on success. The listener and error fields are shared and replaced
 * by whichever request method ran last.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class _14_rfroshan extends ListActivity {
    /**
     * Shared cursor reused by onCreate and the row click handler; each use reassigns it and closes
     * it before moving on.
     */
    Cursor allrows;
    File databaseFile;

    Globals global = new Globals();
    String dbName = global.dbname;

    SQLiteDatabase mydb;
    int count;
    TextView bref;
    ListView list;
    /**
     * Parallel arrays indexed by list position, reallocated at length itemTotal on every
     * successfully parsed reply; the adapter reads only column1 and column2.
     */
    private String[] column1;
    private String[] column2;
    private String[] column3;
    private String[] column4;
    private String[] column5;
    private String[] column6;
    private String[] column7;
    private String[] column8;
    private String[] column9;
    private String[] column10;
    private String[] column11;
    private String[] column12;
    private String[] column13;
    private String[] column14;
    private String[] column15;
    private String[] column16;

    /**
     * Holds each item's "id" field at the same index as the column arrays, so position p in every
     * array describes the same user.
     */
    private String[] itemIds;
    String deviceSerial;
    String deviceSha;
    String token;
    String snmodir = "";
    private String modir1;
    String intent;

    TextView tv4;

    int height;
    int width;
    int rowIndex;
    int dataRows;
    int colIndex;
    int index;
    int dbClickCount;
    int switchCount;
    int repeatCount;
    int pageIndex;

    String nameshot = "";
    String snshot = "";
    String sound = "ding1";

    String vname = global.vname;
    int vcode = Integer.valueOf(global.vcode);
    String poshe = global.poshe;
    String taghirat1 = global.taghirat1;
    String adres = "";
    String serialFlag = "";

    String id_2 = "";
    String s1 = "";
    String s2 = "";
    String s3 = "";
    String s4 = "";
    String s5 = "";
    String s6 = "";
    String s7 = "";
    String s8 = "";
    String s9 = "";
    String s10 = "";
    String s11 = "";
    String s12= "";
    String s13 = "";
    String s14 = "";
    String s15 = "";
    String s16 = "";

    String data1 = null;
    String data2 = null;
    String data3 = null;
    String data4 = null;
    int openCount = 1;
    /**
     * With pageSize 1, onCreate reads the server address from row 8 - 1 = 7 of TABLE_ATAN.
     */
    int pageSize = 1;

    RequestQueue request;
    ProgressBar pb;
    /**
     * Replaced in onCreate by a full URL built from the stored address; it keeps this default if
     * reading that address throws.
     */
    String listUrl = "jadid/17_rfroshan.php";

    String pm_unblock = "13_pm_unblock.php";

    /**
     * Each request receives the listener value current when it is built, so reassigning these
     * fields does not affect requests already queued.
     */
    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;
    int itemTotal = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated by this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds a socket factory whose trust store holds only the bundled certificate, so HTTPS
     * connections accept only servers whose chain that certificate validates.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            CertificateFactory cf;
            // On API 23 and below, the "BC" provider is requested explicitly for X.509 parsing;
            // newer versions use the platform default.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M)
                cf = CertificateFactory.getInstance("X.509", "BC");
            else
                cf = CertificateFactory.getInstance("X.509");

            // Bouncy Castle KeyStore that will hold the bundled certificate
            KeyStore keystore = KeyStore.getInstance("BKS");

            // res/raw/cert holds the trusted certificate
            InputStream caInput = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate ca = cf.generateCertificate(caInput);
            try {
                // Loading with a null stream initialises an empty keystore; setCertificateEntry
                // throws KeyStoreException on a keystore that was never loaded.
                keystore.load(null, null);
                keystore.setCertificateEntry("ca", ca);
            } finally {
                caInput.close();
            }
            // Create a TrustManager that trusts the certificates in our KeyStore
            String tmAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmAlgorithm);
            tmf.init(keystore);
            // Create an SSLContext that uses the TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is presented; the null random
            // source makes the context use the default one.
            context.init(null, tmf.getTrustManagers(), null);
            SSLSocketFactory sSLSocketFactory = context.getSocketFactory();
            return sSLSocketFactory;
        } catch (Exception e) {
            // Any failure is rethrown as an Error; the call in onCreate is outside any try, so the
            // activity fails to start.
            throw new AssertionError(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout._14_rfroshan);

        tv4 = findViewById(R.id.tv4);
        bref = findViewById(R.id.bref);

        // The native SQLCipher libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(this);
        databaseFile = getDatabasePath(dbName);
        // Creates the databases directory so openOrCreateDatabase can create the file on a fresh
        // install.
        databaseFile.getParentFile().mkdirs();
        mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);


        // TABLE_ATAN is read as a store of settings by row position. This first read has no try,
        // so a table with fewer than six rows makes getString throw and onCreate fail.
        allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
        allrows.moveToPosition(5);
        // String.valueOf on a null column value yields the text "null", not null.
        deviceSerial = String.valueOf(allrows.getString(3));
        deviceSha = String.valueOf(allrows.getString(4));
        allrows.close();


        // Each later read has its own try, so a failure only shows a toast and leaves that field
        // at its default.
        try {
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(6);
            serialFlag = String.valueOf(allrows.getString(3));
            // the server base address is stored in the row before the 8th
            allrows.moveToPosition(8 - pageSize);
            adres = allrows.getString(1);
            allrows.close();
            // adres and poshe are joined without added separators, so the stored address must end
            // with its own slash; only vname gets a "/" after it.
            listUrl = adres + vname + "/" + poshe + "17_rfroshan.php";
            // The unblock URL uses the same address and vname but skips poshe.
            pm_unblock = adres + vname + "/13_pm_unblock.php";
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "try_dialog_taghirat",
                    Toast.LENGTH_LONG).show();
        }

        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            // The token is taken from column 2 of row 14.
            cursor.moveToPosition(14);
            token = cursor.getString(2);
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife",
                    Toast.LENGTH_LONG).show();
        }

        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM TABLE_SET", null);
            cursor.moveToPosition(0);
            // modir1 comes from column 1 of the first row of TABLE_SET.
            modir1 = cursor.getString(1);
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife",
                    Toast.LENGTH_LONG).show();
        }

        TelephonyManager manager1 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String OS_Version = Build.VERSION.RELEASE;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager1.getNetworkOperatorName();
        // When row 6 holds "1", the serial read from the database is replaced by this fixed value;
        // if that read failed, serialFlag stays "" and the serial is kept.
        if (serialFlag.equals("1"))
            deviceSerial = "38509268427957";

        // The queue must exist before mhrm runs because mhrm adds to it; the HurlStack gets no URL
        // rewriter and the pinned socket factory.
        request = Volley.newRequestQueue(this,
                new HurlStack(null, newSslSocketFactory()));

        try {
            // mhrm only builds and enqueues the request, so this try covers those steps; parse
            // errors are handled inside the listener.
            mhrm();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();

        }

        // pb is looked up after mhrm is called; this works because Volley delivers replies on the
        // main thread, which cannot happen until onCreate returns.
        pb = findViewById(R.id.pb);

        // Snapshots the device values as strings at creation time.
        data1 = String.valueOf(deviceSerial);
        data2 = String.valueOf(getDeviceName());
        data3 = String.valueOf(carrierName);
        data4 = String.valueOf(OS_Version);
        // Tapping bref posts the list request again and rebuilds the list from the new reply.
        bref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mhrm();
            }
        });

    }

    /**
     * The result rests only on whether getActiveNetworkInfo returns an object; the object's
     * connected state is not checked.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // there is network connected
            return true;
        } else {
            return false;
        }
    }

    /**
     * startsWith is case-sensitive: manufacturer "acme" with model "acme X1" gives "Acme X1",
     * while model "X1" gives "Acme X1" through the else branch.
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
     * Returns "" for null or empty input, returns the input unchanged if its first char is upper
     * case, and otherwise upper-cases only that single char.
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
     * Backed by column1, so the row count is column1.length. getView inflates a new row on every
     * call instead of reusing convertView, and reads column2 and itemIds at the same position.
     */
    class ItemAdapter extends ArrayAdapter<String> {
        private String color_matn;

        public ItemAdapter() {
            // Built only after a reply has filled the arrays, so column1 is non-null here.
            super(_14_rfroshan.this, R.layout.clv_color, column1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View contactView = inflater.inflate(R.layout.clv_color, parent, false);

            TextView tvm = contactView.findViewById(R.id.bpmk);
            TextView tvh = contactView.findViewById(R.id.tv_latife);
            TextView tt = contactView.findViewById(R.id.tv_num);
            TextView tvid = contactView.findViewById(R.id.tvid);


            LinearLayout ds9 = contactView.findViewById(R.id.l5);
            // The row button reads rows 9 and 2 of TABLE_ATAN, then opens _04_pm with a
            // four-element array: the item's column1 value, an empty string, the stored user id,
            // and the item's id.
            tvm.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
                                allrows.moveToPosition(9);
                                String tv_modir_name = allrows.getString(3);
                                allrows.close();

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "chat_20", Toast.LENGTH_LONG).show();
                            }

                            // Stays "" if the row 2 read fails; the messaging screen is still
                            // opened.
                            String user_id_esm = "";

                            try {
                                allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
                                allrows.moveToPosition(2);
                                user_id_esm = allrows.getString(3);
                                allrows.close();

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "chat_21", Toast.LENGTH_LONG).show();

                            }


                            String[] key_data_integers = {column1[position], "", user_id_esm, String.valueOf(itemIds[position])};
                            Intent intent = new Intent(getApplicationContext(), _04_pm.class);
                            intent.putExtra("key_name", key_data_integers);
                            startActivity(intent);


                        }

                    });


            tvh.setText(String.valueOf(column2[position]));
            // Shows a fixed Persian label followed by the item's id.
            tt.setText("کد کاربری : " + itemIds[position]);
            // Shows a one-based row number: position 0 is shown as "1".
            tvid.setText(String.valueOf(position + 1));
            return contactView;
        }
    }


    /**
     * Posts datas1="0" to listUrl and, on a reply, rebuilds the arrays and the list and updates
     * the count label.
     */
    public void mhrm() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray json = new JSONArray(response);
                    // An empty JSON array gives zero-length arrays, an empty list and a count of 0
                    // in the label.
                    itemTotal = json.length();
                    itemIds = new String[itemTotal];
                    column1 = new String[itemTotal];
                    column2 = new String[itemTotal];
                    column3 = new String[itemTotal];
                    column4 = new String[itemTotal];
                    column5 = new String[itemTotal];
                    column6 = new String[itemTotal];
                    column7 = new String[itemTotal];
                    column8 = new String[itemTotal];
                    column9 = new String[itemTotal];
                    column10 = new String[itemTotal];
                    column11 = new String[itemTotal];
                    column12 = new String[itemTotal];
                    column13 = new String[itemTotal];
                    column14 = new String[itemTotal];
                    column15 = new String[itemTotal];
                    column16 = new String[itemTotal];
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject = json.getJSONObject(i);
                        // getString throws JSONException if any key is missing; the catch below
                        // then shows a toast and the adapter is not replaced.
                        id_2 = jsonObject.getString("id");
                        s1 = jsonObject.getString("s1");
                        s2 = jsonObject.getString("s2");
                        s3 = jsonObject.getString("s3");
                        s4 = jsonObject.getString("s4");
                        s5 = jsonObject.getString("s5");
                        s6 = jsonObject.getString("s6");
                        s7 = jsonObject.getString("s7");
                        s8 = jsonObject.getString("s8");
                        s9 = jsonObject.getString("s9");
                        s10 = jsonObject.getString("s10");
                        s11 = jsonObject.getString("s11");
                        s12 = jsonObject.getString("s12");
                        s13 = jsonObject.getString("s13");
                        s14 = jsonObject.getString("s14");
                        s15 = jsonObject.getString("s15");
                        s16 = jsonObject.getString("s16");

                        // column2, the text shown in each row, is filled from s4, as is column4.
                        itemIds[i] = id_2;
                        column1[i] = s1;
                        column2[i] = s4;
                        column3[i] = s3;
                        column4[i] = s4;
                        column5[i] = s5;
                        column6[i] = s6;
                        column7[i] = s7;
                        column8[i] = s8;
                        column9[i] = s9;
                        column10[i] = s10;
                        column11[i] = s11;
                        column12[i] = s12;
                        column13[i] = s13;
                        column14[i] = s14;
                        column15[i] = s15;
                        column16[i] = s16;

                    }
                    // A new adapter is installed for every reply, so the list always shows the
                    // latest data.
                    setListAdapter(new ItemAdapter());
                    String autoString = "رنگ فروشان : " + String.valueOf(itemTotal);
                    tv4.setText(autoString);
                    // Besides hiding pb, zero-size layout params stop it from taking up space in
                    // the layout.
                    pb.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                    pb.setLayoutParams(params);
                } catch (JSONException e) {
                    Toast.makeText(_14_rfroshan.this, "inbox_17", Toast.LENGTH_LONG).show();
                }
            }
        };
        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged; the progress bar stays visible and the
                // list is left unchanged.
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };

        // getParams supplies the form-encoded body that Volley sends with this POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, listUrl, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("datas1", "0");
                return params;
            }
        };
        request.add(stringRequest);
    }


    /**
     * Posts snshot as datas1 to the unblock endpoint. A reply with "error" false shows a toast and
     * reloads the list through mhrm; otherwise "error_msg" picks the toast.
     */
    public void pm_unblock() {

        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);
                    // Check for error node in json
                    if (!error) {

                        Toast.makeText(getApplicationContext(),
                                "آنبلاک شد", Toast.LENGTH_LONG).show();

                        mhrm();
                    } else {
                        // Error reported by the server
                        String errorMsg = jObj.getString("error_msg");
                        // "01" is checked first, so a message containing both "01" and "02" gets
                        // the first toast; any other message is shown as is.
                        if (errorMsg.contains("01")) {

                            Toast.makeText(getApplicationContext(),
                                    "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();

                        } else if (errorMsg.contains("02")) {

                            Toast.makeText(getApplicationContext(),
                                    "تکراری است", Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(getApplicationContext(),
                                    errorMsg, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    // A reply that is not a valid JSON object, or lacks the expected keys, is only
                    // printed; no toast is shown.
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
                params.put("datas1", snshot);

                return params;
            }

        };

        request.add(stringRequest);
    }

    /**
     * Left empty, so tapping a row does nothing; only the row's bpmk view opens the messaging
     * screen.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    }
}
