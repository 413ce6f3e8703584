/*
 * Shows the conversation list for one phone number, kept in a local SQLCipher database and topped
 * up from a server. onCreate opens the encrypted database and reads its settings by fixed cursor
 * position from TABLE_ATAN. It then builds a Volley queue whose TLS trusts only the bundled
 * R.raw.cert certificate, and calls inbox(). inbox() posts the phone number and token, stores each
 * returned row into TABLE_PM and TABLE_INBOX, and then calls ref(), which purges rows linked to
 * TABLE_FROSHGAH, rebuilds the parallel arrays and sets InboxAdapter on the list. Row clicks,
 * deletes, the CLICK_BUTTON broadcast and the one-second poll all lead back into inbox() or ref(),
 * and they share the mydb handle and the allrows cursor fields.
 */
package com.telrozo.latife;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class _03_inbox extends ListActivity {

    /**
     * Must be declared before the fields below, because their initialisers read dbname, vname,
     * vcode, poshe and taghirat1 from it in declaration order.
     */
    Globals global = new Globals();

    ProgressBar pinbox;

    /**
     * Cursor fields shared by every database read in this class; each read reassigns them with a
     * fresh rawQuery instead of keeping one open between calls.
     */
    Cursor allrows, allrows2;
    /**
     * Parallel arrays rebuilt by ref(): index i of each array describes the same conversation in
     * newest-first order. InboxAdapter and onListItemClick index them by list position, and
     * messages also sets the adapter's row count, so all of them must have the same length.
     */
    private String[] numbers, codes,messages = null,dates,senderIds,statuses,times,names,sims,android2,texts,otherSenderIds,stickerIds
            ,index_in,index_up,index_new;

    ImageView bblocki,bsearch;

    Button bdel,bshot;
    String size_stkk = "big";
    int screenHeight;
    int screenWidth;
    int height;
    int width;
    String time;
    TextView tvtohi;
    String dbName = global.dbname;
    String vname = global.vname;
    /**
     * Parsed while the activity is constructed; a non-numeric global.vcode throws
     * NumberFormatException before onCreate runs.
     */
    int vcode = Integer.valueOf(global.vcode) ;
    SQLiteDatabase mydb;
    String poshe = global.poshe;
    String taghirat1 = global.taghirat1;
    String adres = "";
    /**
     * Subtracted from 8 in onCreate, so the server address is read from cursor position 7.
     */
    int rowOffset = 1;


    String phoneNumber,hashToken;
    File databaseFile;
    /**
     * Starts as the bare script name; onCreate prefixes it to form the POST URL. For example,
     * adres "A/" and vname "V" give "A/V/0000_inbox.php".
     */
    String inbox = "0000_inbox.php";
    int page;
    String lastPmValue = "";
    String rowField1 = "", rowField2 = "", rowField3 = "",rowField4 = "",rowField5 = "",rowField6 = "",rowField7 = "",rowField8 = "",rowField9 = ""
            ,rowField10 = "",rowField11 = "",rowField12 = "",rowField13 = "",rowField14 = "",rowField15 = "";
    String phoneModelId = "";
    String araye = "";
    int counter = 1;
    /**
     * receivedKey comes from the starting intent and storedKey from TABLE_ATAN; timer1000 fetches
     * only while the two are equal.
     */
    int length, receivedKey, storedKey,visible,repeatCount;

    /**
     * Flag text from TABLE_ATAN cursor position 11. When it reads "inbox_1", the code fetches (or,
     * in onCreate, is about to fetch anyway) and writes "inbox_0" back.
     */
    String inbox_new = "";
    LocalBroadcastManager localBroadcastManager;

    /**
     * Recreated on every inbox() call and handed to the new StringRequest.
     */
    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;
    RequestQueue request;

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context so that view inflation in this activity passes through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }
    /**
     * Builds a TLS socket factory whose only trust anchor is the certificate in R.raw.cert, so the
     * Volley stack accepts only server chains that lead to that certificate. Any failure, such as
     * a missing resource, an unparsable certificate or an unavailable provider, is rethrown as
     * AssertionError. AssertionError is an Error, so the catch (Exception) around the caller in
     * onCreate does not intercept it.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            CertificateFactory cf;

            // On API 23 and below the X.509 factory is requested from the "BC" provider by name;
            // newer releases use the default provider.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
                cf = CertificateFactory.getInstance("X.509","BC");
            } else {
                cf = CertificateFactory.getInstance("X.509");
            }

            // BKS is the keystore type available on Android; load(null, null) below creates it
            // empty before the single "ca" entry is added.
            KeyStore keyStore = KeyStore.getInstance("BKS");
            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate ca = cf.generateCertificate(in);
            // Creating a KeyStore containing our trusted CAs
            try {
                keyStore.load(null,null);
                keyStore.setCertificateEntry("ca", ca);
            } finally {
                // Runs whether or not the keystore load succeeds, so the raw resource stream is
                // always released.
                in.close();
            }

            // Creating a TrustManager that trusts the CAs in our KeyStore.
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);



            // Creating an SSLSocketFactory that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the platform choose its default source.
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout._03_inbox);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("CLICK_BUTTON");
        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired so no registration outlives the activity.
        localBroadcastManager.registerReceiver(receiver, filter);

        getWindow().setStatusBarColor(Color.parseColor("#000000"));


        /////////////////////////////////////////////////////////////////////// ids
        try {
            bblocki = findViewById(R.id.bblocki);
            bsearch = findViewById(R.id.bsearch);
            bdel = findViewById(R.id.bdel);
            bshot = findViewById(R.id.bshot);
            tvtohi = findViewById(R.id.tvtohi);
            pinbox = findViewById(R.id.pinbox);
            // The queue sends through HurlStack with the certificate-restricted factory and no URL
            // rewriter, so every request built by inbox() uses that trust setup.
            request = Volley.newRequestQueue(this, new HurlStack(null,newSslSocketFactory()));
        }catch (Exception e){
            Toast.makeText(this, "inbox_01", Toast.LENGTH_LONG).show();
        }


        // The screen width measured here sizes the sticker image in InboxAdapter.getView.
        try {
            Display d = getWindowManager().getDefaultDisplay();
            DisplayMetrics size = new DisplayMetrics();
            d.getMetrics(size);
            screenHeight = size.heightPixels;
            screenWidth = size.widthPixels;
        } catch (Exception e) {
            Toast.makeText(this, "chat_11", Toast.LENGTH_LONG).show();
        }

        //////////////////////////////////////////////////////////////////// values
        try{
            // The native SQLCipher libraries must be loaded before any database call. mkdirs
            // creates the databases directory on first run so openOrCreateDatabase can create the
            // file, and Globals.dbKey(this) supplies the passphrase.
            SQLiteDatabase.loadLibs(this);
            databaseFile = this.getDatabasePath(dbName);
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile,Globals.dbKey(this),null);

            // TABLE_ATAN is read by cursor position from an unordered SELECT *, so each value
            // depends on the table's natural row order: position 5 gives the phone number in
            // column 3 and the token in column 4.
            allrows = mydb.rawQuery( "SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(5);
            phoneNumber = String.valueOf(allrows.getString(3));
            hashToken = String.valueOf(allrows.getString(4));
            allrows.close();

            allrows = mydb.rawQuery( "SELECT * FROM TABLE_ATAN", null);
            // Position 7 column 1 gives the server address, position 26 column 6 gives the sticker
            // size setting ("small" or anything else), and position 6 column 3 gives the model id
            // tested below.
            allrows.moveToPosition(8 -rowOffset);
            adres = allrows.getString(1);

            allrows.moveToPosition(26);
            size_stkk = allrows.getString(6);

            allrows.moveToPosition(6);
            phoneModelId = String.valueOf(allrows.getString(3));
            allrows.close();

            // If any read above throws, this line is skipped and inbox stays as the bare file
            // name.
            inbox = adres + vname + "/" + inbox;
        } catch (Exception e) {
            Toast.makeText(this, "inbox_02", Toast.LENGTH_LONG).show();
        }
        ////////////////////////////////////////////////////////////////////// intents
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // getInt returns 0 when "key_name" is absent, and receivedKey keeps its default 0
                // when there are no extras at all.
                receivedKey = extras.getInt("key_name");
            }

        } catch (Exception e) {
            Toast.makeText(this, "inbox_03", Toast.LENGTH_LONG).show();
        }

        ///////////////////////////////////////////////////////////////////// fixed device ids

        try {
            TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The four "Ekant" model ids replace phoneNumber with fixed values; any other value
            // keeps the number read from the database.
            if (phoneModelId.equals("Ekant1")) {
                phoneNumber = "00000000000001";
            } else if (phoneModelId.equals("Ekant2")) {
                phoneNumber = "00000000000002";
            }
            else if (phoneModelId.equals("Ekant3")) {
                phoneNumber = "00000000000003";
            }
            else if (phoneModelId.equals("Ekant4")) {
                phoneNumber = "00000000000004";
            }

        } catch (Exception e) {
            Toast.makeText(this, "inbox_04", Toast.LENGTH_LONG).show();
        }


        //////////////////////////////////////////////////// get key pm

        try {
            // The flag is read from cursor position 11, while the reset is written to the row with
            // ID '12'.
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(11);
            inbox_new = allrows.getString(1);
            allrows.close();

            if (inbox_new.equals("inbox_1")) {
                mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'inbox_0' WHERE ID = '12'");
            }
        } catch (Exception e) {
            Toast.makeText(this, "inbox_05", Toast.LENGTH_LONG).show();
        }

        //////////////////////////////////////
        try {
            // inbox() only queues the request, and ref() runs later from the response, so the list
            // fills asynchronously. tvtohi is collapsed now, and ref() makes it visible again only
            // if the query returns no rows.
            inbox();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
            tvtohi.setLayoutParams(lp);

        } catch (Exception e) {
            Toast.makeText(this, "inbox_06", Toast.LENGTH_LONG).show();
        }


        ///////////////////////////////// click buttons
        bshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m = new Intent(_03_inbox.this,_06_mahrom.class);
                startActivity(m);

            }
        });

        bblocki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m = new Intent(_03_inbox.this,__03_block.class);
                startActivity(m);

            }
        });
        bsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m = new Intent(_03_inbox.this,_10_find.class);
                startActivity(m);

            }
        });
        bdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msg_del();
            }
        });

    }


    /**
     * Empty until the first row click loads it from TABLE_ATAN; timer1000 compares it against the
     * stored value on every tick.
     */
    String myCode = "";
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        try {
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(2);
            myCode = allrows.getString(3);
            allrows.close();

            // The sender id at the clicked position matches s1, so every TABLE_INBOX row for that
            // sender is updated.
            mydb.execSQL("UPDATE TABLE_INBOX SET s15 = '1' WHERE s1 = ?", new Object[]{String.valueOf(senderIds[position])});

        } catch (Exception e) {
            Toast.makeText(this, "inbox_07", Toast.LENGTH_LONG).show();
        }
        try {
            // The extra is a four-element array in the fixed order sender id, name, myCode,
            // conversation code.
            String[] m = {senderIds[position], names[position], String.valueOf(myCode), codes[position]};
            Intent i = new Intent(_03_inbox.this, _04_pm.class);
            i.putExtra("key_name", m);
            startActivity(i);

        } catch (Exception e) {
            Toast.makeText(this, "inbox_08", Toast.LENGTH_LONG).show();

        }
        try {
            // Reloads from the database right after the update above, so the rebuilt rows include
            // it.
            ref();
        } catch (Exception e) {
            Toast.makeText(this, "inbox_09", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true whenever the system reports any active network; it does not test whether the
     * server can be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Drops the manufacturer prefix when the model already starts with it. For example,
     * manufacturer "abc" with model "abc 5" gives "Abc 5", and with model "Z1" gives "Abc Z1".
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
     * Null or empty input gives ""; a string whose first character is already upper case is
     * returned unchanged, and otherwise only that first character is raised.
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


    @Override
    public void onBackPressed() {
        // Increments the integer at cursor position 3 column 3 and writes it to the row with ID
        // '4'. This is the value timer1000 compares with receivedKey. A non-numeric value throws,
        // the error is shown as a toast, and finish() still runs.
        try{
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(3);
            int mh = Integer.valueOf((allrows.getString(3)));
            allrows.close();
            mh++;
            mydb.execSQL("UPDATE TABLE_ATAN SET s3 = '" + mh + "' WHERE ID = '4'");
        }catch (Exception e){
            Toast.makeText(this, "inbox_14",Toast.LENGTH_LONG).show();
        }
        finish();
    }
    /**
     * Asks for confirmation before wiping every conversation. The dialog texts read "Delete all
     * conversations", "Should all conversations be deleted?", "Yes" and "No".
     */
    private void msg_del() {

        try {
            final Dialog d = new Dialog(this);
            d.setContentView(R.layout.dialog_yes_no);
            TextView tv1 = d.findViewById(R.id.tv1);
            TextView tv2 = d.findViewById(R.id.tv2);
            Button b1 = d.findViewById(R.id.b1);
            Button b2 = d.findViewById(R.id.b2);
            tv1.setText("حذف همه گفتگوها");
            tv2.setText("تمام گفتگوها حذف شوند؟");
            b1.setText("بله");
            b2.setText("خیر");
            b1.setBackgroundResource(R.drawable.z_green);
            b2.setBackgroundResource(R.drawable.z_red);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, 0
            );

            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Both tables are emptied in full, not just the rows for this phone
                        // number, and ref() then shows the empty state.
                        mydb.execSQL("delete from TABLE_INBOX");
                        mydb.execSQL("delete from TABLE_PM");
                        ref();
                    } catch (Exception e) {
                        Toast.makeText(_03_inbox.this, "try3", Toast.LENGTH_LONG).show();
                    }

                    d.cancel();
                }
            });

            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.cancel();
                }
            });
            d.show();

        } catch (Exception e) {
            Toast.makeText(this, "chat_22", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Hides the progress bar, tells other listeners to refresh, purges rows linked to
     * TABLE_FROSHGAH, then rebuilds the arrays and the adapter from TABLE_INBOX. The purge and the
     * rebuild have separate try blocks, so a purge failure still lets the list load.
     */
    private void ref() {


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
        pinbox.setLayoutParams(lp);

        Intent intent = new Intent("PM_REF");
        // getInstance is static, so this reaches the same manager as the field; "PM_REF" goes to
        // receivers in this process before the reload.
        localBroadcastManager.getInstance(this).sendBroadcast(intent);



        try{

            // Column 0 of each TABLE_FROSHGAH row is matched against s6 in both message tables.
            // The inbox count taken before the loop is compared afterwards; for example, 10 rows
            // before and 8 after raise the toast "Messages of blocked users were deleted!".
            allrows = mydb.rawQuery( "SELECT * FROM TABLE_FROSHGAH", null);
            allrows2 = mydb.rawQuery( "SELECT * FROM TABLE_INBOX", null);
            int length1 = allrows.getCount();
            int length2 = allrows2.getCount();
            // Only the count is needed here, so this cursor is closed at once and reopened after
            // the deletions for the comparison.
            allrows2.close();
            for (int i = 0; i < length1; i++) {
                allrows.moveToPosition(i);
                mydb.execSQL("DELETE FROM TABLE_INBOX WHERE s6 = ? ", new Object[]{String.valueOf(allrows.getString(0))});
                mydb.execSQL("DELETE FROM TABLE_PM WHERE s6 = ? ", new Object[]{String.valueOf(allrows.getString(0))});
            }
            allrows2 = mydb.rawQuery( "SELECT * FROM TABLE_INBOX", null);
            if (length2 != allrows2.getCount()) {
                Toast.makeText(this, "پیامهای کاربران بلاک شده حذف شدند!", Toast.LENGTH_LONG).show();
            }
            allrows.close();
            allrows2.close();

        }catch (Exception e) {
            Toast.makeText(this, "inbox_11", Toast.LENGTH_LONG).show();
        }


        /////////////////////////////////////////////////////////////////////////Charge inboxes
        try {


            // Only conversations whose s4 equals the current phoneNumber are listed, so the fixed
            // model overrides in onCreate change which rows appear.
            allrows = mydb.rawQuery("SELECT * FROM TABLE_INBOX WHERE s4 = ? ", new String[]{String.valueOf(phoneNumber)});
            int length = allrows.getCount();
            statuses = new String[length];
            messages = new String[length];
            dates = new String[length];
            senderIds = new String[length];
            times = new String[length];
            dates = new String[length];
            names = new String[length];
            sims = new String[length];
            android2 = new String[length];
            texts = new String[length];
            otherSenderIds = new String[length];
            numbers = new String[length];
            stickerIds = new String[length];
            codes = new String[length];

            index_in = new String[length];
            index_up = new String[length];
            index_new = new String[length];

            // Placeholder values; the copy loop below overwrites every index.
            for (int i = 0; i < length; i++) {
                statuses[i]="a";
                senderIds[i]="a";
                numbers[i]="a";
                messages[i]="a";
                otherSenderIds[i]="a";
                names[i]="a";
                codes[i]="a";
                texts[i]="a";
                dates[i]="a";
                sims[i]="a";
                times[i]="a";
                android2[i]="a";
                stickerIds[i]="a";

                index_in[i]="a";
                index_up[i]="a";
                index_new[i]="a";
            }


            // rows are listed newest first
            int ii = 0;
            // Walks the cursor backwards while ii counts forwards. With 3 rows, cursor position 2
            // lands at index 0 and position 0 at index 2.
            for (int ij = length - 1; ij > -1 ; ij--) {
                allrows.moveToPosition(ij);



                // Column 1 is the value later matched against s1 when a conversation is marked,
                // opened or deleted.
                senderIds[ii] = allrows.getString(1);
                messages[ii] = allrows.getString(2);
                otherSenderIds[ii] = allrows.getString(4);
                names[ii] = allrows.getString(5);
                codes[ii] = allrows.getString(6);
                texts[ii] = allrows.getString(7);
                dates[ii] = allrows.getString(8);
                times[ii] = allrows.getString(9);
                sims[ii] = allrows.getString(10);
                android2[ii] = allrows.getString(15);
                stickerIds[ii] = allrows.getString(12);
                numbers[ii] = allrows.getString(14);
                statuses[ii] = allrows.getString(13);


                // Three count queries run per conversation, so N conversations cost 3N queries.
                // index_up counts TABLE_PM rows with s4 = sender, index_in counts rows with s1 =
                // sender, and index_new counts the subset of those with s15 = '0'.
                allrows2 = mydb.rawQuery( "SELECT * FROM TABLE_PM WHERE s4=?", new String[]{String.valueOf(senderIds[ii])});
                index_up[ii] = String.valueOf(allrows2.getCount());
                allrows2.close();

                allrows2 = mydb.rawQuery( "SELECT * FROM TABLE_PM WHERE s1=?", new String[]{String.valueOf(senderIds[ii])});
                index_in[ii] = String.valueOf(allrows2.getCount());
                allrows2.close();

                allrows2 = mydb.rawQuery( "SELECT * FROM TABLE_PM WHERE s1=? and s15='0'", new String[]{String.valueOf(senderIds[ii])});
                index_new[ii] = String.valueOf(allrows2.getCount());
                allrows2.close();



                ii++;
            }

            // A new adapter is built on every refresh, bound to the messages array just filled.
            InboxAdapter inboxAdapter = new InboxAdapter();
            setListAdapter(inboxAdapter);

            // With no rows, the hint text collapsed in onCreate is given its natural size again.
            if (allrows.getCount() == 0) {
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT
                );
                tvtohi.setLayoutParams(lp2);
            }
            allrows.close();
        } catch (Exception e) {
            Toast.makeText(this, "inbox_16", Toast.LENGTH_LONG).show();
        }
    }





    /**
     * Posts the phone number and token to the server and, in the listener, stores each returned
     * object as a message and as the latest inbox row for its sender. ref() runs once after the
     * whole array is processed. Each call creates fresh listeners and a fresh request.
     */
    public void inbox() {


        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // A body that is not a JSON array throws JSONException, which jumps to the
                    // toast and skips ref().
                    JSONArray jsonArray = new JSONArray(response);
                    araye = "";

                    for ( int j = 0; j < jsonArray.length() ; j++ ) {

                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                        araye += " id: " + jsonObject.getString("id") + "\n" + " s1: " + jsonObject.getString("s1") + "\n" + " s2: " + jsonObject.getString("s2") + "\n" + " s3: " + jsonObject.getString("s3") + "\n" + " s4: " + jsonObject.getString("s4") + "\n" + " s5: " + jsonObject.getString("s5") + "\n" + " s6: " + jsonObject.getString("s6") + "\n" + " s7: " + jsonObject.getString("s7") + "\n" + " s8: " + jsonObject.getString("s8") + "\n" + " s9: " + jsonObject.getString("s9") + "\n" + " s10: " + jsonObject.getString("s10") + "\n" + " s11: " + jsonObject.getString("s11") + "\n" + " s12: " + jsonObject.getString("s12") + "\n" + " s13: " + jsonObject.getString("s13") + "\n" + " s14: " + jsonObject.getString("s14") + "\n" + " s15: " + jsonObject.getString("s15") +  "\n\n";
                        // getString throws JSONException if any key is missing, which ends the
                        // loop; objects stored before it stay in the database, but ref() is
                        // skipped.
                        rowField1 = jsonObject.getString("s1");
                        rowField2 = jsonObject.getString("s2");
                        rowField3 = jsonObject.getString("s3");
                        rowField4 = jsonObject.getString("s4");
                        rowField5 = jsonObject.getString("s5");
                        rowField6 = jsonObject.getString("s6");
                        rowField7 = jsonObject.getString("s7");
                        rowField8 = jsonObject.getString("s8");
                        rowField9 = jsonObject.getString("s9");
                        rowField10 = jsonObject.getString("s10");
                        rowField11 = jsonObject.getString("s11");
                        rowField12 = jsonObject.getString("s12");
                        rowField13 = jsonObject.getString("s13");
                        rowField14 = jsonObject.getString("s14");
                        rowField15 = jsonObject.getString("s15");

                        // In org.json, getString returns a JSON null as the text "null", so
                        // objects without an s2 value are not stored.
                        if (!rowField2.equals("null")){
                            try {
                                // The message insert has its own try, so a failure here still lets
                                // the inbox row below be updated.
                                mydb.execSQL("INSERT INTO TABLE_PM (s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                        new Object[]{rowField1, rowField2, rowField3, rowField4, rowField5, rowField6, rowField7, rowField8, rowField9, rowField10, rowField11, rowField12, rowField13, rowField14, rowField15});
                            } catch (Exception e) {
                                Toast.makeText(_03_inbox.this, "inbox-3", Toast.LENGTH_LONG).show();
                            }
                            try {

                                // Delete-then-insert keeps one TABLE_INBOX row per s1. If two
                                // objects in one response share s1 "x", only the later one
                                // remains.
                                mydb.execSQL("DELETE FROM TABLE_INBOX WHERE s1 = ? ", new Object[]{rowField1});

                                mydb.execSQL("INSERT INTO TABLE_INBOX (s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                        new Object[]{rowField1, rowField2, rowField3, rowField4, rowField5, rowField6, rowField7, rowField8, rowField9, rowField10, rowField11, rowField12, rowField13, rowField14, rowField15});

                                // Set after each stored object, so the flag in the row with ID
                                // '11' becomes 'pm_1' whenever at least one object is stored.
                                mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'pm_1' WHERE ID = '11'");

                            } catch (Exception e) {
                                Toast.makeText(_03_inbox.this, "inbox-4", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    // Runs once per successful response, after all objects are written.
                    ref();

                } catch (JSONException e) {
                    Toast.makeText(_03_inbox.this, "inbox_17", Toast.LENGTH_LONG).show();

                }

            }

        };


        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged: the list is not refreshed and the progress bar stays
                // visible.
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };

        // getParams is called when Volley builds the body, so it sends the phoneNumber and
        // hashToken values current at that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, inbox, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("datas1", phoneNumber);
                params.put("bat", hashToken);


                return params;
            }
        };
        request.add(stringRequest);
    }





    /**
     * Polls TABLE_ATAN every 1000 ms. Each run posts the next one at its end, even after an
     * exception, so a single call starts an open-ended chain on the main thread.
     */
    public void timer1000 (){
        Handler handler = new Handler();
        Runnable r = (new Runnable() {
            public void run() {

                try{
                    allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
                    allrows.moveToPosition(3);
                    storedKey = allrows.getInt(3);
                    allrows.moveToPosition(11);
                    inbox_new = String.valueOf(allrows.getString(1));


                    // Fetches only while the stored counter still equals the key this activity was
                    // started with, and only when the new-message flag reads "inbox_1"; the flag
                    // is then reset.
                    if (storedKey == receivedKey) {
                        if (inbox_new.equals("inbox_1")) {
                            inbox();
                            mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'inbox_0' WHERE ID = '12'");
                        }
                    }
                    // Until a row is clicked myCode is "", so the refresh fires only if the stored
                    // value at position 2 is also empty.
                    allrows.moveToPosition(2);
                    lastPmValue = allrows.getString(3);
                    if(myCode.equals(lastPmValue)){
                        ref();
                    }


                } catch (Exception e) {
                    Toast.makeText(_03_inbox.this, "inbox_18", Toast.LENGTH_LONG).show();
                }

                timer1000();
            }
        });

        handler.postDelayed(r,1000);
    }


    // ➲▹ XXX XXX XXX Start Custom List View Adapter XXX XXX XXX ◃➲
    class InboxAdapter extends ArrayAdapter<String> {

        public InboxAdapter(){
            // The messages array sets the row count, so it must have the same length as the other
            // parallel arrays.
            super(_03_inbox.this, R.layout.clv_inbox, messages);  //1. Name of the layout 2. the string array
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater myInflater = getLayoutInflater();
            View myView = myInflater.inflate(R.layout.clv_inbox, parent, false);



            TextView tvread = myView.findViewById(R.id.tvread);
            TextView tvpayam = myView.findViewById(R.id.tvpayam);
            TextView tvtarikh = myView.findViewById(R.id.tvtarikh);
            TextView tvsaat = myView.findViewById(R.id.tvsaat);
            TextView tvversion = myView.findViewById(R.id.tvversion);
            TextView tvesm = myView.findViewById(R.id.tvesm);
            ImageView img = myView.findViewById(R.id.img);
            TextView tvindex_in = myView.findViewById(R.id.tvindex_in);
            TextView tvindex_up = myView.findViewById(R.id.tvindex_up);
            TextView ivdel = myView.findViewById(R.id.ivdel);
            TextView tvdrj = myView.findViewById(R.id.tvdrj);


            Typeface font = null;
            try {
                // The font is loaded from assets on every row; it is applied only to the unread
                // badge.
                font = Typeface.createFromAsset(getAssets(), "Fonts/h2.ttf");
                tvread.setTypeface(font);
            } catch (Exception e) {
                Toast.makeText(_03_inbox.this, "inbox_10", Toast.LENGTH_LONG).show();
            }






            // Per-row confirmation, reading "Delete conversation" and "Should this conversation be
            // deleted?". The sender id is read from senderIds at the moment Yes is pressed.
            ivdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final Dialog d = new Dialog(_03_inbox.this);
                        d.setContentView(R.layout.dialog_yes_no);
                        TextView tv1 = d.findViewById(R.id.tv1);
                        TextView tv2 = d.findViewById(R.id.tv2);
                        Button b1 = d.findViewById(R.id.b1);
                        Button b2 = d.findViewById(R.id.b2);
                        tv1.setText("حذف گفتگو");
                        tv2.setText("این گفتگو حذف شود؟");
                        b1.setText("بله");
                        b2.setText("خیر");
                        b1.setBackgroundResource(R.drawable.z_green);
                        b2.setBackgroundResource(R.drawable.z_red);



                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                0, 0
                        );

                        b1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {


                                    // Removes the inbox row and every message in both directions
                                    // for this sender (s1 or s4), then rebuilds the list.
                                    mydb.execSQL("DELETE FROM TABLE_INBOX WHERE s1 = ? ", new Object[]{String.valueOf(senderIds[position])});

                                    mydb.execSQL("DELETE FROM TABLE_PM WHERE s1 = ?", new Object[]{String.valueOf(senderIds[position])});
                                    mydb.execSQL("DELETE FROM TABLE_PM WHERE s4 = ?", new Object[]{String.valueOf(senderIds[position])});
                                    ref();
                                } catch (Exception e) {
                                    Toast.makeText(_03_inbox.this, "inbox_11", Toast.LENGTH_LONG).show();
                                }

                                d.cancel();
                            }
                        });

                        b2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                d.cancel();
                            }
                        });
                        d.show();

                    } catch (Exception e) {
                        Toast.makeText(_03_inbox.this, "chat_22", Toast.LENGTH_LONG).show();
                    }
                }
            });

            tvversion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies this conversation's code to the clipboard and confirms with "Copied"
                    // followed by the code.
                    ClipboardManager clipboard = (ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(String.valueOf(codes[position]));
                    Toast.makeText(getBaseContext(),"کپی شد   "+ codes[position], Toast.LENGTH_SHORT).show();
                }
            });








            try{
                tvpayam.setText(String.valueOf(messages[position]));
                // The prefixes read "Code :" here and "Rank :" for the status line below.
                tvversion.setText("کد : "+codes[position]);
                tvsaat.setText(String.valueOf(times[position]));
                tvtarikh.setText(String.valueOf(dates[position]));
                tvesm.setText(String.valueOf(names[position]));
                // The down and up arrow characters prefix the incoming and outgoing message
                // counts.
                tvindex_in.setText("\u2B07"+index_in[position]);
                tvindex_up.setText("\u2B06"+index_up[position]);
                tvdrj.setText(String.valueOf("مقام : "+statuses[position]));
            } catch (Exception e) {
                Toast.makeText(_03_inbox.this, "inbox_12", Toast.LENGTH_LONG).show();
            }




            try {


                try {
                    // Splits at commas and shows part 0 in italics, then part 1 in bold after a
                    // return arrow. For example, "hi,there" shows an italic "hi" and a bold
                    // "there". A message without a comma throws on separated[1], and the plain
                    // text set above stays.
                    String[] separated = messages[position].split(",");
                    tvpayam.setText(
                            Html.fromHtml("&#32;" +
                                    "<i>" +separated[0]+"</i>"+
                                    "<br><br>" +
                                    "\u21B2" +
                                    "<b>" +separated[1]+"</b>" )
                    );


                } catch (Exception e) {

                }
                try {
                    // A message of 30 or more characters is replaced by its first 30 characters
                    // plus "...", overriding the formatting above. A shorter one throws in
                    // substring and keeps the earlier text.
                    tvpayam.setText(String.valueOf(messages[position]).substring(0,30)
                            +"..."
                    );
                }catch (Exception e){

                }

                // The unread badge is collapsed by default and shown only for rows whose column 15
                // value is "0".
                tvread.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                0, 0)
                );
                // Sticker size is a fraction of screen width: on a 1080-pixel screen, "small"
                // gives 154 px squares and any other setting gives 216 px.
                if (size_stkk.equals("small")){
                    img.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    screenWidth/7, screenWidth/7)
                    );
                }else {
                    img.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    screenWidth/5, screenWidth/5)
                    );
                }

                if (android2[position].equals("0")) {
                    tvread.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    );

                    tvread.setText(String.valueOf(index_new[position]));

                }

            } catch (Exception e) {
                Toast.makeText(_03_inbox.this, "inbox_13", Toast.LENGTH_LONG).show();
            }



            ///EMOJIS

            try {
                // Ids "1" to "60" select the matching stk drawable; any other text shows the empty
                // drawable, and a null id throws and shows the toast instead.
                if (stickerIds[position].equals("1")){
                    img.setImageResource(R.drawable.stk01);
                }else if (stickerIds[position].equals("2")){
                    img.setImageResource(R.drawable.stk02);
                }else if (stickerIds[position].equals("3")){
                    img.setImageResource(R.drawable.stk03);
                }else if (stickerIds[position].equals("4")){
                    img.setImageResource(R.drawable.stk04);
                }else if (stickerIds[position].equals("5")){
                    img.setImageResource(R.drawable.stk05);
                }else if (stickerIds[position].equals("6")){
                    img.setImageResource(R.drawable.stk06);
                }else if (stickerIds[position].equals("7")){
                    img.setImageResource(R.drawable.stk07);
                }else if (stickerIds[position].equals("8")){
                    img.setImageResource(R.drawable.stk08);
                }else if (stickerIds[position].equals("9")){
                    img.setImageResource(R.drawable.stk09);
                }else if (stickerIds[position].equals("10")){
                    img.setImageResource(R.drawable.stk10);
                }else if (stickerIds[position].equals("11")){
                    img.setImageResource(R.drawable.stk11);
                }else if (stickerIds[position].equals("12")){
                    img.setImageResource(R.drawable.stk12);
                }else if (stickerIds[position].equals("13")){
                    img.setImageResource(R.drawable.stk13);
                }else if (stickerIds[position].equals("14")){
                    img.setImageResource(R.drawable.stk14);
                }else if (stickerIds[position].equals("15")){
                    img.setImageResource(R.drawable.stk15);
                }else if (stickerIds[position].equals("16")){
                    img.setImageResource(R.drawable.stk16);
                }else if (stickerIds[position].equals("17")){
                    img.setImageResource(R.drawable.stk17);
                }else if (stickerIds[position].equals("18")){
                    img.setImageResource(R.drawable.stk18);
                }else if (stickerIds[position].equals("19")){
                    img.setImageResource(R.drawable.stk19);
                }else if (stickerIds[position].equals("20")){
                    img.setImageResource(R.drawable.stk20);
                }else if (stickerIds[position].equals("21")){
                    img.setImageResource(R.drawable.stk21);
                }else if (stickerIds[position].equals("22")){
                    img.setImageResource(R.drawable.stk22);
                }else if (stickerIds[position].equals("23")){
                    img.setImageResource(R.drawable.stk23);
                }else if (stickerIds[position].equals("24")){
                    img.setImageResource(R.drawable.stk24);
                }else if (stickerIds[position].equals("25")){
                    img.setImageResource(R.drawable.stk25);
                }else if (stickerIds[position].equals("26")){
                    img.setImageResource(R.drawable.stk26);
                }else if (stickerIds[position].equals("27")){
                    img.setImageResource(R.drawable.stk27);
                }else if (stickerIds[position].equals("28")){
                    img.setImageResource(R.drawable.stk28);
                }else if (stickerIds[position].equals("29")){
                    img.setImageResource(R.drawable.stk29);
                }else if (stickerIds[position].equals("30")){
                    img.setImageResource(R.drawable.stk30);
                }else if (stickerIds[position].equals("31")){
                    img.setImageResource(R.drawable.stk31);
                }else if (stickerIds[position].equals("32")){
                    img.setImageResource(R.drawable.stk32);
                }else if (stickerIds[position].equals("33")){
                    img.setImageResource(R.drawable.stk33);
                }else if (stickerIds[position].equals("34")){
                    img.setImageResource(R.drawable.stk34);
                }else if (stickerIds[position].equals("35")){
                    img.setImageResource(R.drawable.stk35);
                }else if (stickerIds[position].equals("36")){
                    img.setImageResource(R.drawable.stk36);
                }else if (stickerIds[position].equals("37")){
                    img.setImageResource(R.drawable.stk37);
                }else if (stickerIds[position].equals("38")){
                    img.setImageResource(R.drawable.stk38);
                }else if (stickerIds[position].equals("39")){
                    img.setImageResource(R.drawable.stk39);
                }else if (stickerIds[position].equals("40")){
                    img.setImageResource(R.drawable.stk40);
                }else if (stickerIds[position].equals("41")){
                    img.setImageResource(R.drawable.stk41);
                }else if (stickerIds[position].equals("42")){
                    img.setImageResource(R.drawable.stk42);
                }else if (stickerIds[position].equals("43")){
                    img.setImageResource(R.drawable.stk43);
                }else if (stickerIds[position].equals("44")){
                    img.setImageResource(R.drawable.stk44);
                }else if (stickerIds[position].equals("45")){
                    img.setImageResource(R.drawable.stk45);
                }else if (stickerIds[position].equals("46")){
                    img.setImageResource(R.drawable.stk46);
                }else if (stickerIds[position].equals("47")){
                    img.setImageResource(R.drawable.stk47);
                }else if (stickerIds[position].equals("48")){
                    img.setImageResource(R.drawable.stk48);
                }else if (stickerIds[position].equals("49")){
                    img.setImageResource(R.drawable.stk49);
                }else if (stickerIds[position].equals("50")){
                    img.setImageResource(R.drawable.stk50);
                }else if (stickerIds[position].equals("51")){
                    img.setImageResource(R.drawable.stk51);
                }else if (stickerIds[position].equals("52")){
                    img.setImageResource(R.drawable.stk52);
                }else if (stickerIds[position].equals("53")){
                    img.setImageResource(R.drawable.stk53);
                }else if (stickerIds[position].equals("54")){
                    img.setImageResource(R.drawable.stk54);
                }else if (stickerIds[position].equals("55")){
                    img.setImageResource(R.drawable.stk55);
                }else if (stickerIds[position].equals("56")){
                    img.setImageResource(R.drawable.stk56);
                }else if (stickerIds[position].equals("57")){
                    img.setImageResource(R.drawable.stk57);
                }else if (stickerIds[position].equals("58")){
                    img.setImageResource(R.drawable.stk58);
                }else if (stickerIds[position].equals("59")){
                    img.setImageResource(R.drawable.stk59);
                }else if (stickerIds[position].equals("60")){
                    img.setImageResource(R.drawable.stk60);
                }else {
                    img.setImageResource(R.drawable.empty);
                }
            } catch (Exception e) {
                Toast.makeText(_03_inbox.this, "inbox_emoji", Toast.LENGTH_LONG).show();
            }

            return myView;
        }
    }
    // ➲➲➲ End -- Custom List View Adapter ▹▹▹



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        localBroadcastManager.unregisterReceiver(receiver);

    }

    /**
     * Created when the activity is constructed, so it already exists when onCreate registers it;
     * every "CLICK_BUTTON" broadcast starts a new server fetch.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            inbox();
        }
    };

}
