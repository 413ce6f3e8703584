/*
 * Shows a list of user accounts that a server returns. onCreate opens the SQLCipher database to
 * read the server address, builds a Volley queue whose HTTPS trust comes from the certificate in
 * R.raw.cert, then calls mdrn(). mdrn() posts to the PHP endpoint and parses the JSON array into
 * sixteen parallel arrays, one per field, that share an index per entry. It then installs AA,
 * which draws one row per entry from those arrays and uses TABLE_DARAJE to name each user's level.
 * The shared allrows cursor is reused by onCreate, by the row button and by getView.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class _08_modiran extends ListActivity {

    /**
     * Together with as1..as15, holds one JSON field per array, all indexed by list position; every
     * array is replaced on each successful response.
     */
    private String[] aid;
    private String[] as1;
    private String[] as2;
    private String[] as3;
    private String[] as4;
    private String[] as5;
    private String[] as6;
    private String[] as7;
    private String[] as8;
    private String[] as9;
    private String[] as10;
    private String[] as11;
    private String[] as12;
    private String[] as13;
    private String[] as14;
    private String[] as15;

    int dar, h, rpt;
    String intent;

    Globals global = new Globals();
    String d = global.dbname;
    String vname = global.vname;
    /**
     * Parsed once when the activity is constructed, so Globals.vcode must hold a decimal integer
     * or construction fails with NumberFormatException.
     */
    int vcode = Integer.valueOf(global.vcode);
    String poshe = global.poshe;
    String taghirat1 = global.taghirat1;

    int count, w, i, j, k, p, stch;
    int dbclk;
    String adres = "";
    int rowOffset = 1;
    /**
     * Starts as a bare relative name and becomes the full request URL only if the database read in
     * onCreate succeeds.
     */
    String mdrn = "18_modir_read.php";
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
    String s12 = "";
    String s13 = "";
    String s14 = "";
    String s15 = "";
    String data1 = null;
    String data2 = null;
    String data3 = null;
    String data4 = null;

    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;
    RequestQueue request;
    int oc = 1;
    String s = "ding1";
    String psn2 = "";
    int itemCount = 0;
    String araye = "";

    TextView tv4;

    ProgressBar pb1;

    ListView list;
    SQLiteDatabase mydb;
    File databaseFile;
    Cursor allrows;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Builds a TLS socket factory whose trust manager is initialised from a keystore holding the
     * single certificate read from R.raw.cert, so server chains are checked against that
     * certificate.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            CertificateFactory cf = null;
            // On API 23 and below the X.509 factory is requested from the "BC" provider by name;
            // newer versions use the default provider.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                cf = CertificateFactory.getInstance("X.509","BC");
            } else {
                cf = CertificateFactory.getInstance("X.509");
            }

            // Get an instance of the Bouncy Castle KeyStore format
            KeyStore trusted = KeyStore.getInstance("BKS");
            // Raw resource holding the trusted CA certificate
            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate ca = cf.generateCertificate(in);
            try {
                // Initialize an empty keystore and add the certificate
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", ca);
            } finally {
                in.close();
            }

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(trusted);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure is rethrown as an AssertionError, which is an Error, so it reaches the
            // caller in onCreate and stops the activity.
            throw new AssertionError(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature must be requested before super.onCreate and setContentView, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout._08_modiran);


        tv4 = findViewById(R.id.tv4);

        try {
            // The native SQLCipher libraries must be loaded before any database is opened.
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(d);
            databaseFile.getParentFile().mkdirs();
            // The database is decrypted with the key from Globals.dbKey; a wrong key or missing
            // table lands in the catch below.
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(5);
            allrows.close();
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            // With rowOffset 1 this reads row 7, column 1, as the server base address.
            allrows.moveToPosition(8 - (rowOffset));
            adres = allrows.getString(1);
            allrows.moveToPosition(6);
            psn2 = String.valueOf(allrows.getString(3));
            allrows.close();
            // The address and vname are joined with no separator, so any slash between them has to
            // be stored in adres itself.
            mdrn = adres + vname + "/18_modir_read.php";
        } catch (Exception e) {
            // On any failure mdrn is never reassigned and keeps its initial relative name, and
            // adres and psn2 stay empty.
            Toast.makeText(this.getApplicationContext(), "try_dialog_taghirat", Toast.LENGTH_LONG).show();
        }


        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        String ver = Build.VERSION.RELEASE;
        TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = telephonyManager.getNetworkOperatorName();

        psn2.equals("1");
        // Tapping the count label re-runs mdrn(), fetching and redrawing the whole list.
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdrn();
            }
        });


        pb1 = findViewById(R.id.pb1);
        pb1.setMax(100);
        // The trailing + "" turns a null carrier or release into the text "null" instead of
        // leaving a null reference.
        data2 = getDeviceName() + "";
        data3 = carrierName + "";
        data4 = ver + "";

        // The queue must exist before mdrn() runs, because mdrn() adds its request to it;
        // HurlStack gets no URL rewriter and the pinned socket factory.
        request = Volley.newRequestQueue(this,new HurlStack(null, newSslSocketFactory()));

        mdrn();

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected, whatever its state.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * For example, manufacturer "acme" and model "X1" give "Acme X1", while model "acme X1" starts
     * with the manufacturer and gives just "Acme X1".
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
     * Upper-cases only the first character and returns "" for null or empty input, so "acme"
     * becomes "Acme" and "Acme" is returned as is.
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

    public void mdrn() {

        // Volley delivers this callback on the main thread, so it can change views directly.
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // The response must be a JSON array; anything else throws JSONException and
                    // only the "inbox_17" toast is shown.
                    JSONArray jarray = new JSONArray(response);
                    araye = "";
                    // Every parallel array is sized to the entry count, so an empty array yields
                    // zero rows and a count of 0.
                    itemCount = jarray.length();
                    aid = new String[itemCount];
                    as1 = new String[itemCount];
                    as2 = new String[itemCount];
                    as3 = new String[itemCount];
                    as4 = new String[itemCount];
                    as5 = new String[itemCount];
                    as6 = new String[itemCount];
                    as7 = new String[itemCount];
                    as8 = new String[itemCount];
                    as9 = new String[itemCount];
                    as10 = new String[itemCount];
                    as11 = new String[itemCount];
                    as12 = new String[itemCount];
                    as13 = new String[itemCount];
                    as14 = new String[itemCount];
                    as15 = new String[itemCount];
                    // Each object needs the keys id and s1..s15; getString throws on a missing
                    // key, which rejects the whole response.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObject = jarray.getJSONObject(i);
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
                        aid[i] = id_2;
                        as1[i] = s1;
                        as2[i] = s2;
                        as3[i] = s3;
                        as4[i] = s4;
                        as5[i] = s5;
                        as6[i] = s6;
                        as7[i] = s7;
                        as8[i] = s8;
                        as9[i] = s9;
                        as10[i] = s10;
                        as11[i] = s11;
                        as12[i] = s12;
                        as13[i] = s13;
                        as14[i] = s14;
                        as15[i] = s15;
                    }
                    // A new adapter is built over aid each time, so the list row count equals the
                    // number of entries just parsed.
                    _08_modiran.this.setListAdapter(new AA());
                    tv4.setText("مدیران : " + String.valueOf(itemCount));

                    // Hiding the progress bar and giving it 0×0 layout params frees its space in
                    // the layout.
                    pb1.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                    pb1.setLayoutParams(lp);
                } catch (JSONException e) {
                    Toast.makeText(_08_modiran.this, "inbox_17", Toast.LENGTH_LONG).show();
                }


            }

        };


        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged, so the progress bar stays visible and
                // the previous list, if any, remains.
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };


        // POSTs to the URL built in onCreate with one form field, datas1 = 0.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, mdrn, listener, error) {
            @Override
            protected java.util.Map<String, String> getParams() {
                java.util.Map<String, String> params = new HashMap<String, String>();
                params.put("datas1", "0");
                return params;
            }
        };
        request.add(stringRequest);
    }

    /**
     * Row taps are given no action; all interaction goes through the listeners that getView
     * attaches to each row's views.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * Backed by aid for its row count, while getView reads the other parallel arrays at the same
     * position.
     */
    class AA extends ArrayAdapter<String> {
        public AA() {
            super(_08_modiran.this, R.layout.clv_modir, aid);
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup parent) {
            // A new row view is inflated on every call instead of reusing convertview.
            View v = _08_modiran.this.getLayoutInflater().inflate(R.layout.clv_modir, parent, false);
            final TextView tv_latife = v.findViewById(R.id.tv_latife);
            final TextView tv_num = v.findViewById(R.id.tv_num);
            final Button bpm = v.findViewById(R.id.bpm);


            final TextView tvid = v.findViewById(R.id.tvid);
            final TextView tvdrj = v.findViewById(R.id.tvdrj);


            final ImageView ivtaj = v.findViewById(R.id.ivtaj);
            // Taps on the crown image and on the level text are passed to tv_latife through
            // callOnClick.
            ivtaj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_latife.callOnClick();
                }
            });
            tvdrj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_latife.callOnClick();
                }
            });
            tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the entry's id to the clipboard and confirms it with a short toast.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(String.valueOf(aid[position]));
                    Toast.makeText(getBaseContext(), "کپی شد   " + aid[position], Toast.LENGTH_SHORT).show();
                }
            });
            bpm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
                        // Row 2 (3 - 1), column 3 of TABLE_ATAN is key_name's third element.
                        allrows.moveToPosition(3 - 1);
                        String ownCode = allrows.getString(3);
                        // _04_pm reads "key_name" as an array, so the order as1, as4, ownCode, id
                        // must match what it expects.
                        String[] key_name = {as1[position], as4[position], ownCode,String.valueOf(aid[position])};
                        Intent i1 = new Intent(getApplicationContext(), _04_pm.class);
                        i1.putExtra("key_name", key_name);
                        startActivity(i1);
                    } catch (Exception e) {
                        // Any failure while reading the database or starting _04_pm shows the
                        // "try9" toast instead.
                        Toast.makeText(getApplicationContext(), "try9", Toast.LENGTH_LONG).show();
                    }
                }
            });


            tv_latife.setText(String.valueOf(as4[position]));
            tv_num.setText("شماره کاربری : " + aid[position]);
            // Numbers rows from 1, so position 0 shows "1".
            tvid.setText(String.valueOf(position + 1));

            // A level value of exactly "360" picks the taj2 crown; other values keep the layout's
            // image unless the id checks below change it.
            if (as15[position].equals("360")) {
                ivtaj.setImageResource(R.drawable.taj2);
            }
            try {
                // as15 is used as a row index into TABLE_DARAJE, with column 1 giving the level
                // name; for example "3" reads the fourth row and shows "name (3)".
                int daraje = Integer.valueOf(as15[position]);
                String query = "SELECT * FROM TABLE_DARAJE";
                // Closes whatever the shared cursor last held before reusing it; if allrows is
                // still null this throws and the fallback below runs.
                allrows.close();
                allrows = mydb.rawQuery(query, null);
                allrows.moveToPosition(daraje);
                tvdrj.setText(allrows.getString(1) + " (" + String.valueOf(daraje) + ")");
            }catch (Exception e){
                // A non-numeric level, a missing row or any cursor error falls back to showing
                // only the raw value in parentheses.
                tvdrj.setText(" (" + as15[position] + ")");
            }




            // Runs after the level lookup, so ids "1" and "60" always override both the image and
            // the level text set above.
            if (aid[position].equals("1")) {
                ivtaj.setImageResource(R.drawable.taj3);
                tvdrj.setText("مالک\u200cچت" + " (" + as15[position] + ")");
            } else if (aid[position].equals("60")) {
                ivtaj.setImageResource(R.drawable.taj2);
                tvdrj.setText("ملکه چت" + " (" + as15[position] + ")");
            }


            return (v);
        }
    }

}
