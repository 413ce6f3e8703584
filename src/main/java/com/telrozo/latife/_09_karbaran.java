/*
 * Shows a paged list of users fetched from a server script, with a per-row button that opens a
 * message screen. onCreate opens the encrypted SQLCipher database and reads the server address
 * from TABLE_ATAN to build scriptUrl. It then builds a Volley queue whose HTTPS stack uses the
 * bundled certificate and calls mdrn. mdrn posts the current offset page1 and, on reply, refills
 * parallel arrays indexed by list position, which UserListAdapter reads. The first good reply
 * builds the page spinner, whose later selections set page1 and call mdrn again. The database
 * stays open from onCreate to onDestroy, and its cursor field allrows is shared by onCreate and
 * the adapter.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class _09_karbaran extends ListActivity  {

    /**
     * Parallel arrays with one slot per element of the latest JSON reply, all indexed by list
     * position; each reply allocates them anew, so a row's data is always read from the same index
     * across arrays.
     */
    private String[] userIds, attr1Values;
    private String[] attr2Values, attr3Values, fullNames, attr5Values;
    private String[] attr6Values, attr7Values, attr8Values, attr9Values;
    private String[] attr10Values, attr11Values, userCounts, attr13Values;
    private String[] attr14Values, rankIndexes;
    /**
     * Spinner labels built by spinner1; each is a record offset as text that is parsed back into
     * page1 when picked.
     */
    private String[] pageOffsets;
    int spareWidth; int spareHeight; int spareJ; int spareIndex;    
    int spareK; int spareP;
    ListView list;
    
    ProgressBar pb1;
    Globals global=new Globals(); String dbName = global.dbname;
    String vname = global.vname;
    int vcode = Integer.valueOf(global.vcode);
    Cursor allrows; String poshe = global.poshe;
    String taghirat1 = global.taghirat1;String adres = "";
    File databaseFile; SQLiteDatabase mydb; 
    //-------------------------------
    int darajeCode,rowOffset = 1; TextView tv4;
    /**
     * scriptUrl starts as the bare script name and is replaced in onCreate by the stored address
     * plus vname; if that lookup throws, the bare name stays. The scalar fields below hold the
     * last parsed element, so after a reply userCount is the "s12" of the final element.
     */
    String  intent, scriptUrl ="18_karbaran.php", 
    userId = "", attr1 = "",attr2 = "", attr3 = "", fullName = "",
    attr5 = "", attr6 = "", attr7 = "", attr8="", attr9 = "", attr10 = "",
    attr11 = "", userCount = "", attr13 = "", attr14 = "",rankIndex = ""  ;
    String data1 = null,data2 = null,data3=null,data4 = null;
    int reportCount,changeCount;
    RequestQueue request;
    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;
    int openCount=1,dbClickCount,count;
    String soundName = "ding1";
    String psnCode = "";
    /**
     * Offset sent as "datas1"; 0 requests the first page.
     */
    int page1 = 0,itemCount = 0 ;
    String araye="";
    /**
     * item_f lets spinner1 run only after the first good reply; item1 makes the first
     * onItemSelected call, which Android delivers for the initial selection, skip the reload so
     * only later picks fetch a page.
     */
    int item1 = 0, item_f = 0;


    //---------------------------------- custom font via ViewPump
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context before super lets ViewPump intercept view inflation for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    //----------------------------------trusts the bundled certificate for requests
    private SSLSocketFactory newSslSocketFactory() {
        // Builds a TLS socket factory whose trust managers use a keystore holding just the
        // certificate from R.raw.cert, so server chains are checked against that certificate; any
        // failure becomes an AssertionError that stops onCreate.
        try {
            CertificateFactory cf = null;
            // On API 23 and lower the BC provider is requested by name; newer releases use the
            // default X.509 provider.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                cf = CertificateFactory.getInstance("X.509", "BC");
            } else {
                cf = CertificateFactory.getInstance("X.509");
            }
            KeyStore keyStore = KeyStore.getInstance("BKS");
            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate ca = cf.generateCertificate(in);
            try {
                // load(null, null) initialises an empty keystore, which is required before
                // setCertificateEntry; the finally closes the resource stream even if adding the
                // entry throws.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
            } finally {
                in.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        }catch (Exception e){
            throw new AssertionError(e);
        }
    }
    //--------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); super.onCreate(savedInstanceState);
        setContentView(R.layout._09_karbaran);

        tv4=findViewById(R.id.tv4); //userCount
        
        // SQLCipher's native libraries must be loaded before any database call; mkdirs creates the
        // databases folder on a first run.
        SQLiteDatabase.loadLibs(this);
        databaseFile = getDatabasePath(dbName); databaseFile.getParentFile().mkdirs();
        mydb= SQLiteDatabase.openOrCreateDatabase(databaseFile,Globals.dbKey(this), null);
        allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
        allrows.moveToPosition(5 );
        allrows.close();
        //--------------------------------
        try {
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(6);
            // Row 6 column 3 gives psnCode, and row 7 (8 minus rowOffset) column 1 gives the base
            // address, so scriptUrl becomes address + vname + "/18_karbaran.php"; a table with too
            // few rows throws and lands in the toast below.
            psnCode=String.valueOf(allrows.getString(3));
            allrows.moveToPosition(8-rowOffset);
            adres=allrows.getString(1);
            scriptUrl=adres+vname+"/18_karbaran.php";
            allrows.close();
        }catch(Exception e){
            Toast.makeText(getApplicationContext(),"try_dialog_taghirat",Toast.LENGTH_LONG).show();
        }
        //*----------------------------
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String release = Build.VERSION.RELEASE;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = manager.getNetworkOperatorName();
        //*----------------------------
        if (psnCode.equals("1")) {
        }
        // Tapping the count label reloads the current page1.
        tv4.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            mdrn();
        }});
        //*----------------------------
        pb1=findViewById(R.id.pb1);pb1.setMax(100);
        data2 = String.valueOf(getDeviceName());
        data3= String.valueOf(networkOperator);
        data4 = String.valueOf(release);
        // The queue must exist before mdrn runs on the next line, because mdrn adds its request to
        // it.
        request = Volley.newRequestQueue(this, new HurlStack(null,newSslSocketFactory()));
        mdrn();
    }//onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate; the row buttons and rank lookups query mydb and
        // depend on it being open.
        mydb.close();
    }

    //-----------------------------------
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    //-----------------------------------
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // If the model already begins with the manufacturer, only the model is shown to avoid
        // repeating it; e.g. "samsung" and "SM-G960F" give "Samsung SM-G960F".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    //-----------------------------------
    private String capitalize(String s) {
        // Null or empty input gives ""; only the first character is uppercased, and the rest is
        // kept as is.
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
    //-----------------------------------
    public void mdrn(){

        listener=new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects a JSON array of objects, each with keys id and s1 to s15; a missing
                    // key makes getString throw JSONException, so the adapter is not replaced and
                    // the toast is shown instead.
                    JSONArray jsonArray = new JSONArray(response);
                    araye="";itemCount=jsonArray.length();
                    userIds = new String[itemCount]; attr1Values = new String[itemCount];
                    attr2Values = new String[itemCount]; attr3Values = new String[itemCount];
                    fullNames = new String[itemCount]; attr5Values = new String[itemCount];
                    attr6Values = new String[itemCount]; attr7Values = new String[itemCount];
                    attr8Values = new String[itemCount]; attr9Values = new String[itemCount];
                    attr10Values = new String[itemCount]; attr11Values = new String[itemCount];
                    userCounts = new String[itemCount]; attr13Values = new String[itemCount];
                    attr14Values = new String[itemCount]; rankIndexes = new String[itemCount];
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jb = jsonArray.getJSONObject(i);
                        userId = jb.getString("id"); attr1 = jb.getString("s1"); attr2 = jb.getString("s2");
                        attr3 = jb.getString("s3"); fullName = jb.getString("s4"); attr5 = jb.getString("s5");
                        attr6 = jb.getString("s6"); attr7 = jb.getString("s7"); attr8 = jb.getString("s8");
                        attr9 = jb.getString("s9"); attr10 = jb.getString("s10"); attr11 = jb.getString("s11");
                        userCount = jb.getString("s12");attr13 = jb.getString("s13"); attr14 = jb.getString("s14");
                        rankIndex = jb.getString("s15");

                        userIds[i] = userId; attr1Values[i] = attr1; attr2Values[i] = attr2;
                        attr3Values[i] = attr3; fullNames[i] = fullName; attr5Values[i] = attr5;
                        attr6Values[i] = attr6 ; attr7Values[i] = attr7; attr8Values[i] = attr8;
                        attr9Values[i] = attr9 ; attr10Values[i] = attr10; attr11Values[i] = attr11;
                        userCounts[i] = userCount; attr13Values[i] = attr13; attr14Values[i] = attr14;
                        rankIndexes[i] = rankIndex;
                    }
                // A new adapter over the just-filled arrays replaces the previous page's list.
                setListAdapter(new UserListAdapter());
                // The count shown is the "s12" value of the last element parsed.
                tv4.setText("تعداد کاربران : "+userCount);
                pb1.setVisibility(View.INVISIBLE);
                // Zero-size layout params collapse the bar so it no longer takes space; later
                // reloads do not show it again.
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0,0);
                pb1.setLayoutParams(lp1);
                // Builds the spinner once, after userCount has a value to size the page offsets
                // from.
                if (item_f==0) {spinner1();item_f=1;}
                }catch (JSONException e){
                    Toast.makeText(_09_karbaran.this, "inbox_17",Toast.LENGTH_LONG).show();
                }
            }
        };
        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the list keeps its previous contents and, on a
                // first failure, the bar stays visible.
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };
        // Volley calls getParams when it sends the request, so the form field carries page1 as it
        // stands at that moment.
        StringRequest request1 = new StringRequest(Request.Method.POST,scriptUrl,listener,error){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map =  new HashMap<>();
                map.put("datas1",String.valueOf(page1)); return map;
            }
        };
        request.add(request1);
   }
        /**
         * Row taps do nothing; actions go through each row's own button.
         */
        @Override
        protected void onListItemClick(ListView l, View v, int position, long id) {
        }
    //-----------------------------------
    class UserListAdapter extends ArrayAdapter<String> {
        public UserListAdapter() {
            // Backed by userIds, so the row count equals the number of elements in the last reply;
            // the other arrays are read by the same position.
            super(_09_karbaran.this,R.layout.clv_karbaran, userIds);
        }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Inflates a fresh row on every call without reusing convertView, and each
                // listener captures its own final position.
                View view = getLayoutInflater().inflate(R.layout.clv_karbaran, parent, false);
                TextView userName = view.findViewById(R.id.tv_latife);
                TextView userId = view.findViewById(R.id.tv_num);
                Button chat = view.findViewById(R.id.bpm);
                TextView userIndex = view.findViewById(R.id.tvid);
                TextView darajeTitle = view.findViewById(R.id.tvdrj);
                ImageView taj = view.findViewById(R.id.ivtaj);
                // Reads row 2 column 3 of TABLE_ATAN as a code and starts _04_pm with a four-item
                // array under "key_name": s1 value, full name, that code and user id; any failure
                // shows a toast instead.
                chat.setOnClickListener(new View.OnClickListener() {@Override
                        public void onClick(View v) {
                            try {
                                allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
                                allrows.moveToPosition(2);
                                String psncode = allrows.getString(3);
                                String[] str = {attr1Values[position], fullNames[position], psncode, String.valueOf(userIds[position])};
                                Intent myIntent = new Intent(getApplicationContext(), _04_pm.class);
                                myIntent.putExtra("key_name", str);
                                startActivity(myIntent);
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "try9", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    userName.setText(String.valueOf(fullNames[position]));
                    userId.setText("شماره کاربری : " + userIds[position]);
                    userIndex.setText(String.valueOf(position+1));
                    // User id "1" gets a fixed title with its rank number; every other row looks
                    // up the rank text in TABLE_DARAJE, e.g. rank "3" reads row 3 column 1 and
                    // shows that text followed by "(3)".
                    if (userIds[position].equals("1")) {
                        darajeTitle.setText("مالک‌چت (" + rankIndexes[position] + ")");
                    }
                    else {try {
                        int daraje = Integer.valueOf(rankIndexes[position]);
                        // Closes whatever cursor allrows still holds before reusing the shared
                        // field for the rank query.
                        allrows.close();
                        allrows = mydb.rawQuery("SELECT * FROM TABLE_DARAJE", null );allrows.moveToPosition(daraje);
                        String darajeText = allrows.getString(1);
                        darajeTitle.setText(darajeText + " ("+String.valueOf(daraje)+")");
                    } catch (Exception e){
                        // When the rank row is missing, only the number in parentheses is shown.
                        darajeTitle.setText(" ("+Integer.valueOf(rankIndexes[position])+")");
                    }}
                    return view;
        }
        //-----------------------------------
    }
    //-----------------------------------
    // page offsets 0, 100, 200, ... up to the reported user count
    private void spinner1(){
        // Integer division gives one offset per hundred users plus one: a count of 250 gives pagec
        // 2 and offsets "0", "100", "200", and a count of 200 also yields three offsets.
        int userTotal=Integer.valueOf(userCount);int pagec=0;
        pagec=userTotal/100; pageOffsets=new String[pagec+1];
        for (int i=0;i<=pagec;i++){
            int k=i+1;
            pageOffsets[i]=String.valueOf(k*100-100);
        }
        Spinner spinner = findViewById( R.id.spinner );
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,pageOffsets);
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shows the chosen offset, stores it in page1 and refetches; item1 is set after
                // the check so the initial selection event is skipped.
                if (item1==1){Toast.makeText(_09_karbaran.this, pageOffsets[position], Toast.LENGTH_SHORT).show();
                page1 = Integer.valueOf(pageOffsets[position]);mdrn();}; item1=1;
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
//----------------------------------
