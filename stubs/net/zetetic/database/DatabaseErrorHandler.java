package net.zetetic.database;

import android.database.sqlite.SQLiteException;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Stand-in for SQLCipher's corruption handler: called when a database file cannot be read.
 */
public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj, SQLiteException exception);
}
