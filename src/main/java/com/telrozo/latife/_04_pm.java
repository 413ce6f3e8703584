/*
 * Reads its own identity, token, name and the server address from fixed TABLE_ATAN positions,
 * marks the partner's messages read, and lists the conversation from TABLE_PM through
 * MessageAdapter. It sends CLICK_BUTTON so the inbox reloads, and rebuilds the list from the
 * database each time PM_REF arrives. Sending posts the text with the token; only when the server
 * accepts it is the row stored and the list rebuilt. sendState stops a second send while one is in
 * flight.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

// ---------------------------- 04_pm --------------------------------//
/**
 * The conversation with one user. "key_name" is {partner id, partner name or "", own TABLE_ATAN
 * position 2 s3, partner code}. Shows the TABLE_PM rows from (s1) or to (s4) the partner, which the
 * inbox stores, and sends a message with 0000_pm.php; a sent message is kept in TABLE_PM with s1 =
 * own id and s4 = the partner.
 */
public class _04_pm extends ListActivity {

    SQLiteDatabase mydb;
    Cursor allrows;
    File databaseFile;
    /**
     * Parallel arrays filled by ref: index i of each belongs to the same TABLE_PM row.
     */
    private String[] sn2, payam2, tarikh2, saat2, esm2, version2, shek2, android2;
    /**
     * psn and sha7 are ID 6 s3 and s4, this device's identity and token; adres is ID 8 s1.
     */
    String psn = "", sha7 = "", myname = "", adres = "";
    ProgressBar prg1;
    TextView tvtitr;
    Button bkhndn;
    EditText et1;
    RequestQueue request;
    LocalBroadcastManager localBroadcastManager;
    /**
     * The four key_name values; index 0, the partner id, selects the rows and is posted as datas2.
     */
    private String[] mypm;

    //////////////////////////////////////////////////
    Globals global = new Globals();
    String dbName = global.dbname;
    String vname = global.vname;
    String poshe = global.poshe;
    //////////////////////////////////////////////////

