/*
 * Shows server-provided HTML in a WebView. onCreate reads names from Globals and opens the
 * encrypted local database to fetch a base address from its eighth row. It builds the endpoint
 * address from that base, vname and f25.php, and start1 then posts a form to it through a Volley
 * queue whose TLS connections trust only the certificate bundled as a raw resource. The JSON reply
 * either supplies the page, chosen by the field named in the send_extras intent extra, or an error
 * message shown as a toast. The database, WebView and request queue are all set up in onCreate
 * before start1 runs, since its callbacks use them.
 */
package com.telrozo.latife;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class video_player extends Activity {




    File databaseFile;
    SQLiteDatabase mydb;
    Cursor allrows;
    WebView webView;
    String databaseName, vname;
    int vcode;
    Globals global;
    String authKey="";

     String poshe;
     String adres;
     /**
      * Subtracted from the 1-based row number 8, so moveToPosition gets the 0-based index 7.
      */
     int rowOffset = 1;
    String start1="";
    /**
     * Name of the JSON field to display; whenever the intent has any extras this default is
     * replaced by send_extras, becoming null if that key is absent.
     */
    String get_extras="pool";
    RequestQueue request;
    /**
     * Both callbacks are assigned in start1 and stay null until it runs.
     */
    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        global = new Globals();
        databaseName = global.dbname;
        vname = global.vname;
        // Integer.valueOf throws NumberFormatException, ending onCreate, if the stored code is not
        // a decimal integer.
        vcode = Integer.valueOf(global.vcode);
        poshe= global.poshe;
        adres="";
       //Set screen
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_player);
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            get_extras = extras.getString("send_extras");

        }
    // Every request on this queue goes through HurlStack with the pinned socket factory; if
    // building that factory fails, the AssertionError it throws is not caught here.
    request= Volley.newRequestQueue(video_player.this,new HurlStack(null,newSslSocketFactory()));
        try {
             webView = findViewById(R.id.wv1);
            // Placeholder content is shown until the server reply replaces it under the same base
            // URL; JavaScript is enabled only afterwards, so it applies to later loads.
            webView.loadDataWithBaseURL("localhost://", "33", "text/html", "UTF-8", null);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
        } catch (Exception e) {
            Toast.makeText(video_player.this, "start_02", Toast.LENGTH_LONG).show();
        }
        // Open the encrypted database, recreating it if opening fails
        try {
            // SQLCipher's native libraries must be loaded before any database call.
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(databaseName);
            // Creates the databases directory in case it does not exist yet, so the open below has
            // a parent directory to create the file in.
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        }catch (Exception e) {
            // A file that will not open with the key is deleted and recreated empty; a second
            // failure is not caught and ends onCreate.
            databaseFile.delete();
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(databaseName);
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);

        }
        try {
            // If the table is missing, as in a freshly recreated file, this throws, adres stays
            // empty and the request address becomes just vname plus /f25.php.
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            // The update runs on every launch, before the address is read, and touches only the
            // row whose ID is 1.
            mydb.execSQL("UPDATE TABLE_ATAN SET s2 = 'new_edits_on' WHERE ID = '1'");
            allrows.moveToPosition(8 - rowOffset);
            // Column index 1 of the eighth row is taken as the server base address.
            adres = allrows.getString(1);
        }catch (Exception e){
            Toast.makeText(video_player.this, "start_03", Toast.LENGTH_LONG).show();
        }
        try{
            authKey.equals("YOUR_AUTH_KEY");
        }catch (Exception e){
            Toast.makeText(video_player.this, "start_03", Toast.LENGTH_LONG).show();
        }

        // Plain concatenation with no separator check: a base of A/ and a vname of B give
        // A/B/f25.php, so the stored base has to end with its own slash.
        start1 = adres+vname+"/f25.php";
       start1();
    }
    public void start1() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Volley delivers responses on the main thread, so the WebView and toasts can be
                // used directly here.
                try {
                    // Get the Json object
                    JSONObject jsonObj = new JSONObject(s);

                    // Get the error
                    boolean error = jsonObj.getBoolean("error");

                    Log.e("TAG", "Eror==" + error);

                    // check for error
                    if (!error) {
                        JSONObject user = jsonObj.getJSONObject("user");
                        // A user object without the field named by get_extras throws
                        // JSONException, which is only printed, leaving the placeholder page.
                        String data = user.getString(get_extras);
                        webView.loadDataWithBaseURL("localhost://", data, "text/html", "UTF-8", null);
                    } else {
                        String errorMsg = jsonObj.getString("error_msg");
                        // error_msg is matched by substring with 01 checked before 02, so a
                        // message containing both gets the first toast; any other message is shown
                        // as it is.
                        if (errorMsg.contains("01")) {
                            Toast.makeText(video_player.this,
                                    "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        } else if (errorMsg.contains("02")) {
                            Toast.makeText(video_player.this,
                                    "تکراری است", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(video_player.this,
                                    errorMsg, Toast.LENGTH_LONG).show();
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
                // Network and HTTP errors are only logged; the WebView keeps whatever it last
                // showed.
                Log.e("TAG", "Registration Error: " + error.getMessage());

            }
        };

        // POST whose form body carries datas1 set to 1; Volley calls getParams when it encodes the
        // body.
        StringRequest strReq = new StringRequest(Request.Method.POST, start1, listener, error) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("datas1", "1");

                return params;
            }
        };

       request.add(strReq);


    }
    /**
     * Builds a socket factory whose trust store holds only the certificate in R.raw.cert, so
     * server chains that do not lead to it are rejected.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            // X.509 certificate factory, using the Bouncy Castle provider on older releases
            CertificateFactory cf;

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                cf = CertificateFactory.getInstance("X.509", "BC");
            } else {
                cf = CertificateFactory.getInstance("X.509");
            }
            // Get an instance of the Bouncy Castle KeyStore format
            KeyStore trusted = KeyStore.getInstance("BKS");
            // Get the raw resource, which contains the trusted certificate
            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate ca = cf.generateCertificate(in);
            // Loading with null creates an empty in-memory store, which must happen before any
            // entry is added; the certificate goes in under alias ca.
            try {
                // Start from an empty keystore and add the trusted certificate
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", ca);
            } finally {
                in.close();
            }

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Initialising with this store makes the default trust manager accept only chains
            // ending at that certificate.
            tmf.init(trusted);

            // Create an SSL context that uses the created trust manager
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null random uses the
            // default source.
            context.init(null, tmf.getTrustManagers(), null);

            return context.getSocketFactory();
        } catch (Exception e) {
            // Any failure is rethrown as an unchecked AssertionError, which escapes onCreate
            // because that call sits outside any try block.
            throw new AssertionError(e);
        }
    }

}
