/*
 * Shows a server-side list of banned entries and lets the user re-sort or filter it, mark a name
 * as filtered, or release an entry. onCreate reads a server base address, a device ID, a battery
 * value and the zekaria ID from fixed rows of an encrypted SQLCipher table, builds the endpoint
 * URLs, and creates a Volley queue that trusts only a bundled certificate. mahrom_read posts the
 * shared sort and where fields and turns the JSON array it gets back into parallel column arrays,
 * which MahromAdapter draws one row at a time. Row taps store the chosen entry in snshot, nameshot
 * and idshot before a yes/no dialog sends the filter or release request, so those fields must be
 * set before msgfilter or msgunshot runs.
 */
package com.telrozo.latife;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
 * The activity keeps all list data and request state in fields, so every request, dialog and
 * adapter row reads and writes the same values.
 */
public class _06_mahrom extends ListActivity {
Globals global=new Globals();
    int optionChoice=1;
    int dbClickCount;
    int count;
    int index;
    int height;
    int width;
    int repeatCount;
    int keyCount;
    int jumpCount;
    String intent;
    /**
     * These are copied from a new Globals instance when the activity is built; vname and poshe
     * later become path parts of the endpoint URLs.
     */
    String dbName=global.dbname,vname=global.vname;
    String poshe=global.poshe;

    int stitchCount;

    File databaseFile;

    SQLiteDatabase database;

