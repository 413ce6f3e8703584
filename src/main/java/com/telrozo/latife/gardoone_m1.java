/*
 * Screen for a lucky-wheel game that talks to a server over HTTPS with a pinned certificate and
 * reads its settings from a local SQLCipher database. onCreate opens the database, reads a server
 * address, a name, an id and a value called bat from fixed rows, builds two PHP endpoint URLs, and
 * immediately requests the ticket count and rank. Pressing the spin button posts to the start
 * endpoint. If the server answers with "2" equal to "yes", the returned prize index is handed to
 * the gardoone_m2 view, which animates the spin and writes the win text. Otherwise a dialog sends
 * the user to the poolaki screen.
 */
package com.telrozo.latife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.telrozo.latife.poolaki.poolaki;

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

import org.json.JSONException;
import org.json.JSONObject;

public class gardoone_m1 extends Activity {
    ImageView gifBackground;
    private gardoone_m2 wheelView;
    private Button spinButton;
    private TextView resultText;
    private TextView titleText;
    SQLiteDatabase mydb;
    File databaseFile;
    RequestQueue request;
    /**
     * Taken from row 5, column 4 of TABLE_ATAN and sent as the "bat" parameter in both requests.
     */
    String bat = "";
    Cursor allrows;
    String name1 = "N";
    String id_2 = "id";
    LinearLayout rootLayout;
    Globals global = new Globals();
    String dbName = global.dbname;
    String vname = global.vname; //    لینک فایل های سایت
    int vcode = Integer.valueOf(global.vcode);
    String poshe = global.poshe;
    String adres = "";
    /**
     * Subtracted from the one-based row numbers below: 8 - az gives cursor position 7 and 19 - az
     * gives 18.
     */
    int az = 1;
    String start1 = "";
    String gardoone_check = "";
    /**
     * Shared by both request methods and overwritten on each call; each StringRequest keeps the
     * listener it was built with, so a request already queued still reports to its own handlers.
     */
    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gardoone_m);
        rootLayout = findViewById(R.id.l1);
        gifBackground = findViewById(R.id.gifBackground);
        Glide.with(this).asGif().load(R.drawable.win).into(gifBackground);
        wheelView = findViewById(R.id.lucky_wheel);
        spinButton = findViewById(R.id.spin_button);
        resultText = findViewById(R.id.tv7);
        titleText = findViewById(R.id.tv9);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Fonts/f7.ttf");
        spinButton.setTypeface(myTypeface);
        resultText.setTypeface(myTypeface);
        titleText.setTypeface(myTypeface);
        // Every request on this queue goes through HurlStack with the pinned socket factory; an
        // AssertionError from newSslSocketFactory ends onCreate here.
        request = Volley.newRequestQueue(gardoone_m1.this, new HurlStack(null, newSslSocketFactory()));
        spinButton.setOnClickListener(v -> {
            start1();
        });
        try {
            // SQLCipher's native libraries must be loaded before any database can be opened.
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbName);
            // Creates the databases directory if it does not exist yet, because opening would fail
            // without it.
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        } catch (Exception e) {
            // If the file cannot be opened with the current key, it is deleted and a fresh, empty
            // database is created with the same key, so earlier rows are lost.
            databaseFile.delete();
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbName);
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        }
        try {
            // If the table or any of these rows is missing, the catch shows a toast and the fields
            // keep their defaults: adres "", name1 "N", id_2 "id" and bat "".
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            mydb.execSQL("UPDATE TABLE_ATAN SET s2 = 'new_edits_on' WHERE ID = '1'");
            allrows.moveToPosition(8 - az);
            adres = allrows.getString(1);
            allrows.moveToPosition(19 - az);
            id_2 = allrows.getString(2);
            allrows.moveToPosition(3 - az);
            name1 = allrows.getString(2);
            // Unlike the other rows, this position is not adjusted by az, so it reads the sixth
            // row.
            allrows.moveToPosition(5);
            bat = String.valueOf(allrows.getString(4));
        } catch (Exception e) {
            Toast.makeText(this, "start_03", Toast.LENGTH_LONG).show();
        }
        // Closes the cursor even when reading failed partway; it stays null only if the query
        // itself threw.
        if (allrows != null) allrows.close();
        // Both endpoints are the stored address followed by vname and a script name, so they are
        // only valid once adres has been read.
        start1 = adres + vname + "/Gardoone_M.php";
        gardoone_check = adres + vname + "/Gardoone_check_M.php";
        gardone_check();
    }

    // Socket factory that trusts only the bundled certificate
    private SSLSocketFactory newSslSocketFactory() {
        try {
            // Use the Bouncy Castle provider on older Android versions
            CertificateFactory cf;
            // API level 23 and below request the X.509 factory from the "BC" provider; newer
            // levels use the platform default.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                cf = CertificateFactory.getInstance("X.509", "BC");
            } else {
                cf = CertificateFactory.getInstance("X.509");
            }
            // Load the trusted certificate from the raw resource
            InputStream cert = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate ca;
            KeyStore trusted = KeyStore.getInstance("BKS");
            ca = cf.generateCertificate(cert);
            try {
                // load(null, null) initialises an empty keystore, which must happen before an
                // entry can be added.
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", ca);
            } finally {
                cert.close();
            }
            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust manager accepts only certificate chains that verify against the single
            // "ca" entry loaded from R.raw.cert.
            tmf.init(trusted);
            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure becomes an Error rather than an Exception, so the catch
            // (Exception) blocks in callers do not intercept it.
            throw new AssertionError(e);
        }
    }

    //    کنترل گردونه و بررسی تعداد مقام
    public void gardone_check() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);
                    // On success, "user" field "1" is the ticket count and "8" is the rank, both
                    // shown in resultText.
                    if (!error) {
                        JSONObject user = jsonObject.getJSONObject("user");
                        String count = user.getString("1");
                        String name = user.getString("8");
                        resultText.setText("تعداد بلیت های شما : " + count + "\n" + "مقام شما : " + name);
                    } else {
                        String errError = jsonObject.getString("error_msg");
                        // Error messages containing "01" or "02" are replaced with fixed texts;
                        // any other message is shown as received.
                        if (errError.contains("01")) {
                            Toast.makeText(gardoone_m1.this, "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        } else if (errError.contains("02")) {
                            Toast.makeText(gardoone_m1.this, "تکراری است", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(gardoone_m1.this, errError, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response only prints a stack trace, so resultText keeps its
                    // layout text.
                    e.printStackTrace();
                }
            }
        };
        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged; the user sees no message.
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };
        StringRequest stringRequest = new StringRequest(Request.Method.POST, gardoone_check, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so bat is read at send time
                // and form-encoded.
                Map<String, String> params = new HashMap<>();
                params.put("bat", bat);
                return params;
            }
        };
        request.add(stringRequest);
    }

    //    شروع گردونه و بررسی مقام
    public void start1() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);
                    if (!error) {
                        JSONObject user = jsonObject.getJSONObject("user");
                        // Field "1" is the target segment passed to spinWheel; for example "3"
                        // gives a spin of (3 - 1) * 45 + 382 = 472 degrees. Field "g" is only the
                        // number shown in the win text.
                        String prize = user.getString("1");
                        String prizeNum = user.getString("g");
                        String two = user.getString("2");
                        // Any value other than exactly "yes" means the user has no ticket, and the
                        // shop dialog opens instead of a spin.
                        if (two.equals("yes")) {
                            wheelView.spinWheel(spinButton, resultText, prize, prizeNum, gifBackground, rootLayout);
                        } else {
                            ebteda();
                        }
                    } else {
                        String errError = jsonObject.getString("error_msg");
                        if (errError.contains("01")) {
                            Toast.makeText(gardoone_m1.this, "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        } else if (errError.contains("02")) {
                            Toast.makeText(gardoone_m1.this, "تکراری است", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(gardoone_m1.this, errError, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike gardone_check, an unparsable reply here also opens the shop dialog.
                    ebteda();
                }
            }
        };
        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };
        StringRequest stringRequest = new StringRequest(Request.Method.POST, start1, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("bat", bat);
                // name1 and id_2 come from database rows 2 and 18; the server reads them along
                // with bat.
                params.put("name", name1); //    نام
                params.put("id", id_2);
                return params;
            }
        };
        request.add(stringRequest);
    }

    //      ارور
    public void ebteda() {
        try {
            // Create custom dialog object
            final Dialog dialog = new Dialog(gardoone_m1.this);
            // The dialog's views exist only after setContentView, so the findViewById calls must
            // follow it.
            dialog.setContentView(R.layout.dialog_gardoone);
            TextView tv1 = dialog.findViewById(R.id.tv1);
            TextView tv2 = dialog.findViewById(R.id.tv2);
            Button b2 = dialog.findViewById(R.id.b1);
            //create typeface.
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Fonts/f7.ttf");
            //apply typeface
            tv1.setTypeface(myTypeface);
            tv2.setTypeface(myTypeface);
            b2.setTypeface(myTypeface);
            tv1.setText("خطا");
            tv2.setText("ابتدا باید از فروشگاه نمونه" + "\n" + "بلیت گردونه شانس تهیه نمایید!");
            b2.setText("فروشگاه");
            b2.setBackgroundResource(R.drawable.z_banafsh);
            //adding button click event
            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the poolaki screen and then closes the dialog; this activity stays in
                    // the back stack.
                    Intent intent = new Intent(gardoone_m1.this, poolaki.class);
                    startActivity(intent);
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            // The toast with a short code is the only sign that building or showing the dialog
            // failed.
            Toast.makeText(this, "chat_22", Toast.LENGTH_LONG).show();
        }
    }

    // After a win, go back to the start screen
    @Override
    public void onBackPressed() {
        // finish runs first either way; with no win text, the user simply returns to the activity
        // underneath.
        finish();
        String text = resultText.getText().toString();
        // The text checked for is the word that gardoone_m2 writes at the start of resultText when
        // a spin ends, so it matches only after a completed spin.
        if (text.toLowerCase().contains("تبریک".toLowerCase())) {
            startActivity(new Intent(gardoone_m1.this, _01_start.class));
            Toast.makeText(this, "برو توی چت تا بچه ها مقامت رو ببینن" + " \uD83D\uDE0A\uD83D\uDC96", Toast.LENGTH_LONG).show();
        }
    }
}
