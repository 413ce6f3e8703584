/*
 * Fetches a page of messages from a server over HTTPS, stores them in encrypted local SQLCipher
 * tables and shows them in a list. onCreate opens the database, builds the endpoint URL from a
 * TABLE_ATAN row plus Globals path parts, clears TABLE_INBOX2 and TABLE_pm2, and wires the
 * buttons. The search, next and previous buttons call khandan1(), which posts the et1 text, the
 * sort order in from_end and the offset in page. The response listener replaces the TABLE_INBOX2
 * contents, then ref() reads them back newest first into parallel arrays that MessageAdapter draws
 * row by row, so ref() must run after the inserts and the adapter depends on arrays sized by
 * ref().
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.view.WindowManager;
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

/**
 * Extends ListActivity so that setListAdapter in ref() fills the activity's built-in ListView;
 * per-row clicks are handled inside MessageAdapter rather than in onListItemClick.
 */
public class _05_khandan1 extends ListActivity {
    /**
     * These arrays are parallel: index p in each holds a value from the same TABLE_INBOX2 row.
     * ref() allocates them all at the row count, and the adapter is backed by payam2, so its
     * length sets how many rows the list shows.
     */
    private String[] payam2;
    private String[] tarikh2;
    private String[] sn2;
    private String[] saat2;
    private String[] esm2;
    private String[] sim2;
    private String[] no2;
    private String[] android2;
    private String[] goshi2;
    private String[] snyou2;
    private String[] version2;
    private String[] shek2;
    private String[] index_in;
    private String[] index_up;
    private String[] index_new;
    private String[] psn_1;
    private String[] psn_2;
    Button bkhndn,bpaste1,bpaste2;
    TextView tvghabli,tvbadi,tvup,et3;
    EditText et1,et2;
    Cursor allrows;
    Cursor allrows2;
    File databaseFile;
    SQLiteDatabase mydb;
    ProgressBar pb1;
    /**
     * Globals is read during field initialisation, before onCreate, so dbName, vname and poshe are
     * fixed for the life of the activity.
     */
    Globals global = new Globals();
    String dbName = global.dbname;
    String vname = global.vname;
    String poshe = global.poshe;
    int i,j,k,s,p,h,v,w,kpk, dar,daryaft,lent,rpt;
    int rowOffset = 1;
    String time;
    String khaandan1 = "" ;
    String adres = "";
    /**
     * page is an item offset that moves in steps of 10; et3 shows page/10+1, so page 20 is shown
     * as 3.
     */
    int count,page=0,id_2;
    String pm_bg = "";
    /**
     * These hold the fields of the JSON object being parsed, from reading until they are bound
     * into the INSERT for that object.
     */
    private String s1="", s2="", s3="", s4="", s5="",s6="", s7="",s8="", s9="",s10="",s11="",s12="",s13="",s14="",s15="";
    String psn,psn2="",araye="",intent;
    int oc = 1;
    /**
     * from_end only ever holds "asc" or "desc" and is sent to the server as dates2; the tvup
     * handler flips it.
     */
    String from_end = "asc";
    String inbox_new = "";
    ListView list;
    RequestQueue request;
    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;
    String snn ="9",myCode="";
    int breaking = 0,item1=1;
    /**
     * Builds a socket factory whose trust store holds only the certificate in R.raw.cert, so HTTPS
     * server chains are checked against that one CA instead of the system store. Any failure is
     * rethrown as AssertionError, which nothing in onCreate catches, so the activity stops rather
     * than carrying on without a network stack.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {

            CertificateFactory cf;
            // On API 23 and below the X.509 parser is requested from the "BC" provider by name;
            // newer versions use the default provider.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                cf = CertificateFactory.getInstance("X.509", "BC");
            } else {
                cf = CertificateFactory.getInstance("X.509");
            }

            // load(null, null) below creates an empty in-memory BKS store, so the pinned
            // certificate is its only entry.
            KeyStore keyStore = KeyStore.getInstance("BKS");

            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            Certificate certificate = cf.generateCertificate(in);
            // The finally block closes the raw resource stream even if load or setCertificateEntry
            // throws.
            try {
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", certificate);
            } finally {
                in.close();
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // Create an SSLContext that uses the TrustManager

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and null randomness lets
            // the platform choose its default source.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Wrapping the base context makes every inflated view pass through the ViewPump interceptors
     * set up for the app.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout._05_khandan1);
        bpaste1 = findViewById(R.id.bpaste1);
        bpaste2 = findViewById(R.id.bpaste2);
        pb1 = findViewById(R.id.pb1);
        bkhndn = findViewById(R.id.bkhndn);
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);
        tvbadi = findViewById(R.id.tvbadi);
        tvghabli = findViewById(R.id.tvghabli);
        tvup = findViewById(R.id.tvup);

        try {
            // SQLCipher's native libraries must be loaded before any database is opened.
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbName);
            // mkdirs creates the databases directory on first run so openOrCreateDatabase has a
            // place to write the file.
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            // With rowOffset = 1 this moves to index 7, the eighth row of TABLE_ATAN, and column 1
            // of that row is the base address. If the table has fewer rows, getString throws, the
            // "start_t" toast shows, and khaandan1 stays "".
            allrows.moveToPosition(8-rowOffset);
            adres = allrows.getString(1);
            // The URL is the base address, then vname, a slash, poshe and the script name; with
            // base "A", vname "B" and poshe "C/" this gives "AB/C/05_khandan1.php".
            khaandan1 = adres+vname+"/"+poshe+"05_khandan1.php" ;

            // Both tables are emptied at start so the list never shows rows left over from an
            // earlier visit.
            mydb.execSQL("DELETE FROM TABLE_INBOX2 ");
            mydb.execSQL("DELETE FROM TABLE_pm2 ");
        } catch (Exception e) {Toast.makeText(this, "start_t", Toast.LENGTH_LONG).show();}
        // page starts at 0, so the counter shows 1.
        et3.setText(String.valueOf((page/10)+1));
        // The queue is built after the database block, so it exists even when that block failed;
        // every request it sends goes through the pinned socket factory.
        request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));
        // Tapping the arrow only flips the order and rotates the icon; the new order takes effect
        // on the next fetch.
        tvup.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (from_end.equals("desc"))
                {
                    tvup.setRotation(180);
                    from_end = "asc";
                    Toast.makeText(_05_khandan1.this, "از اول به آخر", Toast.LENGTH_LONG).show();
                }
                else {
                    tvup.setRotation(0);
                    from_end = "desc";
                    Toast.makeText(_05_khandan1.this, "از آخر به اول", Toast.LENGTH_LONG).show();
                }
            }
        });
        tvbadi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // There is no upper bound here; if the server returns an empty page, the response
                // listener steps back through tvghabli.
                page = page +10;
                et3.setText(String.valueOf((page/10)+1));
                try {
                    mydb.execSQL("DELETE FROM TABLE_INBOX2 ");
                    mydb.execSQL("DELETE FROM TABLE_pm2 ");
                    // khandan1() only queues the request, so the progress bar is shown right after
                    // and is hidden again in onResponse.
                    khandan1();pb1.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Toast.makeText(_05_khandan1.this, "inbox-4", Toast.LENGTH_LONG).show();
                }
            }
        });
        tvghabli.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The guard keeps page from going negative; at page 0 the tap does nothing, which
                // also ends the step-back chain when the first page is empty.
                if (page > 0)
                {
                    page = page -10;
                    et3.setText(String.valueOf((page/10)+1));
                    try {
                        mydb.execSQL("DELETE FROM TABLE_INBOX2 ");mydb.execSQL("DELETE FROM TABLE_pm2 ");
                        khandan1();pb1.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Toast.makeText(_05_khandan1.this, "inbox-4", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        bkhndn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new search always starts from the first page; et3 is updated after the request
                // is queued.
                page = 0;
                try {
                    mydb.execSQL("DELETE FROM TABLE_INBOX2 ");
                    mydb.execSQL("DELETE FROM TABLE_pm2 ");
                    khandan1();pb1.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Toast.makeText(_05_khandan1.this, "inbox-4", Toast.LENGTH_LONG).show();
                }
                et3.setText(String.valueOf((page/10)+1));}});
        bpaste1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // String.valueOf turns an empty clipboard into "null", and the regex keeps only
                // ASCII digits, so that becomes "" and "ID: 12-34" becomes "1234".
                String pasteData = String.valueOf(clipboard.getText()).replaceAll("[^0-9]", "");
                System.out.println(pasteData);
                et1.setText(pasteData);
            }
        });

        bpaste2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String pasteData = String.valueOf(clipboard.getText()).replaceAll("[^0-9]", "");
                System.out.println(pasteData);
                et2.setText(pasteData);
            }
        });
        et1.setOnClickListener(new View.OnClickListener() {
            // Tapping either input field clears it so a new value can be typed or pasted.
            public void onClick(View v) {et1.setText("");}});
        et2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {et2.setText("");}});
        et3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }});
    }

    /**
     * When the model name already begins with the manufacturer, only the model is returned;
     * otherwise both are joined, so "acme" and "X1" give "Acme X1".
     */
    public String getDeviceName() {
        String Manufacture = Build.MANUFACTURER;
        String Model = Build.MODEL;
        if (Model.startsWith(Manufacture)) {
            return capitalize(Model);
        } else {
            return capitalize(Manufacture) + " " + Model;
        }
    }
    /**
     * Null or empty input gives ""; only the first character is changed, and input that already
     * starts with a capital is returned unchanged.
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
     * Loads every TABLE_INBOX2 row into the parallel arrays in reverse order, counts matching
     * TABLE_PM2 rows for each one, and installs a new adapter. Any database error shows the
     * "inbox-2" toast and leaves the old adapter in place.
     */
    private void ref()
    {
        try
        {
            allrows = mydb.rawQuery("SELECT * FROM TABLE_INBOX2  ", null);
            int count = allrows.getCount();
            // All arrays are reallocated on each call, so the adapter created at the end sees only
            // the current rows.
            payam2 = new String[count]; tarikh2 = new String[count]; sn2 = new String[count]; saat2 = new String[count]; tarikh2 = new String[count]; esm2 = new String[count]; sim2 = new String[count]; android2 = new String[count]; goshi2 = new String[count]; snyou2 = new String[count]; no2 = new String[count]; shek2 = new String[count]; version2 = new String[count]; index_in = new String[count]; index_up = new String[count]; index_new = new String[count];
            psn_1 = new String[count];psn_2 = new String[count];
            int p = 0;
            for(int h=0; h < count; h++)
            { sn2[h] = "a"; payam2[h] = "a"; snyou2[h] = "a"; esm2[h] = "a"; version2[h] = "a"; goshi2[h] = "a"; tarikh2[h] = "a"; sim2[h] = "a"; saat2[h] = "a"; android2[h] = "a";shek2[h] = "a"; index_in[h] = "a";index_up[h] = "a"; index_new[h] = "a";psn_1[h] = "a";psn_2[h] = "a";}

            // newest rows first
            for(int h=count-1; h > -1; h--)
            {
                // h counts down while p counts up, so with 3 rows, cursor rows 2, 1 and 0 fill
                // slots 0, 1 and 2.
                allrows.moveToPosition(h);
                // These indexes are column positions in the SELECT * result, so they rely on the
                // table's column order.
                psn_1[p] = allrows.getString(3);psn_2[p] = allrows.getString(4);

                sn2[p] = allrows.getString(1);payam2[p] = allrows.getString(2);snyou2[p] = allrows.getString(4); esm2[p] = allrows.getString(5); version2[p] = allrows.getString(6); goshi2[p] = allrows.getString(7); tarikh2[p] = allrows.getString(8); saat2[p] = allrows.getString(9); sim2[p] = allrows.getString(10); android2[p] = allrows.getString(15); shek2[p] = allrows.getString(12);
                // Three counts are taken for each row, each keyed on the row's column 1 value:
                // TABLE_PM2 rows matching s4, rows matching s1, and rows matching s1 with s15
                // equal to '0'. Each cursor is closed straight after getCount.
                allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s4=?", new String[]{sn2[p]});index_up[p] = String.valueOf(allrows2.getCount());allrows2.close();
                allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s1=?", new String[]{sn2[p]});index_in[p] = String.valueOf(allrows2.getCount());allrows2.close();
                allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s1=? and s15='0'", new String[]{sn2[p]});index_new[p] = String.valueOf(allrows2.getCount());allrows2.close();
                p=p+1;
            }
            // A fresh adapter is built every time so its row count matches the newly sized arrays.
            setListAdapter(new MessageAdapter());
        } catch (Exception e) {Toast.makeText(this, "inbox-2", Toast.LENGTH_LONG).show();}
    }
    /**
     * Queues one POST for the current page. The response is delivered on the main thread, where it
     * rewrites TABLE_INBOX2 and refreshes the list; a failed request changes nothing on screen.
     */
    public void khandan1()
    {
        listener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try
                {
                    try
                    {
                        // The tables are cleared again when the response arrives, because several
                        // taps can queue several requests; each response wipes the last one's rows
                        // before inserting its own.
                        mydb.execSQL("DELETE FROM TABLE_INBOX2 ");
                        mydb.execSQL("DELETE FROM TABLE_pm2 ");
                    } catch (Exception e) {
                        Toast.makeText(_05_khandan1.this, "inbox-4", Toast.LENGTH_LONG).show();}

                    // The body must be a JSON array; anything else throws JSONException, which
                    // shows the "eshkal" toast, leaves the progress bar visible and skips ref().
                    JSONArray jsonArray = new JSONArray(response);
                    // araye is rebuilt as a readable dump of every object in the response.
                    araye = "";
                    for (int n = 0; n < jsonArray.length(); n++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(n);
                        // getString throws when a key is missing, which aborts the rest of the
                        // loop; rows already inserted remain, but ref() is not reached.
                        araye = araye + " id: " +jsonObject.getString("id") + "\n s1: " +jsonObject.getString("s1") + "\n s2: "+jsonObject.getString("s2") + "\n s3: "+jsonObject.getString("s3") +
                                "\n s4: "+ jsonObject.getString("s4") + "\n s5: "+jsonObject.getString("s5") + "\n s6: "+jsonObject.getString("s6") + "\n s7: "+jsonObject.getString("s7") +
                                "\n s8: "+ jsonObject.getString("s8") + "\n s9: "+ jsonObject.getString("s9") + "\n s10: "+ jsonObject.getString("s10")+
                                "\n s11: "+ jsonObject.getString("s11")+ "\n s12: "+ jsonObject.getString("s12")+"\n s13: "+ jsonObject.getString("s13")+"\n s14: "+ jsonObject.getString("s14")+"\n s15: "+ jsonObject.getString("s15") + "\n\n";
                        s1=jsonObject.getString("s1");s2=jsonObject.getString("s2");s3=jsonObject.getString("s3");s4=jsonObject.getString("s4");
                        s5=jsonObject.getString("s5");s6=jsonObject.getString("s6");s7=jsonObject.getString("s7");s8=jsonObject.getString("s8");
                        s9=jsonObject.getString("s9");s10=jsonObject.getString("s10");s11=jsonObject.getString("s11");s12=jsonObject.getString("s12");
                        s13=jsonObject.getString("s13");s14=jsonObject.getString("s14");s15=jsonObject.getString("s15");
                        // org.json returns JSON null as the text "null", so objects with a null s2
                        // are skipped with a toast and never inserted.
                        if (s2.equals("null")){Toast.makeText(_05_khandan1.this,"null" , Toast.LENGTH_LONG).show();}
                        else
                        {
                            try
                            {
                                // Values are bound as parameters, so server text is never spliced
                                // into the SQL. The TABLE_ATAN update that follows runs once for
                                // every inserted row and writes the same value each time.
                                mydb.execSQL("INSERT INTO TABLE_INBOX2 (s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15});
                                mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'pm_1' WHERE ID = '11'");
                            } catch (Exception e) {Toast.makeText(_05_khandan1.this, "inbox-4", Toast.LENGTH_LONG).show();}
                        }
                    }
                    // An empty page shows a toast and triggers the previous-page handler, so an
                    // empty page 30 leads to page 20 being fetched; at page 0 that handler does
                    // nothing.
                    if (jsonArray.length()==0){Toast.makeText(_05_khandan1.this,"پیامی پیدا نشد" , Toast.LENGTH_LONG).show(); tvghabli.callOnClick();}
                    pb1.setVisibility(View.INVISIBLE);
                    // ref() runs after all the inserts so the list shows exactly this response's
                    // accepted rows.
                    ref();item1=0;
                }catch (JSONException e){ Toast.makeText(_05_khandan1.this, "eshkal", Toast.LENGTH_LONG).show();}

            }
        };
        // Errors are only logged, so the progress bar stays visible and the list keeps its
        // previous contents.
        error = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };

        // getParams is called when Volley builds the request body, after this method returns, so
        // et1, from_end and page are read at send time.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, khaandan1, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // dates1 is the et1 text, dates2 is "asc" or "desc", and dates3 is the offset as
                // text, for example "20".
                params.put("dates1", String.valueOf(et1.getText()));
                params.put("dates2", String.valueOf(from_end));
                params.put("dates3", String.valueOf(page));
                return params;
            }
        };
        request.add(stringRequest);
    }
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
    }
    /**
     * Backed by payam2, so the list length equals that array's length; getView reads every
     * parallel array at the same position to fill one row.
     */
    class MessageAdapter extends ArrayAdapter<String> {
        public MessageAdapter()
        {
            super(_05_khandan1.this, R.layout.clv_khandan1, payam2);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = getLayoutInflater();
            // A new row view is inflated on every call, and each one gets its own click listener
            // bound to its position.
            View rootview = inflater.inflate(R.layout.clv_khandan1, parent, false);
            TextView tvread = rootview.findViewById(R.id.tvread);
            TextView tvpayam = rootview.findViewById(R.id.tvpayam);
            TextView tvtarikh = rootview.findViewById(R.id.tvtarikh);
            TextView tvsaat = rootview.findViewById(R.id.tvsaat);
            TextView tvversion = rootview.findViewById(R.id.tvversion);
            TextView tvesm = rootview.findViewById(R.id.tvesm);
            ImageView img = rootview.findViewById(R.id.img);
            TextView tvindex_in = rootview.findViewById(R.id.tvindex_in);
            TextView tvindex_up = rootview.findViewById(R.id.tvindex_up);
            TextView tvpsn1 = rootview.findViewById(R.id.tvpsn1);
            TextView tvpsn2 = rootview.findViewById(R.id.tvpsn2);
            TextView tvesm2 = rootview.findViewById(R.id.tvesm2);
            LinearLayout lb = rootview.findViewById(R.id.lb);
            LinearLayout lba = rootview.findViewById(R.id.lba);
            // Tapping a row reads myCode, sets s15 to '1' on the TABLE_INBOX2 rows whose s1 equals
            // this row's sn2, clears TABLE_PM2, and opens _05_khandan3 with three values under
            // "key_name": psn_1, psn_2 and esm2. The list is not redrawn, so the row's counts stay
            // as they were until the next ref().
            lb.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    try {

                        allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
                        // This reads column 3 of the third TABLE_ATAN row (index 2) into myCode
                        // before the detail screen opens.
                        allrows.moveToPosition(2);
                        myCode = allrows.getString(3);
                        mydb.execSQL("UPDATE TABLE_INBOX2 SET s15 = '1' WHERE s1 = ?", new Object[]{sn2[position]});
                        mydb.execSQL("DELETE FROM TABLE_PM2 ");
                        String[] a2 = new String[]{psn_1[position],psn_2[position],esm2[position]};
                        Intent intent = new Intent(_05_khandan1.this, _05_khandan3.class);
                        intent.putExtra("key_name", a2);startActivity(intent);
                    }catch (Exception e) {Toast.makeText(_05_khandan1.this, "inbox_07", Toast.LENGTH_LONG).show();}
                }});
            // Rotating lba by 180 degrees turns its whole content upside down.
            lba.setRotation(180);
            tvread.setTypeface(Typeface.createFromAsset(getAssets(),"Fonts/h2.ttf"));
            // The user-number field gets a fixed label prefix and the index fields get arrow
            // prefixes before their counts.
            tvpayam.setText(String.valueOf(payam2[position]));tvversion.setText("شماره کاربری : "+version2[position]);tvsaat.setText(String.valueOf( saat2[position])); tvtarikh.setText(String.valueOf(tarikh2[position]));tvesm.setText(String.valueOf(esm2[position]));tvesm2.setText(String.valueOf(sim2[position]));tvindex_in.setText("⬇"+ index_in[position]);tvindex_up.setText("⬆"+index_up[position]);tvindex_in.setText(String.valueOf(position + 1));
            tvpsn1.setText(String.valueOf(psn_1[position]));tvpsn2.setText(String.valueOf(psn_2[position]));
            // tvread is collapsed to 0x0 first and only given a size when android2 is "0", in
            // which case it shows the index_new count for the row.
            tvread.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            if (android2[position].equals("0")) {tvread.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));tvread.setText(String.valueOf(index_new[position]));}
            // Rows whose version2 equals the et2 text get a tinted background and left alignment,
            // and every other row is aligned right; with et2 "1234", only rows with version2
            // "1234" are highlighted.
            if (version2[position].equals(String.valueOf(et2.getText()))){lb.setBackgroundColor(Color.parseColor("#E0CFE3"));lba.setGravity(Gravity.LEFT);}else{lba.setGravity(Gravity.RIGHT);}

            // shek2 values "1" to "60" pick drawables stk01 to stk60; any other text, such as "07"
            // or "61", selects the empty drawable and collapses the image to 0x0.
            if (shek2[position].equals("1")) {img.setImageResource(R.drawable.stk01);}
            else if (shek2[position].equals("2")) {img.setImageResource(R.drawable.stk02);}
            else if (shek2[position].equals("3")) {img.setImageResource(R.drawable.stk03);}
            else if (shek2[position].equals("4")) {img.setImageResource(R.drawable.stk04);}
            else if (shek2[position].equals("5")) {img.setImageResource(R.drawable.stk05);}
            else if (shek2[position].equals("6")) {img.setImageResource(R.drawable.stk06);}
            else if (shek2[position].equals("7")) {img.setImageResource(R.drawable.stk07);}
            else if (shek2[position].equals("8")) {img.setImageResource(R.drawable.stk08);}
            else if (shek2[position].equals("9")) {img.setImageResource(R.drawable.stk09);}
            else if (shek2[position].equals("10")) {img.setImageResource(R.drawable.stk10);}
            else if (shek2[position].equals("11")) {img.setImageResource(R.drawable.stk11);}
            else if (shek2[position].equals("12")) {img.setImageResource(R.drawable.stk12);}
            else if (shek2[position].equals("13")) {img.setImageResource(R.drawable.stk13);}
            else if (shek2[position].equals("14")) {img.setImageResource(R.drawable.stk14);}
            else if (shek2[position].equals("15")) {img.setImageResource(R.drawable.stk15);}
            else if (shek2[position].equals("16")) {img.setImageResource(R.drawable.stk16);}
            else if (shek2[position].equals("17")) {img.setImageResource(R.drawable.stk17);}
            else if (shek2[position].equals("18")) {img.setImageResource(R.drawable.stk18);}
            else if (shek2[position].equals("19")) {img.setImageResource(R.drawable.stk19);}
            else if (shek2[position].equals("20")) {img.setImageResource(R.drawable.stk20);}
            else if (shek2[position].equals("21")) {img.setImageResource(R.drawable.stk21);}
            else if (shek2[position].equals("22")) {img.setImageResource(R.drawable.stk22);}
            else if (shek2[position].equals("23")) {img.setImageResource(R.drawable.stk23);}
            else if (shek2[position].equals("24")) {img.setImageResource(R.drawable.stk24);}
            else if (shek2[position].equals("25")) {img.setImageResource(R.drawable.stk25);}
            else if (shek2[position].equals("26")) {img.setImageResource(R.drawable.stk26);}
            else if (shek2[position].equals("27")) {img.setImageResource(R.drawable.stk27);}
            else if (shek2[position].equals("28")) {img.setImageResource(R.drawable.stk28);}
            else if (shek2[position].equals("29")) {img.setImageResource(R.drawable.stk29);}
            else if (shek2[position].equals("30")) {img.setImageResource(R.drawable.stk30);}
            else if (shek2[position].equals("31")) {img.setImageResource(R.drawable.stk31);}
            else if (shek2[position].equals("32")) {img.setImageResource(R.drawable.stk32);}
            else if (shek2[position].equals("33")) {img.setImageResource(R.drawable.stk33);}
            else if (shek2[position].equals("34")) {img.setImageResource(R.drawable.stk34);}
            else if (shek2[position].equals("35")) {img.setImageResource(R.drawable.stk35);}
            else if (shek2[position].equals("36")) {img.setImageResource(R.drawable.stk36);}
            else if (shek2[position].equals("37")) {img.setImageResource(R.drawable.stk37);}
            else if (shek2[position].equals("38")) {img.setImageResource(R.drawable.stk38);}
            else if (shek2[position].equals("39")) {img.setImageResource(R.drawable.stk39);}
            else if (shek2[position].equals("40")) {img.setImageResource(R.drawable.stk40);}
            else if (shek2[position].equals("41")) {img.setImageResource(R.drawable.stk41);}
            else if (shek2[position].equals("42")) {img.setImageResource(R.drawable.stk42);}
            else if (shek2[position].equals("43")) {img.setImageResource(R.drawable.stk43);}
            else if (shek2[position].equals("44")) {img.setImageResource(R.drawable.stk44);}
            else if (shek2[position].equals("45")) {img.setImageResource(R.drawable.stk45);}
            else if (shek2[position].equals("46")) {img.setImageResource(R.drawable.stk46);}
            else if (shek2[position].equals("47")) {img.setImageResource(R.drawable.stk47);}
            else if (shek2[position].equals("48")) {img.setImageResource(R.drawable.stk48);}
            else if (shek2[position].equals("49")) {img.setImageResource(R.drawable.stk49);}
            else if (shek2[position].equals("50")) {img.setImageResource(R.drawable.stk50);}
            else if (shek2[position].equals("51")) {img.setImageResource(R.drawable.stk51);}
            else if (shek2[position].equals("52")) {img.setImageResource(R.drawable.stk52);}
            else if (shek2[position].equals("53")) {img.setImageResource(R.drawable.stk53);}
            else if (shek2[position].equals("54")) {img.setImageResource(R.drawable.stk54);}
            else if (shek2[position].equals("55")) {img.setImageResource(R.drawable.stk55);}
            else if (shek2[position].equals("56")) {img.setImageResource(R.drawable.stk56);}
            else if (shek2[position].equals("57")) {img.setImageResource(R.drawable.stk57);}
            else if (shek2[position].equals("58")) {img.setImageResource(R.drawable.stk58);}
            else if (shek2[position].equals("59")) {img.setImageResource(R.drawable.stk59);}
            else if (shek2[position].equals("60")) {img.setImageResource(R.drawable.stk60);}
            else {img.setImageResource(R.drawable.empty);img.setLayoutParams(new LinearLayout.LayoutParams(0, 0)); }

            // The row view is returned with all its fields and its click handler already set.
            return rootview;
        }
    }
}
