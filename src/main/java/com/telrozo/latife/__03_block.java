/*
 * Keeps the block list in TABLE_FROSHGAH, one code per row in its only column, and shows it as a
 * plain list that ref rebuilds after every change. Adding deletes any equal code first, so a code
 * is listed once; tapping deletes the code at the tapped position, which lines up with codes
 * because the list is built from that array.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

// ---------------------------- 03_block --------------------------------//
/**
 * The blocked users: the user codes in TABLE_FROSHGAH (column 0), whose messages the inbox drops.
 * A code typed and added blocks that user; tapping a code releases it.
 */
public class __03_block extends ListActivity {

    SQLiteDatabase mydb;
    Cursor allrows;
    File databaseFile;
    /**
     * Empty until ref fills it; the tap handler indexes it by list position.
     */
    String[] codes = new String[0];
    EditText et1;
    Button badd;

    Globals global = new Globals();
    String dbName = global.dbname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__03_block);
        et1 = findViewById(R.id.et1);
        badd = findViewById(R.id.badd);
        try {
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbName);
            databaseFile.getParentFile().mkdirs();
            // The same key every other screen uses for this file.
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
        } catch (Exception e) {
            Toast.makeText(this, "block_01", Toast.LENGTH_LONG).show();
        }
        ref();

        badd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so " 12 " is stored as 12; blank input is ignored.
                String code = et1.getText().toString().trim();
                if (code.isEmpty()) {
                    return;
                }
                // Delete then insert: adding 12 twice still leaves one row.
                mydb.execSQL("DELETE FROM TABLE_FROSHGAH WHERE s1=?", new Object[]{code});
                mydb.execSQL("INSERT INTO TABLE_FROSHGAH (s1) VALUES (?)", new Object[]{code});
                et1.setText("");
                ref();
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Removes every row holding that code, then rebuilds the list so positions match again.
        mydb.execSQL("DELETE FROM TABLE_FROSHGAH WHERE s1=?", new Object[]{codes[position]});
        Toast.makeText(this, "آزاد شد   " + codes[position], Toast.LENGTH_SHORT).show();
        ref();
    }

    private void ref() {
        // No ORDER BY, so the list follows whatever order SQLite returns the rows in.
        allrows = mydb.rawQuery("SELECT * FROM TABLE_FROSHGAH", null);
        codes = new String[allrows.getCount()];
        for (int i = 0; i < codes.length; i++) {
            allrows.moveToPosition(i);
            // Column 0 is s1, the table's only column.
            codes[i] = allrows.getString(0);
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, codes));
    }
}
