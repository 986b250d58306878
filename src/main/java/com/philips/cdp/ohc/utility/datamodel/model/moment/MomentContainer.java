/*
 * Reads and writes moment rows through a ContentResolver against one content Uri fixed at
 * construction. Each query method builds a selection with placeholder arguments and passes it to
 * getMomentsFromDB, which turns cursor rows into Moment objects. Updates and deletes return the
 * row count reported by the resolver. Deactivation clears both active and synced, so the row shows
 * up again in the unsynced set returned for cloud sync.
 */
package com.philips.cdp.ohc.utility.datamodel.model.moment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

public class MomentContainer {
    private Uri uri;

    public MomentContainer(Uri uri){
        this.uri = uri;
    }

    /**
     * Returns null when the resolver is null, and an empty list when the cursor is null or has no
     * rows. profileId is copied from accountGuid rather than read from a column, so passing null
     * gives moments with a null profile. The cursor is closed before returning in every non-null
     * case.
     */
    private List<Moment> getMomentsFromDB(final ContentResolver contentResolver,
                                          final String accountGuid,
                                          final String selection,
                                          final String[] selectionArgs,
                                          final String sortBy) {
        if (contentResolver != null) {
            Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, sortBy);
            List<Moment> momentsList = new ArrayList<Moment>();
            // The count check comes before moveToFirst, so the do-while never reads from an empty
            // cursor.
            if (cursor != null && cursor.getCount() > 0) {
                TuscanyLog.d("Model", "Moment Count: " + cursor.getCount());
                cursor.moveToFirst();
                do {
                    Moment moment = new Moment();
                    moment.setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                    moment.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    moment.setProfileId(accountGuid);
                    moment.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                    moment.setActive(cursor.getInt(cursor.getColumnIndex("active")) != 0);
                    moment.setSynced(cursor.getInt(cursor.getColumnIndex("synced")) != 0);
                    moment.setGuid(cursor.getString(cursor.getColumnIndex("dc_id")));
                    moment.setTimeZone(cursor.getString(cursor.getColumnIndex("timeZone")));

                    momentsList.add(moment);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return momentsList;
        } else {
            return null;
        }
    }

    public List<Moment> getMoment(final ContentResolver contentResolver, final String accountGuid, int id) {
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(id)};
        return getMomentsFromDB(contentResolver, accountGuid, selection, selectionArgs, null);
    }

    public Uri storeMoment(final ContentResolver contentResolver,
                           final Moment moment) {

        // Writes the values that include timeZone and returns the Uri the provider gives back from
        // insert.
        return contentResolver.insert(uri, moment.getContentValuesForOHCMoments());
    }

    public List<Moment> getMomentToSyncWithCloud(final ContentResolver contentResolver,
                                                 final String accountGuid) {
        // Selects this profile's rows with synced 0, which includes rows deactivated by
        // deactivateMomentByMomentGUID.
        String selection = "profileID = ? AND synced = 0";
        String[] selectionArgs = {accountGuid};
        return getMomentsFromDB(contentResolver, accountGuid, selection, selectionArgs, null);
    }

    public int updateMomentFromCloud(final ContentResolver contentResolver, final Moment moment) {
        if (contentResolver != null) {
            String selection = "_id=?";
            String[] selectionArgs = new String[]{String.valueOf(moment.getId())};
            // Writes only the sync-state columns to the row matched by local _id. Returns 0
            // without touching the database when the resolver is null.
            return contentResolver.update(uri, moment.getDataCoreContentValues(), selection, selectionArgs);
        }
        return 0;
    }

    public int deleteMomentsPostDate(ContentResolver contentResolver, long timeFrame) {
        // Unsynced rows are kept. With timeFrame 1000 the selection is timestamp < 1000 AND synced
        // > 0, so a row at 999 with synced 0 stays in place.
        String selection = "timestamp < " + timeFrame + " AND synced >  0 ";
        return contentResolver.delete(uri, selection, null);
    }

    public ContentValues getContentValuesForDeactivation() {
        ContentValues values = new ContentValues();
        // Both flags go to 0, so the active-only range query hides the row and the sync query
        // picks it up again.
        values.put("synced", 0);
        values.put("active", 0);
        return values;
    }

    public int deactivateMomentByMomentGUID(ContentResolver contentResolver, final String momentGuid) {
        ContentValues values = getContentValuesForDeactivation();
        String selection = "dc_id = ?";
        String[] selectionArgs = {momentGuid};
        return contentResolver.update(uri, values, selection, selectionArgs);
    }

    public int deleteMomentByMomentId(final ContentResolver contentResolver,
                               int momentId) {
        String selection = "_id = ? ";
        String[] selectionArgs = {String.valueOf(momentId)};
        return contentResolver.delete(uri, selection, selectionArgs);
    }

    public List<Moment> getMomentInRange(final ContentResolver contentResolver,
                                         final String accountGuid,
                                         long startDate,
                                         long endDate) {

        // BETWEEN includes both ends, so a moment exactly at startDate or endDate is returned.
        // Results are sorted oldest first.
        String selection = "profileID = ? AND active = 1 " + " AND timestamp" +
                " BETWEEN ? AND ?";
        String[] selectionArgs = {accountGuid, String.valueOf(startDate), String.valueOf(endDate)};
        return getMomentsFromDB(contentResolver, accountGuid, selection, selectionArgs, "timestamp ASC");
    }

    public List<Moment> getMomentsWithoutTimeZone(final ContentResolver contentResolver) {
        // Selects moments that have a dc_id but no time zone, across all profiles. The ordering is
        // written into the selection text because sortBy is null, and each returned Moment has a
        // null profileId.
        String selection = "dc_id IS NOT NULL AND timeZone IS NULL ORDER BY timestamp DESC";
        return getMomentsFromDB(contentResolver, null, selection, null, null);
    }

    public int updateMomentTimeZoneByID(final ContentResolver contentResolver, final Moment moment) {
        ContentValues values = moment.getContentValuesForTimeZoneUpdate();
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(moment.getId())};
        return contentResolver.update(uri, values, selection, selectionArgs);
    }
}
