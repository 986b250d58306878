/*
 * Describes the ContentLike SQLite table for BaseTable: its name, its content URI, three NOT NULL
 * columns and an autoincrement id flag. The column-name constants are shared with ContentLike and
 * ContentLikeContainer, so renaming one changes the schema and every read and write together.
 */
package com.philips.cdp.ohc.utility.datamodel.model.contentlike

import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.BaseTable

import net.zetetic.database.sqlcipher.SQLiteDatabase

class ContentLikeTable : BaseTable() {

    companion object {
        const val TABLE_NAME = "ContentLike"
        val URI: Uri = Uri.parse("content://com.philips.ohc.sonicpro.provider/ContentLike")
        const val CONTENT_ID = "contentId"
        const val CONTENT_LAST_UPDATE_TIME = "lastUpdateTime"
        const val CONTENT_LIKE = "like"
    }

    override fun isColumnIdAutoIncrement(): Boolean {
        return true
    }

    override fun getTableName(): String {
        return TABLE_NAME
    }

    /**
     * use to create table columns for subclass
     * @return table column name with type
     */
    override fun getColumnData(): Array<String> {
        return arrayOf(
            "$CONTENT_ID TEXT NOT NULL",
            "$CONTENT_LAST_UPDATE_TIME INTEGER NOT NULL",
            "$CONTENT_LIKE INTEGER NOT NULL"
        )
    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int) {
        // Only an upgrade from a version below 28 calls onCreate. For example, going from 27 to 30
        // creates the table, while going from 28 to 30 does nothing here.
        if (oldVersion < 28) {
            onCreate(database)
        }
    }
}
