/*
 * Reads and writes device rows through one content URI and keeps no state of its own. Every query
 * goes through queryDevices, which asks the provider for all columns, maps each row with
 * cursorToDevice and closes the cursor. Every update goes through updateDevice, which writes a
 * caller-chosen set of values to the row whose _id equals the device's id. The three public update
 * methods differ only in which ContentValues the Device supplies.
 */
package com.philips.cdp.ohc.utility.datamodel.model.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes Device rows through a ContentResolver. A device row is keyed by the device's
 * own id (_id) and belongs to one profile (profileID).
 */
public class DeviceContainer {

    /**
     * Writes all of the device's values and returns the provider's Uri for the new row, which
     * ContentResolver allows to be null.
     */
    public Uri insertDevice(ContentResolver contentResolver, Device device) {
        return contentResolver.insert(DBConstants.DEVICE_CONTENT_URI, device.getContentValues());
    }

    /**
     * The devices of the profile; an empty list when it has none.
     */
    public List<Device> getDevice(ContentResolver contentResolver, String profileId) {
        return queryDevices(contentResolver, "profileID = ?", new String[]{profileId});
    }

    /**
     * The result stays a list even though it matches on _id, and it is empty when no row has that
     * id.
     */
    public List<Device> getDeviceByDeviceId(ContentResolver contentResolver, String deviceId) {
        return queryDevices(contentResolver, "_id = ?", new String[]{deviceId});
    }

    /**
     * Returns the number of rows removed, 0 when no row has that id.
     */
    public int deleteDevice(ContentResolver contentResolver, String deviceId) {
        return contentResolver.delete(DBConstants.DEVICE_CONTENT_URI, "_id = ?", new String[]{deviceId});
    }

    /**
     * Returns the number of rows changed, 0 when the device's id is not stored.
     */
    public int updateDeviceAppConnectTime(Device device, ContentResolver contentResolver) {
        return updateDevice(contentResolver, device, device.getContentValuesToUpdateAppConnectTime());
    }

    public int updateDeviceFirmwareVersion(Device device, ContentResolver contentResolver) {
        return updateDevice(contentResolver, device, device.getContentValuesToUpdateFirmwareVersion());
    }

    public int updateDeviceProfileId(Device device, ContentResolver contentResolver) {
        return updateDevice(contentResolver, device, device.getContentValuesToUpdateProfileId());
    }

    /**
     * One Device per row, from the cursor's first row on; the cursor is left open.
     */
    public List<Device> getDeviceListFromCursor(Cursor cursor) {
        List<Device> devices = new ArrayList<>();
        // moveToFirst is false on an empty cursor, so the do-while body never runs and the list
        // stays empty.
        if (cursor.moveToFirst()) {
            do {
                devices.add(cursorToDevice(cursor));
            } while (cursor.moveToNext());
        }
        return devices;
    }

    private int updateDevice(ContentResolver contentResolver, Device device, ContentValues values) {
        return contentResolver.update(DBConstants.DEVICE_CONTENT_URI, values, "_id = ?", new String[]{device.getId()});
    }

    private List<Device> queryDevices(ContentResolver contentResolver, String selection, String[] selectionArgs) {
        List<Device> devices = new ArrayList<>();
        // A null projection fetches every column, which cursorToDevice needs because it looks each
        // one up by name.
        Cursor cursor = contentResolver.query(DBConstants.DEVICE_CONTENT_URI, null, selection, selectionArgs, null);
        // A null cursor yields the empty list made above, so callers never get null.
        if (cursor != null) {
            devices = getDeviceListFromCursor(cursor);
            cursor.close();
        }
        return devices;
    }

    private Device cursorToDevice(Cursor cursor) {
        Device device = new Device();
        // getColumnIndexOrThrow throws when a column is absent, so a table lacking any of these
        // columns fails the whole read instead of filling in defaults.
        device.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        device.setProfileId(cursor.getString(cursor.getColumnIndexOrThrow("profileID")));
        device.setAssociationDateTime(cursor.getString(cursor.getColumnIndexOrThrow("associationDateTime")));
        device.setModelNumber(cursor.getString(cursor.getColumnIndexOrThrow("modelNumber")));
        device.setSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow("serialNumber")));
        device.setVersion(cursor.getString(cursor.getColumnIndexOrThrow("version")));
        device.setProductRegistrationDate(cursor.getString(cursor.getColumnIndexOrThrow("productRegistrationDate")));
        device.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        device.setAccelerometerGain(cursor.getDouble(cursor.getColumnIndexOrThrow("kAcc")));
        device.setGyroGain(cursor.getDouble(cursor.getColumnIndexOrThrow("kGyro")));
        device.setSamplingTime(cursor.getDouble(cursor.getColumnIndexOrThrow("samplingTime")));
        device.setAppConnectTime(cursor.getLong(cursor.getColumnIndexOrThrow("appConnectTime")));
        device.setManufacturerId(cursor.getString(cursor.getColumnIndexOrThrow("manufacturerId")));
        return device;
    }
}
