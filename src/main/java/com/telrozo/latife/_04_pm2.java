/*
 * Shows the rows of TABLE_PM2 from a local SQLCipher-encrypted database and adds new rows fetched
 * from a server over HTTPS that trusts only a certificate bundled as a raw resource. onCreate
 * opens the database, reads values and the server base address from fixed row positions of
 * TABLE_ATAN, builds the endpoint URL and calls pm0. pm0 posts mypm[0] and mypm[1], inserts each
 * returned JSON object into TABLE_PM2 and calls ref. ref rebuilds a set of parallel arrays that
 * MessageAdapter reads by list position. Tapping a row starts another instance of this same
 * activity with that row's values as its extras.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

// ---------------------------- 04_pm2 --------------------------------//
public class _04_pm2 extends ListActivity {

    /**
     * Opened in onCreate and closed in onDestroy; every query in this class goes through it, and
     * it stays null if opening fails.
     */
    SQLiteDatabase mydb;
    /**
     * allrows is reused by onCreate, onListItemClick and ref, and each use reopens and closes it;
     * allrows2 serves only the per-row count queries in ref.
     */
    Cursor allrows, allrows2;
    File databaseFile;
    /**
     * Parallel arrays indexed by list position, all allocated by ref with the row count of
     * TABLE_PM2; payam2 is the adapter's backing array, so its length sets the number of list
     * rows.
     */
    private String[] sn2, payam2, tarikh2, saat2, esm2, sim2, android2, goshi2, snyou2, no2, shek2, version2, index_in, index_up, index_new, psn_1, psn_2;
    int p;
    int count, daryaft, dar, rpt, lent;
    int v, i, j, k, h, s, kpk, id_2, w;
    String psn, intent, time, sha7;
    ListView   list;
    ProgressBar    prg1;
    TextView   tvtitr;
    Button bkhndn;
    EditText   et1;

    //////////////////////////////////////////////////
    Globals global = new Globals();
    String dbName = global.dbname;
    String vname = global.vname;
    /**
     * Parsed when the instance is constructed; a non-numeric global.vcode throws
     * NumberFormatException before onCreate runs.
     */
    int vcode = Integer.valueOf(global.vcode);
    String poshe = global.poshe;
    String taghirat1=global.taghirat1;
    //////////////////////////////////////////////////

    String adres="";
    int a98 = 1;
    /**
     * Keeps this relative path only when the database reads in onCreate fail; otherwise onCreate
     * replaces it with the full URL.
     */
    String pm0= "jadid/0000_pm2.php";
    String pm_bg = "";
    /**
     * Hold the fields of the last JSON object parsed, and are overwritten for each array element.
     */
    String s1="",s2="",s3="",s4="",s5="",s6="",s7="",s8="",s9="",s10="",s11="",s12="",s13="",s14="",s15="",psn2="";
    String araye="";
    int oc=1;
    String inbox_new = "";
    /**
     * The string array from the "key_name" extra; stays null when the activity starts without
     * extras.
     */
    private String[] mypm;


    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;
    String snn = "9";
    String myCode="";
    int breaking = 0;
    /**
     * Created in onCreate, so every request it runs uses the socket factory from
     * newSslSocketFactory.
     */
    RequestQueue request;

    /**
     * Builds an SSLSocketFactory whose trust store holds one entry, the certificate from
     * R.raw.cert, so TLS handshakes succeed only for chains that lead to it. Any failure is
     * rethrown as AssertionError, and because onCreate does not catch it, the activity fails to
     * start.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            // Older platforms need the Bouncy Castle provider for the certificate factory
            CertificateFactory cf = null;
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion <= android.os.Build.VERSION_CODES.M) {
                cf = CertificateFactory.getInstance("X.509", "BC");
            } else {
                cf = CertificateFactory.getInstance("X.509");
            };
            // A newly obtained KeyStore must be loaded before entries can be set; load(null, null)
            // creates an empty store.
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // Get the raw resource containing the trusted certificate
            InputStream cert = getApplicationContext().getResources().openRawResource(R.raw.cert);

            // Generate the CA Certificate from the raw resource
            Certificate ca = cf.generateCertificate(cert);
            // Create a KeyStore containing our trusted CAs
            try {
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
            } finally {
                // Closing in finally releases the resource stream even when load or
                // setCertificateEntry throws.
                cert.close();
            }

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Initialising from the one-entry store means the default system CAs play no part in
            // trust decisions.
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager

            SSLContext context = SSLContext.getInstance("TLS");

            // Null key managers mean no client certificate is offered; a null SecureRandom makes
            // the context use its default source.
            context.init(null, tmf.getTrustManagers(), null);

            return context.getSocketFactory();

        } catch (Exception e) {
            throw new AssertionError(e);

        }
    }
    ////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        setContentView(R.layout._04_pm2);
        tvtitr = findViewById(R.id.tvtitr);
        bkhndn = findViewById(R.id.bkhndn);
        et1 = findViewById(R.id.et1);
        prg1 = findViewById(R.id.prg1);
        // HurlStack with a null URL rewriter sends URLs unchanged while using the custom socket
        // factory for HTTPS connections.
        request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // mypm is expected to hold at least three entries: 0 and 1 are posted to the server, 2
            // is the title. onListItemClick passes {sn2, esm2, myCode, "1"} in this order.
            mypm = bundle.getStringArray("key_name");
            tvtitr.setText(mypm[2]);
        }
        try {
            // SQLCipher's native libraries must be loaded before any database call, otherwise
            // opening fails.
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbName);
            // Creates the databases directory on first run so openOrCreateDatabase has a place to
            // write the file.
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            // Reads position 5, the sixth row; if the table has fewer rows, getString throws and
            // the catch below shows a toast, leaving pm0 at its relative default.
            allrows.moveToPosition(5);
            // A SQL NULL in these columns becomes the text "null" through String.valueOf.
            psn = String.valueOf(allrows.getString(3));
            sha7 = String.valueOf(allrows.getString(4));
            allrows.close();

            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(7);
            adres = allrows.getString(1);
            allrows.close();
            // Example: adres "A/", vname "B" and poshe "C/" give "A/B/C/0000_pm2.php".
            pm0 = adres + vname + "/" + poshe + "0000_pm2.php";

        } catch (Exception e) {
            Toast.makeText(this, "inbox_07", Toast.LENGTH_LONG).show();
        }
        // Runs even when the database block failed; the request is asynchronous, so the list first
        // appears only when the response listener calls ref.
        pm0();

        // ------------------------------0000-------------------------------//
        bkhndn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mydb is null when loadLibs or the open call threw, so there is nothing to close.
        if (mydb != null) {
            mydb.close();
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // Reads myCode from row position 2, column 3, again on every tap.
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(2);
            myCode = allrows.getString(3);
            allrows.close();
        } catch (Exception e) {
            Toast.makeText(this, "inbox_07", Toast.LENGTH_LONG).show();
        }
        try {

            // sn2 and esm2 share the list's indices because ref fills every array in the same
            // order, so position selects the tapped row; the new screen posts these as datas1 and
            // datas2 and shows myCode as its title.
            String[] pm2 = {sn2[position], esm2[position], myCode + "", "1"};
            Intent intent0 = new Intent(_04_pm2.this, _04_pm2.class);
            intent0.putExtra("key_name", pm2);

            startActivity(intent0);
        } catch (Exception e) {
            Toast.makeText(this, "inbox_08", Toast.LENGTH_LONG).show();
        }

        try {

            // Reloads this screen's list from the database after the new activity has been
            // launched.
            ref();
        } catch (Exception e) {
            Toast.makeText(this, "inbox_09", Toast.LENGTH_LONG).show();
        }
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Example: manufacturer "acme" and model "acme X1" return "Acme X1"; model "X1" with the
        // same manufacturer also returns "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    private String capitalize(String s) {
        // Null or empty input returns an empty string rather than throwing.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            // Only the first character is changed; "pixel" becomes "Pixel".
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    // ------------------------------0000-------------------------------//


    private void ref() {
        // Rebuilds every parallel array from TABLE_PM2 and installs a new adapter; mydb must be
        // open, otherwise the catch shows a toast and the old list remains.
        try {
            allrows = mydb.rawQuery("SELECT * FROM TABLE_PM2  ", null);
            int rowsCount = allrows.getCount();
            payam2 = new String[rowsCount];
            tarikh2 = new String[rowsCount];
            sn2 = new String[rowsCount];
            saat2 = new String[rowsCount];
            tarikh2 = new String[rowsCount];
            esm2 = new String[rowsCount];
            sim2 = new String[rowsCount];
            android2 = new String[rowsCount];
            goshi2 = new String[rowsCount];
            snyou2 = new String[rowsCount];
            no2 = new String[rowsCount];
            shek2 = new String[rowsCount];
            version2 = new String[rowsCount];
            index_in = new String[rowsCount];
            index_up = new String[rowsCount];
            index_new = new String[rowsCount];
            psn_1 = new String[rowsCount];
            psn_2 = new String[rowsCount];
            int ii = 0;
            // Each slot gets a placeholder first; the reverse loop below then overwrites those it
            // reaches.
            for (int i = 0; i < rowsCount; i++) {
                sn2[i] = "a";
                payam2[i] = "a";
                snyou2[i] = "a";
                esm2[i] = "a";
                version2[i] = "a";
                goshi2[i] = "a";
                tarikh2[i] = "a";
                sim2[i] = "a";
                saat2[i] = "a";
                android2[i] = "a";
                shek2[i] = "a";
                index_in[i] = "a";
                index_up[i] = "a";
                index_new[i] = "a";
                psn_1[i] = "a";
                psn_2[i] = "a";
            }
            // newest rows first
            for (int i = rowsCount - 1; i > -1; i--) {
                allrows.moveToPosition(i);
                psn_1[ii] = allrows.getString(3);
                psn_2[ii] = allrows.getString(4);
                sn2[ii] = allrows.getString(1);
                payam2[ii] = allrows.getString(2);
                // Column 4 feeds both psn_2 and snyou2.
                snyou2[ii] = allrows.getString(4);
                esm2[ii] = allrows.getString(5);
                version2[ii] = allrows.getString(6);
                goshi2[ii] = allrows.getString(7);
                tarikh2[ii] = allrows.getString(8);
                saat2[ii] = allrows.getString(9);
                sim2[ii] = allrows.getString(10);
                android2[ii] = allrows.getString(15);

                shek2[ii] = allrows.getString(12);
                // index_up counts rows whose s4 equals this row's sn2 value; with the two queries
                // below, ref runs 1 + 3n queries for n rows.
                allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s4=?", new String[]{String.valueOf(sn2[ii])});
                int rowsCount2 = allrows2.getCount();
                allrows2.close();
                index_up[ii] = String.valueOf(rowsCount2);

                // index_in counts rows whose s1 equals this row's sn2 value.
                allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s1=?", new String[]{String.valueOf(sn2[ii])});
                rowsCount2 = allrows2.getCount();
                allrows2.close();
                index_in[ii] = String.valueOf(rowsCount2);

                // index_new is the subset of those rows whose s15 is '0'.
                allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s1=? and s15='0'", new String[]{String.valueOf(sn2[ii])});
                rowsCount2 = allrows2.getCount();
                allrows2.close();
                index_new[ii] = String.valueOf(rowsCount2);
                ii++;
            }
            allrows.close();
            // Created only after all arrays are filled, because the adapter's item count comes
            // from payam2 at construction.
            MessageAdapter adapter = new MessageAdapter();
            setListAdapter(adapter);
            // The progress bar is hidden only after a successful rebuild, so it stays visible
            // after a failure or before any server response.
            prg1.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Toast.makeText(this, "inbox-2", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds and queues one POST to the pm0 URL; Volley delivers the response on the main thread,
     * so the database inserts and list rebuilds run there.
     */
    public void pm0() {

        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // A response that is not a JSON array throws JSONException and shows the
                    // "eshkal" toast; a missing key later in the loop does the same, after earlier
                    // objects are already inserted.
                    JSONArray jsonArray = new JSONArray(response);


                    araye = "";
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);

                        araye = araye + " id: " + object.getString("id") + "\n s1: " + object.getString("s1") + "\n s2: " + object.getString("s2") + "\n s3: " + object.getString("s3") + "\n s4: " + object.getString("s4") + "\n s5: " + object.getString("s5") + "\n s6: " + object.getString("s6") + "\n s7: " + object.getString("s7") + "\n s8: " + object.getString("s8") + "\n s9: " + object.getString("s9") + "\n s10: " + object.getString("s10") + "\n s11: " + object.getString("s11") + "\n s12: " + object.getString("s12") + "\n s13: " + object.getString("s13") + "\n s14: " + object.getString("s14") + "\n s15: " + object.getString("s15") + "\n\n";

                        s1 = object.getString("s1");
                        s2 = object.getString("s2");
                        s3 = object.getString("s3");
                        s4 = object.getString("s4");
                        s5 = object.getString("s5");
                        s6 = object.getString("s6");
                        s7 = object.getString("s7");
                        s8 = object.getString("s8");
                        s9 = object.getString("s9");
                        s10 = object.getString("s10");
                        s11 = object.getString("s11");
                        s12 = object.getString("s12");
                        s13 = object.getString("s13");
                        s14 = object.getString("s14");
                        s15 = object.getString("s15");

                        // A JSON null in s2 is read back by getString as the text "null", so such
                        // objects are not stored.
                        if (!s2.equals("null")) {
                            try {
                                // Bound arguments carry the values unescaped; nothing checks for
                                // existing rows, so an object returned twice is stored twice.
                                mydb.execSQL("INSERT INTO TABLE_PM2 (s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                        new Object[]{s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15});
                                // ref runs after every insert as well as once after the loop, so
                                // three inserted objects cause four rebuilds.
                                ref();
                            } catch (Exception e) {
                                Toast.makeText(_04_pm2.this, "inbox-3", Toast.LENGTH_LONG).show();

                            }
                        }

                    }
                    // Runs even for an empty array, so local rows are listed whenever any valid
                    // array arrives.
                    ref();

                } catch (JSONException e) {
                    Toast.makeText(_04_pm2.this, "eshkal", Toast.LENGTH_LONG).show();
                }

            }
        };

        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; ref is not called, so the list stays unset and
                // the progress bar remains visible.
                Log.e("TAG", "Registration Error: " + error.getMessage());

            }
        };

        // Here pm0 refers to the URL field, not this method.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, pm0, listener, error) {
            @Override

            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body; a null entry in mypm is
                // sent as the text "null".
                Map<String, String> params = new HashMap<>();
                params.put("datas1", String.valueOf(mypm[0]));
                params.put("datas2", String.valueOf(mypm[1]));
                return params;
            }
        };

        // Only queues the request; pm0 returns before any response arrives.
        request.add(stringRequest);

    }

    // ------------------------------0000-------------------------------//
    class MessageAdapter extends ArrayAdapter<String> {
        public MessageAdapter() {
            // Backed by the payam2 array that existed at construction; ref builds a new adapter
            // each time it reassigns the arrays.
            super(_04_pm2.this, R.layout.clv_pm2, payam2);
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {


            LayoutInflater inflate_clv_pm = getLayoutInflater();
            // A new row view is inflated on every call and the recycled view v is ignored, so no
            // state carries over between rows.
            View v_clv_pm = inflate_clv_pm.inflate(R.layout.clv_pm2, parent, false);


            TextView tvread = v_clv_pm.findViewById(R.id.tvread);
            TextView tvpayam = v_clv_pm.findViewById(R.id.tvpayam);
            TextView tvtarikh = v_clv_pm.findViewById(R.id.tvtarikh);
            TextView tvsaat = v_clv_pm.findViewById(R.id.tvsaat);
            TextView tvversion = v_clv_pm.findViewById(R.id.tvversion);
            TextView tvesm = v_clv_pm.findViewById(R.id.tvesm);
            ImageView img = v_clv_pm.findViewById(R.id.img);

            TextView tvindex_in = v_clv_pm.findViewById(R.id.tvindex_in);
            TextView tvindex_up = v_clv_pm.findViewById(R.id.tvindex_up);
            TextView ivdel = v_clv_pm.findViewById(R.id.ivdel);
            TextView tvpsn1 = v_clv_pm.findViewById(R.id.tvpsn1);
            TextView tvpsn2 = v_clv_pm.findViewById(R.id.tvpsn2);

            LinearLayout lb = v_clv_pm.findViewById(R.id.lb);
            LinearLayout lba = v_clv_pm.findViewById(R.id.lba);


            // The font is loaded from assets again for every row view.
            tvread.setTypeface(
                    Typeface.createFromAsset(getAssets(), "Fonts/h2.ttf"));


            // Concatenating "" turns a null value into the text "null" instead of leaving the view
            // empty.
            tvpayam.setText(payam2[pos] + "");
            tvversion.setText("شماره کاربری : " + version2[pos]);
            tvsaat.setText(saat2[pos] + "");
            tvtarikh.setText(tarikh2[pos] + "");
            tvesm.setText(esm2[pos] + "");
            tvindex_in.setText("⬇" + index_in[pos]);
            tvindex_up.setText("⬆" + index_up[pos]);
            tvpsn1.setText(psn_1[pos] + "");
            tvpsn2.setText(psn_2[pos] + "");


            // unread counter is hidden unless the row is marked "0"
            tvread.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            // The zero-size layout above hides tvread; only this branch restores its size and
            // fills in the index_new count.
            if(android2[pos].equals("0")){
                tvread.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                tvread.setText(index_new[pos]+"");
            }
            // Rows whose psn_1 matches mypm[1], the value posted as datas2, get the tint and left
            // gravity; because views are freshly inflated, other rows need no background reset.
            if (psn_1[pos].equals(mypm[1])) {
                lb.setBackgroundColor(Color.parseColor("#CFE3CD"));
                lba.setGravity(Gravity.LEFT);
            }
            else{
                lba.setGravity(Gravity.RIGHT);
            }


            // Only the exact strings "1" to "40" select stk01 to stk40; for example, "7" gives
            // stk07, while "07" or "0" falls through to empty.
            if (shek2[pos].equals("1")) {
                img.setImageResource(R.drawable.stk01);
            } else if (shek2[pos].equals("2")) {
                img.setImageResource(R.drawable.stk02);
            } else if (shek2[pos].equals("3")) {
                img.setImageResource(R.drawable.stk03);
            } else if (shek2[pos].equals("4")) {
                img.setImageResource(R.drawable.stk04);
            } else if (shek2[pos].equals("5")) {
                img.setImageResource(R.drawable.stk05);
            } else if (shek2[pos].equals("6")) {
                img.setImageResource(R.drawable.stk06);
            } else if (shek2[pos].equals("7")) {
                img.setImageResource(R.drawable.stk07);
            } else if (shek2[pos].equals("8")) {
                img.setImageResource(R.drawable.stk08);
            } else if (shek2[pos].equals("9")) {
                img.setImageResource(R.drawable.stk09);
            } else if (shek2[pos].equals("10")) {
                img.setImageResource(R.drawable.stk10);
            } else if (shek2[pos].equals("11")) {
                img.setImageResource(R.drawable.stk11);
            } else if (shek2[pos].equals("12")) {
                img.setImageResource(R.drawable.stk12);
            } else if (shek2[pos].equals("13")) {
                img.setImageResource(R.drawable.stk13);
            } else if (shek2[pos].equals("14")) {
                img.setImageResource(R.drawable.stk14);
            } else if (shek2[pos].equals("15")) {
                img.setImageResource(R.drawable.stk15);
            } else if (shek2[pos].equals("16")) {
                img.setImageResource(R.drawable.stk16);
            } else if (shek2[pos].equals("17")) {
                img.setImageResource(R.drawable.stk17);
            } else if (shek2[pos].equals("18")) {
                img.setImageResource(R.drawable.stk18);
            } else if (shek2[pos].equals("19")) {
                img.setImageResource(R.drawable.stk19);
            } else if (shek2[pos].equals("20")) {
                img.setImageResource(R.drawable.stk20);
            } else if (shek2[pos].equals("21")) {
                img.setImageResource(R.drawable.stk21);
            } else if (shek2[pos].equals("22")) {
                img.setImageResource(R.drawable.stk22);
            } else if (shek2[pos].equals("23")) {
                img.setImageResource(R.drawable.stk23);
            } else if (shek2[pos].equals("24")) {
                img.setImageResource(R.drawable.stk24);
            } else if (shek2[pos].equals("25")) {
                img.setImageResource(R.drawable.stk25);
            } else if (shek2[pos].equals("26")) {
                img.setImageResource(R.drawable.stk26);
            } else if (shek2[pos].equals("27")) {
                img.setImageResource(R.drawable.stk27);
            } else if (shek2[pos].equals("28")) {
                img.setImageResource(R.drawable.stk28);
            } else if (shek2[pos].equals("29")) {
                img.setImageResource(R.drawable.stk29);
            } else if (shek2[pos].equals("30")) {
                img.setImageResource(R.drawable.stk30);
            } else if (shek2[pos].equals("31")) {
                img.setImageResource(R.drawable.stk31);
            } else if (shek2[pos].equals("32")) {
                img.setImageResource(R.drawable.stk32);
            } else if (shek2[pos].equals("33")) {
                img.setImageResource(R.drawable.stk33);
            } else if (shek2[pos].equals("34")) {
                img.setImageResource(R.drawable.stk34);
            } else if (shek2[pos].equals("35")) {
                img.setImageResource(R.drawable.stk35);
            } else if (shek2[pos].equals("36")) {
                img.setImageResource(R.drawable.stk36);
            } else if (shek2[pos].equals("37")) {
                img.setImageResource(R.drawable.stk37);
            } else if (shek2[pos].equals("38")) {
                img.setImageResource(R.drawable.stk38);
            } else if (shek2[pos].equals("39")) {
                img.setImageResource(R.drawable.stk39);
            } else if (shek2[pos].equals("40")) {
                img.setImageResource(R.drawable.stk40);
            }
            else{
                img.setImageResource(R.drawable.empty);

            }



            // Returns the newly inflated view on every call, whatever was passed in as v.
            return (v_clv_pm);

        }


    }

}
