/*
 * A single moment row: a profile, a timestamp and an optional time zone, plus the sync state
 * inherited from DataSync. Each ContentValues builder produces the column set for one kind of
 * write, ranging from a full insert to an update of only the time zone or only the sync state.
 */
package com.philips.cdp.ohc.utility.datamodel.model.moment;

import android.content.ContentValues;

import com.philips.cdp.ohc.utility.datamodel.model.DataSync;

public class Moment extends DataSync {

    private String profileId;
    /**
     * Local row _id, filled from the cursor when a row is read back. None of the ContentValues
     * builders write it, so an insert leaves it to the database to assign.
     */
    private int id;
    private long timeStamp;
    private String timeZone;

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("profileID", profileId);
        values.put("timestamp", timeStamp);

        // DataSync Columns
        values.put("version", getVersion());
        // Booleans are stored as 1 or 0 to match the active and synced columns that queries
        // compare against 0 and 1.
        values.put("dc_id", getGuid());
        values.put("active", isActive() ? 1 : 0);
        values.put("synced", isSynced() ? 1 : 0);

        return values;
    }

    public ContentValues getContentValuesForOHCMoments() {

        // Starts from the full column set and adds timeZone, so an insert through this path writes
        // timeZone as well as every column getContentValues writes.
        ContentValues values = getContentValues();
        values.put("timeZone", timeZone);
        return values;
    }

    public ContentValues getContentValuesForTimeZoneUpdate() {

        // Only timeZone is set, so an update with these values leaves timestamp, profileID and the
        // sync columns untouched.
        ContentValues values = new ContentValues();
        values.put("timeZone", timeZone);
        return values;
    }

    // Sync state values written back after a cloud update.
    public ContentValues getDataCoreContentValues() {
        ContentValues values = new ContentValues();
        values.put("synced", isSynced());
        values.put("active", isActive());
        values.put("dc_id", getGuid());
        values.put("version", getVersion());
        return values;
    }

    public int getId() {
        return id;
    }

    public String getProfileId() {
        return profileId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTimeZone(final String timeZone) {
        this.timeZone = timeZone;
    }
}
