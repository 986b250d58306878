/*
 * Reads and writes streak and session rows through a ContentResolver that each method receives as
 * a parameter. Streak rows hold one start time each and can be listed, inserted only when absent,
 * or deleted by that time. Session queries count one day's qualifying sessions. The class keeps no
 * state of its own, and `use` closes every cursor it opens before returning.
 */
package com.philips.cdp.ohc.utility.datamodel.model.session

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants
import com.philips.cdp.ohc.utility.datamodel.model.utils.Utils

import java.util.Calendar

class StreakContainer : SessionContainer() {
    /**
     * Builds a parenthesised, comma-separated list of quoted serial numbers for an SQL NOT IN
     * clause. Brush heads with a null serial are skipped, and an empty list gives "()". For
     * serials A1 and B'2, the result is ('A1','B''2').
     */
    private fun buildBrushHeadSelectionArgsForInClause(tongueCareBrushHeadList: List<BrushHead?>): StringBuilder {
        val builder = StringBuilder()
        builder.append("(")
        val size = tongueCareBrushHeadList.size
        var i = 0
        while (i < size) {
            val brushHead = tongueCareBrushHeadList[i]
            val brushHeadSerialNumber = brushHead?.serialNumber
            if (brushHeadSerialNumber != null) {
                builder.append("'")
                // Quotes are doubled so the serial number stays a single SQL literal
                builder.append(brushHeadSerialNumber.replace("'", "''"))
                builder.append("'")
                if (i < tongueCareBrushHeadList.size - 1) {
                    builder.append(",")
                }
            }
            i++
        }
        builder.append(")")
        return builder
    }

    /**
     * Returns the row count that ContentResolver.delete reports for streaks starting exactly at
     * sessionTime. With no resolver it returns -1, which is distinct from 0 for no matching rows.
     */
    fun deleteStreak(contentResolver: ContentResolver?, sessionTime: Long): Int {
        return if (contentResolver != null) {
            val selectionArgs = arrayOf(sessionTime.toString())
            contentResolver.delete(
                DBConstants.STREAK_CONTENT_URI,
                "streakStartTime = ?",
                selectionArgs
            )
        } else -1
    }

    /**
     * Counts active, unconsolidated, valid, non-TONGUE_CLEAN sessions whose stored startTime
     * equals the value Utils.clearTimeComponent returns for sessionStartTime. A null cursor counts
     * as 0.
     */
    fun getSession(resolver: ContentResolver, sessionStartTime: Long): Int {
        val selectionArgs = arrayOfNulls<String>(1)
        val calendar = Calendar.getInstance()
        selectionArgs[0] =
            Utils.clearTimeComponent(calendar, sessionStartTime).toString()
        val cursor: Cursor? = resolver.query(
            DBConstants.SESSION_CONTENT_URI,
            null,
            "startTime = ? AND brushingMode != 'TONGUE_CLEAN' AND isConsolidated = 0 AND active = 1 AND sessionInValidity = 0",
            selectionArgs,
            null
        )
        return cursor?.use { it.count } ?: 0
    }

    fun getSessionsCountForADay(
        contentResolverReference: ContentResolver?, sessionStartTime: Long,
        tongueCareBrushHeadList: List<BrushHead>
    ): Int {
        var sessionCount = 0
        // SQLite divides startTime by 1000 because it is in milliseconds, then formats it as a
        // dd-mm-yyyy date in the device's local zone. It keeps rows whose date is in the window
        // from Utils.getPreviousAndNextDatesInRange, and excludes tongue-care brush heads by rfid.
        val selectionClause =
            "strftime('%d-%m-%Y', startTime/1000, 'unixepoch', 'localtime') IN " + Utils.getPreviousAndNextDatesInRange(
                sessionStartTime
            ) + " AND active = 1 AND isConsolidated = 0 AND sessionInValidity = 0 AND rfid NOT IN " + buildBrushHeadSelectionArgsForInClause(
                tongueCareBrushHeadList
            )

        val cursor: Cursor? = contentResolverReference?.query(
            DBConstants.SESSION_CONTENT_URI,
            null,
            selectionClause,
            null,
            null
        )
        // A null resolver or a null cursor leaves the count at 0.
        cursor?.use { cursorRef ->

            if (cursorRef.count > 0) {
                cursorRef.moveToFirst()
                do {

                    val session = cursorToSession(cursorRef)
                    // The SQL date uses the device zone, so each candidate is rechecked against
                    // its own stored timeZone before it counts.
                    if (!session.isTongueClean) {
                        if (Utils.isSameDay(
                                sessionStartTime,
                                session.startTime,
                                session.timeZone
                            )
                        ) {
                            sessionCount++
                        }
                    }

                } while (cursorRef.moveToNext())
            }
        }
        return sessionCount
    }

    fun getStreak(contentResolver: ContentResolver?): List<Long?> {
        val streakDataList = ArrayList<Long?>()
        contentResolver?.query(DBConstants.STREAK_CONTENT_URI, null, null, null)
            ?.use {
                while (it.moveToNext()) {
                    // Only the first column is read, giving one start time per streak row. A
                    // missing resolver or cursor gives an empty list.
                    streakDataList.add(it.getLong(0))
                }
            }
        return streakDataList
    }

    fun storeStreak(contentResolver: ContentResolver?, streakStartTime: Long): Uri? {
        val streakValues = ContentValues()
        streakValues.put("streakStartTime", streakStartTime)

        return contentResolver?.let {
            // Inserts only when no row already has this start time. A duplicate, a null resolver
            // or a null cursor all return null instead of a Uri.
            it.query(DBConstants.STREAK_CONTENT_URI, null, "streakStartTime = ?", arrayOf(streakStartTime.toString()), null)?.use { cursor ->
                if (cursor.count <= 0) {
                    it.insert(DBConstants.STREAK_CONTENT_URI, streakValues)
                } else {
                    null
                }
            }
        }
    }

}
