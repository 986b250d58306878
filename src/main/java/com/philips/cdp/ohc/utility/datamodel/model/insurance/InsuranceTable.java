/*
 * Holds the SQL that creates the Insurance table and migrates it across database versions.
 * onCreate runs the full create statement. onUpgrade either runs that same statement for very old
 * databases or adds the columns introduced since the stored version, one ALTER per column.
 * GET_ONVZ_CONSENT is a public query string that callers run themselves.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insurance;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class InsuranceTable {

    private static final String TAG = "InsuranceTable";

    /**
     * Full current schema. _id is the autoincrement row key, and active, synced, dc_id and version
     * carry the sync state. A new row starts active (1) and unsynced (0) unless the insert sets
     * those columns.
     */
    private static final String DATABASE_CREATE =
            "create table Insurance" +
                    "(" +
                    "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                    "InsuranceId TEXT , " +
                    "InsuranceName TEXT, " +
                    "ProgramCode TEXT DEFAULT NULL, " +
                    "SubGroup1 TEXT, " +
                    "SubGroup2 TEXT, " +
                    "BcbsUserState TEXT, " +
                    "DpAppointmentStatus TEXT, " +
                    "BcbsUserResponse TEXT, " +
                    "onboardTimeStamp INTEGER DEFAULT 0," +
                    "profileID TEXT DEFAULT NULL, " +
                    "Consent INTEGER, " +
                    "ConsentStartTime INTEGER, " +
                    "ConsentEndTime INTEGER, " +
                    "ConsentEditTime INTEGER, " +
                    "active INTEGER DEFAULT 1, " +
                    "synced INTEGER DEFAULT 0, " +
                    "dc_id TEXT DEFAULT NULL, " +
                    "version INTEGER DEFAULT 0" +
                    ");";

    private static final String ALTER_TABLE_ADD_SUBGROUP1 = "ALTER TABLE Insurance ADD COLUMN SubGroup1 TEXT";

    private static final String ALTER_TABLE_ADD_SUBGROUP2 = "ALTER TABLE Insurance ADD COLUMN SubGroup2 TEXT";

    private static final String ALTER_TABLE_ADD_2X_USER_STATE = "ALTER TABLE Insurance ADD COLUMN BcbsUserState TEXT";

    private static final String ALTER_TABLE_ADD_DP_APPOINTMENT = "ALTER TABLE Insurance ADD COLUMN DpAppointmentStatus TEXT";

    private static final String ALTER_TABLE_ADD_DP_RESPONSE = "ALTER TABLE Insurance ADD COLUMN BcbsUserResponse TEXT";

    private static final String ALTER_TABLE_ADD_PROGRAM_CODE = "ALTER TABLE Insurance ADD COLUMN ProgramCode TEXT";

    private static final String ALTER_TABLE_ADD_ONBG_TIME_STAMP = "ALTER TABLE Insurance ADD COLUMN onboardTimeStamp TEXT";


    /**
     * Returns every Insurance row whose InsuranceName equals 'ONVZ', with the most recently edited
     * consent first, so the first cursor row is the latest edit.
     */
    public static final String GET_ONVZ_CONSENT = "select * from Insurance where InsuranceName = 'ONVZ' Order By ConsentEditTime DESC" ;

    /**
     * Private, so the class is used only through its static members.
     */
    private InsuranceTable() {
        TuscanyLog.i(TAG,"InsuranceTable");
    }

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion) {
        // Below version 10 the table is built from scratch with every current column. Returning
        // here stops the ALTER statements below from adding columns that already exist, which
        // SQLite rejects with a duplicate column error.
        if(oldVersion < 10)
        {
            database.execSQL(DATABASE_CREATE);
            return;
        }
        // The checks are cumulative, not else-if. A database at version 22 runs all four blocks in
        // order and gains all seven columns, while one at version 26 gains only onboardTimeStamp.
        if(oldVersion < 23) {
            database.execSQL(ALTER_TABLE_ADD_SUBGROUP1);
            database.execSQL(ALTER_TABLE_ADD_SUBGROUP2);
        }
        if(oldVersion < 25) {
            database.execSQL(ALTER_TABLE_ADD_2X_USER_STATE);
            database.execSQL(ALTER_TABLE_ADD_DP_APPOINTMENT);
            database.execSQL(ALTER_TABLE_ADD_DP_RESPONSE);
        }
        if(oldVersion < 26) {
            database.execSQL(ALTER_TABLE_ADD_PROGRAM_CODE);
        }
        if(oldVersion < 29) {
            database.execSQL(ALTER_TABLE_ADD_ONBG_TIME_STAMP);
        }
    }
}
