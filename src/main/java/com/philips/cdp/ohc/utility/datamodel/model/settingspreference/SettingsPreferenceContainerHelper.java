/*
 * Runs settings-preference storage operations through a queue: each public request method packs an
 * operation code and its arguments into an android.os.Message and queues it on the TaskHandler.
 * onResponse later performs the matching SettingsPreferenceContainer call and passes the result to
 * the caller's CallerDataCallback. Every queued list holds, in order, this helper, the caller
 * callback, the ContentResolver and the payload. onResponse reads the payload at index 3 and the
 * callback at index 1, so the packing order and the reading indices must change together. The
 * database work uses the ContentResolver that onResponse receives as its parameter.
 */
package com.philips.cdp.ohc.utility.datamodel.model.settingspreference;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Message;

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ContainerHelperCallback and puts itself at index 0 of each message list it queues.
 */
public class SettingsPreferenceContainerHelper implements ContainerHelperCallback {

    /**
     * Queue that receives every Message built here; set once in the constructor and never
     * replaced.
     */
    private TaskHandler taskHandler;

    /**
     * Performs the actual content-provider reads and writes; one instance per helper, created in
     * the constructor.
     */
    private SettingsPreferenceContainer settingsPreferenceContainer;

    public SettingsPreferenceContainerHelper(TaskHandler taskHandler) {

        this.settingsPreferenceContainer = new SettingsPreferenceContainer();
        this.taskHandler = taskHandler;
    }

    // Message codes: 520 store, 521 bulk store, 522 get by purpose, 523 update, 524 bulk update, 525 delete by purpose
    @Override
    public void onResponse(Object response, int notificationId, ContentResolver contentResolver) {
        // The response is expected to be the list built by one of the request methods below; any
        // other type makes this cast throw ClassCastException.
        ArrayList arrayList = (ArrayList) response;

        // A notificationId that matches no case does nothing, and no caller callback is invoked.
        switch (notificationId) {
            case HelperConstants.STORE_SETTINGS_PREFERENCE:
                SettingsPreference settingsPreference = (SettingsPreference) arrayList.get(3);
                // The Uri returned for the inserted row is handed straight to the caller.
                Uri uri = settingsPreferenceContainer.storeSettingsPreference(contentResolver, settingsPreference);
                ((CallerDataCallback) arrayList.get(1)).onContainerResponse(notificationId, uri);
                break;

            case HelperConstants.STORE_SETTINGS_PREFERENCE_BULK:
                List<SettingsPreference> settingsPreferenceList = (ArrayList<SettingsPreference>) arrayList.get(3);
                // The caller receives the count that the container reports for the bulk insert.
                int noOfRecordsAdded = settingsPreferenceContainer.storeBulkSettingPreference(settingsPreferenceList, contentResolver);
                ((CallerDataCallback) arrayList.get(1)).onContainerResponse(notificationId, noOfRecordsAdded);
                break;

            case HelperConstants.GET_SETTINGS_PREFERENCE_BY_PURPOSE:
                String serviceDiscoveryId = (String) arrayList.get(3);
                // The purpose string packed at index 3 is the lookup value, held here in a
                // variable named serviceDiscoveryId.
                List<SettingsPreference> list = settingsPreferenceContainer.getSettingsInfoByPurpose(contentResolver, serviceDiscoveryId);
                ((CallerDataCallback) arrayList.get(1)).onContainerResponse(notificationId, list);
                break;

            case HelperConstants.UPDATE_SETTINGS_PREFERENCE:
                SettingsPreference settingsPreferenceArray = (SettingsPreference) arrayList.get(3);
                // Single update; the caller receives the container's row count.
                int noOfRowsUpdated = settingsPreferenceContainer.updateSettingPreference(contentResolver, settingsPreferenceArray);
                ((CallerDataCallback) arrayList.get(1)).onContainerResponse(notificationId, noOfRowsUpdated);
                break;

            case HelperConstants.UPDATE_BULK_SETTINGS_PREFERENCE:
                List<SettingsPreference> listArray = (ArrayList<SettingsPreference>) arrayList.get(3);
                // count tallies the entities whose update changed at least one row, not the total
                // rows changed. For example, updates returning 1, 0 and 2 yield count 2, and an
                // empty list yields 0.
                int count = 0;
                for (SettingsPreference singleEntityArray : listArray) {
                    int updatedValue = settingsPreferenceContainer.updateSettingPreference(contentResolver, singleEntityArray);
                    if (updatedValue > 0)
                        count++;
                }
                ((CallerDataCallback) arrayList.get(1)).onContainerResponse(notificationId, count);
                break;

            case HelperConstants.DELETE_SETTINGS_PREFERENCE_BY_PURPOSE:
                String purpose = (String) arrayList.get(3);
                // The caller receives the number of rows the container removed for that purpose.
                int rowsDeleted = settingsPreferenceContainer.deleteSettingPreferenceByPurpose(contentResolver, purpose);
                ((CallerDataCallback) arrayList.get(1)).onContainerResponse(notificationId, rowsDeleted);
                break;
        }
    }

