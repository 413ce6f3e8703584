/*
 * Fetches a page of message records from a server endpoint, stores them in an encrypted SQLCipher
 * database and shows them as a list. onCreate opens the database, builds the endpoint URL from a
 * TABLE_ATAN row plus Globals values, creates a Volley queue whose HTTPS connections check servers
 * against a bundled certificate, and calls khandan3. khandan3 posts the key_name extras, the page
 * offset and the sort direction. Its listener inserts each returned object into TABLE_PM2 and
 * calls ref, which copies TABLE_PM2 into parallel arrays that MessageAdapter renders. The previous
 * and next controls empty TABLE_INBOX2 and TABLE_PM2 before each fetch, so the rows of the old
 * page are dropped before the new page arrives.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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

/**
 * As a ListActivity, its content layout must contain a ListView with the id android.R.id.list,
 * because ref fills the screen through setListAdapter.
 */
public class _05_khandan3 extends ListActivity {
    /**
     * Field initializers run in declaration order, so global must be created above dbname, vname
     * and poshe, which read from it.
     */
    Globals global = new Globals();
    ListView list;
    /**
     * Reused for the TABLE_ATAN read in onCreate and the TABLE_PM2 read in ref, and closed after
     * each use.
     */
    Cursor allrows;
    /**
     * Holds the short-lived count queries in ref; each one is closed as soon as its row count has
     * been read.
     */
    Cursor allrows2;
    File databaseFile;
    String dbname = global.dbname;
    /**
     * Opened once in onCreate and used by ref, the listener and both paging handlers; if opening
     * fails it stays null, and the try blocks around those uses turn the resulting exception into
     * a toast.
     */
    SQLiteDatabase mydb;

    //volly
    RequestQueue request;
    /**
     * vname and poshe are path segments taken from Globals and placed between the server address
     * and the script name.
     */
    String vname = global.vname;
    String poshe = global.poshe;

    /**
     * Parallel arrays: for a given list position, every array holds data from the same TABLE_PM2
     * row. ref reallocates all of them to the current row count.
     */
    private String[] payam2;
    private String[] tarikh2;
    private String[] saat2;
    private String[] sn2;
    private String[] sim2;
    private String[] esm2;
    private String[] android2;
    private String[] goshi2;
    private String[] snyou2;
    private String[] no2;
    private String[] shek2;
    private String[] version2;
    /**
     * index_in, index_up and index_new hold per-row counts from TABLE_PM2 as strings, ready for
     * display.
     */
    private String[] index_in;
    private String[] index_up;
    private String[] index_new;
    private String[] psn_1;
    private String[] psn_2;
    String psn;
    /**
     * Sort direction, either "asc" or "desc", sent as dates4. tvup toggles it, and the new value
     * applies from the next fetch.
     */
    String from_end = "asc";
    Button bkhndn;
    ProgressBar prg1;
    String araye = "";
    TextView tvtitr;
    /**
     * Taken from the key_name extra; index 0 and 1 are posted to the server, index 1 is matched
     * against psn_2 in getView, and index 2 is the title. The starting intent must therefore carry
     * an array of at least three elements.
     */
    private String[] mypm;
    TextView tvup, tvghabli, tvbadi, et3;
    /**
     * Row offset sent as dates3, moved in steps of 10; et3 shows page / 10 + 1, so an offset of 20
     * displays page 3.
     */
    int page = 0;
    /**
     * s1 to s15 hold the fields of the object the listener is currently parsing, and they are
     * overwritten for each object in the response.
     */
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

    /**
     * Full endpoint URL, set in onCreate; it stays empty if the TABLE_ATAN read fails.
     */
    String khandan3 = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * listener and error are replaced with fresh instances on every khandan3 call.
     */
    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;
    int oc = 1;
    String snn = "9";
    int lent;
    // counted back from row 8 of TABLE_ATAN to find the server address
    int rowOffset = 1;

