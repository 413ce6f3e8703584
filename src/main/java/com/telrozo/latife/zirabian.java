/*
 * Fetches a list of user records from the server and shows each one as a row with its user code, a
 * text value and how long ago its timestamp was. onCreate opens the encrypted SQLCipher database
 * and reads the server address and device details from fixed rows of TABLE_ATAN and TABLE_SET. It
 * then builds a Volley queue pinned to the bundled certificate and calls mhrm. mhrm posts to
 * listUrl and, on a JSON array reply, fills parallel arrays indexed by record before installing
 * ItemAdapter, which reads those arrays by row position. pm_unblock posts snshot and, on success,
 * calls mhrm again to reload the list.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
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

/**
 * The list rows come from the parallel arrays below. The arrays are replaced as a set on each
 * successful list response, so one index means the same record in all of them.
 */
public class zirabian extends ListActivity{
    TextView totalView;
    TextView bref;
    File databaseFile;
    SQLiteDatabase mydb;
    Cursor allrows;
    /**
     * accountIds and items1 to items16 all take the length of the last JSON array. accountIds
     * holds each record's id, items1 its s1 value, and items10 the s10 timestamp that the adapter
     * formats.
     */
    private String[] accountIds;
    private String[] items1;
    private String[] items2;
    private String[] items3;
    private String[] items4;
    private String[] items5;
    private String[] items6;
    private String[] items7;
    private String[] items8;
    private String[] items9;
    Globals global=new Globals();
    /**
     * Settings are copied from Globals when the object is constructed. dbName names the database
     * file, while vname and poshe are joined into the request URLs in onCreate.
     */
    String dbName =global.dbname;
    String vname =global.vname ;
    int vcode=Integer.valueOf(global.vcode);
    String poshe=global.poshe;

