/*
 * Creates and upgrades a moment table whose name the caller passes in, so the same schema serves
 * several tables. onCreate builds the CREATE statement into a static field and runs it; onUpgrade
 * adds the columns that older versions lack.
 */
package com.philips.cdp.ohc.utility.datamodel.model;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class MomentTable {

    /**
     * Shared across calls; onCreate overwrites it right before executing it.
     */
    private static String databaseCreate;

    private MomentTable() {
        TuscanyLog.i("MomentTable", "MomentTable");
    }

    private static void createDatabaseCreateString(String tableName) {
        // profileID references Profile._id with ON DELETE CASCADE, so where foreign keys are
        // enforced, deleting a profile removes its rows.
        databaseCreate = "create table " + tableName
                + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "timestamp DATETIME, "
                + "profileID VARCHAR(45) not null, "
                + "active INTEGER DEFAULT 1, "
                + "synced INTEGER DEFAULT 0, "
                + "dc_id TEXT DEFAULT NULL, "
                + "version INTEGER DEFAULT 0, "
                + "timeZone TEXT, "
                + "FOREIGN KEY(profileID)"
                + " REFERENCES Profile"
                + " (_id) ON DELETE CASCADE);";
    }

    public static void onCreate(SQLiteDatabase database, String tableName) {
        createDatabaseCreateString(tableName);
        database.execSQL(databaseCreate);
    }

    public static void onUpgrade(SQLiteDatabase database, String tableName, int oldVersion) {
        // oldVersion 1 runs both blocks, 20 only adds timeZone, and 38 or above changes nothing.
        if (oldVersion == 1) {
            String[] dataCoreAlterations = DbUtils.getDataCoreTableAlterations(tableName);
            for (String alteration : dataCoreAlterations) {
                database.execSQL(alteration);
            }
        }

        if (oldVersion < 38) {
            database.execSQL(DbUtils.getAlterStatement(tableName, "timeZone", " TEXT DEFAULT NULL"));
        }
    }
}
