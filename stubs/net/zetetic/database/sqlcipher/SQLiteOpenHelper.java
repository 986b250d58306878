/*
 * Hands the database to Android's own helper: the cursor factory and minimumSupportedVersion are
 * never passed on. Cursors come from Android's default, and a database older than that version is
 * not deleted and recreated as SQLCipher's helper does.
 */
package net.zetetic.database.sqlcipher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import net.zetetic.database.DatabaseErrorHandler;

/**
 * Stand-in for SQLCipher's open helper, handing on to Android's: the database is created and
 * upgraded through onCreate and onUpgrade as with SQLCipher, with the keying hook run when a
 * connection is configured. The files are not encrypted; the password is not used.
 */
public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, String password, SQLiteDatabase.CursorFactory factory,
                            int version, int minimumSupportedVersion, DatabaseErrorHandler errorHandler,
                            SQLiteDatabaseHook databaseHook, boolean enableWriteAheadLogging) {
        android.database.DatabaseErrorHandler corruptionHandler = errorHandler == null ? null
                : database -> errorHandler.onCorruption(wrap(database),
                new SQLiteDatabaseCorruptException("database file is corrupt"));
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version, corruptionHandler) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase database) {
                if (databaseHook != null) {
                    SQLiteConnection connection = new SQLiteConnection(database);
                    databaseHook.preKey(connection);
                    databaseHook.postKey(connection);
                }
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase database) {
                SQLiteOpenHelper.this.onCreate(wrap(database));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase database, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(database), oldVersion, newVersion);
            }
        };
        helper.setWriteAheadLoggingEnabled(enableWriteAheadLogging);
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(helper.getReadableDatabase());
    }

    public synchronized void close() {
        helper.close();
        wrapped = null;
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase database) {
        if (wrapped == null || wrapped.database != database) {
            wrapped = new SQLiteDatabase(database);
        }
        return wrapped;
    }
}
