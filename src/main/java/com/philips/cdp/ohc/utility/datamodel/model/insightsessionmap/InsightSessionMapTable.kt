/*
 * Defines the InsightSessionMap table, which pairs a session timestamp with an insight timestamp,
 * both required integers, and supplies the table name and content URI that
 * InsightSessionMapContainer uses.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap

import android.net.Uri
import com.philips.cdp.ohc.utility.datamodel.model.BaseTable
import net.zetetic.database.sqlcipher.SQLiteDatabase

class InsightSessionMapTable : BaseTable() {

    override fun getColumnData(): Array<String> {
        val columns = arrayOf(COLUMN_SESSION_TIMESTAMP + " INTEGER NOT NULL",
                INSIGHT_TIMESTAMP + " INTEGER NOT NULL")
        return columns
    }

    override fun getTableName(): String {
        return TABLE_NAME
    }

    override fun isColumnIdAutoIncrement(): Boolean {
        return false
    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int) {
        // Only databases below version 25 are changed, by calling onCreate; later versions need no
        // change to this table.
        if (oldVersion < 25) {
           onCreate(database)
        }

    }

    companion object {

         const val TABLE_NAME = "InsightSessionMap"
         val URI: Uri = Uri.parse("content://sonicpro.provider.example/" + TABLE_NAME)

         const val COLUMN_SESSION_TIMESTAMP = "session_timestamp"
         const val INSIGHT_TIMESTAMP = "timeStamp"
    }
}
