package com.philips.cdp.ohc.utility.datamodel.model.profile;

import android.content.ContentValues;

import com.philips.cdp.ohc.utility.datamodel.model.DataSync;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

/**
 * One row of the Profile table: the signed-in user. id is the user id of the account.
 */
public class Profile extends DataSync {
    public String id;
    public String name;
    public String nickName;
    public String email;
    public int points;
    public long brushHeadChangeTimestamp;

    /**
     * Every column of the row, including the sync columns.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("_id", id);
        values.put(DBConstants.COLUMN_NAME, name);
        values.put(DBConstants.COLUMN_NICK_NAME, nickName);
        values.put(DBConstants.COLUMN_EMAIL, email);
        values.put(DBConstants.COLUMN_POINTS, points);
        values.put(DBConstants.COLUMN_BRUSH_HEAD_CHANGE_TIMESTAMP, brushHeadChangeTimestamp);
        return values;
    }

    /**
     * The brush head change time and the synced flag, which the caller clears first.
     */
    public ContentValues getBrushHeadTimeUpdateContentValues() {
        ContentValues values = new ContentValues();
        values.put(DBConstants.COLUMN_BRUSH_HEAD_CHANGE_TIMESTAMP, brushHeadChangeTimestamp);
        values.put("synced", isSynced() ? 1 : 0);
        return values;
    }

    /**
     * The points and the synced flag, which the caller clears first.
     */
    public ContentValues getPointsUpdateContentValues() {
        ContentValues values = new ContentValues();
        values.put(DBConstants.COLUMN_POINTS, points);
        values.put("synced", isSynced() ? 1 : 0);
        return values;
    }

    public ContentValues getNameContentValues() {
        ContentValues values = new ContentValues();
        values.put(DBConstants.COLUMN_NAME, name);
        values.put(DBConstants.COLUMN_NICK_NAME, nickName);
        return values;
    }

    public ContentValues getProfileSyncedStatusContentValues() {
        ContentValues values = new ContentValues();
        values.put("synced", isSynced() ? 1 : 0);
        return values;
    }

    /**
     * Sync state written back after the profile was sent to the cloud.
     */
    public ContentValues getDataCoreContentValues() {
        ContentValues values = new ContentValues();
        values.put("synced", isSynced() ? 1 : 0);
        values.put("active", isActive() ? 1 : 0);
        values.put("dc_id", getGuid());
        values.put("version", getVersion());
        return values;
    }

    /**
     * The values restored from the cloud's user settings, with their sync state.
     */
    public ContentValues getDataCoreUpdateContentValues() {
        ContentValues values = getDataCoreContentValues();
        values.put(DBConstants.COLUMN_NICK_NAME, nickName);
        values.put(DBConstants.COLUMN_POINTS, points);
        values.put(DBConstants.COLUMN_BRUSH_HEAD_CHANGE_TIMESTAMP, brushHeadChangeTimestamp);
        return values;
    }
}
