/*
 * Shows the rows of TABLE_DARAJE from the SQLCipher-encrypted app database as a list, giving each
 * row a rounded gradient background and a text colour read from that row's hex colour columns.
 * refresh() copies the table into parallel arrays, and its latife array becomes the adapter's item
 * array, so refresh must run before setListAdapter, as onCreate does. Each row's view re-queries
 * the table and reuses the shared cursor field. Any failure is reported with a Toast instead of
 * being thrown.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class __13_list_color extends ListActivity {

    String intent;
    File databaseFile;
    SQLiteDatabase mydb;
    Cursor allrows;

    int dbclk, id_2, dar, stch, rpt;
    int h, i, j, w;
    private String[] like, latife, pool, name;
    int count;
    private Integer[] num;

    TextView tv_onvan;

    Globals global = new Globals();
    String dbname = global.dbname;
    int oc = 1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated by this activity pass through ViewPump's
        // inflation pipeline.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__13_list_color);

        /*
		 * *********************************************************
		 * ******************************** DB Start
		 * ****************************
		 * **************************************************
		 */
        SQLiteDatabase.loadLibs(this);
        // The SQLCipher native libraries are loaded first. The parent directory is then created so
        // that openOrCreateDatabase can create the file on first run, opened with the key from
        // Globals.dbKey.
        databaseFile = getDatabasePath(dbname);
        databaseFile.getParentFile().mkdirs();
        mydb = SQLiteDatabase
                .openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);

        allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
        allrows.moveToPosition(5);

        // refresh fills latife, so the list ends up with one item per TABLE_DARAJE row.
        refresh();
        setListAdapter(new ColorRowAdapter());

    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // Re-queries the table and moves to the tapped row; list positions match cursor
            // positions because refresh keeps the table order.
            allrows = mydb.rawQuery("SELECT * FROM TABLE_DARAJE", null);
            allrows.moveToPosition(position);

            TelephonyManager manager;
            manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "chat_21", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Fills like, pool, latife and name from columns 1, 2, 3 and 4 of every row, walking from the
     * last row to the first, with num[i] = i. String.valueOf turns a null column into the text
     * "null". An empty table gives zero-length arrays and an empty list.
     */
    private void refresh() {
        try {
            allrows = mydb.rawQuery("SELECT * FROM TABLE_DARAJE", null);
            count = allrows.getCount();
            like = new String[count];
            num = new Integer[count];
            latife = new String[count];
            pool = new String[count];
            name = new String[count];

            // j counts down from count + 1; with 3 rows it ends at 1.
            j = count + 1;
            for (int i = count - 1; i >= 0; i--) {
                allrows.moveToPosition(i);
                j--;
                like[i] = allrows.getString(1);
                latife[i] = String.valueOf(allrows.getString(3));
                num[i] = i;
                pool[i] = String.valueOf(allrows.getString(2));
                name[i] = String.valueOf(allrows.getString(4));

            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "try_refresh", Toast.LENGTH_LONG).show();

        }

    }

    class ColorRowAdapter extends ArrayAdapter<String> {

        public ColorRowAdapter() {
            // Using latife as the backing array makes getCount equal to the row count that refresh
            // found.
            super(__13_list_color.this, R.layout.clv_list_color, latife);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call, and convertView is ignored.
            View view = getLayoutInflater().inflate(R.layout.clv_list_color, parent, false);

            TextView txt0 = view.findViewById(R.id.tv_latife);
            TextView txt1 = view.findViewById(R.id.tv_num);
            LinearLayout lb = view.findViewById(R.id.lb);

            try {
                allrows.close();
                allrows = mydb.rawQuery("SELECT * FROM TABLE_DARAJE", null);
                allrows.moveToPosition(num[position]);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "try_Clv_Run", Toast.LENGTH_LONG).show();

            }

            allrows.moveToPosition(position);
            // The label uses the zero-based position, so the first row reads 0.
            String onvanstr = "رنگ شماره : " + position;

            // Both entries stay 0 (transparent) if the colour parsing below throws, and the
            // gradient is still built from them.
            int[] colors = new int[]{0, 0};

            txt0.setText(onvanstr);
            try {
                allrows.close();
                allrows = mydb.rawQuery("SELECT * FROM TABLE_DARAJE", null);
                allrows.moveToPosition(position);

                // Hex colours are stored without '#'. For example, "FF0000" parses to opaque red,
                // and an 8-digit value also carries alpha. A malformed value throws
                // IllegalArgumentException, which the catch turns into a Toast.
                colors[0] = Color.parseColor("#" + allrows.getString(2));
                colors[1] = Color.parseColor("#" + allrows.getString(3));
                txt0.setTextColor(Color.parseColor("#" + allrows.getString(4)));
                txt1.setTextColor(Color.parseColor("#" + allrows.getString(4)));
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "chat_21", Toast.LENGTH_LONG).show();

            }

            try {
                // create background for EACH item
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gd.setStroke(-65536, Color.RED);
                gd.setCornerRadius(20.0f);
                lb.setBackgroundDrawable(gd);
            } catch (Exception e) {
                Toast.makeText(__13_list_color.this, "خطا", Toast.LENGTH_LONG).show();
            }

            return view;
        }
    }
}
