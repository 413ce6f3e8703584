/*
 * Looks up one user by the number typed into et, posts it to a server script and fills a detail
 * panel from the JSON reply, then offers actions on that user through further scripts. onCreate
 * opens the SQLCipher database and reads the current user's values (psn, sha7, zekaria, adres,
 * id_2, myname, modir) from fixed rows. It then builds the endpoint URLs and a Volley queue that
 * trusts only a bundled certificate. finding() has to succeed first, because it stores snn, drj,
 * zshot and the shooter fields that the shot, unshot, mas, mas2 and pm buttons read. Every request
 * shares the listener and error fields and the one queue, and replies only show toasts or update
 * views; admin-only controls depend on psn equalling zekaria.
 */
package com.telrozo.latife;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telrozo.latife.poolaki.poolaki;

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

import org.json.JSONException;
import org.json.JSONObject;

public class _10_find extends Activity {
    /**
     * SQLCipher handle opened in onCreate and reused later by the pm button to read more rows;
     * allrows is the shared cursor that each query replaces.
     */
    SQLiteDatabase mydb;
    Cursor allrows;
    String dbName, poshe, vname, id_2;
    Button bfind,bpm,bid,bshot,bunshot;
    private Button bkhnd,bmas,bmas2,bghofl,bunghofl;
    EditText et,etid1,etid2;
    LinearLayout l,lid;
    ProgressBar pb;
    TextView tvname,tvro,tvrs,tvzsh,tvshm,tvelat,tvdrj,tvbazdid,tvbazdid2;
    File databaseFile;
    RequestQueue request;
    /**
     * Filled either from the local database in onCreate (psn, sha7, adres, myname) or from the
     * last finding() reply (esm_shoter, cod_shoter, sha_shoter, zshot, drj). The non-null defaults
     * let button handlers call equals before any lookup, and drj starts at "0" so the rank check
     * parses.
     */
    String taghirat1,find_mas,find_mas2,psn="",sha7,operator7,jDate,bazdid3,elat="",finding,esm_shoter="",cod_shoter="",sha_shoter="",zshot="",drj="0";
    /**
     * modir comes from row 0 of TABLE_SET and is compared with the looked-up user's drj; rowOffset
     * is subtracted from a row index in onCreate, so with 1 the address is read from row 7.
     */
    int vcode,rowOffset=1,modir,drjtaraf;
    private LinearLayout.LayoutParams layoutParams_khnd;
    /**
     * Full width but zero height: applied to the reason field to collapse it whenever the chosen
     * reason is not "سایر".
     */
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    private String zekaria;
    String snn, find_shot,adres="",myname="",androidOS;
    private Dialog dialog;
    /**
     * Reason choices for non-admin users; having no "سایر" entry, the free-text field in the
     * dialog never expands for them.
     */
    String[]adalil={"(بدون دلیل)","انتخاب اسم زشت","شوت بی دلیل کاربران"};
    /**
     * Admin list: adalil plus "سایر", which switches the dialog to a typed reason. The dshot
     * handler matches these strings literally, so editing an entry changes which branch it takes.
     */
    String[]adalil2={"(بدون دلیل)","انتخاب اسم زشت","شوت بی دلیل کاربران","سایر"};
    /**
     * time3 holds the timestamp from the last lookup for compareTime; saat is overwritten with the
     * current HH:mm just before each shot request is sent.
     */
    String idchange,find_unshot,time3="",saat="00:00";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through its
        // interceptors; this has to happen here, before setContentView inflates the layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Builds a socket factory whose trust store holds only the certificate in R.raw.cert, so
     * connections accept only servers whose chain validates against that one entry. On API 23 and
     * lower the "BC" provider is named explicitly for parsing. Any failure, such as a missing
     * provider or an unreadable resource, is rethrown as AssertionError, which ends onCreate at
     * the queue setup.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            CertificateFactory cf;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                cf = CertificateFactory.getInstance("X.509","BC");
            }else {
                cf = CertificateFactory.getInstance("X.509");

            }
            KeyStore keyStore = KeyStore.getInstance("BKS");

            // Get the raw resource, which contains the trusted certificate
            InputStream cert = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate ca = cf.generateCertificate(cert);

            try {
                // Initialize the keystore with the provided trusted certificate
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

            } finally {
                cert.close();
            }

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses the TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers and the default random source: the client presents no certificate,
            // and only the trust side is customised.
            context.init(null, tmf.getTrustManagers(), null);

            return context.getSocketFactory();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
    /**
     * Shared by every request method. Each call replaces both fields before building its
     * StringRequest, and the request keeps the objects it was built with, so the reply to an
     * earlier request still reaches its own handlers.
     */
    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;
    /**
     * Refills the reused dialog from dialog_shot_find each time, titled with the looked-up name.
     * The spinner listener stores the chosen reason in elat and resizes the reason field. The
     * dshot handler then checks elat and calls find_shot only for an accepted reason. Any
     * exception while building shows a code toast instead of the dialog.
     */
    private void dialog_show(){
        try {
            dialog.setContentView(R.layout.dialog_shot_find);
            dialog.setTitle(String.valueOf(tvname.getText()));

            Spinner dsp;
            Button dshot,dbcancel;
            final EditText detelat;
            TextView dtvname,dtvaya;
            detelat= dialog.findViewById(R.id.detelat);
            dtvaya=dialog.findViewById(R.id.dtvaya);
            dtvname =dialog.findViewById(R.id.dtvname);
            dtvname.setText(String.valueOf(tvname.getText()));
            dtvaya.setText(  "این کاربر محروم شود؟"+"\n\n"+ "لطفا دلیل خود را انتخاب کنید :");
            // Starts collapsed; only the "سایر" choice expands it.
            detelat.setLayoutParams(layoutParams);
            // Same admin test as the one in onCreate that hides the admin buttons; it decides
            // which reason list is offered.
            if(psn.equals(zekaria)){
                dsp = dialog.findViewById(R.id.dspinner);
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, adalil2);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                dsp.setAdapter(adapter);
                // The spinner reports its initial selection as well, so elat becomes "(بدون دلیل)"
                // when the dialog opens, and dshot refuses that until another entry is chosen.
                dsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        EditText detelat= dialog.findViewById(R.id.detelat);
                        elat=adalil2[position];
                        if(elat.equals("سایر")){
                            detelat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));}
                        else {
                            detelat.setLayoutParams(layoutParams);}
                    }
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
            }
            else {

                dsp = dialog.findViewById(R.id.dspinner);
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, adalil);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                dsp.setAdapter(adapter);
                dsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        EditText detelat= dialog.findViewById(R.id.detelat);
                        elat=adalil[position];
                        if(elat.equals("سایر")){
                            detelat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));}
                        else {
                            detelat.setLayoutParams(layoutParams);}
                    }
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
            }

            dshot=dialog.findViewById(R.id.dshot);
            dbcancel=dialog.findViewById(R.id.dbcancel);
            dshot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Branches on elat. For "سایر" the typed text is used, and empty text keeps
                    // the dialog open with a toast. The placeholder and "شوت بی دلیل کاربران" only
                    // show toasts. Any other listed reason is sent as is. Only the sending
                    // branches stamp saat and close the dialog, so the request carries the time of
                    // confirmation.
                    if(elat.equals("سایر")){
                        if(String.valueOf(detelat.getText()).equals("")){
                            Toast.makeText(_10_find.this, "لطفا علت شوت را تایپ کنید", Toast.LENGTH_LONG).show();
                        }
                        else {
                            // The typed text replaces the "سایر" label in elat, so the server gets
                            // the reason itself; the next dialog resets elat through the spinner.
                            elat=String.valueOf(detelat.getText());
                            saat = new SimpleDateFormat("HH:mm").format(new Date());
                            find_shot();
                            dialog.cancel();
                        }
                    }
                    else if(elat.equals("(بدون دلیل)")){
                        Toast.makeText(_10_find.this, "ابتدا دلیل شوت را انتخاب کنید", Toast.LENGTH_LONG).show();
                    }
                    else if(elat.equals("شوت بی دلیل کاربران")){
                        Toast.makeText(_10_find.this, "کدکاربری کسی که شوت شده را برای مالک چت (آرش) بفرستید تا پیگیری شود!", Toast.LENGTH_LONG).show();
                    }
                    else {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        saat = String.valueOf(dateFormat.format(new Date()));
                        find_shot();
                        dialog.cancel();
                    }

                }
            });
            dbcancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }catch (Exception e){
            Toast.makeText(_10_find.this, "chat_22", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Converts time3, expected as yyyy-MM-dd HH:mm:ss, into the time elapsed until now and shows
     * getTimeAgo's label in tvbazdid; text that fails to parse falls back to a fixed label. Called
     * only from finding() when kharid_bazdid is "1".
     */
    private void compareTime() {
        String registrationDate = time3;

        // فرمت تاریخ و زمان را تعریف کنید
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        try {
            Date registrationDateParsed = dateFormat.parse(registrationDate);

            // A timestamp in the future gives a negative difference, and getTimeAgo reports that
            // as the under-60-seconds label.
            long diffInMillis = new Date().getTime() - registrationDateParsed.getTime();
            String timeAgo = getTimeAgo(diffInMillis);

            // نمایش نتیجه در TextView
            tvbazdid.setText(timeAgo);
        } catch (ParseException | java.text.ParseException e) {
            tvbazdid.setText("خیلی وقت پیش...");
        }
    }

    /**
     * Picks the largest unit that is under its limit, using truncating conversions. For 5,400,000
     * ms, seconds is 5400 and minutes 90, but hours is 1, so it returns the hours label with 1.
     * Days from 30 to 364 are divided by 30 and from 365 on by 365, so 45 days gives 1 month and
     * 400 days gives 1 year.
     */
    private String getTimeAgo(long diffInMillis) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diffInMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diffInMillis);
        long hours = TimeUnit.MILLISECONDS.toHours(diffInMillis);
        long days = TimeUnit.MILLISECONDS.toDays(diffInMillis);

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be requested before setContentView; requesting a window feature after the content
        // is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout._10_find);

        tvbazdid2=findViewById(R.id.tvbazdid2);
        tvbazdid=findViewById(R.id.tvbazdid);

        // One dialog instance that dialog_show reuses, replacing its content each time.
        dialog=new Dialog(this);

        bunshot = findViewById(R.id.bunshot);
        bmas2 = findViewById(R.id.bmas2);
        bmas = findViewById(R.id.bmas);
        bid = findViewById(R.id.bid);
        etid1 = findViewById(R.id.etid1);
        etid2 = findViewById(R.id.etid2);
        bkhnd = findViewById(R.id.bkhnd);
        bshot = findViewById(R.id.bshot);
        et = findViewById(R.id.et);
        bfind = findViewById(R.id.bfind);
        bpm= findViewById(R.id.bpm);
        tvname = findViewById(R.id.tvname);
        pb = findViewById(R.id.pb);
        l = findViewById(R.id.l);
        tvro = findViewById(R.id.tvro);
        tvrs = findViewById(R.id.tvrs);
        tvzsh = findViewById(R.id.tvzsh);
        tvshm = findViewById(R.id.tvshm);
        tvdrj = findViewById(R.id.tvdrj);
        Button tvpaste = findViewById(R.id.tvpaste);

        bunghofl=findViewById(R.id.bunghofl);
        bghofl=findViewById(R.id.bghofl);
        lid=findViewById(R.id.lid);
        tvelat=findViewById(R.id.tvelat);
        // Globals supplies the database name and the path parts (vname, poshe) used to build every
        // endpoint URL below.
        Globals global = new Globals();
        dbName = global.dbname;
        vname = global.vname;
        vcode = Integer.valueOf(global.vcode);
        poshe = global.poshe;
        taghirat1 = global.taghirat1;
        try {
            // SQLCipher's native libraries have to be loaded before the open; mkdirs makes sure
            // the databases directory exists on a first open.
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbName);
            databaseFile.getParentFile().mkdirs();
            // Opened with the key from Globals.dbKey. A wrong key or a missing row lands in the
            // catch, which leaves the remaining fields at their defaults and shows a code toast.
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
            // TABLE_ATAN is read by row position rather than by key, so its row order is part of
            // this code's contract: row 5 gives psn and sha7, row 24 zekaria, row 7 adres, row 18
            // id_2, row 2 myname and row 15 the shot permission.
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(5);
            psn= String.valueOf(allrows.getString(3));
            sha7=String.valueOf(allrows.getString(4));
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(24);
            zekaria =allrows.getString(2);
            allrows.moveToPosition(8-rowOffset);
            adres =allrows.getString(1);
            allrows.moveToPosition(18);
            id_2 =allrows.getString(2);
            allrows.moveToPosition(2);
            // myname keeps its empty default when that cell is null.
            if(allrows.getString(2)!=null){myname =allrows.getString(2);}
            allrows.moveToPosition(15);
            // Any value other than "shot_m1" collapses the shot button to zero size, so the shot
            // dialog cannot be reached.
            if(!allrows.getString(2).equals("shot_m1")){
                layoutParams_khnd = new LinearLayout.LayoutParams(0,0);
                bshot.setLayoutParams(layoutParams_khnd);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "chat-11", Toast.LENGTH_LONG).show();
        }
        // Kept in its own try, so a failed TABLE_SET read leaves modir at 0 without losing the
        // values read above.
        try {
            allrows = mydb.rawQuery("SELECT * FROM TABLE_SET", null);
            allrows.moveToPosition(0);
            modir= allrows.getInt(1);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "chat-11", Toast.LENGTH_LONG).show();
        }
        // Each endpoint URL joins adres and vname; the id change and the two mas URLs also put
        // poshe before the script name. They are fixed here, so adres has to be read already or
        // every URL begins with vname.
        finding=adres+vname+"/19_finding.php";
        find_shot=adres+vname+"/07_chat_shot.php";
        idchange=adres+vname+"/"+poshe+"17_id.php";
        find_mas=adres+vname+"/"+poshe+"20_find_mas.php";
        find_mas2=adres+vname+"/"+poshe+"20_find_mas2.php";
        find_unshot=adres+vname+"/15_mahrom_unshot.php";
        TelephonyManager mngr2 = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        androidOS = Build.VERSION.RELEASE;

        TelephonyManager tManager2 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        operator7 = mngr2.getNetworkOperatorName();
        // Admin-only controls are hidden for other users
        if (!psn.equals(zekaria)) {
            layoutParams_khnd = new LinearLayout.LayoutParams(0, 0);
            bkhnd.setLayoutParams(layoutParams_khnd);
            bmas.setLayoutParams(layoutParams_khnd);
            bmas2.setLayoutParams(layoutParams_khnd);
            bghofl.setLayoutParams(layoutParams_khnd);
            bunghofl.setLayoutParams(layoutParams_khnd);
            lid.setLayoutParams(layoutParams_khnd);
        }

        // Every request in this activity goes through this queue, so all of them use the pinned
        // trust from newSslSocketFactory; HurlStack is given no URL rewriter.
        request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));


        try {
            // When a launching screen passes a "key_name" string array, its first entry fills the
            // number field and, if non-empty, starts finding() at once.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mypm = bundle.getStringArray("key_name");
                et.setText(String.valueOf(mypm[0]));
                if (String.valueOf(et.getText()).equals("")) {
                    Toast.makeText(getApplicationContext(), "لطفا ابتدا شماره کاربری مورد نظر را وارد کنید", Toast.LENGTH_LONG).show();
                } else {
                    l.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    finding();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "pm_03", Toast.LENGTH_LONG).show();
        }
        // Runs before any reply can arrive, since Volley delivers responses on the main thread
        // after onCreate returns; the panel becomes visible only in finding()'s success branch.
        l.setVisibility(View.INVISIBLE);
        JalaliCalendar jalaliCalendar = new JalaliCalendar();
        // Computed once here and sent as dates9 with every shot request from this screen.
        jDate = jalaliCalendar.getJalaliDate(new Date());


        tvbazdid.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // bazdid3 is set by finding(). Any value other than "1", including the "0"
                // restored after a failed timestamp read, opens the poolaki screen and closes this
                // one.
                if(!bazdid3.equals("1")) {
                    Intent intent = new Intent(_10_find.this, poolaki.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


        tvelat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the shooter code from the last lookup, not the displayed text.
                clip.setText(String.valueOf(cod_shoter));
            }
        });



        bunshot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Allowed when the current user is the recorded shooter or psn equals zekaria;
                // find_unshot still acts on the server's answer.
                if (sha_shoter.equals(psn) | psn.equals(zekaria)) {
                    find_unshot();
                } else {
                    Toast.makeText(getApplicationContext(), "شما فقط میتوانید کسی را آزاد کنید که خودتان شوت کرده باشید!", Toast.LENGTH_LONG).show();
                }
            }
        });
        bshot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Checks run in order on the last lookup: the permanent zshot flag, then an
                // existing shooter (sha_shoter is the text "null" when there is none), then rank.
                // For example modir 3 against drj "2" opens the dialog, while modir 2 against "2"
                // is refused, because the comparison is strict.
                if (zshot.equals("1")) {
                    Toast.makeText(getApplicationContext(), "این کاربر ضد شوت است!", Toast.LENGTH_LONG).show();
                } else if (!sha_shoter.equals("null")) {
                    Toast.makeText(getApplicationContext(), "قبلا توسط «" + esm_shoter + "» شوت شده", Toast.LENGTH_LONG).show();
                } else {
                    if (modir > Integer.valueOf(drj)) {
                        dialog_show();
                    } else {
                        Toast.makeText(getApplicationContext(), "مقام شما پایین است!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        bmas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A typed "0" is refused locally; the request itself sends snn from the last
                // lookup, not the typed number.
                if (String.valueOf(et.getText()).equals("0")) {
                    Toast.makeText(getApplicationContext(), "خطا", Toast.LENGTH_LONG).show();
                } else {
                    find_mas();
                }
            }
        });
        bmas2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (String.valueOf(et.getText()).equals("0")) {
                    Toast.makeText(getApplicationContext(), "خطا", Toast.LENGTH_LONG).show();
                } else {
                    find_mas2();
                }
            }
        });
        bfind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Empty and "0" are rejected before any request; otherwise the panel is hidden and
                // the progress bar shown until the reply.
                if (String.valueOf(et.getText()).equals("")) {
                    Toast.makeText(getApplicationContext(), "لطفا ابتدا شماره کاربری مورد نظر را وارد کنید", Toast.LENGTH_LONG).show();
                } else if (String.valueOf(et.getText()).equals("0")) {
                    Toast.makeText(getApplicationContext(), "پیدا نشد", Toast.LENGTH_LONG).show();
                } else {
                    l.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    finding();
                }
            }
        });
        bid.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    // Built fresh on each click in a local that shadows the shared dialog field;
                    // only the yes button sends idchange with the two id fields.
                    final Dialog dialog = new Dialog(_10_find.this);
                    dialog.setContentView(R.layout.dialog_yes_no);
                    TextView tv1, tv2;
                    Button b1, b2;

                    tv1 = dialog.findViewById(R.id.tv1);
                    tv2 = dialog.findViewById(R.id.tv2);
                    b1 = dialog.findViewById(R.id.b1);
                    b2 = dialog.findViewById(R.id.b2);

                    tv1.setText("تغییر کد کاربری");
                    tv2.setText("آیا مطمئن هستید؟");
                    b1.setText("بله");
                    b2.setText("خیر");
                    b1.setBackgroundResource(R.drawable.z_green);
                    b2.setBackgroundResource(R.drawable.z_red);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                    // if submit_yes
                    b1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            idchange();
                            dialog.cancel();
                        }
                    });

                    //else
                    b2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    Toast.makeText(_10_find.this, "chat_22", Toast.LENGTH_LONG).show();
                }

            }
        });

        tvname.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the looked-up name to the clipboard and echoes it in a toast.
                clip.setText(String.valueOf(tvname.getText()));
                Toast.makeText(_10_find.this, String.valueOf(tvname.getText()), Toast.LENGTH_LONG).show();
            }
        });
        bkhnd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });


        // Replaces et with the digits of the clipboard text, so "کد ۱۲۳" becomes "123". An empty
        // clipboard yields the text "null", which the final filter also reduces to blank.
        tvpaste.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClipboardManager clip2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Persian and Arabic digits are converted to Latin digits, everything else is dropped
                String pasteData=String.valueOf(clip2.getText()).replace("۱","1").replace("۲","2").replace("\u0660","0").replace("\u06f0","0").replace("\u06f3","3").replace("۴","4").replace("۵","5").replace("۶","6").replace("۷","7").replace("۸","8").replace("۹","9").replaceAll("[^0-9]", "");
                System.out.println(pasteData);
                et.setText(pasteData);
            }
        });

        bpm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String saett = "";
                String s4;

                try {
                    allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
                    allrows.moveToPosition(9);
                    s4 = allrows.getString(3);

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "chat_20", Toast.LENGTH_LONG).show();
                    s4="";
                }

                // Opens the pm screen when row 9 column 3 of TABLE_ATAN is "s1" or psn is one of
                // three fixed values; otherwise a toast shows instead. A failed read sets s4 to
                // empty, so only the psn comparisons can pass.
                if (s4.equals("s1")|psn.equals("350000000000001")|psn.equals("350000000000002")|psn.equals("350000000000003")) {
                    try {
                        allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
                        allrows.moveToPosition(2);
                        saett = allrows.getString(3);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "chat_21", Toast.LENGTH_LONG).show();
                    }

                    // Passed as "key_name" in this order: snn, the displayed name, row 2 column 3
                    // (empty if that read failed) and the typed number.
                    String[] mypkey = {snn, String.valueOf(tvname.getText()), saett, String.valueOf(et.getText())};
                    Intent intent = new Intent(getApplicationContext(), _04_pm.class);
                    intent.putExtra("key_name", mypkey);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(getApplicationContext(), "ابتدا بسته (پیام‌خصوصی) را با ۵۰ سکه از فروشگاه فعال نمایید!", Toast.LENGTH_LONG).show();
                }

            }
        });

    }
    /**
     * Posts snn from the last finding() reply as d1_sn to the find_mas URL, and the outcome only
     * produces toasts. The server reports a boolean "error"; on failure error_msg is checked for
     * "01" and then "02", and any other message is shown as is. A reply that is not valid JSON is
     * only printed.
     */
    public void find_mas() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);

                    if (!error) {
                        Toast.makeText(getApplicationContext(), "مسدود شد", Toast.LENGTH_LONG).show();
                    } else {
                        String errorMsg = jsonObject.getString("error_msg");
                        if (errorMsg.contains("01")) {
                            Toast.makeText(getApplicationContext(), "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        } else if (errorMsg.contains("02")) {
                            Toast.makeText(getApplicationContext(), "تکراری است", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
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

        // getParams runs when Volley builds the body, so it reads snn at send time rather than
        // when the request is queued.
        StringRequest request = new StringRequest(Request.Method.POST, find_mas, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("d1_sn", snn);
                return params;
            }
        };
        this.request.add(request);
    }
    /**
     * Same request shape as find_mas, sent to the find_mas2 URL; only the success toast differs.
     */
    public void find_mas2() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);

                    if (!error) {
                        Toast.makeText(getApplicationContext(), "آزاد شد", Toast.LENGTH_LONG).show();
                    } else {
                        String errorMsg = jsonObject.getString("error_msg");
                        if (errorMsg.contains("01")) {
                            Toast.makeText(getApplicationContext(), "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        } else if (errorMsg.contains("02")) {
                            Toast.makeText(getApplicationContext(), "تکراری است", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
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

        StringRequest request = new StringRequest(Request.Method.POST, find_mas2, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("d1_sn", snn);
                return params;
            }
        };
        this.request.add(request);
    }
    /**
     * Posts the shot record for the looked-up user: snn, name and typed number, their rank drj,
     * then the current user's psn, myname, id_2 and modir, plus jDate, the reason elat, the time
     * saat, an empty dates12 and sha7 as bat. On success user.1 is "shod" when this request took
     * effect; any other value is shown as the name of whoever already shot the user.
     */
    public void find_shot() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);

                    if (!error) {
                        JSONObject user = jsonObject.getJSONObject("user");
                        String n = user.getString("1");
                        if(n.equals("shod")){
                            Toast.makeText(_10_find.this, "شوت شد", Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(_10_find.this, tvname.getText()+" - توسط 《"+n+"》 شوت شده است!", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        // Error in save. Get the error message
                        String errorMsg = jsonObject.getString("error_msg");
                        if (errorMsg.contains("01")) {
                            Toast.makeText(_10_find.this, "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        } else if (errorMsg.contains("02")) {
                            Toast.makeText(_10_find.this, "تکراری است", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(_10_find.this, errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON is treated as done and shows a
                    // completion toast rather than an error.
                    Toast.makeText(_10_find.this, "انجام شد", Toast.LENGTH_LONG).show();
                }
            }
        };

        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());
                // Unlike the other requests, a transport failure here is also shown to the user,
                // not only logged.
                Toast.makeText(_10_find.this, "save - internet off", Toast.LENGTH_LONG).show();
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, find_shot, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("dates1", snn);
                params.put("dates2", String.valueOf(tvname.getText()));
                params.put("dates3", String.valueOf(et.getText()));
                params.put("dates4", drj);
                params.put("dates5",psn);
                params.put("dates6",myname);
                params.put("dates7",id_2);
                params.put("dates8",String.valueOf(modir));
                params.put("dates9",jDate);
                params.put("dates10",elat);
                params.put("dates11",saat);
                params.put("dates12","");
                params.put("bat",sha7);



                return params;
            }
        };
        this.request.add(request);
    }
    /**
     * Posts the typed number with sha7 and, on success, stores snn and the shooter fields that the
     * action buttons read, then fills the panel. Optional lines are shown or hidden by switching
     * layout params between zero size and full width: colour codes hide when "0", shotM and Zshot
     * lines show only for "1", and the reason block appears only when Elat is not "null". A "sha"
     * of "null" means no such user: the progress bar hides and the panel stays invisible.
     */
    public void finding() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean error = jsonObject.getBoolean("error");

                        Log.e("TAG", "Eror==" + error);

                        if (!error) {
                            JSONObject user = jsonObject.getJSONObject("user");
                            // Stored before the not-found check, so a miss leaves snn as the text
                            // "null" for later actions.
                            snn = user.getString("sha");

                            // The "0" is replaced at once by the reply's value. The inner catch
                            // restores "0" if reading the timestamp fails, and tvbazdid's click
                            // then opens the poolaki screen.
                            bazdid3 = "0";
                            bazdid3 = user.getString("kharid_bazdid");
                            try {
                                if (bazdid3.equals("1")) {
                                    tvbazdid.setBackgroundResource(R.drawable.empty);
                                    tvbazdid.setTextColor(Color.BLUE);
                                    time3 = user.getString("bazdid");
                                    compareTime();
                                }
                            } catch (Exception e) {
                                bazdid3 = "0";
                            }

                            // getString turns a JSON null into the text "null", which is why
                            // sha_shoter and Elat are compared with that string.
                            zshot = user.getString("Zshot");
                            esm_shoter = user.getString("Esm_shoter");
                            cod_shoter = user.getString("cod_shoter");
                            sha_shoter = user.getString("sha_shoter");

                            if (user.getString("sha").equals("null")) {
                                Toast.makeText(getApplicationContext(), "پیدا نشد", Toast.LENGTH_LONG).show();
                                pb.setVisibility(View.INVISIBLE);
                            } else {
                                l.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.INVISIBLE);
                                if (user.getString("RangO").equals("0")) {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                                    tvro.setLayoutParams(layoutParams);
                                } else {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tvro.setLayoutParams(layoutParams);
                                    tvro.setText("کد رنگ عمومی : " + user.getString("RangO"));
                                }
                                if (user.getString("RangS").equals("0")) {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                                    tvrs.setLayoutParams(layoutParams);
                                } else {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tvrs.setLayoutParams(layoutParams);
                                    tvrs.setText("کد رنگ صندوق : " + user.getString("RangS"));
                                }
                                if (user.getString("shotM").equals("1")) {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tvshm.setLayoutParams(layoutParams);
                                    tvshm.setText("شوت مخفی دارد");

                                } else {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                                    tvshm.setLayoutParams(layoutParams);

                                }
                                if (user.getString("Zshot").equals("1")) {
                                    tvzsh.setText("ضدشوت‌دائمی دارد");
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tvzsh.setLayoutParams(layoutParams);
                                } else {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                                    tvzsh.setLayoutParams(layoutParams);
                                }
                                if (user.getString("Elat").equals("null")) {
                                    tvelat.setText("");
                                } else {
                                    // Joins Esm_shoter, cod_shoter, drj_shoter, Elat, Madrak,
                                    // Tarikh and Saat from the reply into one multi-line text.
                                    tvelat.setText(String.valueOf("شوت شده توسط : " + user.getString("Esm_shoter") + " (کد " + user.getString("cod_shoter") + ") [مقام مدیر : " + user.getString("drj_shoter") + "]\nعلت : " + user.getString("Elat") + "\nمدرک : " + user.getString("Madrak")+ "\nتاریخ : " + user.getString("Tarikh")+ "     ساعت : " + user.getString("Saat")));
                                }
                                bkhnd.setText(user.getString("Goshi"));
                                tvname.setText(user.getString("Esm"));
                                tvdrj.setText("رتبه : " + user.getString("daraje"));
                                // drj feeds the rank check in the shot handler and is sent as
                                // dates4; after a not-found reply it keeps the previous lookup's
                                // value.
                                drj = user.getString("daraje");
                            }
                        }
                        else {
                            String errorMsg = jsonObject.getString("error_msg");
                            if (errorMsg.contains("01")) {
                                Toast.makeText(getApplicationContext(), "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                            } else if (errorMsg.contains("02")) {
                                Toast.makeText(getApplicationContext(), "تکراری است", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    // Catches non-JSON exceptions from the handler, such as a missing view, so a
                    // bad reply only shows a short toast.
                    Toast.makeText(getApplicationContext(), "gggg", Toast.LENGTH_LONG).show();
                }

            }
        };
        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());


            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, finding, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The typed number is sent exactly as entered, with sha7 alongside.
                params.put("datas1", String.valueOf(et.getText()));
                params.put("datas2", sha7);
                return params;
            }
        };
        this.request.add(request);
    }
    /**
     * Holds the array from the launch intent; only its first element is used.
     */
    private String mypm[];

    /**
     * Drops the maker when the model already starts with it, and that check is case-sensitive.
     * "Google" with "Pixel 5" gives "Google Pixel 5", while "samsung" with "SM-A515F" gives
     * "Samsung SM-A515F".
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
     * Uppercases only the first character and leaves the rest unchanged; null and empty both give
     * the empty string.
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
     * Sends etid1 and etid2 as datas1 and datas2. Any error message other than "01" or "02" gets
     * one fixed toast here rather than the server's text.
     */
    public void idchange() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);

                    if (!error) {
                        Toast.makeText(getApplicationContext(), "کد کاربری تغییر یافت", Toast.LENGTH_LONG).show();

                    } else {
                        String errorMsg = jsonObject.getString("error_msg");
                        if (errorMsg.contains("01")) {
                            Toast.makeText(getApplicationContext(), "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        } else if (errorMsg.contains("02")) {
                            Toast.makeText(getApplicationContext(), "تکراری است", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "این کد مال کسی دیگر است", Toast.LENGTH_LONG).show();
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

        StringRequest request = new StringRequest(Request.Method.POST, idchange, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("datas1", String.valueOf(etid1.getText()));
                params.put("datas2", String.valueOf(etid2.getText()));
                return params;
            }
        };
        this.request.add(request);
    }
    /**
     * Posts snn with the current user's psn and sha7 as bat. The reply's user.n is "ok" on
     * success; any other value gets the same refusal toast the button shows locally, so the server
     * has the final say even after the local check passes.
     */
    public void find_unshot() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);

                    if (!error) {
                        JSONObject user = jsonObject.getJSONObject("user");
                        String n = user.getString("n");

                        if(n.equals("ok")){
                            Toast.makeText(getApplicationContext(), "آزاد شد", Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(getApplicationContext(), "شما فقط میتوانید کسی را آزاد کنید که خودتان شوت کرده باشید!", Toast.LENGTH_LONG).show();

                        }

                    } else {
                        String errorMsg = jsonObject.getString("error_msg");
                        if (errorMsg.contains("01")) {
                            Toast.makeText(getApplicationContext(), "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        } else if (errorMsg.contains("02")) {
                            Toast.makeText(getApplicationContext(), "تکراری است", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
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

        StringRequest request = new StringRequest(Request.Method.POST, find_unshot, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("snshot", snn);
                params.put("psn", psn);
                params.put("bat",sha7);
                return params;
            }
        };
        this.request.add(request);
    }


}
