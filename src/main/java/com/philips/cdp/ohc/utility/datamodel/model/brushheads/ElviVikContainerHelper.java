package com.philips.cdp.ohc.utility.datamodel.model.brushheads;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Message;

import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.customobserver.ElviVikObserver;
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues brush head database tasks on the TaskHandler and runs them later in onResponse. Each
 * message carries the task id in arg1 and an ArrayList whose index 0 is this helper, index 1 the
 * callback and index 2 the resolver. Task arguments start at index 3. Each enqueue method and its
 * case in onResponse must agree on indexes and types.
 */
public class ElviVikContainerHelper implements ContainerHelperCallback {

    private final ElviVikContainer elviVikContainer;

    private final TaskHandler taskHandler;

    /**
     * Null until createElviVikContentObserver runs. Every enqueue method whose task can call
     * onElviVikDbUpdated creates it before queueing. Tasks 433 and 530 never notify, so their
     * enqueue methods skip it.
     */
    protected ElviVikObserver elviVikObserver;

    public ElviVikContainerHelper(TaskHandler taskHandler) {
        // createNewElviVikContainer runs before taskHandler is assigned, so an override must not
        // use taskHandler.
        this.elviVikContainer = createNewElviVikContainer();
        this.taskHandler = taskHandler;
    }

    public void deleteElviVik(List<ElviVik> brushHeads, CallerDataCallback callback,
                                ContentResolver contentResolver) {

        // Must run before the message is queued, because task 403 notifies the observer and would
        // otherwise find it null.
        createElviVikContentObserver();

        Message bulkDeleteBHMsg = new Message();
        // This task id must match the case in onResponse that reads this list.
        bulkDeleteBHMsg.arg1 = 403;

        ArrayList<Object> bulkDeleteBHMsgParams = new ArrayList<Object>();
        bulkDeleteBHMsgParams.add(this);
        bulkDeleteBHMsgParams.add(callback);
        bulkDeleteBHMsgParams.add(contentResolver);
        bulkDeleteBHMsgParams.add(brushHeads);

        bulkDeleteBHMsg.obj = bulkDeleteBHMsgParams;
        taskHandler.addMessages(bulkDeleteBHMsg);
    }