    TextView tv4,bref,tv_menu;
    String data1=null,data2=null,data3=null,data4=null;
    ProgressBar progressBar;
    /**
     * Device ID read from row position 24 of TABLE_ATAN; a device whose deviceId equals it gets
     * the filter dialog and sees column s14 without tapping. It stays null if the database read
     * fails, so the equals checks are then false.
     */
    private String zekaria;
    String value1="",value2="",value3="",value4="",value5="",value6="",value7="",value8="",value9="",value10="",value11="",value12="",value13="",value14="",value15="";
    /**
     * sort and where are sent unchanged as POST fields by mahrom_read; where "1" means no filter,
     * and "order by id desc" lists the newest ids first. snshot, nameshot and idshot hold the row
     * last tapped and are read when the filter or release request is sent.
     */
    String deviceId="",battery,snshot="",nameshot="",mahrom_read="",mahrom_unshot="",mahrom_filter=""+poshe,idshot="90",psn2="",sound="ding1",id_2="",sort = "order by id desc",where = "1";
    String adres="";
    LinearLayout spinnerLayout;
    String tempText="",snmodir="";
    ListView list;
    /**
     * Parallel arrays rebuilt by every successful read: index i in each array comes from the i-th
     * object of the response, so a position from the adapter is valid in all of them.
     */
    private String[] column1 ,column2 ,column3 ,column4,column5,column6,column7,column8,column9,column10,column11,column12
            ,column13,column14,column15,ids;
    RequestQueue request;
    private Cursor allrows;
    /**
     * Subtracted from 8 so the address is read from row position 7.
     */
    int rowOffset = 1;
    int pageIndex;
    /**
     * Each request method replaces these fields, but a StringRequest keeps the listener objects it
     * was given, so replacing them does not change a request that is already queued.
     */
    Response.Listener<String> listener = null ;
    Response.ErrorListener error = null  ;
    int itemCount=0,dialogAnswer;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        {
            // Window features have to be requested before setContentView, or the platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout._06_mahrom);


            tv4 = findViewById(R.id.tv4);
            bref = findViewById(R.id.bref);
            tv_menu = findViewById(R.id.tv_menu);

            try {
                // SQLCipher needs its native libraries loaded before any database is opened.
                SQLiteDatabase.loadLibs(this);

                databaseFile = getDatabasePath(dbName);
                // Creates the databases directory if it is missing, because openOrCreateDatabase
                // cannot create parent folders.
                databaseFile.getParentFile().mkdirs();
                database = SQLiteDatabase.openOrCreateDatabase(databaseFile , Globals.dbKey(this), null);

                // Settings are read from TABLE_ATAN by row position
                allrows = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
                // Cursor positions are zero-based. If the table has 24 rows or fewer, this move
                // returns false and getString throws, which the catch below handles; fields read
                // after that keep their defaults, such as an empty adres.
                allrows.moveToPosition(24);
                zekaria = allrows.getString(2);

                // 8 minus rowOffset 1 gives position 7; column 1 of that row is the base address
                // that starts every endpoint URL.
                allrows.moveToPosition(8 - rowOffset);
                adres = allrows.getString(1);

                allrows.moveToPosition(5);
                // String.valueOf turns a null column into the text "null" rather than a null
                // reference, so the later equals calls on deviceId cannot throw.
                deviceId = String.valueOf(allrows.getString(3));
                battery = String.valueOf(allrows.getString(4));
                // Cursor and database are closed right away; the values are kept in fields and the
                // table is not read again.
                allrows.close();
                database.close();

            } catch (Exception e) {
                // Only reports the failure; the URLs below are then built from an empty address.
                Toast.makeText(this, "`start_t`", Toast.LENGTH_LONG).show();
            }

            // With base address A and vname V, the read URL is A + V + "/14_mahrom_read.php". The
            // filter URL puts poshe directly in front of the file name, with no slash between
            // them.
            mahrom_read=adres+vname+"/14_mahrom_read.php";
            mahrom_unshot=adres+vname+"/15_mahrom_unshot.php";
            mahrom_filter=adres+vname+"/"+poshe+"16_mahrom_filter.php";


            tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            // Opens a dialog with four ways to reload the list; each button sets sort and/or
            // where, reads again, and closes the dialog.
            tv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final Dialog dialog = new Dialog(_06_mahrom.this);
                        dialog.setContentView(R.layout.dialog_mahrom);
                        Button b1 = dialog.findViewById(R.id.b1);
                        Button b2 = dialog.findViewById(R.id.b2);
                        Button b3 = dialog.findViewById(R.id.b3);
                        Button b4 = dialog.findViewById(R.id.b4);
                        final EditText et1 = dialog.findViewById(R.id.et1);

                        b1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // where is reset to "1" so that an earlier s7 filter does not
                                // carry over into the new order.
                                sort = "order by id desc";
                                where = "1";
                                mahrom_read();
                                dialog.cancel();
                            }
                        });
                        b2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sort = "order by id";
                                where = "1";
                                mahrom_read();
                                dialog.cancel();
                            }
                        });
                        b3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Orders by column s3, largest first.
                                sort = "order by s3 desc";
                                where = "1";
                                mahrom_read();
                                dialog.cancel();
                            }
                        });

                        // Keeps the last chosen sort and sets where to s7 compared with the typed
                        // text, which is appended as entered without quotes.
                        b4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                where = "s7 = " + et1.getText();
                                mahrom_read();
                                dialog.cancel();
                            }
                        });


                        dialog.show();
                    } catch (Exception e) {
                        // Any failure while building the dialog only shows a toast; the list stays
                        // as it was.
                        Toast.makeText(_06_mahrom.this, "chat_22", Toast.LENGTH_LONG).show();
                    }
                }
            });





            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String release = Build.VERSION.RELEASE;
            TelephonyManager telephonyManager1 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The network operator name is read here and stored in data3 below.
            String androidOS = telephonyManager.getNetworkOperatorName();


            // These devices use a different unshot endpoint
            if (deviceId.equals("0123456789abcdef")|deviceId.equals("350000000000000")){
                // The endpoint is rebuilt with poshe before the file name, just as the filter URL
                // is.
                mahrom_unshot=adres+vname+"/"+poshe+"06_mahrom_unshot.php";
            }
            // Creating Volley RequestQueue.
            request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));

            // The queue must exist before this call, because mahrom_read adds its request to it.
            // Volley delivers the response later on the main thread, after onCreate has returned.
            try
            {
                mahrom_read();
            }


            catch (Exception e){Toast.makeText(getApplicationContext(),"Error_Latife",Toast.LENGTH_LONG).show();}


            // progressBar is assigned after the read has been queued, but the response listener
            // runs only after onCreate returns, so it is set by the time the listener hides it.
            progressBar = findViewById(R.id.pb);

            data1=String.valueOf(deviceId);
            data2=String.valueOf(getDeviceName());
            data3=String.valueOf(androidOS);
            data4=String.valueOf(release);



            // Repeats the read with the current sort and where values.
            bref.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mahrom_read();
                }
            });



        }

    }

    //=========================
    private boolean isNetworkConnected() {
        // Returns true when any active network info is reported; this does not prove that the
        // server can be reached.
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Example: manufacturer "maker" with model "T1" gives "Maker T1"; model "maker T1" starts with
     * the manufacturer, so only the model is used, giving "Maker T1" as well.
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

    private String capitalize(String s) {
        // Returns an empty string for null or empty input, so callers never get null back.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            // Only the first character changes; "t1x" becomes "T1x".
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    //=====================



    private void msgfilter(){
        // Asks whether nameshot should be filtered; yes sends mahrom_filter using the snshot value
        // stored by the earlier row tap.
        try {
            final Dialog dialog = new Dialog(_06_mahrom.this);
            dialog.setContentView(R.layout.dialog_yes_no);
            TextView tv1 = dialog.findViewById(R.id.tv1);
            TextView tv2 = dialog.findViewById(R.id.tv2);
            Button b1 = dialog.findViewById(R.id.b1);
            Button b2 = dialog.findViewById(R.id.b2);
            tv1.setText(nameshot);
            tv2.setText("آیا میخواهید اسم فیلتر شود؟");
            b1.setText("بله");
            b2.setText("خیر");
            b1.setBackgroundResource(R.drawable.z_green);
            b2.setBackgroundResource(R.drawable.z_red);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, 0);

            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mahrom_filter();
                    dialog.cancel();
                }
            });

            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.cancel();
                }
            });




            dialog.show();
        } catch (Exception e) {
            Toast.makeText(_06_mahrom.this, "chat_22", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks whether nameshot should be released; yes sends mahrom_unshot with the snshot and idshot
     * stored by the release button of that row.
     */
    private void msgunshot(){
        try {
            final Dialog dialog = new Dialog(_06_mahrom.this);
            dialog.setContentView(R.layout.dialog_yes_no);
            TextView tv1 = dialog.findViewById(R.id.tv1);
            TextView tv2 = dialog.findViewById(R.id.tv2);
            Button b1 = dialog.findViewById(R.id.b1);
            Button b2 = dialog.findViewById(R.id.b2);
            tv1.setText(nameshot);
            tv2.setText("این کاربر آزاد شود؟");
            b1.setText("بله");
            b2.setText("خیر");
            b1.setBackgroundResource(R.drawable.z_green);
            b2.setBackgroundResource(R.drawable.z_red);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, 0);

            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mahrom_unshot();
                    dialog.cancel();
                }
            });

            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.cancel();
                }
            });




            dialog.show();
        } catch (Exception e) {
            Toast.makeText(_06_mahrom.this, "chat_22", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts snshot as dates1 together with a fixed label as dates2. A reply with error false only
     * shows a toast; the list is not reloaded, so the filtered name stays visible until the next
     * read.
     */
    public void mahrom_filter(){

        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jO = new JSONObject(response);
                    // A missing or non-boolean "error" key throws JSONException, which is only
                    // printed to the log, so the user sees nothing.
                    boolean error = jO.getBoolean("error");

                    Log.e("TAG", "Eror==" + error);
                    // Check for error node in json
                    if (!error) {

                        Toast.makeText(getApplicationContext(),nameshot+" - اسم فیلتر شد",Toast.LENGTH_LONG).show();



                    } else {
                        String errorMsg = jO.getString("error_msg");
                        // "01" is checked before "02", so a message containing both shows the
                        // input-check text. Any other message is shown as received.
                        if (errorMsg.contains("01")) {
                            Toast.makeText(getApplicationContext(),
                                    "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        }
                        else if (errorMsg.contains("02")) {
                            Toast.makeText(getApplicationContext(),
                                    "تکراری است", Toast.LENGTH_LONG).show();
                        }
                        else {


                            Toast.makeText(getApplicationContext(),
                                    errorMsg, Toast.LENGTH_LONG).show();
                        }

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // A network or HTTP failure is only logged; no toast is shown.
        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };
        // Volley calls getParams when it builds the request body, so snshot is read at send time,
        // not at the moment the request is queued.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, mahrom_filter, listener, error) {

            @Override
            protected Map<String, String> getParams() {

                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                params.put("dates1", snshot);
                params.put("dates2", "اسم فیلتر شد");

                // Returning Parameters.
                return params;
            }

        };
        // Adding the StringRequest object into requestQueue.
        request.add(stringRequest);
    }

    /**
     * Posts the chosen entry's snshot and idshot together with this device's deviceId and battery.
     * A success toast appears only when user.n equals "ok"; any other value is ignored without a
     * message.
     */
    public void mahrom_unshot(){

        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jO = new JSONObject(response);
                    boolean error = jO.getBoolean("error");

                    Log.e("TAG", "Eror==" + error);
                    // Check for error node in json
                    if (!error) {
                        // A success reply without a "user" object throws JSONException and shows
                        // the generic error toast below.
                        JSONObject user = jO.getJSONObject("user");
                        String n = user.getString("n");

                        if (n.equals("ok")){

                            Toast.makeText(getApplicationContext(),"آزاد شد",Toast.LENGTH_LONG).show();

                        }


                    } else {
                        String errorMsg = jO.getString("error_msg");
                        if (errorMsg.contains("01")) {
                            Toast.makeText(getApplicationContext(),
                                    "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
                        }
                        else if (errorMsg.contains("02")) {
                            Toast.makeText(getApplicationContext(),
                                    "تکراری است", Toast.LENGTH_LONG).show();
                        }
                        else {


                            Toast.makeText(getApplicationContext(),
                                    errorMsg, Toast.LENGTH_LONG).show();
                        }

                    }



                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "ایراد", Toast.LENGTH_LONG).show();

                }
            }
        };
        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };
        // The release URL is chosen in onCreate from deviceId, so every call from this activity
        // uses the same endpoint.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, mahrom_unshot, listener, error) {

            @Override
            protected Map<String, String> getParams() {

                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                params.put("snshot", snshot);
                params.put("psn", deviceId);
                params.put("idshot", idshot);
                params.put("bat", battery);

                // Returning Parameters.
                return params;
            }

        };
        // Adding the StringRequest object into requestQueue.
        request.add(stringRequest);
    }

    /**
     * Posts the current sort and where values and expects a JSON array of objects, each with id
     * and s1 to s15. A successful parse rebuilds every column array and installs a new adapter.
     */
    public void mahrom_read(){

        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONArray bans = new JSONArray(response);
                    // Arrays are sized from this response, so rows from a longer earlier list do
                    // not remain. An empty array gives zero rows and a count of 0.
                    itemCount=bans.length();
                    ids = new String[itemCount];
                    column1 = new String[itemCount];
                    column2 = new String[itemCount];
                    column3 = new String[itemCount];
                    column4 = new String[itemCount];
                    column5 = new String[itemCount];
                    column6 = new String[itemCount];
                    column7 = new String[itemCount];
                    column8 = new String[itemCount];
                    column9 = new String[itemCount];
                    column10 = new String[itemCount];
                    column11 = new String[itemCount];
                    column12 = new String[itemCount];
                    column13 = new String[itemCount];
                    column14 = new String[itemCount];
                    column15 = new String[itemCount];


                    // Iterate through the response and pick values
                    for (int i = 0; i < bans.length(); i++) {
                        JSONObject eroodi = bans.getJSONObject(i);
                        // getString throws if any key is missing, which aborts the whole response:
                        // the old adapter and count stay, and the toast below is shown.
                        id_2 = eroodi.getString("id");


                        value1 = eroodi.getString("s1");
                        value2 = eroodi.getString("s2");
                        value3 = eroodi.getString("s3");
                        value4 = eroodi.getString("s4");
                        value5 = eroodi.getString("s5");
                        value6 = eroodi.getString("s6");
                        value7 = eroodi.getString("s7");
                        value8 = eroodi.getString("s8");
                        value9 = eroodi.getString("s9");
                        value10 = eroodi.getString("s10");
                        value11 = eroodi.getString("s11");
                        value12 = eroodi.getString("s12");
                        value13 = eroodi.getString("s13");
                        value14 = eroodi.getString("s14");
                        value15 = eroodi.getString("s15");


                        ids[i]  = id_2;
                        column1[i]  = value1;
                        column2[i]  = value2;
                        column3[i]  = value3;
                        column4[i]  = value4;
                        column5[i]  = value5;
                        column6[i]  = value6;
                        column7[i]  = value7;
                        column8[i]  = value8;
                        column9[i]  = value9;
                        column10[i]   = value10;
                        column11[i]   = value11;
                        column12[i]   = value12;
                        column13[i]   = value13;
                        column14[i]   = value14;
                        column15[i]   = value15;





                    }
                    // The adapter is made only after all arrays are filled, because its
                    // constructor takes column4 and getView reads the other arrays at the same
                    // position.
                    setListAdapter(new MahromAdapter());


                    tv4.setText("محروم شدگان : " + String.valueOf(itemCount));

                    // Hidden and shrunk to zero size so it takes no space; later reads never show
                    // it again.
                    progressBar.setVisibility(View.INVISIBLE);

                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, 0);
                    progressBar.setLayoutParams(param);




                } catch (JSONException e) {
                    // Fires for a non-array reply or a missing field; the list already on screen
                    // is kept.
                    Toast.makeText(_06_mahrom.this, "inbox_17", Toast.LENGTH_LONG).show();

                }
            }
        };
        error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures are only logged, and the progress bar stays visible if the
                // first read fails.
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };


        // Creating string request with post method.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, mahrom_read, listener, error) {

            @Override
            protected Map<String, String> getParams() {

                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                params.put("sort", sort);
                params.put("where", where);


                return params;
            }

        };

        // Adding the StringRequest object into requestQueue.
        request.add(stringRequest);}

    /**
     * Left empty; taps are handled by the views inside each row.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {


    }


    /**
     * Row count comes from column4, and every other array is read at the same position to fill one
     * row.
     */
    class MahromAdapter extends ArrayAdapter<String> {

        public MahromAdapter() {
            // ArrayAdapter wraps the given array as its list, so the row count is column4's length
            // at the time the adapter is built.
            super(_06_mahrom.this, R.layout.clv_mahrom, column4);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = getLayoutInflater();
            // A new row view is inflated on every call and convertView is never reused, so
            // listeners are attached fresh for each position.
            View view = layoutInflater.inflate(R.layout.clv_mahrom, parent, false);

            final TextView tvnname_modir = view.findViewById(R.id.tv_name_modir);
            TextView tvncoduser_modir = view.findViewById(R.id.tv_cod_modir);
            TextView tvnmagham_modir = view.findViewById(R.id.tv_magham_modir);

            final TextView tvnname_user = view.findViewById(R.id.tv_name_user);
            TextView tvncoduser_user = view.findViewById(R.id.tv_cod_user);
            TextView tvnmagham_user = view.findViewById(R.id.tv_magham_user);

            TextView tvnelat = view.findViewById(R.id.tvelat);
            TextView tvntarikh = view.findViewById(R.id.tv_tarikh);
            Button bunshot = view.findViewById(R.id.bunshot);
            TextView tvazaf = view.findViewById(R.id.tvid);

            LinearLayout re_user = view.findViewById(R.id.l_user);
            LinearLayout re_modir = view.findViewById(R.id.l_modir);
            LinearLayout re_l9 = view.findViewById(R.id.l9);
            final TextView tv_madrak = view.findViewById(R.id.tv_madrak);

            tvnname_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every device stores the tapped row in snshot and nameshot, but only the
                    // zekaria device gets the filter dialog.
                    snshot = String.valueOf(column1[position]);
                    nameshot = column4[position];



                        if (deviceId.equals(zekaria)){
                            msgfilter();
                        }



                }
            });

            // The s14 text is shown at once only on the zekaria device; other devices see it after
            // tapping the field below.
            if (deviceId.equals(zekaria)) {
                tv_madrak.setText(String.valueOf(column14[position]));
            }

            tv_madrak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        tv_madrak.setText(String.valueOf(column14[position]));

                }
            });


            // Copies the manager code from s12 to the clipboard and shows it in a toast.
            tvncoduser_modir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(String.valueOf(column12[position]));
                        Toast.makeText(getBaseContext(), "کپی شد   " + column12[position], Toast.LENGTH_SHORT).show();
                }
            });

            // Copies the row id instead of an s field.
            tvncoduser_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(String.valueOf(ids[position]));
                    Toast.makeText(getBaseContext(), "کپی شد   " + ids[position], Toast.LENGTH_SHORT).show();
                }
            });

            // Stores the row's s1, s4, s13 and id in the shared fields before the check, so
            // msgunshot and mahrom_unshot send this row's values.
            bunshot.setOnClickListener(new View.OnClickListener() {
                private String m_shoter;

                @Override
                public void onClick(View v) {

                            snshot = String.valueOf(column1[position]);
                            nameshot = column4[position];
                            snmodir = column13[position];
                            m_shoter = column6[position];
                            idshot = String.valueOf(ids[position]);

                            // Only the user who banned this entry, or the admin, may release it
                            if (snmodir.equals(deviceId)|deviceId.equals(zekaria)){
                                msgunshot();
                            }else
                            {Toast.makeText(getApplicationContext(),"شما فقط میتوانید کسی را آزاد کنید که خودتان شوت کرده باشید!",Toast.LENGTH_LONG).show();}

                }
            });

            // Shows s9 and s11 on one line, separated by spaces.
            tvntarikh.setText(column9[position]+"     "+column11[position]);

            // Rows are numbered from 1 in display order, not by server id.
            tvazaf.setText(String.valueOf(position+1));


            // The user side shows s4, the id and s15; the manager side shows s10, s12 and s6; s3
            // is the reason.
            tvnelat.setText("علت : "+column3[position]);
            tvnname_user.setText(String.valueOf(column4[position]));
            tvncoduser_user.setText("کدکاربری : "+ids[position]);
            tvnmagham_user.setText("مقام : "+column15[position]);
            tvnname_modir.setText(String.valueOf(column10[position]));
            tvncoduser_modir.setText("کدکاربری : "+column12[position]);
            tvnmagham_modir.setText("مقام : "+column6[position]);

            // The same two fixed IDs that change the release endpoint in onCreate also see s14
            // without tapping.
            if (deviceId.equals("0123456789abcdef")|deviceId.equals("350000000000000")){
                tv_madrak.setText(String.valueOf(column14[position]));
            }

            // Fixed backgrounds give every row the same colors for the user side and the manager
            // side.
            re_user.setBackgroundResource(R.drawable.z_orange);
            re_modir.setBackgroundResource(R.drawable.z_green);



            return view;
        }
    }

    /**
     * Builds a TLS socket factory that trusts only the certificate in R.raw.cert; the HurlStack
     * given to the queue uses it, so every request from this activity is checked against that one
     * certificate.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            CertificateFactory cf;

            // Get an instance of the Bouncy Castle KeyStore format
            KeyStore trusted;

            // Above API 23 the default X.509 provider is used; at 23 or below the "BC" provider is
            // named explicitly. Both branches use a BKS keystore.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                cf = CertificateFactory.getInstance("X.509");
                trusted = KeyStore.getInstance("BKS");
            }
            else {
                cf  = CertificateFactory.getInstance("X.509", "BC");
                trusted = KeyStore.getInstance("BKS");
            }

            // Get the raw resource, which contains the trusted certificate
            InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            // Reads one X.509 certificate from the raw resource stream.
            Certificate ca = cf.generateCertificate(in);

            try {
                // Initialize an empty keystore holding the provided certificate
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", ca);
            } finally {
                // The stream is closed after the keystore step, whether or not that step succeeds.
                in.close();
            }

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust managers accept only chains that lead to the single "ca" entry.
            tmf.init(trusted);

            // Create an SSLContext that uses the TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // uses the default source.
            context.init(null, tmf.getTrustManagers(), null);

            return context.getSocketFactory();
        } catch (Exception e) {
            // Any failure becomes an AssertionError, which is an Error rather than an Exception,
            // so catch (Exception) blocks do not stop it; onCreate calls this outside any try, so
            // a bad certificate ends activity creation.
            throw new AssertionError(e);
        }
    }

}
