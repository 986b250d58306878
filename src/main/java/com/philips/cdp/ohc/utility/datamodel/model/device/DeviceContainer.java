package com.philips.cdp.ohc.utility.datamodel.model.device;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of the Device table through the content provider.
 */
public class DeviceContainer {

    public Uri insertDevice(ContentResolver contentResolver, Device device) {
        return contentResolver.insert(DBConstants.DEVICE_CONTENT_URI, device.getContentValues());
    }

    /**
     * The devices of the given profile.
     */
    public List<Device> getDevice(ContentResolver contentResolver, String profileId) {
        return queryDevices(contentResolver, "profileID = ?", profileId);
    }

    public List<Device> getDeviceByDeviceId(ContentResolver contentResolver, String deviceId) {
        return queryDevices(contentResolver, "_id = ?", deviceId);
    }

    public int deleteDevice(ContentResolver contentResolver, String deviceId) {
        return contentResolver.delete(DBConstants.DEVICE_CONTENT_URI, "_id = ?", new String[]{deviceId});
    }

    public int updateDeviceAppConnectTime(Device device, ContentResolver contentResolver) {
        return contentResolver.update(DBConstants.DEVICE_CONTENT_URI, device.getContentValuesToUpdateAppConnectTime(),
                "_id = ?", new String[]{device.getId()});
    }

    public int updateDeviceFirmwareVersion(Device device, ContentResolver contentResolver) {
        return contentResolver.update(DBConstants.DEVICE_CONTENT_URI, device.getContentValuesToUpdateFirmwareVersion(),
                "_id = ?", new String[]{device.getId()});
    }

    public int updateDeviceProfileId(Device device, ContentResolver contentResolver) {
        return contentResolver.update(DBConstants.DEVICE_CONTENT_URI, device.getContentValuesToUpdateProfileId(),
                "_id = ?", new String[]{device.getId()});
    }

    private List<Device> queryDevices(ContentResolver contentResolver, String selection, String argument) {
        List<Device> devices = new ArrayList<>();
        Cursor cursor = contentResolver.query(DBConstants.DEVICE_CONTENT_URI, null, selection, new String[]{argument}, null);
        if (cursor != null) {
            devices = getDeviceListFromCursor(cursor);
            cursor.close();
        }
        return devices;
    }

    /**
     * Reads every row of the cursor; the caller closes it.
     */
    public List<Device> getDeviceListFromCursor(Cursor cursor) {
        List<Device> devices = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Device device = new Device();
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
                devices.add(device);
            } while (cursor.moveToNext());
        }
        return devices;
    }
}