    /**
     * The callback always receives the URI first. The observer is told only when the call is not
     * silent and the insert returned a URI.
     */
    private void processStoreElviVikResponse(int taskId,ContentResolver contentResolver,ArrayList<Object> responseData){
                    ElviVik elviVik = (ElviVik) responseData.get(3);
                    boolean silently = (boolean) responseData.get(4);

                    //Insert BH in DB
                    Uri uri = elviVikContainer.insertElviVikDetails(contentResolver, elviVik);
                    ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, uri);
                    if (!silently) {
                        if (uri != null) {
                            elviVikObserver.onElviVikDbUpdated();
                        }
                    }
    }

    /**
     * Same pattern as the store task: the callback gets the row count, and the observer is
     * notified only when not silent and at least one row changed.
     */
    private void processUpdateElviVikResponse(int taskId, ContentResolver contentResolver,
                                                ArrayList<Object> responseData) {
        ElviVik elviVik = (ElviVik) responseData.get(3);
        boolean silently = (boolean) responseData.get(4);

        int result = elviVikContainer.updateElviVik(contentResolver, elviVik);
        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
        if (!silently) {
            if (result > 0) {
                elviVikObserver.onElviVikDbUpdated();
            }
        }
    }

    public void getBHMomentsToSync(String profileId, CallerDataCallback callback, ContentResolver contentResolver) {

        Message getBHMomentsToSyncMsg = new Message();
        getBHMomentsToSyncMsg.arg1 = 406;

        ArrayList<Object> getBHMomentsToSyncMsgParams = new ArrayList<Object>();
        getBHMomentsToSyncMsgParams.add(this);
        getBHMomentsToSyncMsgParams.add(callback);
        getBHMomentsToSyncMsgParams.add(contentResolver);
        getBHMomentsToSyncMsgParams.add(profileId);

        getBHMomentsToSyncMsg.obj = getBHMomentsToSyncMsgParams;
        taskHandler.addMessages(getBHMomentsToSyncMsg);
    }

    public void getBHOnlyBySerialNumber(String sericalNumber, CallerDataCallback callback,
                                        ContentResolver contentResolver) {

        Message getElviVikBasedOnSerialNumberMsg = new Message();
        getElviVikBasedOnSerialNumberMsg.arg1 = 425;

        ArrayList<Object> getElviVikBasedOnSerialNumberMsgParams = new ArrayList<Object>();
        getElviVikBasedOnSerialNumberMsgParams.add(this);
        getElviVikBasedOnSerialNumberMsgParams.add(callback);
        getElviVikBasedOnSerialNumberMsgParams.add(contentResolver);
        getElviVikBasedOnSerialNumberMsgParams.add(sericalNumber);

        getElviVikBasedOnSerialNumberMsg.obj = getElviVikBasedOnSerialNumberMsgParams;
        taskHandler.addMessages(getElviVikBasedOnSerialNumberMsg);
    }

    /**
     * The status enum goes at index 4, after the profile id at index 3. Case 412 casts in that
     * order.
     */
    public void getBHsBasedOnStatus(String profileID, TuscanyConstants.BRUSH_HEAD_STATUS bhStatus,
                                    CallerDataCallback callback, ContentResolver contentResolver){
        Message getBHsBasedOnStatusMsg = new Message();
        getBHsBasedOnStatusMsg.arg1 = 412;

        ArrayList<Object> getBHsBasedOnStatusMsgMsgParams = new ArrayList<Object>();
        getBHsBasedOnStatusMsgMsgParams.add(this);
        getBHsBasedOnStatusMsgMsgParams.add(callback);
        getBHsBasedOnStatusMsgMsgParams.add(contentResolver);
        getBHsBasedOnStatusMsgMsgParams.add(profileID);
        getBHsBasedOnStatusMsgMsgParams.add(bhStatus);

        getBHsBasedOnStatusMsg.obj = getBHsBasedOnStatusMsgMsgParams;
        taskHandler.addMessages(getBHsBasedOnStatusMsg);
    }

    public void getElviVikBasedOnSerialNumber(String profileID, String serialNumber, CallerDataCallback callback,
                                                ContentResolver contentResolver) {

        Message getElviVikBasedOnSerialNumberMsg = new Message();
        getElviVikBasedOnSerialNumberMsg.arg1 = 411;

        ArrayList<Object> getElviVikBasedOnSerialNumberMsgParams = new ArrayList<Object>();
        getElviVikBasedOnSerialNumberMsgParams.add(this);
        getElviVikBasedOnSerialNumberMsgParams.add(callback);
        getElviVikBasedOnSerialNumberMsgParams.add(contentResolver);
        getElviVikBasedOnSerialNumberMsgParams.add(profileID);
        getElviVikBasedOnSerialNumberMsgParams.add(serialNumber);

        getElviVikBasedOnSerialNumberMsg.obj = getElviVikBasedOnSerialNumberMsgParams;
        taskHandler.addMessages(getElviVikBasedOnSerialNumberMsg);
    }

    /**
     * Index 3 is the usage, index 4 the serial number and index 5 the silent flag.
     * processUpdateBLifeTimeUsageResponse reads them in this order, so reordering the adds breaks
     * the casts.
     */
    public void updateElviVikLifeTimeUsage(String serialNumber, int lifeTimeUsage, boolean silently,
                                             CallerDataCallback callback, ContentResolver contentResolver) {

        createElviVikContentObserver();

        Message updateElviVikLifeTimeUsageMsg = new Message();
        updateElviVikLifeTimeUsageMsg.arg1 = 405;

        ArrayList<Object> updateElviVikLifeTimeUsageMsgParams = new ArrayList<Object>();
        updateElviVikLifeTimeUsageMsgParams.add(this);
        updateElviVikLifeTimeUsageMsgParams.add(callback);
        updateElviVikLifeTimeUsageMsgParams.add(contentResolver);
        updateElviVikLifeTimeUsageMsgParams.add(lifeTimeUsage);
        updateElviVikLifeTimeUsageMsgParams.add(serialNumber);
        updateElviVikLifeTimeUsageMsgParams.add(silently);

        updateElviVikLifeTimeUsageMsg.obj = updateElviVikLifeTimeUsageMsgParams;
        taskHandler.addMessages(updateElviVikLifeTimeUsageMsg);
    }

    /**
     * No observer is created because task 530 reports its result to the callback only and never
     * notifies.
     */
    public void insertAndUpdateStatusBulkBrushHeads(List<ElviVik> elviVikList, CallerDataCallback callback, ContentResolver contentResolver) {
        Message insertOrUpdateBrushHeadsStatusMsg = new Message();
        insertOrUpdateBrushHeadsStatusMsg.arg1 = 530;
        ArrayList<Object> insertOrUpdateBrushHeadsStatusMsgParams = new ArrayList<Object>();
        insertOrUpdateBrushHeadsStatusMsgParams.add(this);
        insertOrUpdateBrushHeadsStatusMsgParams.add(callback);
        insertOrUpdateBrushHeadsStatusMsgParams.add(contentResolver);
        insertOrUpdateBrushHeadsStatusMsgParams.add(elviVikList);

        insertOrUpdateBrushHeadsStatusMsg.obj = insertOrUpdateBrushHeadsStatusMsgParams;
        taskHandler.addMessages(insertOrUpdateBrushHeadsStatusMsg);
    }

    /**
     * Task 415 has no silent flag and notifies whenever any row is inserted.
     */
    public void insertBulkBrushHeads(List<ElviVik> elviVikList, CallerDataCallback callback,
                                     ContentResolver contentResolver) {

        createElviVikContentObserver();

        Message insertBulkBrushHeadsMsg = new Message();
        insertBulkBrushHeadsMsg.arg1 = 415;

        ArrayList<Object> insertBulkBrushHeadsMsgParams = new ArrayList<Object>();
        insertBulkBrushHeadsMsgParams.add(this);
        insertBulkBrushHeadsMsgParams.add(callback);
        insertBulkBrushHeadsMsgParams.add(contentResolver);
        insertBulkBrushHeadsMsgParams.add(elviVikList);

        insertBulkBrushHeadsMsg.obj = insertBulkBrushHeadsMsgParams;
        taskHandler.addMessages(insertBulkBrushHeadsMsg);
    }


    /**
     * Runs the queued brush head task and passes its result to the caller's callback.
     *
     * @param dataResponse the message parameters queued for the task
     * @param taskId the task id
     * @param contentResolver the content resolver used for the database access
     */

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object dataResponse, int taskId, ContentResolver contentResolver) {
        // Unchecked cast. A list built with another layout fails here or at a later get with
        // ClassCastException or IndexOutOfBoundsException.
        ArrayList<Object> responseData = (ArrayList<Object>) dataResponse;
        // In every case that notifies the observer, the callback is called first.
        switch (taskId) {
            case 401:
                processStoreElviVikResponse(taskId,contentResolver,responseData);
                break;

            case 402: {
                String profileId = (String) responseData.get(3);
                ArrayList<ElviVik> resultElviVik = elviVikContainer.getBrushHeadsForProfileId(
                        contentResolver, profileId);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, resultElviVik);
                break;
            }

            case 405:
                processUpdateBLifeTimeUsageResponse(taskId,contentResolver,responseData);
                break;

            case 404:
                processUpdateBUsesPercentResponse(taskId,contentResolver,responseData);
                break;

            case 408:
                processUpdateElviVikResponse(taskId, contentResolver, responseData);
                break;

            case 410:
                processUpdateBForCloudResponse(taskId,contentResolver,responseData);
                break;

            // The braces keep profileID local. Case 412 declares profileID at switch scope, so
            // without the braces the name would be declared twice.
            case 407: {
                String profileID = (String) responseData.get(3);
                ElviVik lastElviVik = elviVikContainer.getLastConnectedElviVikForProfileID(
                        contentResolver, profileID);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, lastElviVik);
                break;
            }

            case 425:
                processGetElviVikBasedOnSerialWithoutUserIDResponse(taskId, contentResolver, responseData);
                break;

            case 411:
                processGetElviVikResponse(taskId, contentResolver, responseData);
                break;

            // Locals in this and later unbraced cases share the whole switch scope, so a new case
            // needs distinct names or its own braces.
            case 412:
                String profileID = (String) responseData.get(3);
                TuscanyConstants.BRUSH_HEAD_STATUS elviVikStatus =
                        (TuscanyConstants.BRUSH_HEAD_STATUS) responseData.get(4);
                ArrayList<ElviVik> BHList = elviVikContainer.getBrushHeadsBasedOnStatus(
                        contentResolver, profileID, elviVikStatus);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, BHList);
                break;

            case 413:
                int modelId = (int) responseData.get(3);
                ArrayList<ElviVik> resultElviVikList = elviVikContainer.getBHListForModelId(
                        modelId, contentResolver);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, resultElviVikList);
                break;

            case 415:
                ArrayList<ElviVik> elviVikList = toElviVikArrayList(responseData.get(3));
                int result1 = elviVikContainer.insertBulkBrushHeads(contentResolver, elviVikList);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result1);
                // Notifies whenever at least one row was inserted, with no silent option.
                if (result1 > 0) {
                    elviVikObserver.onElviVikDbUpdated();
                }
                break;

            case 403:
                ArrayList<ElviVik> elviVikArrayList = toElviVikArrayList(responseData.get(3));
                int numberOfRowsDeleted = elviVikContainer.bulkDeleteBrushHeads(contentResolver, elviVikArrayList);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, numberOfRowsDeleted);
                if (numberOfRowsDeleted > 0) {
                    elviVikObserver.onElviVikDbUpdated();
                }
                break;

            case 406:
                String profileId2 = (String) responseData.get(3);
                ArrayList<ElviVik> resultElviVikSync = elviVikContainer.getBrushHeadsToSync(
                        contentResolver, profileId2);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, resultElviVikSync);
                break;

            case 433:
                updateElviVikZone(taskId, contentResolver, responseData);
                break;

            case 537:
                List<ElviVik> allElviVikList = elviVikContainer.getAllBrushHeads(contentResolver);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, allElviVikList);
                break;

            case 426:
                String id = (String) responseData.get(3);
                List<ElviVik> elviVikListByProfileId = elviVikContainer.getAllBrushHeadsForProfile(contentResolver, id);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, elviVikListByProfileId);
                break;
            case 530:

                ArrayList<ElviVik> params = toElviVikArrayList(responseData.get(3));
                int result = elviVikContainer.insertAndUpdateElviVikListStatus(params, contentResolver);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
                break;
            // For an unknown task id nothing is run and the callback is not called.
            default:
                TuscanyLog.v("DBTaskHandler", "Brush head container response failed ");
                break;
        }
    }

    /**
     * Task 426 carries the profile id at index 3. Task 537 carries only the first three entries,
     * and its case reads nothing past index 2.
     */
    public void getAllBHMoments(String profileId, final CallerDataCallback callback,
                                ContentResolver contentResolver, boolean isFromProfileScreen) {
        Message getAllBHMomentsMsg = new Message();
        if (isFromProfileScreen) {
            getAllBHMomentsMsg.arg1 = 426;
        } else {
            getAllBHMomentsMsg.arg1 = 537;
        }

        ArrayList<Object> getAllBHMomentsMsgParams = new ArrayList<Object>();
        getAllBHMomentsMsgParams.add(this);
        getAllBHMomentsMsgParams.add(callback);
        getAllBHMomentsMsgParams.add(contentResolver);
        if (isFromProfileScreen) {
            getAllBHMomentsMsgParams.add(profileId);
        }

        getAllBHMomentsMsg.obj = getAllBHMomentsMsgParams;
        taskHandler.addMessages(getAllBHMomentsMsg);
    }

    public void getBrushHeadsList(String profileId, CallerDataCallback callback, ContentResolver contentResolver) {

        Message selectBHRecordsMsg = new Message();
        selectBHRecordsMsg.arg1 = 402;

        ArrayList<Object> selectBHRecordsMsgParams = new ArrayList<Object>();
        selectBHRecordsMsgParams.add(this);
        selectBHRecordsMsgParams.add(callback);
        selectBHRecordsMsgParams.add(contentResolver);
        selectBHRecordsMsgParams.add(profileId);

        selectBHRecordsMsg.obj = selectBHRecordsMsgParams;
        taskHandler.addMessages(selectBHRecordsMsg);
    }

    public void getBrushHeadsByModelId(int modelId, CallerDataCallback callback, ContentResolver contentResolver) {

        Message getBrushHeadsByModelIdMsg = new Message();
        getBrushHeadsByModelIdMsg.arg1 = 413;

        ArrayList<Object> getBrushHeadsByModelIdMsgParams = new ArrayList<Object>();
        getBrushHeadsByModelIdMsgParams.add(this);
        getBrushHeadsByModelIdMsgParams.add(callback);
        getBrushHeadsByModelIdMsgParams.add(contentResolver);
        getBrushHeadsByModelIdMsgParams.add(modelId);

        getBrushHeadsByModelIdMsg.obj = getBrushHeadsByModelIdMsgParams;
        taskHandler.addMessages(getBrushHeadsByModelIdMsg);
    }

    public void insertElviVikRecord(ElviVik elviVik, boolean silently, CallerDataCallback callback,
                                      ContentResolver contentResolver) {

        createElviVikContentObserver();

        Message insertElviVikMsg = new Message();
        insertElviVikMsg.arg1 = 401;

        ArrayList<Object> insertElviVikMsgParams = new ArrayList<Object>();
        insertElviVikMsgParams.add(this);
        insertElviVikMsgParams.add(callback);
        insertElviVikMsgParams.add(contentResolver);
        insertElviVikMsgParams.add(elviVik);
        insertElviVikMsgParams.add(silently);

        insertElviVikMsg.obj = insertElviVikMsgParams;
        taskHandler.addMessages(insertElviVikMsg);
    }

    public void updateElviVik(ElviVik elviVik, boolean silently, CallerDataCallback callback,
                                ContentResolver contentResolver) {

        createElviVikContentObserver();

        Message updateElviVikMsg = new Message();
        updateElviVikMsg.arg1 = 408;

        ArrayList<Object> updateElviVikMsgParams = new ArrayList<Object>();
        updateElviVikMsgParams.add(this);
        updateElviVikMsgParams.add(callback);
        updateElviVikMsgParams.add(contentResolver);
        updateElviVikMsgParams.add(elviVik);
        updateElviVikMsgParams.add(silently);

        updateElviVikMsg.obj = updateElviVikMsgParams;
        taskHandler.addMessages(updateElviVikMsg);
    }

    public void updateElviVikUsagePercent(ElviVik elviVik, CallerDataCallback callback,
                                            ContentResolver contentResolver) {

        createElviVikContentObserver();

        Message updateElviVikUsagePercentMsg = new Message();
        updateElviVikUsagePercentMsg.arg1 = 404;

        ArrayList<Object> updateElviVikUsagePercentMsgParams = new ArrayList<Object>();
        updateElviVikUsagePercentMsgParams.add(this);
        updateElviVikUsagePercentMsgParams.add(callback);
        updateElviVikUsagePercentMsgParams.add(contentResolver);
        updateElviVikUsagePercentMsgParams.add(elviVik);

        updateElviVikUsagePercentMsg.obj = updateElviVikUsagePercentMsgParams;
        taskHandler.addMessages(updateElviVikUsagePercentMsg);
    }

    public void updateBHMomentValues(ElviVik elviVik, CallerDataCallback callback,
                                     ContentResolver contentResolver) {

        createElviVikContentObserver();

        Message updateElviVikCloud = new Message();
        updateElviVikCloud.arg1 = 410;

        ArrayList<Object> updateElviVikCloudMsgParams = new ArrayList<Object>();
        updateElviVikCloudMsgParams.add(this);
        updateElviVikCloudMsgParams.add(callback);
        updateElviVikCloudMsgParams.add(contentResolver);
        updateElviVikCloudMsgParams.add(elviVik);

        updateElviVikCloud.obj = updateElviVikCloudMsgParams;
        taskHandler.addMessages(updateElviVikCloud);
    }

    /**
     * Index 3 is the zone and index 4 the serial number, matching the private updateElviVikZone.
     * No observer is created because task 433 never notifies.
     */
    public void updateElviVikZone(String serialNumber, int elviVikZone, CallerDataCallback callback,
                                    ContentResolver contentResolver) {
        Message updateElviVikZoneMsg = new Message();
        updateElviVikZoneMsg.arg1 = 433;

        ArrayList<Object> updateElviVikZoneMsgParams = new ArrayList<Object>();
        updateElviVikZoneMsgParams.add(this);
        updateElviVikZoneMsgParams.add(callback);
        updateElviVikZoneMsgParams.add(contentResolver);
        updateElviVikZoneMsgParams.add(elviVikZone);
        updateElviVikZoneMsgParams.add(serialNumber);

        updateElviVikZoneMsg.obj = updateElviVikZoneMsgParams;
        taskHandler.addMessages(updateElviVikZoneMsg);
    }


    /**
     * Handling the response for getElviVikBasedOnSerialNumber method
     */
    private void processGetElviVikResponse(int taskId, ContentResolver contentResolver,
                                             ArrayList<Object> responseData) {
        String profileID = (String) responseData.get(3);
        String serialNumber = (String) responseData.get(4);
        ElviVik elviVik = elviVikContainer.getBHForSerialNumber(
                profileID, serialNumber, contentResolver);
        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, elviVik);

    }

    /**
     * Handling the response for getBHOnlyBySerialNumber method
     */
    private void processGetElviVikBasedOnSerialWithoutUserIDResponse(int taskId, ContentResolver contentResolver,
                                                                       ArrayList<Object> responseData) {
        String serialNumber = (String) responseData.get(3);
        ElviVik elviVik = elviVikContainer.getBHOnlyBySerialNumber(serialNumber, contentResolver);

        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, elviVik);

    }

    /**
     * Handling the response for updateBHMomentValues method
     */
    private void processUpdateBForCloudResponse(int taskId, ContentResolver contentResolver,
                                                ArrayList<Object> responseData) {

        ElviVik elviVik = (ElviVik) responseData.get(3);
        int result = elviVikContainer.updateBHForCloud(elviVik, contentResolver);
        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
        if (result > 0) {
            elviVikObserver.onElviVikDbUpdated();
        }

    }

    /**
     * Handling the response for updateElviVikUsagePercent method
     */
    private void processUpdateBUsesPercentResponse(int taskId, ContentResolver contentResolver,
                                                   ArrayList<Object> responseData) {
        ElviVik elviVik = (ElviVik) responseData.get(3);
        int result = elviVikContainer.updateElviVikUsesPercent(contentResolver, elviVik);
        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
        if (result > 0) {
            elviVikObserver.onElviVikDbUpdated();
        }

    }

    /**
     * Handling the response for updateElviVikLifeTimeUsage method
     */
    private void processUpdateBLifeTimeUsageResponse(int taskId, ContentResolver contentResolver,
                                                     ArrayList<Object> responseData) {
        int lifeTimeUsage = (int) responseData.get(3);
        String serialNumber = (String) responseData.get(4);
        // The silent flag is at index 5 here, not index 4 as in tasks 401 and 408, because this
        // task carries two arguments before it.
        boolean silently = (boolean) responseData.get(5);
        int result = elviVikContainer.updateElviVikLifeTimeUsage(contentResolver, serialNumber, lifeTimeUsage);

        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
        if (!silently) {
            if (result > 0) {
                elviVikObserver.onElviVikDbUpdated();
            }
        }
    }

    /**
     * Handling the response for updateElviVikZone method
     */
    private void updateElviVikZone(int taskId, ContentResolver contentResolver, ArrayList<Object> responseData) {
        int elviVikZone = (int) responseData.get(3);
        String serialNumber = (String) responseData.get(4);
        int result = elviVikContainer.updateElviVikZone(contentResolver, serialNumber, elviVikZone);

        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<ElviVik> toElviVikArrayList(Object list) {
        if (list == null || list instanceof ArrayList) {
            return (ArrayList<ElviVik>) list;
        }
        return new ArrayList<ElviVik>((List<ElviVik>) list);
    }

    /**
     * Creates the observer that is notified when the brush head table changes
     */
    protected void createElviVikContentObserver() {
        // Created once and reused by every later task that notifies.
        if (elviVikObserver == null) {
            elviVikObserver = new ElviVikObserver(UtilityAppContext.getAppContext());
        }
    }

    /**
     * Return instance of ElviVikContainer
     * @return ElviVikContainer Instance
     */
    protected ElviVikContainer createNewElviVikContainer() {
        // Called from the constructor. An override runs before the subclass's own field
        // initializers and before taskHandler is assigned.
        return new ElviVikContainer();
    }
}
