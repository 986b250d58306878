/*
 * Creates and upgrades the SQLCipher Device table and holds a one-off data migration. onCreate
 * builds the current schema directly. onUpgrade adds the columns that older databases lack, based
 * on the old schema version. updateDeviceType uses DeviceContainer to read matching rows into
 * Device beans, changes their type and writes each bean back by _id.
 */
package com.philips.cdp.ohc.utility.datamodel.model.device;

import android.database.Cursor;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class DeviceTable {
    /**
     * Every row needs a profileID referencing Profile._id, and deleting that profile cascades to
     * its devices. This schema already includes appConnectTime and manufacturerId, so onUpgrade
     * matters only for databases created earlier.
     */
    private static final String DATABASE_CREATE = "create table Device(_id VARCHAR(45) NOT NULL PRIMARY KEY UNIQUE, profileID VARCHAR(32) not null, associationDateTime VARCHAR(45), modelNumber VARCHAR(45), serialNumber VARCHAR(45), version VARCHAR(45), productRegistrationDate VARCHAR(45), type VARCHAR(32), kAcc DOUBLE, kGyro DOUBLE, samplingTime DOUBLE, appConnectTime DATETIME, manufacturerId VARCHAR(45), FOREIGN KEY(profileID) REFERENCES Profile (_id) ON DELETE CASCADE);";

    private DeviceTable() {
    }

    /**
     * Takes the _id of the first row the unordered Profile query returns, or null when the table
     * is empty.
     */
    private static String getProfileId(SQLiteDatabase db) {
        String result = null;
        final Cursor cursor = db.query("Profile",
                new String[]{"_id"}, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                final int columnIndex = cursor.getColumnIndex("_id");
                result = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Create tables.
     *
     * @param db database to create the table into.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * Update tables.
     *
     * @param db         database to update.
     * @param oldVersion current version of the database.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {
        // The checks are cumulative. For example, oldVersion 2 runs both blocks, oldVersion 10
        // adds only manufacturerId, and 35 or above changes nothing.
        if(oldVersion < 3) {
            db.execSQL("ALTER TABLE Device ADD COLUMN appConnectTime DATETIME");
            // This must follow the ALTER, because the rows are written back through
            // getContentValues, which includes appConnectTime.
            updateDeviceType(db);
        }
        if (oldVersion < 35) {
            db.execSQL("ALTER TABLE Device ADD COLUMN manufacturerId VARCHAR(45)");
        }
    }

    /**
     * Only devices of the first profile whose type is "Philips OHC" are retagged; without a
     * profile nothing happens.
     */
    public static void updateDeviceType(SQLiteDatabase db) {
        final String profileId = getProfileId(db);
        if(profileId != null) {
            Cursor cursor = db.query("Device", null,
                    "profileID =? AND type =? ",
                    new String[]{profileId, "Philips OHC"}, null, null, null);

            List<Device> deviceList = null;
            if (cursor != null) {
                TuscanyLog.d("Model", "Device Count" + cursor.getCount());
                DeviceContainer deviceContainer = new DeviceContainer();
                deviceList = deviceContainer.getDeviceListFromCursor(cursor);
                cursor.close();
            }

            if (deviceList != null && !deviceList.isEmpty()) {

                for (Device device : deviceList) {
                    device.setType(Device.DEVICE_TYPE_TUSCANY);
                    // The full row is rewritten from the bean. Only type really changes, since the
                    // other fields come from the same row.
                    int count = db.update("Device", device.getContentValues(), "_id =?", new String[]{device.getId()});
                    TuscanyLog.i("test", "count:" + count);
                }
            }
        }
    }
}
