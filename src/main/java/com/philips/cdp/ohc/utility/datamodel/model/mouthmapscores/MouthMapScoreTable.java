/*
 * Holds the DDL for the PelveRixScores table, which stores score rows linked to a parent table by
 * session_id, and runs it on request.
 */
package com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class MouthMapScoreTable {
	private static final String DATABASE_CREATE = "create table PelveRixScores" + getSessionSummaryTableConstraints("Sessions");


	private MouthMapScoreTable() {
		TuscanyLog.i("PelveRixScoreTable","PelveRixScoreTable");
	}

	/**
	 * ON DELETE CASCADE means removing a parent row also removes its score rows, as long as SQLite
	 * foreign key enforcement is on for the connection.
	 */
	protected static String getSessionSummaryTableConstraints(String parentTableName) {
	    return  "(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"locationScore REAL, " +
				"scrubbingScore REAL, " +
				"pressureScore REAL, " +
				"watsonSubSegment INTEGER, " +
				"elapsedTime INTEGER, " +
				"session_id INTEGER NOT NULL, " +
				"FOREIGN KEY(session_id) REFERENCES " + parentTableName + " (_id) ON DELETE CASCADE);";
	}

	protected static void handleOnCreate(SQLiteDatabase database, String databaseCreate) {
			database.execSQL(databaseCreate);
	}

	public static void onCreate(SQLiteDatabase database) {
		handleOnCreate(database, MouthMapScoreTable.DATABASE_CREATE);
	}

	/**
	 * No schema change is applied here for any version.
	 */
	public static void onUpgrade(int version) {
	}
}
