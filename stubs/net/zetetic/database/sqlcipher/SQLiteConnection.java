package net.zetetic.database.sqlcipher;

import android.os.CancellationSignal;

/**
 * Stand-in for SQLCipher's connection, as a keying hook sees it: statements run on the database
 * being opened.
 */
public final class SQLiteConnection {
    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteConnection(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Runs a statement that returns no rows. SQLite ignores the cipher pragmas it does not know.
     */
    public void execute(String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
        if (bindArgs == null || bindArgs.length == 0) {
            database.execSQL(sql);
        } else {
            database.execSQL(sql, bindArgs);
        }
    }
}
