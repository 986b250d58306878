package com.philips.cdp.ohc.utility.datamodel.model

import android.database.Cursor

/**
 * extends this class to make the classes query specific
 */
@Suppress("Unused")
open class BaseContainer {

    /**
     * this method is to get the values for the basic fields like version, guid, syncStatus from the cursor
     * This will be used in derived class to build the data for each table container
     * this dataSync should have all the needed
     **/
    @Suppress("Unused", "SameParameterValue")
    fun getBaseColumnDataFromCursor(dataSync: DataSync, cursor: Cursor) {
        // Each base column must be in the cursor's projection, since a missing column gives index
        // -1 and the read fails.
        dataSync.version = cursor.getInt(cursor.getColumnIndex(BaseTable.COLUMN_VERSION))
        // Flags are stored as integers; any non-zero value reads as true.
        dataSync.isActive = cursor.getInt(cursor.getColumnIndex(BaseTable.COLUMN_ACTIVE)) != 0
        dataSync.isSynced = cursor.getInt(cursor.getColumnIndex(BaseTable.COLUMN_SYNCED)) != 0
        dataSync.guid = cursor.getString(cursor.getColumnIndex(BaseTable.COLUMN_DC_ID))
    }
}
