/*
 * Stand-in for SQLCipher's cursor type (net.sqlcipher:android-database-sqlcipher): the library is
 * served, but its native code cannot load on this host. Only what the app calls.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
