/*
 * Builds one HTML page from three fragments stored in column 7 of TABLE_ATAN in the encrypted
 * database and shows it in a WebView. Row 2 supplies the head, row 4 the body and row 3 the tail,
 * and they are joined as head + body + tail. Reading errors are shown as a Toast, and the page is
 * still loaded.
 */
package com.telrozo.latife;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class __14_ax extends Activity {
    WebView wv1;
    File databaseFile;
    SQLiteDatabase mydb;
    Cursor allrows;

    Globals global = new Globals();
    String dbname = global.dbname;
    String vname = global.vname;
    /**
     * Parsed when the activity is constructed, so a non-numeric vcode throws NumberFormatException
     * before onCreate runs.
     */
    int vcode = Integer.valueOf(global.vcode);
    String poshe = global.poshe;
    int a = 1;
    String adres = "";
    private String htmlHead = "", htmlBody = "", htmlTail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call is allowed here because it still comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.__14_ax);
        wv1 = findViewById(R.id.wv1);

        try {

            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbname);
            databaseFile.getParentFile().mkdirs();

            mydb = SQLiteDatabase
                    .openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            allrows.moveToPosition(2);
            htmlHead = allrows.getString(7);
            allrows.moveToPosition(3);
            htmlTail = allrows.getString(7);
            allrows.moveToPosition(4);
            htmlBody = allrows.getString(7);

        } catch (Exception e) {
            Toast.makeText(this, "start_03", Toast.LENGTH_LONG).show();
        }
        // JavaScript is enabled, and the wide viewport and overview mode fit a wide page to the
        // screen, where the user can zoom.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.getSettings().setLoadWithOverviewMode(true);
        wv1.getSettings().setUseWideViewPort(true);
        wv1.getSettings().setBuiltInZoomControls(true);
        try {
            // A part that could not be read stays empty.
            wv1.loadDataWithBaseURL("localhost://", htmlHead + htmlBody + htmlTail, "text/html", "UTF-8", null);
        } catch (Exception e) {
            Toast.makeText(this, "start_03", Toast.LENGTH_LONG).show();
        }

    }
}
