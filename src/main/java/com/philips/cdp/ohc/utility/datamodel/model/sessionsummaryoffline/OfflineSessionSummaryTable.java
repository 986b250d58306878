/*
 * Defines the offline session summary table: six float columns and a required session_id that
 * references the sessions table, with cascade delete. onCreate runs the full create statement.
 * onUpgrade creates the table only for databases older than version 12 and never alters columns.
 */
package com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class OfflineSessionSummaryTable {

    /**
     * Passing "Sessions" makes the foreign key target the main session table. The table name is a
     * parameter of the constraint builder.
     */
    private static final String DATABASE_CREATE = "create table " + "OfflineSessionSummary" + getSessionSummaryTableConstraints("Sessions");


    private OfflineSessionSummaryTable() {
        TuscanyLog.i("OfflineSessionSummaryTable", "OfflineSessionSummaryTable");
    }

    protected static String getSessionSummaryTableConstraints(String sessionTableName) {
        return "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
                + "ScrubbingUpper" + " FLOAT, "
                + "ScrubbingLower" + " FLOAT, "
                + "PressureUpper" + " FLOAT, "
                + "PressureLower" + " FLOAT, "
                + "CoverageUpper" + " FLOAT, "
                + "CoverageLower" + " FLOAT, "
                + "session_id" + " INTEGER NOT NULL, "
                + "FOREIGN KEY(" + "session_id" + ") REFERENCES " + sessionTableName +" (_id) ON DELETE CASCADE);";
    }

    protected static void handleOnCreate(SQLiteDatabase db, String databaseCreate) {
        db.execSQL(databaseCreate);
    }

    public static void onCreate(SQLiteDatabase database) {
        handleOnCreate(database, DATABASE_CREATE);
    }

    /**
     * The table is created when oldVersion is 11 but not when it is 12. The statement is a plain
     * create table, so running it where the table already exists would fail, which is why the
     * guard is needed.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 12)
            onCreate(database);
    }
}