    String intent;
    String inbox_new = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView; Android throws if a feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout._05_khandan3);
        tvtitr = findViewById(R.id.tvtitr);
        bkhndn = findViewById(R.id.bkhndn);
        et3 = findViewById(R.id.et3);
        prg1 = findViewById(R.id.prg1);
        tvup = findViewById(R.id.tvup);
tvbadi=findViewById(R.id.tvbadi);
tvghabli=findViewById(R.id.tvghabli);
        try {
            // SQLCipher's native libraries must be loaded before any database can be opened.
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbname);
            // Creates the databases directory so that openOrCreateDatabase can create the file on
            // first run.
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            // With rowOffset 1 this is position 7, the eighth row; column 1 of that row is the
            // server address. If the table has fewer rows, getString throws and the catch below
            // shows a toast.
            allrows.moveToPosition(8 - rowOffset);
            adres = allrows.getString(1);
            // The URL is adres, then vname, a slash, poshe, and finally the fixed script name.
            khandan3 = adres + vname + "/" + poshe + "05_khandan3.php";
            allrows.close();
        } catch (Exception e) {
            Toast.makeText(this, "start_t", Toast.LENGTH_LONG).show();
        }

        // A null URL rewriter sends URLs unchanged. newSslSocketFactory reports any failure as an
        // AssertionError, which is an Error and is not caught here.
        request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mypm = extras.getStringArray("key_name");
            // mypm[2] becomes the title; only this assignment is guarded by the extras null check.
            tvtitr.setText(mypm[2]);

        }
        // The first fetch uses offset 0 and the default direction "asc".
        khandan3();

