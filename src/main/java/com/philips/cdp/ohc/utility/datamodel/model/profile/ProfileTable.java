/*
 * Holds the SQLCipher schema for the Profile table; onCreate builds the table on a new database,
 * and onUpgrade adds the DataCore changes from DbUtils.
 */
package com.philips.cdp.ohc.utility.datamodel.model.profile;

import com.philips.cdp.ohc.utility.datamodel.model.DbUtils;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ProfileTable {

    /**
     * Rows inserted without active or synced start active and unsynced, since they default to 1
     * and 0.
     */
    private static final String DATABASE_CREATE =
            "create table Profile(_id TEXT NOT NULL PRIMARY KEY UNIQUE, name TEXT, nick_name TEXT, email_id TEXT, points INTEGER, elviVikChangeTimestamp INTEGER, active INTEGER DEFAULT 1, synced INTEGER DEFAULT 0, dc_id TEXT DEFAULT NULL, version INTEGER DEFAULT 0);";

    private ProfileTable() {

    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE );
    }

    public static void onUpgrade(SQLiteDatabase db, int version) {
        // Only an old version of 1 gets the alterations; other versions run nothing.
        if(version == 1) {
            for(String alter: DbUtils.getDataCoreTableAlterations("Profile"))
                db.execSQL(alter);
        }
    }
}
