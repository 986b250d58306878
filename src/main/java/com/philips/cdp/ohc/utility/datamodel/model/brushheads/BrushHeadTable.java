/*
 * Defines and migrates the ElviVik table, which holds one row per brush head keyed by serial
 * number and tied to a Profile row whose deletion removes it by cascade. onCreate runs a create
 * statement built once from the column list. onUpgrade either creates the table for old databases
 * or adds the columns that later versions introduced.
 */
package com.philips.cdp.ohc.utility.datamodel.model.brushheads;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class BrushHeadTable {
    private static final String DATABASE_CREATE = "create table " +
            "ElviVik"
            + getBrushHeadTableConstraints();

    private BrushHeadTable() {
        TuscanyLog.i("ElviVikTable", "ElviVikTable");
    }

    /**
     * Lists every column, so a table created from it needs none of the ALTER steps in onUpgrade.
     */
    protected static String getBrushHeadTableConstraints() {
        return "(serialNumber TEXT NOT NULL PRIMARY KEY UNIQUE, profileID VARCHAR(32) not null, lifeTimeLimit INTEGER, lifeTimeUsage INTEGER, status INTEGER, modelId INTEGER, ringId INTEGER DEFAULT 0, lastConnectedTime INTEGER, active INTEGER DEFAULT 1, synced INTEGER DEFAULT 0, dc_id TEXT DEFAULT NULL, aurora_cloud_sync_status INTEGER DEFAULT 0, version INTEGER DEFAULT 0, elviVikPercent DOUBLE DEFAULT 0, zone INTEGER DEFAULT 0, FOREIGN KEY(profileID) REFERENCES Profile (_id) ON DELETE CASCADE);";
    }

    /**
     * Create tables.
     *
     * @param db database to create the table into.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * Each step depends only on the version being upgraded from, so a database from version 3 on
     * runs every later step in turn in one pass.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 3) {
            // The new table already has every column, and returning here keeps the ADD COLUMN
            // steps below from running, since SQLite rejects a column that already exists.
            onCreate(db);
            return;
        } else if (oldVersion == 3) {
            db.execSQL("ALTER TABLE ElviVik ADD COLUMN elviVikPercent DOUBLE DEFAULT 0");
        }
        // For oldVersion 12, the zone, aurora_cloud_sync_status and ringId steps run; for 14, only
        // the last two run; from 22 on, none run.
        if (oldVersion >= 3 && oldVersion < 13) {
            db.execSQL("ALTER TABLE ElviVik ADD COLUMN zone DOUBLE DEFAULT 0");
        }
        if (oldVersion < 15) {
            db.execSQL("ALTER TABLE ElviVik ADD COLUMN aurora_cloud_sync_status INTEGER DEFAULT 0");
        }
        if (oldVersion < 22) {
            db.execSQL("ALTER TABLE ElviVik ADD COLUMN ringId INTEGER DEFAULT 0");
        }
    }
}