    String pm = "0000_pm.php";
    /** "1" while a message is on its way; the reply sets both back to "0". */
    public String sendState = "0", refreshState = "0";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout._04_pm2);
        tvtitr = findViewById(R.id.tvtitr);
        bkhndn = findViewById(R.id.bkhndn);
        et1 = findViewById(R.id.et1);
        prg1 = findViewById(R.id.prg1);
        prg1.setVisibility(View.INVISIBLE);
        request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));

        // Needs all four entries: indexes 1 and 3 build the title at once, and 0 and 2 are used by
        // ref and send.
        mypm = getIntent().getStringArrayExtra("key_name");
        tvtitr.setText(mypm[1] + "   کد : " + mypm[3]);
        try {
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbName);
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
            // Positions follow ID order and column 0 is ID, so column n is sn: position 5 column 3
            // is ID 6 s3, the identity _01_start wrote.
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(5);
            psn = allrows.getString(3);
            sha7 = allrows.getString(4);
            allrows.moveToPosition(7);
            adres = allrows.getString(1);
            allrows.moveToPosition(2);
            myname = allrows.getString(2);
            // The URL is adres + vname + "/" + poshe + 0000_pm.php; if the try fails first, pm
            // stays the bare file name.
            pm = adres + vname + "/" + poshe + "0000_pm.php";
            // The partner's messages are read once this screen shows them.
            mydb.execSQL("UPDATE TABLE_PM SET s15='1' WHERE s1=?", new Object[]{mypm[0]});
        } catch (Exception e) {
            Toast.makeText(this, "pm_01", Toast.LENGTH_LONG).show();
        }
        // Runs even when the try failed; ref's own catch then shows pm_02.
        ref();

        // The inbox reloads on "CLICK_BUTTON" and, having stored what came, broadcasts "PM_REF".
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered before CLICK_BUTTON goes out, so the inbox's PM_REF reply cannot arrive
        // unheard.
        localBroadcastManager.registerReceiver(receiver, new IntentFilter("PM_REF"));
        localBroadcastManager.sendBroadcast(new Intent("CLICK_BUTTON"));

        bkhndn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a send is in flight or the text is blank; the text itself is sent
                // untrimmed.
                if (sendState.equals("1") || et1.getText().toString().trim().isEmpty()) {
                    return;
                }
                // Set before the request starts, so a second tap during it returns at once.
                sendState = "1";
                refreshState = "1";
                prg1.setVisibility(View.VISIBLE);
                send(et1.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops PM_REF from reaching this screen after it is gone.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each PM_REF rebuilds the whole list from the database.
            ref();
        }
    };

    private void ref() {
        try {
            // Rows the partner sent (s1) or that went to the partner (s4); the id is bound to both
            // placeholders.
            allrows = mydb.rawQuery("SELECT * FROM TABLE_PM WHERE s1=? OR s4=?", new String[]{mypm[0], mypm[0]});
            // With no rows the arrays are empty and so is the list.
            int rowsCount = allrows.getCount();
            sn2 = new String[rowsCount];
            payam2 = new String[rowsCount];
            esm2 = new String[rowsCount];
            version2 = new String[rowsCount];
            tarikh2 = new String[rowsCount];
            saat2 = new String[rowsCount];
            shek2 = new String[rowsCount];
            android2 = new String[rowsCount];
            // oldest first, so the newest stands at the bottom beside the compose box
            for (int i = 0; i < rowsCount; i++) {
                allrows.moveToPosition(i);
                // Columns read: 1 sender, 2 text, 5 name, 6 the number shown as user code, 8 date,
                // 9 time, 12 sticker and 15 read flag.
                sn2[i] = allrows.getString(1);
                payam2[i] = allrows.getString(2);
                esm2[i] = allrows.getString(5);
                version2[i] = allrows.getString(6);
                tarikh2[i] = allrows.getString(8);
                saat2[i] = allrows.getString(9);
                shek2[i] = allrows.getString(12);
                android2[i] = allrows.getString(15);
            }
            // A new adapter each time, rather than notifying the old one, so the view always
            // matches the new arrays.
            setListAdapter(new MessageAdapter());
        } catch (Exception e) {
            // Any failure, including a database that never opened, leaves the old list in place
            // and shows pm_02.
            Toast.makeText(this, "pm_02", Toast.LENGTH_LONG).show();
        }
    }

    /** Sends one message; on the server's yes it is kept in TABLE_PM and the compose box cleared. */
    public void send(final String payam) {
        // Date and time are taken once so the posted values and the stored row agree.
        final String tarikh = new JalaliCalendar().getJalaliDate(new Date());
        // Locale.US keeps ASCII digits; HH gives 24-hour time, e.g. 21:05.
        final String saat = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, pm, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // sendState is cleared on every answer, accepted or not, so the button works
                // again; refreshState goes back to "0" only on success.
                sendState = "0";
                prg1.setVisibility(View.INVISIBLE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (!jObj.getBoolean("error")) {
                        sendState = "0";
                        refreshState = "0";
                        // For a sent row s1 and s3 are own identity, s4 the partner, s6 mypm[2],
                        // s12 "0" so no sticker shows, and s15 "1" so it never shows the new
                        // label.
                        mydb.execSQL("INSERT INTO TABLE_PM (s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{psn, payam, psn, mypm[0], myname, mypm[2], "0", tarikh, saat, "0", "0", "0", "0", "0", "1"});
                        et1.setText("");
                        ref();
                    } else {
                        String errorMsg = jObj.getString("error_msg");
                        // Codes are matched as substrings in this order, so a message holding both
                        // 01 and 02 gets the input warning.
                        if (errorMsg.contains("01")) {
                            Toast.makeText(_04_pm.this, "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        } else if (errorMsg.contains("02")) {
                            Toast.makeText(_04_pm.this, "تکراری است", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(_04_pm.this, errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    // An unparsable answer only prints its trace; the progress bar is already
                    // hidden.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also frees the button, so the user can try again.
                sendState = "0";
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Posted: own identity, token, partner id, text, date and time.
                params.put("datas1", psn);
                params.put("bat", sha7);
                params.put("datas2", mypm[0]);
                params.put("datas3", payam);
                params.put("datas4", tarikh);
                params.put("datas5", saat);
                return params;
            }
        };
        request.add(stringRequest);
    }

    // ------------------------------0000-------------------------------//
    class MessageAdapter extends ArrayAdapter<String> {

        public MessageAdapter() {
            // payam2 sets the row count; getView reads the other arrays at the same position.
            super(_04_pm.this, R.layout.clv_pm2, payam2);
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {
            LayoutInflater inflate_clv_pm = getLayoutInflater();
            // A new row is inflated on every call; the recycled view v is not used.
            View v_clv_pm = inflate_clv_pm.inflate(R.layout.clv_pm2, parent, false);

            TextView tvread = v_clv_pm.findViewById(R.id.tvread);
            TextView tvpayam = v_clv_pm.findViewById(R.id.tvpayam);
            TextView tvtarikh = v_clv_pm.findViewById(R.id.tvtarikh);
            TextView tvsaat = v_clv_pm.findViewById(R.id.tvsaat);
            TextView tvversion = v_clv_pm.findViewById(R.id.tvversion);
            TextView tvesm = v_clv_pm.findViewById(R.id.tvesm);
            ImageView img = v_clv_pm.findViewById(R.id.img);
            LinearLayout lb = v_clv_pm.findViewById(R.id.lb);
            LinearLayout lba = v_clv_pm.findViewById(R.id.lba);

            // The font is loaded from assets again for each row.
            tvread.setTypeface(Typeface.createFromAsset(getAssets(), "Fonts/h2.ttf"));
            tvpayam.setText(payam2[pos] + "");
            tvversion.setText("شماره کاربری : " + version2[pos]);
            tvsaat.setText(saat2[pos] + "");
            tvtarikh.setText(tarikh2[pos] + "");
            tvesm.setText(esm2[pos] + "");

            // unread counter is hidden unless the row is marked "0"
            tvread.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            if (android2[pos].equals("0")) {
                // Restoring wrap_content makes the label visible again.
                tvread.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tvread.setText("جدید");
            }
            // own messages are green and on the left, the partner's on the right
            if (sn2[pos].equals(psn)) {
                // Own means the row's sender equals this device's identity psn.
                lb.setBackgroundColor(Color.parseColor("#CFE3CD"));
                lba.setGravity(Gravity.LEFT);
            } else {
                lba.setGravity(Gravity.RIGHT);
            }

            // Values "1" to "60" select stk01 to stk60; any other string shows the empty drawable.
            int stk = shek2[pos].matches("[1-9]|[1-5][0-9]|60")
                    ? getResources().getIdentifier(String.format(Locale.US, "stk%02d", Integer.parseInt(shek2[pos])), "drawable", getPackageName())
                    : R.drawable.empty;
            // For example s12 "7" gives stk07; "0" and "61" give empty, whose view then collapses
            // to zero size.
            img.setImageResource(stk);
            if (stk == R.drawable.empty) {
                img.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            return (v_clv_pm);
        }
    }

    private SSLSocketFactory newSslSocketFactory() {
        try {
            // On API 23 and lower the factory comes from the BC provider; newer systems use the
            // default.
            CertificateFactory cf = android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M
                    ? CertificateFactory.getInstance("X.509", "BC") : CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(null, null);
            // The same raw certificate _01_start uses, so both screens accept the same server
            // certificate chain.
            InputStream cert = getApplicationContext().getResources().openRawResource(R.raw.cert);
            try {
                keyStore.setCertificateEntry("ca", cf.generateCertificate(cert));
            } finally {
                cert.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // A failure here surfaces from onCreate as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
