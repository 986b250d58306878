/*
 * Defines the BaselineSession table schema and its creation and upgrade steps for the SQLCipher
 * database. The CREATE statement is built once, when the object is first used, and onCreate runs
 * it unchanged. onUpgrade either creates the whole table or adds the one missing column, depending
 * on the version the database is coming from.
 */
package com.philips.cdp.ohc.utility.datamodel.model.session

import net.zetetic.database.sqlcipher.SQLiteDatabase

object SessionBaselineTable {

    /**
     * Plain create table without IF NOT EXISTS, so running it while the table already exists
     * throws; onCreate and the below-36 upgrade path must run only when the table is absent.
     */
    private val DATABASE_CREATE = "create table BaselineSession" +
            getSessionTableConstraints()

    /**
     * Create string builder statement to create session table with table constraints
     *
     * @return String table statement builder
     */
    private fun getSessionTableConstraints(): String {
        // Produces the parenthesised column list, starting "(_id INTEGER NOT NULL PRIMARY KEY
        // AUTOINCREMENT UNIQUE, session_id INTEGER," and ending with the foreign-key clause and
        // ");". Inserts that omit profileID or session_timestamp fail because both are NOT NULL
        // and have no default.
        val statement = StringBuilder()

        //create table Session<CONSTRAINT>;
        statement.append("(")
            .append("_id")
            .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, ")
            .append("session_id")
            .append(" INTEGER, ")
            .append("elviVikWear")
            .append(" REAL, ")
            .append("brushingMode")
            .append(" VARCHAR(45), ")
            .append("purpose")
            .append(" INTEGER, ")
            .append("sourceType")
            .append(" VARCHAR(45), ")
            .append("sourceId")
            .append(" VARCHAR(45), ")
            .append("mmVersion")
            .append(" VARCHAR(45), ")
            .append("mmScoreVersion")
            .append(" INTEGER, ")
            .append("fwVersion")
            .append(" VARCHAR(45), ")
            .append("algoVersion")
            .append(" VARCHAR(45), ")
            .append("startTime")
            .append(" INTEGER, ")
            .append("endTime")
            .append(" INTEGER, ")
            .append("duration")
            .append(" INTEGER, ")
            .append("downTime")
            .append(" INTEGER, ")
            .append("isConsolidated")
            .append(" INTEGER DEFAULT 0 , ")
            .append("profileID")
            .append(" TEXT not null, ")
            .append("active")
            .append(" INTEGER DEFAULT 1, ")
            .append("synced")
            .append(" INTEGER DEFAULT 0, ")
            .append("aurora_cloud_sync_status")
            .append(" INTEGER DEFAULT 0, ")
            .append("dc_id")
            .append(" TEXT DEFAULT NULL, ")
            .append("rfid")
            .append(" TEXT DEFAULT 0, ")
            .append("PressureCount")
            .append(" INTEGER DEFAULT 0, ")
            .append("version")
            .append(" INTEGER DEFAULT 0, ")
            .append("session_timestamp")
            .append(" INTEGER NOT NULL, ")
            .append("sessionInValidity")
            .append(" INTEGER DEFAULT 0, ")
            .append("handleIntensity")
            .append(" INTEGER, ")
            .append("adaptiveIntensity")
            .append(" INTEGER, ")
            .append("scrubbingFeedback")
            .append(" INTEGER, ")
            .append("pressureFeedback")
            .append(" INTEGER, ")
            .append("faultySessionId")
            .append(" INTEGER DEFAULT -1, ")
            .append("isBaseline")
            .append(" INTEGER DEFAULT 0, ")
            .append("scrubbingCount")
            .append(" INTEGER DEFAULT -1, ")
            // profileID as a foreign key to the Profile table
            .append("FOREIGN KEY(")
            .append("profileID")
            .append(") REFERENCES ")
            .append("Profile")
            .append(" (").append("_id").append(") ON DELETE CASCADE);")
        // The profileID foreign key uses ON DELETE CASCADE, so deleting a Profile row removes its
        // baseline rows, but only when SQLite foreign-key enforcement is on for the connection.
        return statement.toString()
    }

    /**
     * On Create
     *
     * @param database : Instance of SQLiteDatabase
     */
    private fun handleOnCreate(database: SQLiteDatabase) {
        database.execSQL(DATABASE_CREATE)
    }

    /**
     * On upgrade
     *
     * @param database : Instance of SQLiteDatabase
     * @param oldVersion : Current version of DB
     */
    private fun handleUpgrade(database: SQLiteDatabase, oldVersion: Int) {
        // From below 36 the table did not exist, so the full current schema, which already
        // includes scrubbingCount, is created. The early return skips the ALTER, which would
        // otherwise fail on a duplicate column.
        if (oldVersion < 36) {
            handleOnCreate(database)
            return
        }

        // Example: oldVersion 36 adds scrubbingCount with default -1; oldVersion 35 never gets
        // here; 37 or later changes nothing.
        if (oldVersion < 37) {
            // add scrubbing count
            database.execSQL("ALTER TABLE BaselineSession ADD COLUMN scrubbingCount INTEGER DEFAULT -1")
        }
    }

    /**
     * On Create
     *
     * @param database : Instance of SQLiteDatabase
     */
    fun onCreate(database: SQLiteDatabase) {
        // Delegates to the private helper, which the below-36 upgrade path also uses.
        handleOnCreate(database)
    }

    /**
     * On upgrade
     *
     * @param database : Instance of SQLiteDatabase
     * @param oldVersion : Current version of DB
     */
    fun onUpgrade(database: SQLiteDatabase, oldVersion: Int) {
        // oldVersion is the version the database is upgrading from; the target version is not
        // needed because only two steps exist.
        handleUpgrade(database, oldVersion)
    }
}
