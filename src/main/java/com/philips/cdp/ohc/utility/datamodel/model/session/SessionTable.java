/*
 * Builds the SQLite schema for the Sessions table and brings older databases up to date by adding
 * columns. onCreate runs one CREATE TABLE statement assembled at class load. onUpgrade runs ALTER
 * TABLE steps in ascending order, each guarded by oldVersion < N, so a database at version v gets
 * every step whose threshold is above v. The create statement already holds every column that the
 * upgrade steps add by name, so a fresh table needs no upgrade. Some defaults differ between the
 * two paths: fresh tables leave handleIntensity, adaptiveIntensity, scrubbingFeedback and
 * pressureFeedback without a default, while upgraded tables give them -1.
 */
package com.philips.cdp.ohc.utility.datamodel.model.session;

import com.philips.cdp.ohc.utility.datamodel.model.DbUtils;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class SessionTable {

    /**
     * The constraint string starts with "(", so the concatenation reads "create table Sessions(_id
     * ...".
     */
    private static final String DATABASE_CREATE = "create table " + "Sessions" + getSessionTableConstraints();

    /**
     * Private because the class is used only through its static methods.
     */
    private SessionTable() {
        TuscanyLog.i("SessionTable", "SessionTable");
    }

    /**
     * profileID must be set and references Profile(_id) with ON DELETE CASCADE, so deleting a
     * profile also removes its sessions when SQLite foreign key enforcement is on for the
     * connection. A change here usually needs a matching step in handleUpgrade so that fresh and
     * upgraded databases keep the same columns.
     */
    protected static String getSessionTableConstraints() {
        return "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
                + "session_id" + " INTEGER, "
                + "elviVikWear" + " REAL, "
                + "brushingMode" + " VARCHAR(45), "
                + "purpose" + " INTEGER, "
                + "sourceType" + " VARCHAR(45), "
                + "sourceId" + " VARCHAR(45), "
                + "mmVersion" + " VARCHAR(45), "
                + "mmScoreVersion" + " INTEGER, "
                + "fwVersion" + " VARCHAR(45), "
                + "algoVersion" + " VARCHAR(45), "
                + "startTime" + " INTEGER, "
                + "endTime" + " INTEGER, "
                + "duration" + " INTEGER, "
                + "downTime" + " INTEGER, "
                + "isConsolidated" + " INTEGER DEFAULT 0"+  " , "
                + "profileID" + " TEXT not null, "
                + "active" + " INTEGER DEFAULT 1, "
                + "synced" + " INTEGER DEFAULT 0, "
                + "aurora_cloud_sync_status" + " INTEGER DEFAULT 0, "
                + "dc_id" + " TEXT DEFAULT NULL, "
                + "rfid" + " TEXT DEFAULT 0, "
                + "PressureCount" + " INTEGER DEFAULT 0, "
                + "version" + " INTEGER DEFAULT 0, "
                + "session_timestamp" + " INTEGER NOT NULL, "
                + "sessionInValidity" + " INTEGER DEFAULT 0, "
                + "handleIntensity" + " INTEGER, "
                + "adaptiveIntensity" + " INTEGER, "
                + "scrubbingFeedback" + " INTEGER, "
                + "pressureFeedback" + " INTEGER, "
                + "faultySessionId" + " INTEGER DEFAULT -1, "
                + "isBaseline INTEGER DEFAULT 0, "
                + "scrubbingCount" + " INTEGER DEFAULT -1, "
                + "timeZone" + " TEXT, "
                + "FOREIGN KEY("+"profileID"+") REFERENCES "+ "Profile"+" (_id) ON DELETE CASCADE);";
    }

    /**
     * Runs whatever statement it is given; onCreate passes DATABASE_CREATE.
     */
    protected static void handleOnCreate(SQLiteDatabase db, String databaseCreate) {
        db.execSQL(databaseCreate);
    }

    /**
     * The table name is a parameter, so these steps can be run against a table of another name.
     * Example: oldVersion 33 skips every block up to and including < 33, then adds the four
     * intensity and feedback columns, faultySessionId, isBaseline, scrubbingCount and timeZone.
     * oldVersion 38 or higher changes nothing. SQLite rejects adding a column that already exists,
     * so each threshold must match the version in which its column first appeared.
     */
    protected static void handleUpgrade(SQLiteDatabase db, int oldVersion, String tableName) {

        if (oldVersion < 2) {
            // For schemas below 2, the DbUtils alterations run before downTime is added.
            String[] ALTER_TABLES = DbUtils.getDataCoreTableAlterations(tableName);
            for (String ALTER_TABLE : ALTER_TABLES) {
                db.execSQL(ALTER_TABLE);
            }
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "downTime" + " INTEGER DEFAULT 0");
        }
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "rfid" + " TEXT DEFAULT 0");
        }
        if (oldVersion < 15) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "aurora_cloud_sync_status" + " INTEGER DEFAULT 0");
        }
        if (oldVersion < 18) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "PressureCount" + " INTEGER DEFAULT 0");
        }
        if (oldVersion < 25) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "session_timestamp" + " INTEGER DEFAULT 0");
        }
        if (oldVersion < 32) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "sessionInValidity" + " INTEGER DEFAULT 0");
        }
        if (oldVersion < 33) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "mmScoreVersion" + " INTEGER DEFAULT 0");
        }
        if (oldVersion < 34) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "handleIntensity" + " INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "scrubbingFeedback" + " INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "adaptiveIntensity" + " INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "pressureFeedback" + " INTEGER DEFAULT -1");
        }
        if (oldVersion < 36) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "faultySessionId" + " INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "isBaseline" + " INTEGER DEFAULT 0");
        }
        // These two steps run after all the inline blocks, which keeps the ascending order. Any
        // new step belongs after them.
        handleUpgradeForVersionBelow37(db, oldVersion,tableName);
        handleUpgradeForVersionBelow38(db, oldVersion,tableName);
    }

    private static void handleUpgradeForVersionBelow38(SQLiteDatabase db, int oldVersion, String tableName) {
        if (oldVersion < 38) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "timeZone" + " TEXT DEFAULT NULL");
        }
    }

    private static void handleUpgradeForVersionBelow37(SQLiteDatabase db, int oldVersion, String tableName) {
        if (oldVersion < 37) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "scrubbingCount" + " INTEGER DEFAULT -1");
        }
    }

    public static void onCreate(SQLiteDatabase db) {
        handleOnCreate(db, DATABASE_CREATE);
    }

    /**
     * Uses the same table name as DATABASE_CREATE.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {
        handleUpgrade(db, oldVersion, "Sessions");
    }
}
