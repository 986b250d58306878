/*
 * Queues device database requests and later runs them against a DeviceContainer. Each public
 * request method packs a Message whose arg1 names the operation and whose obj is a list: this
 * helper at index 0, the caller's callback at 1, the ContentResolver at 2 and the payload at 3.
 * The Message is handed to the TaskHandler. onResponse then receives that list back with the same
 * operation code, performs the matching DeviceContainer call and passes the result to the callback
 * at index 1, so the list layout is a contract between both halves.
 */
package com.philips.cdp.ohc.utility.datamodel.model.device;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceContainerHelper implements ContainerHelperCallback {
    private final TaskHandler taskHandler;
    /**
     * Created in the constructor and used only by onResponse to carry out each operation.
     */
    private final DeviceContainer deviceContainer;

    public DeviceContainerHelper(TaskHandler taskHandler) {
        this.taskHandler = taskHandler;

        deviceContainer = new DeviceContainer();
    }

    /**
     * data must be the ArrayList built by one of the request methods below, otherwise the cast or
     * a get(index) throws. The ContentResolver parameter, not the list's index 2, is the one
     * passed on to the container.
     */
    @Override
    public void onResponse(Object data, int container, ContentResolver contentResolver) {

        TuscanyLog.v("DBTaskHandler", "Request Received  " + container + " " + data);
        ArrayList<Object> objectArrayList = (ArrayList<Object>) data;

        switch (container) {

            // The callback receives the Uri returned by insertDevice.
            case HelperConstants.STORE_DEVICE: // create device

                final Device createDevice = (Device) objectArrayList.get(3);
                final Uri deviceUri = deviceContainer.insertDevice(contentResolver, createDevice);
                ((CallerDataCallback) objectArrayList.get(1)).onContainerResponse(container, deviceUri);
                break;

            case HelperConstants.GET_DEVICE_DATA: // read device

                // Reads the device id placed at index 3 by getDevice.
                final String readDeviceId = (String) objectArrayList.get(3);
                final List<Device> devices = deviceContainer.getDevice(contentResolver, readDeviceId);
                ((CallerDataCallback) objectArrayList.get(1)).onContainerResponse(container, devices);
                break;

            case HelperConstants.DELETE_DEVICE_DATA: // delete device

                final String deleteDeviceId = (String) objectArrayList.get(3);
                // The callback receives the int returned by deleteDevice.
                final int deleteResult = deviceContainer.deleteDevice(contentResolver, deleteDeviceId);
                ((CallerDataCallback) objectArrayList.get(1)).onContainerResponse(container, deleteResult);
                break;

            // These three update cases each pass the whole Device to a container method and report
            // back its int result.
            case HelperConstants.UPDATE_DEVICE_CONNECT_TIME: // update app connect time
                final Device connectTimeDevice = (Device) objectArrayList.get(3);
                final int connectTimeResult = deviceContainer.updateDeviceAppConnectTime(connectTimeDevice, contentResolver);
                ((CallerDataCallback) objectArrayList.get(1)).onContainerResponse(container, connectTimeResult);
                break;

            case HelperConstants.UPDATE_DEVICE_FIRMWARE_VERSION: // update firmware version

                final Device firmwareVersionDevice = (Device) objectArrayList.get(3);
                final int firmwareResult = deviceContainer.updateDeviceFirmwareVersion(firmwareVersionDevice, contentResolver);
                ((CallerDataCallback) objectArrayList.get(1)).onContainerResponse(container, firmwareResult);
                break;

            case HelperConstants.UPDATE_DEVICE_PROFILE_ID: // update profile id

                final Device profileIdDevice = (Device) objectArrayList.get(3);
                final int profileIdResult = deviceContainer.updateDeviceProfileId(profileIdDevice, contentResolver);
                ((CallerDataCallback) objectArrayList.get(1)).onContainerResponse(container, profileIdResult);
                break;

            // Uses the same list shape as the read case, but goes to the container's separate
            // getDeviceByDeviceId query.
            case HelperConstants.GET_DEVICE_BY_DEVICE_ID: // get device by device id

                String deviceById = (String) objectArrayList.get(3);
                List<Device> deviceList = deviceContainer.getDeviceByDeviceId(contentResolver, deviceById);
                ((CallerDataCallback) objectArrayList.get(1)).onContainerResponse(container, deviceList);
                break;
            // An unrecognised code is only logged and no callback is invoked, so the caller gets
            // no response at all.
            default:
                TuscanyLog.v("DBTaskHandler", "DeviceContainerHelper no matching case");

        }
    }

    /**
     * The order of the four adds is fixed: onResponse reads the callback from index 1 and the
     * payload from index 3.
     */
    public void deleteDevice(String deviceId, CallerDataCallback callerDataCallback, ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.DELETE_DEVICE_DATA;
        ArrayList<Object> arrayList = new ArrayList<>();
        final DeviceContainerHelper helperCallBack = this;
        arrayList.add(helperCallBack);
        arrayList.add(callerDataCallback);
        arrayList.add(contentResolver);
        arrayList.add(deviceId);
        msg.obj = arrayList;
        taskHandler.addMessages(msg);
    }

    /**
     * Method for getting a device
     *
     * @param deviceId
     * @param callerDataCallback
     * @param contentResolver
     */
    public void getDevice(String deviceId, CallerDataCallback callerDataCallback, ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.GET_DEVICE_DATA;
        ArrayList<Object> arrayList = new ArrayList<>();
        final DeviceContainerHelper helperCallBack = this;
        arrayList.add(helperCallBack);
        arrayList.add(callerDataCallback);
        arrayList.add(contentResolver);
        arrayList.add(deviceId);
        msg.obj = arrayList;
        taskHandler.addMessages(msg);
    }

    /**
     * The string is used as the device id for GET_DEVICE_BY_DEVICE_ID, which is distinct from
     * GET_DEVICE_DATA used by getDevice.
     */
    public void getDeviceByDeviceId(final String deviceConnected, final CallerDataCallback callerDataCallback, final ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.GET_DEVICE_BY_DEVICE_ID;
        ArrayList<Object> arrayList = new ArrayList<>();
        DeviceContainerHelper helperCallBack = this;
        arrayList.add(helperCallBack);
        arrayList.add(callerDataCallback);
        arrayList.add(contentResolver);
        arrayList.add(deviceConnected);
        msg.obj = arrayList;
        taskHandler.addMessages(msg);
    }

    /**
     * context is appended at index 4, but the STORE_DEVICE branch of onResponse only reads indexes
     * 1 and 3.
     */
    public void storeDevice(Device device, CallerDataCallback callerDataCallback, ContentResolver contentResolver, Context context) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.STORE_DEVICE;
        ArrayList<Object> arrayList = new ArrayList<>();
        final DeviceContainerHelper helperCallBack = this;
        arrayList.add(helperCallBack);
        arrayList.add(callerDataCallback);
        arrayList.add(contentResolver);
        arrayList.add(device);
        arrayList.add(context);
        msg.obj = arrayList;
        taskHandler.addMessages(msg);
    }

    /**
     * The container decides which columns change; Device.getContentValuesToUpdateAppConnectTime
     * covers appConnectTime and associationDateTime.
     */
    public void updateDeviceConnectTime(final Device device, final CallerDataCallback callerDataCallback, final ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.UPDATE_DEVICE_CONNECT_TIME;
        ArrayList<Object> arrayList = new ArrayList<>();
        DeviceContainerHelper helperCallBack = this;
        arrayList.add(helperCallBack);
        arrayList.add(callerDataCallback);
        arrayList.add(contentResolver);
        arrayList.add(device);
        msg.obj = arrayList;
        taskHandler.addMessages(msg);
    }

    /**
     * Takes the full Device, but version is the field its update ContentValues carries.
     */
    public void updateDeviceFirmwareVersion( Device device, final CallerDataCallback callerDataCallback,  ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.UPDATE_DEVICE_FIRMWARE_VERSION;
        ArrayList<Object> arrayList = new ArrayList<>();
        DeviceContainerHelper helperCallBack = this;
        arrayList.add(helperCallBack);
        arrayList.add(callerDataCallback);
        arrayList.add(contentResolver);
        arrayList.add(device);
        msg.obj = arrayList;
        taskHandler.addMessages(msg);
    }

    /**
     * Uses the same layout as the other update requests, with the Device at index 3.
     */
    public void updateDeviceProfileId( Device device, final CallerDataCallback callerDataCallback,  ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.UPDATE_DEVICE_PROFILE_ID;
        ArrayList<Object> arrayList = new ArrayList<>();
        DeviceContainerHelper helperCallBack = this;

        arrayList.add(helperCallBack);
        arrayList.add(callerDataCallback);
        arrayList.add(contentResolver);
        arrayList.add(device);
        msg.obj = arrayList;
        taskHandler.addMessages(msg);
    }
}
