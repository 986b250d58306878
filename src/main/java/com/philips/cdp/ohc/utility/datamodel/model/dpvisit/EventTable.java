/*
 * Creates the dental-visit table on a SQLCipher database from a fixed statement. The class is a
 * static holder with a private constructor.
 */
package com.philips.cdp.ohc.utility.datamodel.model.dpvisit;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Schema of the DentalProfessionalVisit table in the SQLCipher database.
 */
public class EventTable {


    /**
     * Each visit row belongs to a Profile through profileID, and ON DELETE CASCADE removes a
     * profile's visit rows when it is deleted, provided SQLite foreign keys are enabled.
     */
    private static final String DATABASE_CREATE = "create table DentalProfessionalVisit(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "eventID INTEGER, " +
            "profileID VARCHAR(32) NOT NULL, "+
            "FOREIGN KEY(profileID) REFERENCES Profile (_id) ON DELETE CASCADE);";

    private EventTable() {
    }

    public static void onCreate(SQLiteDatabase database) {
        TuscanyLog.d("Model", "Creating the DP Visit Table:" + DATABASE_CREATE);
        database.execSQL(DATABASE_CREATE);
    }




    public static void onUpgrade(int version) {

    }
}
