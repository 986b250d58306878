/*
 * Reads and writes ContentLike rows through a ContentResolver at ContentLikeTable.URI. Both
 * queries hand their cursor to getListFromCursor. It maps each row, including the inherited
 * version, active, synced and dc_id columns, into a fresh ContentLike and then closes the cursor.
 * Writes use the entity's own ContentValues in three ways: full values for an insert, update
 * values matched by contentId, and cloud-sync values matched by _id.
 */
package com.philips.cdp.ohc.utility.datamodel.model.contentlike

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class ContentLikeContainer(private val resolver: ContentResolver) {
    /**
     * Returns an empty list for a null or empty cursor. Any non-null cursor is closed here, so
     * callers must not use it afterwards.
     */
    private fun getListFromCursor(cursor: Cursor?): ArrayList<ContentLike> {
        val contentLikeList: ArrayList<ContentLike> = arrayListOf<ContentLike>()

        if (cursor != null) {
            if (cursor.count > 0) {
                cursor.moveToFirst()

                do {
                    val contentLike = ContentLike()
                    contentLike.id = cursor.getInt(cursor.getColumnIndex("_id"))
                    contentLike.contentId =
                        cursor.getString(cursor.getColumnIndex(ContentLikeTable.CONTENT_ID))
                    contentLike.lastUpdateTime =
                        cursor.getLong(cursor.getColumnIndex(ContentLikeTable.CONTENT_LAST_UPDATE_TIME))
                    contentLike.like = cursor.getInt(cursor.getColumnIndex(ContentLikeTable.CONTENT_LIKE))
                    contentLike.version =
                        cursor.getInt(cursor.getColumnIndex("version"))
                    // active and synced are stored as integers, and any non-zero value reads as
                    // true.
                    contentLike.isActive =
                        cursor.getInt(cursor.getColumnIndex("active")) != 0
                    contentLike.isSynced =
                        cursor.getInt(cursor.getColumnIndex("synced")) != 0
                    contentLike.guid =
                        cursor.getString(cursor.getColumnIndex("dc_id"))

                    contentLikeList.add(contentLike)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        return contentLikeList
    }

    fun getOnBasedContentFulId(contentFulId: String): ArrayList<ContentLike> {
        val cursor: Cursor?

        val contentIdSelection = ContentLikeTable.CONTENT_ID + " = ? "
        val selectionArgs = arrayOf(contentFulId)

        cursor = resolver.query(ContentLikeTable.URI, null, contentIdSelection, selectionArgs, null)

        return getListFromCursor(cursor)
    }

    fun getToBeSynced(): ArrayList<ContentLike> {
        val cursor: Cursor?

        val notSyncedSelection = "synced =  0"

        cursor = resolver.query(ContentLikeTable.URI, null, notSyncedSelection, null, null)

        return getListFromCursor(cursor)
    }

    fun insert(table: ContentLike): Uri? {
        return resolver.insert(ContentLikeTable.URI, table.getContentValues())
    }

    fun insertBulk(items: ArrayList<ContentLike>): Int {
        var insertCount = 0
        var count = 0

        // An empty list skips bulkInsert and returns 0.
        if (items.size > 0) {
            val contentArray = arrayOfNulls<ContentValues>(items.size)

            for (contentLike in items) {
                contentArray[count++] = contentLike.getContentValues()
            }

            insertCount = resolver.bulkInsert(ContentLikeTable.URI, contentArray)
        }

        return insertCount
    }

    fun updateEntry(table: ContentLike): Int {
        val contentValues = table.getContentValueForUpdate()

        val selection = ContentLikeTable.CONTENT_ID + " = ?"
        // Every row with this contentId is updated, so duplicate rows for one content item all
        // change together; the method returns the number of affected rows.
        val selectionArgs = arrayOf(table.contentId.toString())

        return resolver.update(ContentLikeTable.URI, contentValues, selection, selectionArgs)
    }

    fun updateForCloud(table: ContentLike): Int {
        val contentValues: ContentValues = table.getContentValueForCloudSync()
        // Targets a single row by its primary key, so the entity must carry the id it was read
        // with; a freshly built ContentLike still has id 0.
        val selection: String = "_id = " + table.id

        return resolver.update(ContentLikeTable.URI, contentValues, selection, null)
    }
}
