/*
 * Builds a one-row cursor with a null uid and some content text, then checks that the
 * ContentResult model helper's fromCursor gives an item whose uid lacks Streak_Day_2.
 */
package com.philips.cdp.ohc.tuscany.contentful.models

import android.database.MatrixCursor
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentResultModelHelperTest {

    @Test
    fun aStreakTextStoredWithoutUidIsPassedOverByTheUidLookup() {
        val row = MatrixCursor(arrayOf("remote_id", "created_at", "updated_at", "uid", "content"))
        row.addRow(arrayOf<Any?>("streak-1", "2024-01-01", null, null, "Two days in a row"))
        // fromCursor reads the cursor's current row, so the cursor is moved onto the row first.
        row.moveToFirst()

        val item = `ContentResult$$ModelHelper`().fromCursor(row)

        assertFalse(item.uid.contains("Streak_Day_2"))
    }
}
