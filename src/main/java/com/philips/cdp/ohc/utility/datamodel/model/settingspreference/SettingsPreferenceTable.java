/*
 * Defines the SettingsPreference SQLCipher table and creates it when the database is created or
 * upgraded from a version below 13. Each row holds an auto-incremented _id, a unique non-null key,
 * a nullable text value and a non-null purpose.
 */
package com.philips.cdp.ohc.utility.datamodel.model.settingspreference;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class SettingsPreferenceTable {


    private static final String SETTINGS_PREFERENCE_TABLE_NAME = "SettingsPreference";

    private static final String DATABASE_CREATE = "create table "
            + SETTINGS_PREFERENCE_TABLE_NAME + getTableConstraints();

    /**
     * Private so the class is used only through its static methods.
     */
    private SettingsPreferenceTable() {
        TuscanyLog.i("SettingsPreferenceTable", "SettingsPreferenceTable");
    }

    private static String getTableConstraints() {
        return "("
                + "_id" + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
                + "key" + " TEXT NOT null UNIQUE, "
                + "value" + " TEXT, "
                + "purpose" + " TEXT NOT null "
                + ");";
    }

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion) {

    	// Databases at version 13 or later already have the table. The statement is a plain create
    	// table without IF NOT EXISTS, so running it again there would fail.
    	if (oldVersion < 13) {
            onCreate(database);
        }

    }
}