    public void storeSettingsPreference(SettingsPreference settingsPreference, CallerDataCallback callerDataCallback, ContentResolver contentResolver) {
        // arg1 selects the case in onResponse, and obj carries the four-entry list built below.
        Message messages = new Message();
        messages.arg1 = HelperConstants.STORE_SETTINGS_PREFERENCE;
        // Order matters: onResponse reads the callback back at index 1 and the payload at index 3.
        ArrayList list = new ArrayList();
        list.add(this);
        list.add(callerDataCallback);
        list.add(contentResolver);
        list.add(settingsPreference);
        messages.obj = list;
        taskHandler.addMessages(messages);
    }


    /**
     * The list is queued as it is and inserted in a single container call when the message is
     * handled.
     */
    public void storeBulkSettingPreference(List<SettingsPreference> settingsPreferenceList, CallerDataCallback callerDataCallback, ContentResolver contentResolver) {
        Message messages = new Message();
        messages.arg1 = HelperConstants.STORE_SETTINGS_PREFERENCE_BULK;
        ArrayList list = new ArrayList();
        list.add(this);
        list.add(callerDataCallback);
        list.add(contentResolver);
        list.add(settingsPreferenceList);
        messages.obj = list;
        taskHandler.addMessages(messages);
    }


    /**
     * purpose is the last parameter here, but it still goes at index 3, after the resolver.
     */
    public void getSettingsInfoByPurpose(CallerDataCallback callerDataCallback, ContentResolver contentResolver, String purpose) {
        Message messages = new Message();
        messages.arg1 = HelperConstants.GET_SETTINGS_PREFERENCE_BY_PURPOSE;
        ArrayList list = new ArrayList();
        list.add(this);
        list.add(callerDataCallback);
        list.add(contentResolver);
        list.add(purpose);
        messages.obj = list;
        taskHandler.addMessages(messages);
    }


    public void updateSettingPreference(SettingsPreference settingsPreference, CallerDataCallback callerDataCallback, ContentResolver contentResolver) {
        Message messages = new Message();
        messages.arg1 = HelperConstants.UPDATE_SETTINGS_PREFERENCE;
        ArrayList list = new ArrayList();
        list.add(this);
        list.add(callerDataCallback);
        list.add(contentResolver);
        list.add(settingsPreference);
        messages.obj = list;
        taskHandler.addMessages(messages);
    }


    /**
     * Unlike the bulk store, this update is applied entity by entity in onResponse, and the
     * callback gets the number of entities that changed.
     */
    public void updateBulkSettingPreference(List<SettingsPreference> settingsPreferenceList, CallerDataCallback callerDataCallback, ContentResolver contentResolver) {
        Message messages = new Message();
        messages.arg1 = HelperConstants.UPDATE_BULK_SETTINGS_PREFERENCE;
        ArrayList list = new ArrayList();
        list.add(this);
        list.add(callerDataCallback);
        list.add(contentResolver);
        list.add(settingsPreferenceList);
        messages.obj = list;
        taskHandler.addMessages(messages);
    }

    /**
     * Queues a delete of the rows with the given purpose; the callback receives the deleted-row
     * count.
     */
    public void deleteSettingPreferenceByPurpose(CallerDataCallback callerDataCallback, ContentResolver contentResolver, String purpose) {
        Message messages = new Message();
        messages.arg1 = HelperConstants.DELETE_SETTINGS_PREFERENCE_BY_PURPOSE;
        ArrayList list = new ArrayList();
        list.add(this);
        list.add(callerDataCallback);
        list.add(contentResolver);
        list.add(purpose);
        messages.obj = list;
        taskHandler.addMessages(messages);
    }
}
