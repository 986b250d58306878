/*
 * Reads, inserts and deletes dental-visit event rows through a ContentResolver at
 * DBConstants.DPVISIT_CONTENT_URI. A profile lookup builds a "profileID = ?" selection and passes
 * it to a private reader that turns each cursor row into an Event. A delete must match both the
 * profile and the event id.
 */
package com.philips.cdp.ohc.utility.datamodel.model.dpvisit;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

public class EventContainer {

	/**
	 * Returns null only when the resolver is null. If the cursor is null or has no rows, it
	 * returns an empty list instead. Each Event takes eventID and _id from its row, but its
	 * profileId comes from the argument, not from the row.
	 */
	private ArrayList<Event> getEventListFromDB(ContentResolver contentResolver, String profileId, String selection, String[] selectionArgs) {
		if (contentResolver == null) {
			return null;
		}

		Cursor cursor = contentResolver.query(
				DBConstants.DPVISIT_CONTENT_URI, null, selection,
				selectionArgs, null);
		ArrayList<Event> eventList = new ArrayList<>();
		if (cursor != null) {
			TuscanyLog.d("Model", "Event Count: " + cursor.getCount());
			if (cursor.getCount() > 0) {
				// The do-while reads the row before it advances, so the cursor must already sit on
				// the first row. The count check above keeps this loop off an empty cursor.
				cursor.moveToFirst();
				do {
					Event event = new Event();
					event.setEventId(cursor.getString(cursor.getColumnIndex("eventID")));
					event.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					event.setProfileId(profileId);
					eventList.add(event);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return eventList;
	}

	/**
	 * Returns the number of rows deleted. Both columns must match, so profile "p1" with event "7"
	 * removes only rows holding that pair.
	 */
	public int deleteEventFromDB(ContentResolver contentResolver, String profileId, String eventId) {
		String selection = "profileID"
				+ " =?  AND " + "eventID" + "=?";
		String[] selectionArgs = {profileId, eventId};
		return contentResolver.delete(
				DBConstants.DPVISIT_CONTENT_URI, selection, selectionArgs);
	}

	public List<Event> getEventListByProfileId(ContentResolver contentResolver, String profileId) {
		String selection = "profileID"
				+ " = ?";
		String[] selectionArgs = {profileId};

		return getEventListFromDB(contentResolver, profileId, selection, selectionArgs);
	}

	public Uri insertEvent(ContentResolver contentResolver, Event event) {
		ContentValues values = event.getContentValues();
		return contentResolver.insert(DBConstants.DPVISIT_CONTENT_URI, values);
	}
}
