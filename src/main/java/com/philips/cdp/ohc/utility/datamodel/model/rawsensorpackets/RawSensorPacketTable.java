/*
 * Holds the DDL for the RawSensorPackets table and the steps that create it on a new SQLCipher
 * database or bring an older one up to the current columns. Each row keeps a sensor data blob tied
 * to a Sessions row, with sync fields and two further blobs.
 */
package com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets;

import com.philips.cdp.ohc.utility.datamodel.model.DbUtils;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Class <code>RawSensorPacketTable</code> has the schema for creating RawSensorPackets tables using SQLite
 */
public class RawSensorPacketTable {

    /**
     * session_id is required. The ON DELETE CASCADE clause takes effect only while SQLite foreign
     * key enforcement is on for the connection.
     */
    private static final String DATABASE_CREATE = "create table RawSensorPackets("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "RawSensorData BLOB, "
            + "session_id INTEGER not null, "
            + "active INTEGER DEFAULT 1, "
            + "synced INTEGER DEFAULT 0, "
            + "dc_id TEXT DEFAULT NULL, "
            + "version INTEGER DEFAULT 0, "
            + "CorrectionModel BLOB, "
            + "WatsonResult BLOB, "
            + "FOREIGN KEY(session_id) REFERENCES Sessions (_id) ON DELETE CASCADE);";

    /**
     * Private, since the class offers only static methods.
     */
    private RawSensorPacketTable() {
        TuscanyLog.i("RawSensorPacketTable", "RawSensorPacketTable");
    }

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
        // The trigger removes a session's packets before the session row is deleted, whether or
        // not foreign keys are enforced.
        database.execSQL("CREATE TRIGGER RAWPACKETS_TRIGGER " +
                "BEFORE DELETE ON Sessions" +
                " FOR EACH ROW BEGIN " +
                "DELETE FROM RawSensorPackets WHERE session_id = OLD._id;"
                + " END;");

    }

    /**
     * The checks are separate ifs, not else-if, so an old database gets every later step. Version
     * 1 runs the data core alterations and both ADD COLUMNs, 5 adds both columns, 6 to 29 add only
     * WatsonResult, and 30 or above changes nothing. SQLite rejects adding a column that already
     * exists.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion) {
        if (oldVersion == 1) {
            String[] queries = DbUtils.getDataCoreTableAlterations("RawSensorPackets");
            for (String query : queries) {
                database.execSQL(query);
            }
        }
        if (oldVersion < 6) {
            String query = "ALTER TABLE RawSensorPackets ADD COLUMN CorrectionModel BLOB";
            database.execSQL(query);
        }
        if (oldVersion < 30) {
            String query = "ALTER TABLE RawSensorPackets ADD COLUMN WatsonResult BLOB";
            database.execSQL(query);
        }
    }
}