    private String modir1;
    String deviceId ;
    int keyCount,hitCount,count,repeatCount,jumpCount,switchCount,dbClickCount,pageIndex,index,openCount=1,itemCount =0;
    String sha7Hash,taghirat1=global.taghirat1,intent,field1="",field2="",field3="",field4="",field5="",field6="",field7="",field8="",field9="";String extraValue="";
    RequestQueue request;
    /**
     * These are relative defaults. onCreate replaces both with full URLs built from the address
     * stored in TABLE_ATAN, and both keep these values if reading that row throws.
     */
    String listUrl = "17_makhfian.php";
    String pm_unblock = "jadid/13_pm_unblock.php";
    String field10="";String field11="";String field12="";String field13="";String field14="";String field15="";String field16="";String selectedId = "";String khoroji_time="";
    ListView list;String data1 = null,data2=null,data3=null,data4=null,snshot="",snmodir="";
    int pendingCount,width,startPosition=1;
    String nameshot="";String deviceIdOverride ="";
    String osTag = "ding1",adres="";
    private String[] items10,items11,items12,items13,items14,items15,items16;
    ProgressBar pb;


    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to the views of
     * this activity.
     */
    @Override protected void attachBaseContext(Context newBase) {super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));}
    // Builds a socket factory that trusts only the certificate bundled in res/raw/cert.
    private SSLSocketFactory newSslSocketFactory() {
        // Any failure is rethrown as AssertionError. The call in onCreate is outside any try, so a
        // bad or missing certificate ends onCreate with that error.
        try {
            // On API 23 and below, the X.509 factory is requested from the provider named "BC".
            // Newer releases use the default provider.
            final CertificateFactory cf;if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {cf = CertificateFactory.getInstance("X.509", "BC");} else {cf = CertificateFactory.getInstance("X.509");}
            final KeyStore keyStore = KeyStore.getInstance("BKS");
            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            final java.security.cert.Certificate ca = cf.generateCertificate(in);
            // An empty BKS keystore is loaded with a null stream and password, and then the one
            // certificate is stored under the alias ca. The finally block closes the raw resource
            // even if loading fails.
            try {keyStore.load(null, null);keyStore.setCertificateEntry("ca", ca);} finally {in.close();}
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());tmf.init(keyStore);
            // The TLS context uses only the trust managers built from that keystore, so a server
            // chain must lead to the bundled certificate. Key managers and the random source are
            // left as null.
            final SSLContext sslcontext = SSLContext.getInstance("TLS");sslcontext.init(null, tmf.getTrustManagers(), null);
            return sslcontext.getSocketFactory();
        } catch (Exception e) {throw new AssertionError(e);}}
    @Override protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zirabian);totalView = findViewById(R.id.tv4);bref = findViewById(R.id.bref);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Fonts/f2.ttf");totalView.setTypeface(typeface);
        // loadLibs loads SQLCipher's native libraries before any database call. The parent
        // directory is created so that openOrCreateDatabase can create the file on first run.
        SQLiteDatabase.loadLibs(this);databaseFile = getDatabasePath(dbName);databaseFile.getParentFile().mkdirs();
        mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        // TABLE_ATAN rows are read by position. Row 5 supplies deviceId and sha7Hash from columns
        // 3 and 4, row 6 supplies the override flag, and row 8-startPosition (7 while
        // startPosition is 1) supplies the server address in column 1. listUrl then becomes
        // adres+vname+"/zz.php", and pm_unblock inserts poshe before "13_pm_unblock.php".
        allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);allrows.moveToPosition(5);deviceId=String.valueOf(allrows.getString(3));sha7Hash=String.valueOf(allrows.getString(4));allrows.close();try {allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);allrows.moveToPosition(6);deviceIdOverride =String.valueOf(allrows.getString(3));allrows.moveToPosition(8-startPosition);adres = allrows.getString(1);allrows.close();listUrl =adres+vname+"/zz.php";pm_unblock = adres+vname+"/"+poshe+"13_pm_unblock.php";} catch (Exception e) {Toast.makeText(getApplicationContext(), "try_dialog_taghirat", Toast.LENGTH_LONG).show();}
        // Row 14, column 2 goes to extraValue. Here and in the next read, a failure only shows a
        // toast and leaves the field at its default.
        try {Cursor cursor = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);cursor.moveToPosition(14);extraValue = cursor.getString(2);cursor.close();} catch (Exception e) {Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();}
        // modir1 is taken from column 1 of the first TABLE_SET row.
        try {Cursor cursor = mydb.rawQuery("SELECT * FROM TABLE_SET", null);cursor.moveToPosition(0);modir1 = cursor.getString(1);cursor.close();} catch (Exception e) {Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();}
        // When row 6 held "1", deviceId is replaced by a fixed value. The carrier name and the OS
        // release are captured here for data3 and data4.
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);String release = Build.VERSION.RELEASE;TelephonyManager tManager =(TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);String carrierName = telephonyManager.getNetworkOperatorName();if(deviceIdOverride.equals("1")){deviceId="38509268427957";}
        // Passing the pinned factory to HurlStack makes every HTTPS request on this queue check
        // the server against the bundled certificate.
        request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));
        // mhrm runs before pb is looked up. pb is used only in the response callback, which Volley
        // delivers on the main thread after onCreate has returned.
        try {mhrm();} catch (Exception e) {Toast.makeText(getApplicationContext(), "Error_Latife", Toast.LENGTH_LONG).show();}pb = findViewById(R.id.pb);data1=String.valueOf(deviceId);data2=String.valueOf(getDeviceName());data3=String.valueOf(carrierName);data4=String.valueOf(release);
        // Tapping bref refetches the whole list.
        bref.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v){mhrm();}});
    }
    @Override protected void onDestroy() {super.onDestroy();mydb.close();}
    /**
     * Returns true whenever ConnectivityManager reports any active network.
     */
    private boolean isNetworkConnected() {ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);return cm.getActiveNetworkInfo() != null;}
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive. Manufacturer "Google" with model "Google Pixel" returns
        // "Google Pixel", while "samsung" with "SM-G9" returns "Samsung SM-G9".
        if (model.startsWith(manufacturer)) {return capitalize(model);} else {return capitalize(manufacturer) + " " + model;}}
    private String capitalize(String s) {
        // Null or empty input gives an empty string. Otherwise only the first character is
        // upper-cased, so "nokia" becomes "Nokia".
        if (s == null || s.length() == 0) {return "";}
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {return s;} else {return Character.toUpperCase(first) + s.substring(1);}}
    /**
     * Posts datas1=0 to listUrl. The reply must be a JSON array of objects, each holding id and s1
     * through s16. Every key is read with getString, so one missing key throws JSONException and
     * the whole update is dropped with a toast.
     */
    public void mhrm() {
        // listener and error are shared fields that are reassigned on each call of mhrm or
        // pm_unblock. Each request keeps the instance it was built with.
        listener = new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                try {
                    JSONArray jArray = new JSONArray(response);
                    itemCount =jArray.length();
                    // Fresh arrays sized to the reply replace the old ones. An empty array
                    // therefore gives zero rows and a count of 0.
                    accountIds = new String[itemCount];
                    items1 = new String[itemCount];
                    items2 = new String[itemCount];
                    items3 = new String[itemCount];
                    items4 = new String[itemCount];
                    items5 = new String[itemCount];
                    items6 = new String[itemCount];
                    items7 = new String[itemCount];
                    items8 = new String[itemCount];
                    items9 = new String[itemCount];
                    items10 = new String[itemCount];items11 = new String[itemCount];items12 = new String[itemCount];items13 = new String[itemCount];items14 = new String[itemCount];items15 = new String[itemCount];items16 = new String[itemCount];
                    for (int i = 0; i < jArray.length(); i++) {
                        // selectedId and field1 to field16 are overwritten for each element, so
                        // after the loop they hold the last record's values.
                        JSONObject jObject = jArray.getJSONObject(i);selectedId=jObject.getString("id");field1=jObject.getString("s1");field2=jObject.getString("s2");field3=jObject.getString("s3");field4=jObject.getString("s4");field5=jObject.getString("s5");field6=jObject.getString("s6");field7=jObject.getString("s7");field8=jObject.getString("s8");field9=jObject.getString("s9");field10=jObject.getString("s10");field11=jObject.getString("s11");field12=jObject.getString("s12");field13=jObject.getString("s13");field14=jObject.getString("s14");field15=jObject.getString("s15");field16=jObject.getString("s16");
                        accountIds[i] = selectedId;items1[i] = field1;items2[i] = field4;items3[i] = field3;items4[i] = field4;items5[i] = field5;items6[i] = field6;items7[i] = field7;items8[i] = field8;items9[i] = field9;items10[i]=field10;items11[i]=field11;items12[i]=field12;items13[i]=field13;items14[i]=field14;items15[i]=field15;items16[i]=field16;
                    }
                    // The adapter is created only after every array is filled, because getView
                    // indexes them by position. The count label shows itemCount, and the progress
                    // bar is hidden and shrunk to 0 by 0 so it takes no space.
                    ItemAdapter adapter1 = new ItemAdapter();setListAdapter(adapter1);totalView.setText("افراد آنلاین : "+String.valueOf(itemCount));pb.setVisibility(ListView.INVISIBLE); LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0); pb.setLayoutParams(params);
                }
                catch (JSONException e) {Toast.makeText(zirabian.this, "inbox_17", Toast.LENGTH_LONG).show();}
            }
        };
        // Network errors are only logged, so the list keeps its previous contents.
        error = new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {Log.e("TAG", "Registration Error: " + error.getMessage());}};
        StringRequest strReq = new StringRequest(Request.Method.POST, listUrl, listener, error) {
            @Override protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("datas1", "0");return params;}
        };request.add(strReq);
    }
    /**
     * Posts snshot as datas1 and expects an object with a boolean error. When error is false it
     * shows a toast and reloads through mhrm. Otherwise an error_msg containing "01" or "02"
     * selects a fixed toast, and any other message is shown as it is; a missing key throws
     * JSONException, which is only printed.
     */
    public void pm_unblock() {
        listener = new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);boolean error = jObj.getBoolean("error");Log.e("TAG", "Eror=="+error);if (!error) {Toast.makeText(getApplicationContext(),"آنبلاک شد" , Toast.LENGTH_LONG).show();mhrm();} else {String errorMsg = jObj.getString("error_msg");if (errorMsg.contains("01")) {Toast.makeText(getApplicationContext(),"لطفا ورودی های خود را کنترل کنید!" , Toast.LENGTH_LONG).show();}else if (errorMsg.contains("02")) {Toast.makeText(getApplicationContext(),"تکراری است" , Toast.LENGTH_LONG).show();} else {Toast.makeText(getApplicationContext(),errorMsg , Toast.LENGTH_LONG).show();}}} catch (JSONException e) {e.printStackTrace();}}

        };
        error = new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {Log.e("TAG", "Registration Error: " + error.getMessage());}};
        StringRequest strReq = new StringRequest(Request.Method.POST, pm_unblock, listener, error) {
            @Override protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // snshot is sent as it is, and its default is the empty string.
                params.put("datas1", snshot);return params;}
        };request.add(strReq);
    }
    /**
     * Every unit is truncated from the same millisecond duration, and the first threshold met
     * wins. For example, 90,000 ms is 1 minute, 200,000,000 ms is 55 hours and so reports 2 days,
     * and 100 days reports 100/30 = 3 months. A negative duration, from a future timestamp, falls
     * into the first branch.
     */
    private String getTimeAgo(long duration) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        long days = TimeUnit.MILLISECONDS.toDays(duration);
        if (seconds < 60) {return "آنلاین";} else if (minutes < 60) {return minutes + " دقیقه پیش";} else if (hours < 24) {return hours + " ساعت پیش";} else if (days < 30) {return days + " روز پیش";} else if (days < 365) {return (days / 30) + " ماه پیش";} else {return (days / 365) + " سال پیش";}
    }
    private void compareTime(){
    }
    /**
     * Tapping a row does nothing; only the row's bpmk view opens the message screen.
     */
    @Override protected void onListItemClick(ListView l, View v, int position, long id) {
    }
    Response.Listener<String> listener = null;Response.ErrorListener  error = null;
    /**
     * items1 sets the row count. getView reads the other arrays at the same position, so they must
     * all have at least that length.
     */
    class ItemAdapter extends ArrayAdapter<String> {
        public ItemAdapter() {super(zirabian.this, R.layout.clv_zirabian, items1);}
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. Because of this,
            // labels set only conditionally, such as tvmalek, start from the layout's text each
            // time.
            View viewx = getLayoutInflater().inflate(R.layout.clv_zirabian, parent, false);
            TextView bpmk = viewx.findViewById(R.id.bpmk);
            final TextView tvmalek=viewx.findViewById(R.id.tvmalek);
            TextView tv_latife = viewx.findViewById(R.id.tv_latife);
            TextView tv_num=viewx.findViewById(R.id.tv_num);
            TextView tvid = viewx.findViewById(R.id.tvid);
            LinearLayout item1=viewx.findViewById(R.id.l5);

            String matnFont = "Fonts/h2.ttf";Typeface matnTF = Typeface.createFromAsset(getAssets(), matnFont);tv_latife.setTypeface(matnTF);
            String numFont = "Fonts/f5.ttf";Typeface numTF = Typeface.createFromAsset(getAssets(), numFont);tv_num.setTypeface(numTF);tvid.setTypeface(numTF);
            bpmk.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v){
                try {allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);allrows.moveToPosition(9);allrows.getString(3);} catch (Exception e) {Toast.makeText(getApplicationContext(), "chat_20", Toast.LENGTH_LONG).show();}
                // textid comes from row 2, column 3 and falls back to "" on any failure, so the
                // intent is still built.
                String textid;try {allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);allrows.moveToPosition(2);textid=allrows.getString(3);} catch (Exception e) {Toast.makeText(getApplicationContext(), "chat_21", Toast.LENGTH_LONG).show();textid="";}
                // The message screen receives a four-element array under key_name: the row's s1
                // value, an empty string, textid and the account id.
                String values1[] = {items1[position],"",textid,String.valueOf(accountIds[position])};Intent intent = new Intent(getApplicationContext(), _04_pm.class);intent.putExtra("key_name",values1);startActivity(intent);
            }});
            // Only the record whose id is "1" gets the extra owner label.
            if(String.valueOf(accountIds[position]).equals("1")){
                tvmalek.setText("(مالک‌چت)");
            }
            // The number label shows position+1, so the first row reads 1.
            tv_latife.setText(String.valueOf(items2[position]));tv_num.setText("کد کاربری : "+accountIds[position]);tvid.setText(String.valueOf(position+1));
            // items10 has to match yyyy-MM-dd HH:mm:ss and is parsed in the default time zone. A
            // null value becomes the text "null", fails to parse, and shows the fallback label,
            // just as any unparseable text does.
            String timestamp = String.valueOf(items10[position]);SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {Date pastDate = sdf.parse(timestamp); Date currentDate = new Date();long duration = currentDate.getTime() - pastDate.getTime();String timeAgo = getTimeAgo(duration);bpmk.setText(timeAgo);} catch (ParseException e) {bpmk.setText("خیلی وقت پیش...");} catch (java.text.ParseException e) {bpmk.setText("خیلی وقت پیش...");}
            return (viewx);
        }}
}
