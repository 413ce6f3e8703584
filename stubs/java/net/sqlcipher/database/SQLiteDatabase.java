/*
 * Stand-in for SQLCipher's database (net.sqlcipher:android-database-sqlcipher): the library is
 * served, but its native code cannot load on this host, so this hands every call on to Android's
 * own SQLite. The passphrase is not applied: the file is not encrypted. As with SQLCipher, a file
 * opens only with the passphrase it was made or last keyed with (kept here per file while the
 * process runs). Only what the app calls.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SQLiteDatabase {

    public interface CursorFactory {
    }

    private static final Map<String, String> passwords = new HashMap<>();

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Does nothing; SQLCipher loads its native libraries here, which this stub never needs.
     */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        synchronized (passwords) {
            String path = file.getAbsolutePath();
            if (!file.exists()) {
                passwords.put(path, password);
            } else if (!password.equals(passwords.getOrDefault(path, password))) {
                throw new SQLiteException("file is not a database");
            }
        }
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new Rows(db.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public void changePassword(String password) {
        synchronized (passwords) {
            passwords.put(new File(db.getPath()).getAbsolutePath(), password);
        }
    }

    public void close() {
        db.close();
    }

    private static class Rows extends CursorWrapper implements net.sqlcipher.Cursor {
        Rows(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