// Flips from_end and rotates the arrow; the toast texts mean "from first to last" and "from last
// to first". No new fetch starts here, so the list changes only when a page is next loaded.
tvup.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if (from_end.equals("desc")) {
            tvup.setRotation(180);
            from_end = "asc";
            Toast.makeText(_05_khandan3.this, "از اول به آخر", Toast.LENGTH_LONG).show();
        } else {
            tvup.setRotation(0);
            from_end = "desc";
            Toast.makeText(_05_khandan3.this, "از آخر به اول", Toast.LENGTH_LONG).show();
        }
    }
});




        tvbadi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset has no upper bound; when the server returns an empty array, the
                // listener clicks tvghabli, which steps back one page and fetches again, so offset
                // 30 with no results returns to 20.
                page += 10;
                et3.setText(String.valueOf((page / 10)+1));
                try {
                    // Both tables are emptied first, so ref shows only the rows the new response
                    // inserts.
                    mydb.execSQL("DELETE FROM TABLE_INBOX2 ");
                    mydb.execSQL("DELETE FROM TABLE_pm2 ");
                    khandan3();
                    // The spinner stays visible until ref finishes; khandan3 returns at once
                    // because the request is asynchronous.
                    prg1.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Toast.makeText(_05_khandan3.this, "inbox-4", Toast.LENGTH_LONG).show();
                }
            }
        });
        tvghabli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Keeps the offset from going negative; on page 0 the click does nothing, so an
                // empty first page just shows the toast.
                if (page > 0) {
                    page -= 10;
                    et3.setText(String.valueOf((page / 10)+1));
                    try {
                        mydb.execSQL("DELETE FROM TABLE_INBOX2 ");
                        mydb.execSQL("DELETE FROM TABLE_pm2 ");
                        khandan3();
                        prg1.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Toast.makeText(_05_khandan3.this, "inbox-4", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


    }


    int count;
    /**
     * Server address read from TABLE_ATAN in onCreate and used as the start of khandan3.
     */
    String adres = "";
    int dar, daryaft;


    /**
     * Avoids repeating the maker: with MANUFACTURER "abc" and MODEL "abc 5" it returns "Abc 5",
     * and with MODEL "X1" it returns "Abc X1". The startsWith check is case-sensitive.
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
     * Only the first character is changed; null and empty input both give "".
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
     * Rebuilds every parallel array from TABLE_PM2 and installs a new adapter. It runs after each
     * insert and once more when a response has been processed.
     */
    private void ref() {


        try {


            allrows = mydb.rawQuery("SELECT * FROM TABLE_PM2  ", null);
            // This local count hides the field of the same name, and the arrays are sized from it.
            int count = allrows.getCount();
            payam2 = new String[count];
            tarikh2 = new String[count];
            sn2 = new String[count];
            saat2 = new String[count];
            tarikh2 = new String[count];
            esm2 = new String[count];
            sim2 = new String[count];
            android2 = new String[count];
            goshi2 = new String[count];
            snyou2 = new String[count];
            no2 = new String[count];
            shek2 = new String[count];
            version2 = new String[count];
            index_in = new String[count];
            index_up = new String[count];
            index_new = new String[count];
            psn_1 = new String[count];
            psn_2 = new String[count];
            // Each slot starts as "a"; the copy loop below overwrites every position from 0 to
            // count-1.
            for (int i = 0; i < count; i++) {
                sn2[i] = "a";
                payam2[i] = "a";
                snyou2[i] = "a";
                esm2[i] = "a";
                version2[i] = "a";
                goshi2[i] = "a";
                tarikh2[i] = "a";
                sim2[i] = "a";
                saat2[i] = "a";
                android2[i] = "a";
                shek2[i] = "a";
                index_in[i] = "a";
                index_up[i] = "a";
                index_new[i] = "a";
                psn_1[i] = "a";
                psn_2[i] = "a";
            }


            // rows are read from last to first, so the newest message comes first
            int ii = -1;
            // ii + 1 always equals count - 1 - i: with 3 rows, row 2 goes to slot 0, row 1 to slot
            // 1 and row 0 to slot 2.
            for (int i = count - 1; i > -1; i--) {
                allrows.moveToPosition(i);

                // Column 4 is copied into both psn_2 and snyou2.
                psn_1[ii + 1] = allrows.getString(3);
                psn_2[ii + 1] = allrows.getString(4);

                sn2[ii + 1] = allrows.getString(1);
                payam2[ii + 1] = allrows.getString(2);
                snyou2[ii + 1] = allrows.getString(4);
                esm2[ii + 1] = allrows.getString(5);
                version2[ii + 1] = allrows.getString(6);
                goshi2[ii + 1] = allrows.getString(7);
                tarikh2[ii + 1] = allrows.getString(8);
                saat2[ii + 1] = allrows.getString(9);
                sim2[ii + 1] = allrows.getString(10);
                // android2 (column 15) decides whether the unread counter appears, and shek2
                // (column 12) chooses the sticker image in getView.
                android2[ii + 1] = allrows.getString(15);
                shek2[ii + 1] = allrows.getString(12);

                // Three counts per row, all keyed on this row's column 1 value: rows whose s4
                // matches it, rows whose s1 matches it, and those s1 matches whose s15 is '0'.
                // With ten rows that is thirty queries.
                allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s4=?", new String[]{sn2[ii + 1]});
                int dar_up = allrows2.getCount();
                allrows2.close();
                index_up[ii + 1] = String.valueOf(dar_up);

                allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s1=?", new String[]{sn2[ii + 1]});
                int dar_in = allrows2.getCount();
                allrows2.close();
                index_in[ii + 1] = String.valueOf(dar_in);

                allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s1=? and s15='0'", new String[]{sn2[ii + 1]});
                int dar_new = allrows2.getCount();
                allrows2.close();
                index_new[ii + 1] = String.valueOf(dar_new);

                ii++;
            }
            allrows.close();
            // A new adapter is required because ref allocates new arrays; an old adapter would
            // keep pointing at the previous payam2.
            MessageAdapter adp = new MessageAdapter();
            setListAdapter(adp);
            // The spinner is hidden only on success; if anything above throws, the toast appears
            // and the spinner stays visible.
            prg1.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Toast.makeText(this, "inbox-2", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {


    }

    /**
     * Row count comes from payam2's length, so every parallel array must have at least that many
     * slots, which ref guarantees by sizing them all from one count.
     */
    class MessageAdapter extends ArrayAdapter<String> {
        public MessageAdapter() {
            super(_05_khandan3.this, R.layout.clv_khandan3, payam2);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position instead of reusing convertView. As a
            // result, the yellow background and the zero-size image set in some branches never
            // carry over to another row.
            View view = getLayoutInflater().inflate(R.layout.clv_khandan3, parent, false);
            final TextView tvread = view.findViewById(R.id.tvread);
            final TextView tvpayam = view.findViewById(R.id.tvpayam);
            final TextView tvtarikh = view.findViewById(R.id.tvtarikh);
            final TextView tvsaat = view.findViewById(R.id.tvsaat);
            final TextView tvver = view.findViewById(R.id.tvversion);
            final TextView tvesm = view.findViewById(R.id.tvesm);

            final ImageView img = view.findViewById(R.id.img);

            final TextView tvindex_in = view.findViewById(R.id.tvindex_in);
            final TextView tvindex_up = view.findViewById(R.id.tvindex_up);
            final TextView tvpsn1;
            final TextView tvpsn2;
            tvpsn1 = view.findViewById(R.id.tvpsn1);
            tvpsn2 = view.findViewById(R.id.tvpsn2);
            LinearLayout lb = view.findViewById(R.id.lb);
            LinearLayout lba = view.findViewById(R.id.lba);


            // Tapping the message text copies it to the clipboard; the toast means "copied".
            tvpayam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(_05_khandan3.this.CLIPBOARD_SERVICE);
                    clipboard.setText(String.valueOf(tvpayam.getText()));
                    Toast.makeText(getBaseContext(), "کپی شد", Toast.LENGTH_SHORT).show();

                }
            });

                                  // The font is loaded from assets each time a row is built.
                                  Typeface tf = Typeface.createFromAsset(_05_khandan3.this.getAssets(), "Fonts/h2.ttf");
                                  tvread.setTypeface(tf);

                                  lba.setRotation(180);

                                  tvpayam.setText(String.valueOf(payam2[position]));
                                  tvver.setText("شماره کاربری : " + version2[position]);

                                  tvsaat.setText(String.valueOf(saat2[position]));
                                  tvtarikh.setText(String.valueOf(tarikh2[position]));
                                  tvesm.setText(String.valueOf(esm2[position]));
                                  tvindex_in.setText("⬇" + index_in[position]);
                                  tvindex_up.setText("⬆" + index_up[position]);

                                  tvpsn1.setText(String.valueOf(psn_1[position]));
                                  tvpsn2.setText(String.valueOf(psn_2[position]));
                                  // the unread counter is only shown for unread messages
                                  tvread.setLayoutParams(new LinearLayout.LayoutParams(0,0));
                                            if (android2[position].equals("0")) {
                                                                  tvread.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));                                                  tvread.setText(String.valueOf(index_new[position]));
                                            }


                                  // Rows whose psn_2 equals mypm[1] get the yellow background and
                                  // left gravity; all others get right gravity inside the rotated
                                  // lba.
                                  if (psn_2[position].equals(mypm[1])) {
                                      lb.setBackgroundResource(R.drawable.z_yellow);
                                      lba.setGravity(Gravity.LEFT);
                                  } else {
                                      lba.setGravity(Gravity.RIGHT);
                                  }
                                  // Values "1" to "60" select stk01 to stk60; any other text, such
                                  // as "61" or "", shows the empty drawable at zero size, so the
                                  // image takes no space.
                                  if (shek2[position].equals("1")) {
                                      img.setImageResource(R.drawable.stk01);
                                  } else if (shek2[position].equals("2")) {
                                      img.setImageResource(R.drawable.stk02);
                                  } else if (shek2[position].equals("3")) {
                                      img.setImageResource(R.drawable.stk03);
                                  } else if (shek2[position].equals("4")) {
                                      img.setImageResource(R.drawable.stk04);
                                  } else if (shek2[position].equals("5")) {
                                      img.setImageResource(R.drawable.stk05);
                                  } else if (shek2[position].equals("6")) {
                                      img.setImageResource(R.drawable.stk06);
                                  } else if (shek2[position].equals("7")) {
                                      img.setImageResource(R.drawable.stk07);
                                  } else if (shek2[position].equals("8")) {
                                      img.setImageResource(R.drawable.stk08);
                                  } else if (shek2[position].equals("9")) {
                                      img.setImageResource(R.drawable.stk09);
                                  } else if (shek2[position].equals("10")) {
                                      img.setImageResource(R.drawable.stk10);
                                  } else if (shek2[position].equals("11")) {
                                      img.setImageResource(R.drawable.stk11);
                                  } else if (shek2[position].equals("12")) {
                                      img.setImageResource(R.drawable.stk12);
                                  } else if (shek2[position].equals("13")) {
                                      img.setImageResource(R.drawable.stk13);
                                  } else if (shek2[position].equals("14")) {
                                      img.setImageResource(R.drawable.stk14);
                                  } else if (shek2[position].equals("15")) {
                                      img.setImageResource(R.drawable.stk15);
                                  } else if (shek2[position].equals("16")) {
                                      img.setImageResource(R.drawable.stk16);
                                  } else if (shek2[position].equals("17")) {
                                      img.setImageResource(R.drawable.stk17);
                                  } else if (shek2[position].equals("18")) {
                                      img.setImageResource(R.drawable.stk18);
                                  } else if (shek2[position].equals("19")) {
                                      img.setImageResource(R.drawable.stk19);
                                  } else if (shek2[position].equals("20")) {
                                      img.setImageResource(R.drawable.stk20);
                                  } else if (shek2[position].equals("21")) {
                                      img.setImageResource(R.drawable.stk21);
                                  } else if (shek2[position].equals("22")) {
                                      img.setImageResource(R.drawable.stk22);
                                  } else if (shek2[position].equals("23")) {
                                      img.setImageResource(R.drawable.stk23);
                                  } else if (shek2[position].equals("24")) {
                                      img.setImageResource(R.drawable.stk24);
                                  } else if (shek2[position].equals("25")) {
                                      img.setImageResource(R.drawable.stk25);
                                  } else if (shek2[position].equals("26")) {
                                      img.setImageResource(R.drawable.stk26);
                                  } else if (shek2[position].equals("27")) {
                                      img.setImageResource(R.drawable.stk27);
                                  } else if (shek2[position].equals("28")) {
                                      img.setImageResource(R.drawable.stk28);
                                  } else if (shek2[position].equals("29")) {
                                      img.setImageResource(R.drawable.stk29);
                                  } else if (shek2[position].equals("30")) {
                                      img.setImageResource(R.drawable.stk30);
                                  } else if (shek2[position].equals("31")) {
                                      img.setImageResource(R.drawable.stk31);
                                  } else if (shek2[position].equals("32")) {
                                      img.setImageResource(R.drawable.stk32);
                                  } else if (shek2[position].equals("33")) {
                                      img.setImageResource(R.drawable.stk33);
                                  } else if (shek2[position].equals("34")) {
                                      img.setImageResource(R.drawable.stk34);
                                  } else if (shek2[position].equals("35")) {
                                      img.setImageResource(R.drawable.stk35);
                                  } else if (shek2[position].equals("36")) {
                                      img.setImageResource(R.drawable.stk36);
                                  } else if (shek2[position].equals("37")) {
                                      img.setImageResource(R.drawable.stk37);
                                  } else if (shek2[position].equals("38")) {
                                      img.setImageResource(R.drawable.stk38);
                                  } else if (shek2[position].equals("39")) {
                                      img.setImageResource(R.drawable.stk39);
                                  } else if (shek2[position].equals("40")) {
                                      img.setImageResource(R.drawable.stk40);
                                  } else if (shek2[position].equals("41")) {
                                      img.setImageResource(R.drawable.stk41);
                                  } else if (shek2[position].equals("42")) {
                                      img.setImageResource(R.drawable.stk42);
                                  } else if (shek2[position].equals("43")) {
                                      img.setImageResource(R.drawable.stk43);
                                  } else if (shek2[position].equals("44")) {
                                      img.setImageResource(R.drawable.stk44);
                                  } else if (shek2[position].equals("45")) {
                                      img.setImageResource(R.drawable.stk45);
                                  } else if (shek2[position].equals("46")) {
                                      img.setImageResource(R.drawable.stk46);
                                  } else if (shek2[position].equals("47")) {
                                      img.setImageResource(R.drawable.stk47);
                                  } else if (shek2[position].equals("48")) {
                                      img.setImageResource(R.drawable.stk48);
                                  } else if (shek2[position].equals("49")) {
                                      img.setImageResource(R.drawable.stk49);
                                  } else if (shek2[position].equals("50")) {
                                      img.setImageResource(R.drawable.stk50);
                                  } else if (shek2[position].equals("51")) {
                                      img.setImageResource(R.drawable.stk51);
                                  } else if (shek2[position].equals("52")) {
                                      img.setImageResource(R.drawable.stk52);
                                  } else if (shek2[position].equals("53")) {
                                      img.setImageResource(R.drawable.stk53);
                                  } else if (shek2[position].equals("54")) {
                                      img.setImageResource(R.drawable.stk54);
                                  } else if (shek2[position].equals("55")) {
                                      img.setImageResource(R.drawable.stk55);
                                  } else if (shek2[position].equals("56")) {
                                      img.setImageResource(R.drawable.stk56);
                                  } else if (shek2[position].equals("57")) {
                                      img.setImageResource(R.drawable.stk57);
                                  } else if (shek2[position].equals("58")) {
                                      img.setImageResource(R.drawable.stk58);
                                  } else if (shek2[position].equals("59")) {
                                      img.setImageResource(R.drawable.stk59);
                                  } else if (shek2[position].equals("60")) {
                                      img.setImageResource(R.drawable.stk60);
                                  } else {
                                      img.setImageResource(R.drawable.empty);
                                      img.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                                  }



            return view;
        }
    }

    int h;
    int i;
    int id_2;
    int j;
    int k;
    int kpk;
    int p;
    int rpt;
    int s;
    int v;
    int w;
    String time;
    String pm_bg = "";
    String psn2 = "";
    String spareText = "";
    int breaking = 0;


    /**
     * Builds the response and error callbacks and a POST request, then queues it. Volley delivers
     * the callbacks on the main thread, so the database writes and UI updates in the listener run
     * there.
     */
    public void khandan3() {
        listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a JSON array; anything else raises JSONException, and only
                    // the "eshkal" toast is shown.
                    JSONArray _array = new JSONArray(response);
                    araye = "";
                    for (int i = 0; i < _array.length(); i++) {
                        JSONObject user = _array.getJSONObject(i);
                        araye = araye + " id: " + user.getString("id") +

                                "\n s1: " + user.getString("s1") +
                                "\n s2: " + user.getString("s2") +
                                "\n s3: " + user.getString("s3") +
                                "\n s4: " + user.getString("s4") +
                                "\n s5: " + user.getString("s5") +
                                "\n s6: " + user.getString("s6") +
                                "\n s7: " + user.getString("s7") +
                                "\n s8: " + user.getString("s8") +
                                "\n s9: " + user.getString("s9") +
                                "\n s10: " + user.getString("s10") +
                                "\n s11: " + user.getString("s11") +
                                "\n s12: " + user.getString("s12") +
                                "\n s13: " + user.getString("s13") +
                                "\n s14: " + user.getString("s14") +
                                "\n s15: " + user.getString("s15") +
                                "\n\n";
                        // getString throws if a key is missing, which ends the whole loop at that
                        // object; rows inserted earlier in the same response remain.
                        s1 = user.getString("s1");
                        s2 = user.getString("s2");
                        s3 = user.getString("s3");
                        s4 = user.getString("s4");
                        s5 = user.getString("s5");
                        s6 = user.getString("s6");
                        s7 = user.getString("s7");
                        s8 = user.getString("s8");
                        s9 = user.getString("s9");
                        s10 = user.getString("s10");
                        s11 = user.getString("s11");
                        s12 = user.getString("s12");
                        s13 = user.getString("s13");
                        s14 = user.getString("s14");
                        s15 = user.getString("s15");
                        // org.json's getString returns the text "null" for a JSON null, so objects
                        // whose s2 is null are not stored.
                        if (!s2.equals("null")) {
                            try {
                                // Values are passed as bind arguments, so server text is never
                                // spliced into the SQL.
                                mydb.execSQL("INSERT INTO TABLE_PM2 (s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                        new Object[]{s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15});
                                // ref runs after each insert, so a ten-object response rebuilds
                                // the list ten times, plus once more after the loop.
                                ref();
                            } catch (Exception e) {
                                Toast.makeText(_05_khandan3.this, "inbox-3", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // The toast means "no message found". Stepping back through tvghabli refetches
                    // the previous page, but does nothing on page 0.
                    if (_array.length() == 0) {
                        Toast.makeText(_05_khandan3.this, "پیامی پیدا نشد", Toast.LENGTH_LONG).show();
                        tvghabli.callOnClick();
                    }

                    // Runs even when nothing was inserted; this hides the spinner and shows
                    // whatever TABLE_PM2 currently holds.
                    ref();
                } catch (JSONException je) {
                    Toast.makeText(_05_khandan3.this, "eshkal", Toast.LENGTH_LONG).show();
                }
            }
        };
        error = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged; the list and spinner stay as they were.
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };
        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, khandan3, listener, error) {

                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls getParams when it builds the request body, so page and
                        // from_end are read at send time. For example, offset 10 and "desc" are
                        // posted as dates3=10 and dates4=desc.
                        Map<String, String> params = new HashMap<>();

                        params.put("dates1", String.valueOf(mypm[0]));
                        params.put("dates2", String.valueOf(mypm[1]));


                        params.put("dates3", String.valueOf(page));
                        params.put("dates4", String.valueOf(from_end));
                        return params;
                    }

                };
        // Queueing returns immediately; the listener runs later, once the response arrives.
        request.add(stringRequest);



    }

    /**
     * Builds an SSL socket factory whose certificate checks rely only on the certificate in
     * R.raw.cert, not on the system CA store.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            CertificateFactory cf;

            // Use the Bouncy Castle provider for X.509 certificates on older Android versions
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                cf = CertificateFactory.getInstance("X.509", "BC");
            else
                cf = CertificateFactory.getInstance("X.509");
            // The keystore is BKS, the format Android supports natively; the "BC" provider above
            // is used up to API 23.
            KeyStore trusted = KeyStore.getInstance("BKS");

            // Get the raw resource, which contains the trusted server certificate
            final InputStream in = getApplicationContext().getResources().openRawResource(R.raw.cert);
            // One X.509 certificate is read from the raw resource.
            Certificate ca = cf.generateCertificate(in);
            try {
                // Initialize an empty keystore with the provided trusted certificate
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", ca);
            } finally {
                in.close();
            }
            // Pass the keystore to the SSLSocketFactory. The factory is responsible
            // for the verification of the server certificate.
            String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(defaultAlgorithm);
            // The trust managers built from this keystore accept a server chain only if it
            // validates up to that one certificate.
            tmf.init(trusted);
            // Create an SSLContext that uses a TrustManager trusting the CA in our KeyStore
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and null randomness selects
            // the default source.
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Any failure in this setup is rethrown as an AssertionError.
            throw new AssertionError(e);
        }
    }

}
