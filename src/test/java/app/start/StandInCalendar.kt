package app.start

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import java.util.TimeZone
import org.robolectric.Robolectric

/**
 * A plain stand-in for the phone's calendar provider (authority `com.android.calendar`): the
 * calendars, events and reminders tables the calendar app keeps, with the columns the app reads, in
 * an in-memory database. [addEvent] is what the user's entry in the phone's calendar app stores.
 */
class StandInCalendar : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_displayName TEXT)")
        db.execSQL(
            "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT, description TEXT, " +
                "dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, eventLocation TEXT, allDay INTEGER DEFAULT 0, " +
                "lastDate INTEGER, rrule TEXT, rdate TEXT, duration TEXT, deleted INTEGER DEFAULT 0)"
        )
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER, method INTEGER)")
        return true
    }

    private fun table(uri: Uri) = uri.pathSegments.first()

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
        db.query(table(uri), projection, selection, args, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insert(table(uri), null, values)
        context!!.contentResolver.notifyChange(uri, null)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
        db.update(table(uri), values, selection, args).also { context!!.contentResolver.notifyChange(uri, null) }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
        db.delete(table(uri), selection, args).also { context!!.contentResolver.notifyChange(uri, null) }

    override fun getType(uri: Uri): String? = null

    companion object {
        /** The phone's calendar provider, with the user's one calendar. */
        fun install(calendarName: String): StandInCalendar =
            Robolectric.setupContentProvider(StandInCalendar::class.java, "com.android.calendar").also {
                it.db.insert("calendars", null, ContentValues().apply { put("calendar_displayName", calendarName) })
            }
    }

    /** The event the user saves in the calendar app, with one reminder [reminderMinutes] before it. */
    fun addEvent(title: String, location: String, start: Long, end: Long, reminderMinutes: Int) {
        val event = insert(Uri.parse("content://com.android.calendar/events"), ContentValues().apply {
            put("calendar_id", 1); put("title", title); put("eventLocation", location)
            put("dtstart", start); put("dtend", end); put("eventTimezone", TimeZone.getDefault().id)
        })
        insert(Uri.parse("content://com.android.calendar/reminders"), ContentValues().apply {
            put("event_id", ContentUris.parseId(event)); put("minutes", reminderMinutes); put("method", 1)
        })
    }
}
