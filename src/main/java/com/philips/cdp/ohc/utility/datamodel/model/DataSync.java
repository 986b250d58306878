package com.philips.cdp.ohc.utility.datamodel.model;

import android.content.ContentValues;

/**
 * The cloud sync state every stored row carries: the backend's id (dc_id) and version, and the
 * synced and active flags. These are the default columns of every table (see BaseTable).
 */
public class DataSync {
    private int version;
    private String guid;
    private boolean synced;
    private boolean active = true;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The sync columns of a row, with the flags written as 1 or 0. Subclasses add their own
     * columns.
     */
    public ContentValues getContentValues() {
        return getSyncContentValues();
    }

    /**
     * The sync columns to write when an existing row is updated.
     */
    public ContentValues getContentValueForUpdate() {
        return getSyncContentValues();
    }

    /**
     * Only the columns the cloud gives back after an upload: its id, version and the synced flag.
     */
    public ContentValues getContentValueForCloudSync() {
        ContentValues values = new ContentValues();
        values.put("version", version);
        values.put("dc_id", guid);
        values.put("synced", synced ? 1 : 0);
        return values;
    }

    private ContentValues getSyncContentValues() {
        ContentValues values = new ContentValues();
        values.put("version", version);
        values.put("dc_id", guid);
        values.put("synced", synced ? 1 : 0);
        values.put("active", active ? 1 : 0);
        return values;
    }
}
