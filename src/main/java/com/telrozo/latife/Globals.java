/*
 * Supplies the names screens build their database and server paths from, and dbKey, the one key
 * every screen opens the encrypted database with; the first call on a device decides it for all of
 * them.
 */
package com.telrozo.latife;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.File;
import java.security.SecureRandom;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Values every screen reads in its field initializers: the database file, the server folder
 * (adres + vname + "/" + poshe + file), the version code and the text of the latest changes.
 */
public class Globals {
    public String dbname = "database_821.db";
    public String vname = "821";
    public String vcode = "821";
    public String poshe = "";
    public String taghirat1 = "";

    /**
     * The key of the database file. It is made at random on this device the first time it is
     * asked for and kept in the app's own storage, so no copy of the app holds it. A database
     * file made before, under the fixed key of earlier versions, is keyed anew then.
     */
    public static synchronized String dbKey(Context context) {
        // Being synchronized, two callers on first use cannot each make and store a different key.
        SharedPreferences prefs = context.getSharedPreferences("PREF_DB", Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        if (key == null) {
            byte[] random = new byte[32];
            new SecureRandom().nextBytes(random);
            key = Base64.encodeToString(random, Base64.NO_WRAP);
            // A throwaway Globals supplies the file name, as this method is static.
            File file = context.getDatabasePath(new Globals().dbname);
            if (file.isFile()) {
                SQLiteDatabase.loadLibs(context);
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, "wswsws", null);
                db.changePassword(key);
                db.close();
            }
            // The key is saved only after any existing file is re-keyed, so a throw leaves nothing
            // saved and the next call retries; commit writes before returning, so the key is on
            // disk before it is handed out.
            prefs.edit().putString("key", key).commit();
        }
        return key;
    }
}
