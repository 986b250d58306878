/*
 * Maps OfflineSessionSummary objects to and from rows behind one content URI through a
 * ContentResolver. Writes turn a summary into ContentValues with getContentValues and insert them.
 * Reads query by session_id and rebuild a summary from the first matching row with
 * getOfflineSessionSummary. Deletes match either one session id or a parenthesised id list. Every
 * call takes its URI from getContentUri, so the column names used here must match the table behind
 * that URI.
 */
package com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;

/**
 * Reads and writes rows of the OfflineSessionSummary table (one summary per session).
 */
public class OfflineSessionSummaryContainer {

    /**
     * Every insert, query and delete in the class goes through this, so a subclass that overrides
     * it points all of them at another table.
     */
    protected Uri getContentUri() {
        return DBConstants.OFFLINE_SESSION_SUMMARY_CONTENT_URI;
    }

    public Uri storeOfflineSessionSummery(ContentResolver contentResolver, OfflineSessionSummary offlineSessionSummary) {
        return contentResolver.insert(getContentUri(), getContentValues(offlineSessionSummary));
    }

    /** The summary stored for the session, or null without one. */
    public OfflineSessionSummary getSessionsSummaryForSession(ContentResolver contentResolver, Session session) {
        return getSessionsSummaryForSessionId(contentResolver, session.getId());
    }

    public OfflineSessionSummary getSessionsSummaryForSessionId(ContentResolver contentResolver, long sessionId) {
        OfflineSessionSummary offlineSessionSummary = null;
        // A null projection returns all columns, which getOfflineSessionSummary needs. The id is
        // bound as a parameter rather than spliced into the selection.
        Cursor cursor = contentResolver.query(getContentUri(), null, "session_id = ?",
                new String[]{String.valueOf(sessionId)}, null);
        if (cursor != null) {
            // Only the first matching row is read; with no row, or with a null cursor, the method
            // returns null.
            if (cursor.moveToFirst()) {
                offlineSessionSummary = getOfflineSessionSummary(cursor);
            }
            cursor.close();
        }
        return offlineSessionSummary;
    }

    /** Deletes the summary of the session with this id; returns the number of rows deleted. */
    public int deleteSessionSummaryForGivenId(Integer sessionId, ContentResolver contentResolver) {
        return contentResolver.delete(getContentUri(), "session_id = ?", new String[]{String.valueOf(sessionId)});
    }

    /**
     * sessionIds is a parenthesised id list such as "(3,7)"; each id is bound as a parameter.
     * Returns the number of rows deleted.
     */
    public int deleteOfflineSessionSummaryBySessionIds(ContentResolver contentResolver, String sessionIds) {
        // Example: "(3, 7)" loses its brackets to become "3, 7" and splits into "3" and " 7". The
        // loop trims these to "3" and "7" while building "?,?", so the delete runs session_id IN
        // (?,?) with both ids bound.
        String[] ids = sessionIds.replace("(", "").replace(")", "").split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
            placeholders.append(i == 0 ? "?" : ",?");
        }
        return contentResolver.delete(getContentUri(), "session_id IN (" + placeholders + ")", ids);
    }

    /**
     * The _id column is not put, so the summary's id plays no part in an insert.
     */
    public ContentValues getContentValues(OfflineSessionSummary offlineSessionSummary) {
        ContentValues values = new ContentValues();
        values.put("ScrubbingUpper", offlineSessionSummary.getScrubbingUpper());
        values.put("ScrubbingLower", offlineSessionSummary.getScrubbingLower());
        values.put("PressureUpper", offlineSessionSummary.getPressureUpper());
        values.put("PressureLower", offlineSessionSummary.getPressureLower());
        values.put("CoverageUpper", offlineSessionSummary.getCoverageUpper());
        values.put("CoverageLower", offlineSessionSummary.getCoverageLower());
        values.put("session_id", offlineSessionSummary.getSessionId());
        return values;
    }

    public OfflineSessionSummary getOfflineSessionSummary(Cursor cursor) {
        OfflineSessionSummary offlineSessionSummary = new OfflineSessionSummary();
        // getColumnIndexOrThrow makes a cursor that lacks any of these columns throw
        // IllegalArgumentException instead of reading a wrong column.
        offlineSessionSummary.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        offlineSessionSummary.setScrubbingUpper(cursor.getFloat(cursor.getColumnIndexOrThrow("ScrubbingUpper")));
        offlineSessionSummary.setScrubbingLower(cursor.getFloat(cursor.getColumnIndexOrThrow("ScrubbingLower")));
        offlineSessionSummary.setPressureUpper(cursor.getFloat(cursor.getColumnIndexOrThrow("PressureUpper")));
        offlineSessionSummary.setPressureLower(cursor.getFloat(cursor.getColumnIndexOrThrow("PressureLower")));
        offlineSessionSummary.setCoverageUpper(cursor.getFloat(cursor.getColumnIndexOrThrow("CoverageUpper")));
        offlineSessionSummary.setCoverageLower(cursor.getFloat(cursor.getColumnIndexOrThrow("CoverageLower")));
        offlineSessionSummary.setSessionId(cursor.getInt(cursor.getColumnIndexOrThrow("session_id")));
        return offlineSessionSummary;
    }
}
