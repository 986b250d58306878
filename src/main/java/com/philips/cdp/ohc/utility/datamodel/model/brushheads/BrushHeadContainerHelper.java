/*
 * Queues brush head database requests and later turns each queued task into a BrushHeadContainer
 * call. Each public request method builds an Android Message whose arg1 holds a HelperConstants
 * task id and whose obj holds a parameter list: this helper, the caller's callback, the
 * ContentResolver, then request values from index 3 on. The list goes to the TaskHandler.
 * onResponse switches on the same task ids, reads the values back by position, runs the container
 * query or write, and hands the result to the callback at index 1. Write requests first make sure
 * the shared BrushHeadObserver exists, because their responses notify it after a positive result.
 */
package com.philips.cdp.ohc.utility.datamodel.model.brushheads;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Message;

import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.customobserver.BrushHeadObserver;
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ContainerHelperCallback so each queued parameter list can carry, at index 0, the
 * object whose onResponse knows how to decode that list.
 */
public class BrushHeadContainerHelper implements ContainerHelperCallback {

    /**
     * Every query and write in onResponse goes through this one container, built once per helper
     * by the overridable factory.
     */
    private final BrushHeadContainer brushHeadContainer;

    /**
     * Receives every queued message; no request method touches the database directly.
     */
    private final TaskHandler taskHandler;

    /**
     * Stays null until a write request calls createBrushHeadContentObserver. Response paths that
     * notify dereference it without a null check. Each request method whose task can notify
     * creates it before queuing, and that order must be kept when adding new write requests.
     */
    protected BrushHeadObserver brushHeadObserver;

    /**
     * Leaves the observer null; only the container and handler are set here.
     */
    public BrushHeadContainerHelper(TaskHandler taskHandler) {
        // An override of the factory runs from this constructor, before any subclass field
        // initializers or constructor body.
        this.brushHeadContainer = createNewBrushHeadContainer();
        this.taskHandler = taskHandler;
    }

    /**
     * Queues DELETE_BRUSH_HEAD with the list at index 3. onResponse copies it into an ArrayList if
     * needed, deletes through bulkDeleteBrushHeads, and reports the deleted row count. It notifies
     * the observer whenever that count is above zero, since this request has no silent flag.
     */
    public void deleteBrushHead(List<BrushHead> brushHeads, CallerDataCallback callback,
                                ContentResolver contentResolver) {

        // The delete response calls the observer when rows go, so it has to exist before the task
        // runs.
        createBrushHeadContentObserver();

        Message bulkDeleteBHMsg = new Message();
        bulkDeleteBHMsg.arg1 = HelperConstants.DELETE_BRUSH_HEAD;

        // The order of these adds is the contract with onResponse: index 1 is the callback and
        // index 3 the brush head list.
        ArrayList<Object> bulkDeleteBHMsgParams = new ArrayList<Object>();
        bulkDeleteBHMsgParams.add(this);
        bulkDeleteBHMsgParams.add(callback);
        bulkDeleteBHMsgParams.add(contentResolver);
        bulkDeleteBHMsgParams.add(brushHeads);

        bulkDeleteBHMsg.obj = bulkDeleteBHMsgParams;
        taskHandler.addMessages(bulkDeleteBHMsg);
    }

    /**
     * Reads the BrushHead from index 3 and the silent flag from index 4, as queued by
     * insertBrushHeadRecord. The insert Uri goes to the callback before any notification, even
     * when it is null. Example: silently false and a null Uri means the callback gets null and the
     * observer is not told.
     */
    private void processStoreBrushHeadResponse(int taskId,ContentResolver contentResolver,ArrayList<Object> responseData){
                    BrushHead brushHead = (BrushHead) responseData.get(3);
                    // Casting Object to boolean unboxes the Boolean that autoboxing put in the
                    // list; a null at this index would throw NullPointerException.
                    boolean silently = (boolean) responseData.get(4);

                    //Insert BH in DB
                    Uri uri = brushHeadContainer.insertBrushHeadDetails(contentResolver, brushHead);
                    ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, uri);
                    // Both conditions are needed: a silent insert never notifies, and a failed
                    // insert (null Uri) does not notify either.
                    if (!silently) {
                        if (uri != null) {
                            brushHeadObserver.onBrushHeadDbUpdated();
                        }
                    }
    }

    /**
     * Same shape as the store path, but the container returns an int row count. Example: a count
     * of 0 is still reported to the callback, yet the observer is skipped; a count of 1 with
     * silently false notifies it.
     */
    private void processUpdateBrushHeadResponse(int taskId, ContentResolver contentResolver,
                                                ArrayList<Object> responseData) {
        BrushHead brushHead = (BrushHead) responseData.get(3);
        boolean silently = (boolean) responseData.get(4);

        int result = brushHeadContainer.updateBrushHead(contentResolver, brushHead);
        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
        if (!silently) {
            if (result > 0) {
                brushHeadObserver.onBrushHeadDbUpdated();
            }
        }
    }

    /**
     * Queues GET_BH_MOMENTS_TO_SYNC with the profile id at index 3; the response passes the list
     * from getBrushHeadsToSync. A read-only request, so no observer is created.
     */
    public void getBHMomentsToSync(String profileId, CallerDataCallback callback, ContentResolver contentResolver) {

        Message getBHMomentsToSyncMsg = new Message();
        getBHMomentsToSyncMsg.arg1 = HelperConstants.GET_BH_MOMENTS_TO_SYNC;

        ArrayList<Object> getBHMomentsToSyncMsgParams = new ArrayList<Object>();
        getBHMomentsToSyncMsgParams.add(this);
        getBHMomentsToSyncMsgParams.add(callback);
        getBHMomentsToSyncMsgParams.add(contentResolver);
        getBHMomentsToSyncMsgParams.add(profileId);

        getBHMomentsToSyncMsg.obj = getBHMomentsToSyncMsgParams;
        taskHandler.addMessages(getBHMomentsToSyncMsg);
    }

    /**
     * Queues a lookup keyed only by serial number at index 3, without a profile id. It is decoded
     * by processGetBrushHeadBasedOnSerialWithoutUserIDResponse.
     */
    public void getBHOnlyBySerialNumber(String sericalNumber, CallerDataCallback callback,
                                        ContentResolver contentResolver) {

        Message getBrushHeadBasedOnSerialNumberMsg = new Message();
        getBrushHeadBasedOnSerialNumberMsg.arg1 = HelperConstants.GET_BRUSH_HEAD_ONLY_BY_SERIAL_NUMBER;

        ArrayList<Object> getBrushHeadBasedOnSerialNumberMsgParams = new ArrayList<Object>();
        getBrushHeadBasedOnSerialNumberMsgParams.add(this);
        getBrushHeadBasedOnSerialNumberMsgParams.add(callback);
        getBrushHeadBasedOnSerialNumberMsgParams.add(contentResolver);
        getBrushHeadBasedOnSerialNumberMsgParams.add(sericalNumber);

        getBrushHeadBasedOnSerialNumberMsg.obj = getBrushHeadBasedOnSerialNumberMsgParams;
        taskHandler.addMessages(getBrushHeadBasedOnSerialNumberMsg);
    }

    /**
     * Queues GET_BH_MOMENTS_ON_STATUS with the profile id at index 3 and the status enum at index
     * 4. onResponse reads them in that order.
     */
    public void getBHsBasedOnStatus(String profileID, TuscanyConstants.BRUSH_HEAD_STATUS bhStatus,
                                    CallerDataCallback callback, ContentResolver contentResolver){
        Message getBHsBasedOnStatusMsg = new Message();
        getBHsBasedOnStatusMsg.arg1 = HelperConstants.GET_BH_MOMENTS_ON_STATUS;

        ArrayList<Object> getBHsBasedOnStatusMsgMsgParams = new ArrayList<Object>();
        getBHsBasedOnStatusMsgMsgParams.add(this);
        getBHsBasedOnStatusMsgMsgParams.add(callback);
        getBHsBasedOnStatusMsgMsgParams.add(contentResolver);
        getBHsBasedOnStatusMsgMsgParams.add(profileID);
        getBHsBasedOnStatusMsgMsgParams.add(bhStatus);

        getBHsBasedOnStatusMsg.obj = getBHsBasedOnStatusMsgMsgParams;
        taskHandler.addMessages(getBHsBasedOnStatusMsg);
    }

    /**
     * Profile id goes to index 3 and serial number to index 4, matching the reads in
     * processGetBrushHeadResponse.
     */
    public void getBrushHeadBasedOnSerialNumber(String profileID, String serialNumber, CallerDataCallback callback,
                                                ContentResolver contentResolver) {

        Message getBrushHeadBasedOnSerialNumberMsg = new Message();
        getBrushHeadBasedOnSerialNumberMsg.arg1 = HelperConstants.GET_BRUSH_HEAD_ON_SERIALNUMBER;

        ArrayList<Object> getBrushHeadBasedOnSerialNumberMsgParams = new ArrayList<Object>();
        getBrushHeadBasedOnSerialNumberMsgParams.add(this);
        getBrushHeadBasedOnSerialNumberMsgParams.add(callback);
        getBrushHeadBasedOnSerialNumberMsgParams.add(contentResolver);
        getBrushHeadBasedOnSerialNumberMsgParams.add(profileID);
        getBrushHeadBasedOnSerialNumberMsgParams.add(serialNumber);

        getBrushHeadBasedOnSerialNumberMsg.obj = getBrushHeadBasedOnSerialNumberMsgParams;
        taskHandler.addMessages(getBrushHeadBasedOnSerialNumberMsg);
    }

    /**
     * The parameter list stores lifeTimeUsage before serialNumber, the reverse of the argument
     * order. processUpdateBLifeTimeUsageResponse reads index 3 as the usage, 4 as the serial and 5
     * as the silent flag, so the two must change together.
     */
    public void updateBrushHeadLifeTimeUsage(String serialNumber, int lifeTimeUsage, boolean silently,
                                             CallerDataCallback callback, ContentResolver contentResolver) {

        // The lifetime response notifies the observer unless silent, so it is created first.
        createBrushHeadContentObserver();

        Message updateBrushHeadLifeTimeUsageMsg = new Message();
        updateBrushHeadLifeTimeUsageMsg.arg1 = HelperConstants.UPDATE_BRUSH_HEAD_LIFETIME_USAGE;

        ArrayList<Object> updateBrushHeadLifeTimeUsageMsgParams = new ArrayList<Object>();
        updateBrushHeadLifeTimeUsageMsgParams.add(this);
        updateBrushHeadLifeTimeUsageMsgParams.add(callback);
        updateBrushHeadLifeTimeUsageMsgParams.add(contentResolver);
        // The int is autoboxed to Integer here and unboxed again by the cast in the response
        // handler.
        updateBrushHeadLifeTimeUsageMsgParams.add(lifeTimeUsage);
        updateBrushHeadLifeTimeUsageMsgParams.add(serialNumber);
        updateBrushHeadLifeTimeUsageMsgParams.add(silently);

        updateBrushHeadLifeTimeUsageMsg.obj = updateBrushHeadLifeTimeUsageMsgParams;
        taskHandler.addMessages(updateBrushHeadLifeTimeUsageMsg);
    }

    /**
     * Does not create the observer, and the INSERT_AND_UPDATE_BRUSH_HEAD_LIST response never
     * notifies it. The caller only gets the int from insertAndUpdateBrushHeadListStatus.
     */
    public void insertAndUpdateStatusBulkBrushHeads(List<BrushHead> brushHeadList, CallerDataCallback callback, ContentResolver contentResolver) {
        Message insertOrUpdateBrushHeadsStatusMsg = new Message();
        insertOrUpdateBrushHeadsStatusMsg.arg1 = HelperConstants.INSERT_AND_UPDATE_BRUSH_HEAD_LIST;
        ArrayList<Object> insertOrUpdateBrushHeadsStatusMsgParams = new ArrayList<Object>();
        insertOrUpdateBrushHeadsStatusMsgParams.add(this);
        insertOrUpdateBrushHeadsStatusMsgParams.add(callback);
        insertOrUpdateBrushHeadsStatusMsgParams.add(contentResolver);
        insertOrUpdateBrushHeadsStatusMsgParams.add(brushHeadList);

        insertOrUpdateBrushHeadsStatusMsg.obj = insertOrUpdateBrushHeadsStatusMsgParams;
        taskHandler.addMessages(insertOrUpdateBrushHeadsStatusMsg);
    }

    /**
     * Queues INSERT_BULK_BRUSH_HEADS with the list at index 3. The response notifies the observer
     * whenever the inserted count is above zero.
     */
    public void insertBulkBrushHeads(List<BrushHead> brushHeadList, CallerDataCallback callback,
                                     ContentResolver contentResolver) {

        createBrushHeadContentObserver();

        Message insertBulkBrushHeadsMsg = new Message();
        insertBulkBrushHeadsMsg.arg1 = HelperConstants.INSERT_BULK_BRUSH_HEADS;

        ArrayList<Object> insertBulkBrushHeadsMsgParams = new ArrayList<Object>();
        insertBulkBrushHeadsMsgParams.add(this);
        insertBulkBrushHeadsMsgParams.add(callback);
        insertBulkBrushHeadsMsgParams.add(contentResolver);
        insertBulkBrushHeadsMsgParams.add(brushHeadList);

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
        // The cast is unchecked. Any dataResponse that is not a list built by one of the request
        // methods here fails with ClassCastException at this line or at a later typed read.
        ArrayList<Object> responseData = (ArrayList<Object>) dataResponse;
        // taskId is compared with the same HelperConstants values the request methods put in
        // Message.arg1, so every case must match a queued layout.
        switch (taskId) {
            case HelperConstants.STORE_BRUSH_HEAD:
                processStoreBrushHeadResponse(taskId,contentResolver,responseData);
                break;

            case HelperConstants.GET_BRUSHHEADS: {
                String profileId = (String) responseData.get(3);
                ArrayList<BrushHead> resultBrushHead = brushHeadContainer.getBrushHeadsForProfileId(
                        contentResolver, profileId);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, resultBrushHead);
                break;
            }

            case HelperConstants.UPDATE_BRUSH_HEAD_LIFETIME_USAGE:
                processUpdateBLifeTimeUsageResponse(taskId,contentResolver,responseData);
                break;

            case HelperConstants.UPDATE_BRUSH_HEAD_USAGE_PERCENT:
                processUpdateBUsesPercentResponse(taskId,contentResolver,responseData);
                break;

            case HelperConstants.UPDATE_BRUSH_HEAD:
                processUpdateBrushHeadResponse(taskId, contentResolver, responseData);
                break;

            case HelperConstants.UPDATE_BH_SYNC_VALUES:
                processUpdateBForCloudResponse(taskId,contentResolver,responseData);
                break;

            // Expects the profile id at index 3 and answers with the last connected BrushHead for
            // that profile.
            case HelperConstants.GET_LATEST_BH_FOR_PROFILEID: {
                String profileID = (String) responseData.get(3);
                BrushHead lastBrushHead = brushHeadContainer.getLastConnectedBrushHeadForProfileID(
                        contentResolver, profileID);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, lastBrushHead);
                break;
            }

            case HelperConstants.GET_BRUSH_HEAD_ONLY_BY_SERIAL_NUMBER:
                processGetBrushHeadBasedOnSerialWithoutUserIDResponse(taskId, contentResolver, responseData);
                break;

            case HelperConstants.GET_BRUSH_HEAD_ON_SERIALNUMBER:
                processGetBrushHeadResponse(taskId, contentResolver, responseData);
                break;

            // Locals declared in a case without braces stay in scope for the rest of the switch,
            // so later cases must not reuse names such as profileID.
            case HelperConstants.GET_BH_MOMENTS_ON_STATUS:
                String profileID = (String) responseData.get(3);
                TuscanyConstants.BRUSH_HEAD_STATUS brushHeadStatus =
                        (TuscanyConstants.BRUSH_HEAD_STATUS) responseData.get(4);
                ArrayList<BrushHead> BHList = brushHeadContainer.getBrushHeadsBasedOnStatus(
                        contentResolver, profileID, brushHeadStatus);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, BHList);
                break;

            case HelperConstants.GET_BRUSH_HEAD_BY_MODEL_ID:
                // Unboxes the Integer that getBrushHeadsByModelId queued; the container call takes
                // the model id before the resolver.
                int modelId = (int) responseData.get(3);
                ArrayList<BrushHead> resultBrushHeadList = brushHeadContainer.getBHListForModelId(
                        modelId, contentResolver);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, resultBrushHeadList);
                break;

            case HelperConstants.INSERT_BULK_BRUSH_HEADS:
                // The caller may pass any List, so it is turned into the ArrayList the container
                // method takes.
                ArrayList<BrushHead> brushHeadList = toBrushHeadArrayList(responseData.get(3));
                int result1 = brushHeadContainer.insertBulkBrushHeads(contentResolver, brushHeadList);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result1);
                if (result1 > 0) {
                    brushHeadObserver.onBrushHeadDbUpdated();
                }
                break;

            // Deletes every listed brush head in one container call; the callback gets the row
            // count before the observer is told.
            case HelperConstants.DELETE_BRUSH_HEAD:
                ArrayList<BrushHead> brushHeadArrayList = toBrushHeadArrayList(responseData.get(3));
                int numberOfRowsDeleted = brushHeadContainer.bulkDeleteBrushHeads(contentResolver, brushHeadArrayList);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, numberOfRowsDeleted);
                if (numberOfRowsDeleted > 0) {
                    brushHeadObserver.onBrushHeadDbUpdated();
                }
                break;

            case HelperConstants.GET_BH_MOMENTS_TO_SYNC:
                String profileId2 = (String) responseData.get(3);
                ArrayList<BrushHead> resultBrushHeadSync = brushHeadContainer.getBrushHeadsToSync(
                        contentResolver, profileId2);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, resultBrushHeadSync);
                break;

            // Zone updates report their row count but never notify the observer, and
            // updateBrushHeadZone does not create it.
            case HelperConstants.UPDATE_BRUSH_HEAD_ZONE:
                updateBrushHeadZone(taskId, contentResolver, responseData);
                break;

            // This task reads nothing past index 2, because getAllBHMoments adds no profile id for
            // it.
            case HelperConstants.GET_ALL_BH_MOMENTS:
                List<BrushHead> allBrushHeadList = brushHeadContainer.getAllBrushHeads(contentResolver);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, allBrushHeadList);
                break;

            case HelperConstants.GET_ALL_BH_MOMENTS_FOR_PROFILE:
                String id = (String) responseData.get(3);
                List<BrushHead> brushHeadListByProfileId = brushHeadContainer.getAllBrushHeadsForProfile(contentResolver, id);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, brushHeadListByProfileId);
                break;
            // Returns the container's int result with no observer notification.
            case HelperConstants.INSERT_AND_UPDATE_BRUSH_HEAD_LIST:

                ArrayList<BrushHead> params = toBrushHeadArrayList(responseData.get(3));
                int result = brushHeadContainer.insertAndUpdateBrushHeadListStatus(params, contentResolver);
                ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
                break;
            // Unknown task ids are only logged; the caller's callback is not invoked for them.
            default:
                TuscanyLog.v("DBTaskHandler", "Brush head container response failed ");
                break;
        }
    }

    /**
     * isFromProfileScreen picks both the task id and the list layout. Example: false queues
     * GET_ALL_BH_MOMENTS with three entries and profileId is ignored. True queues
     * GET_ALL_BH_MOMENTS_FOR_PROFILE with profileId at index 3.
     */
    public void getAllBHMoments(String profileId, final CallerDataCallback callback,
                                ContentResolver contentResolver, boolean isFromProfileScreen) {
        Message getAllBHMomentsMsg = new Message();
        if (isFromProfileScreen) {
            getAllBHMomentsMsg.arg1 = HelperConstants.GET_ALL_BH_MOMENTS_FOR_PROFILE;
        } else {
            getAllBHMomentsMsg.arg1 = HelperConstants.GET_ALL_BH_MOMENTS;
        }

        ArrayList<Object> getAllBHMomentsMsgParams = new ArrayList<Object>();
        getAllBHMomentsMsgParams.add(this);
        getAllBHMomentsMsgParams.add(callback);
        getAllBHMomentsMsgParams.add(contentResolver);
        // Must stay in step with the choice at the top, since only the per-profile case reads
        // index 3.
        if (isFromProfileScreen) {
            getAllBHMomentsMsgParams.add(profileId);
        }

        getAllBHMomentsMsg.obj = getAllBHMomentsMsgParams;
        taskHandler.addMessages(getAllBHMomentsMsg);
    }

    /**
     * Queues GET_BRUSHHEADS with the profile id at index 3; the response returns
     * getBrushHeadsForProfileId's list.
     */
    public void getBrushHeadsList(String profileId, CallerDataCallback callback, ContentResolver contentResolver) {

        Message selectBHRecordsMsg = new Message();
        selectBHRecordsMsg.arg1 = HelperConstants.GET_BRUSHHEADS;

        ArrayList<Object> selectBHRecordsMsgParams = new ArrayList<Object>();
        selectBHRecordsMsgParams.add(this);
        selectBHRecordsMsgParams.add(callback);
        selectBHRecordsMsgParams.add(contentResolver);
        selectBHRecordsMsgParams.add(profileId);

        selectBHRecordsMsg.obj = selectBHRecordsMsgParams;
        taskHandler.addMessages(selectBHRecordsMsg);
    }

    /**
     * The model id is boxed into the list and read back at index 3 as an int.
     */
    public void getBrushHeadsByModelId(int modelId, CallerDataCallback callback, ContentResolver contentResolver) {

        Message getBrushHeadsByModelIdMsg = new Message();
        getBrushHeadsByModelIdMsg.arg1 = HelperConstants.GET_BRUSH_HEAD_BY_MODEL_ID;

        ArrayList<Object> getBrushHeadsByModelIdMsgParams = new ArrayList<Object>();
        getBrushHeadsByModelIdMsgParams.add(this);
        getBrushHeadsByModelIdMsgParams.add(callback);
        getBrushHeadsByModelIdMsgParams.add(contentResolver);
        getBrushHeadsByModelIdMsgParams.add(modelId);

        getBrushHeadsByModelIdMsg.obj = getBrushHeadsByModelIdMsgParams;
        taskHandler.addMessages(getBrushHeadsByModelIdMsg);
    }

    /**
     * silently travels at index 4 and decides whether a successful insert notifies the observer.
     */
    public void insertBrushHeadRecord(BrushHead brushHead, boolean silently, CallerDataCallback callback,
                                      ContentResolver contentResolver) {

        createBrushHeadContentObserver();

        Message insertBrushHeadMsg = new Message();
        insertBrushHeadMsg.arg1 = HelperConstants.STORE_BRUSH_HEAD;

        ArrayList<Object> insertBrushHeadMsgParams = new ArrayList<Object>();
        insertBrushHeadMsgParams.add(this);
        insertBrushHeadMsgParams.add(callback);
        insertBrushHeadMsgParams.add(contentResolver);
        insertBrushHeadMsgParams.add(brushHead);
        insertBrushHeadMsgParams.add(silently);

        insertBrushHeadMsg.obj = insertBrushHeadMsgParams;
        taskHandler.addMessages(insertBrushHeadMsg);
    }

    /**
     * Queues UPDATE_BRUSH_HEAD with the brush head at index 3 and silently at index 4, as
     * processUpdateBrushHeadResponse reads them.
     */
    public void updateBrushHead(BrushHead brushHead, boolean silently, CallerDataCallback callback,
                                ContentResolver contentResolver) {

        createBrushHeadContentObserver();

        Message updateBrushHeadMsg = new Message();
        updateBrushHeadMsg.arg1 = HelperConstants.UPDATE_BRUSH_HEAD;

        ArrayList<Object> updateBrushHeadMsgParams = new ArrayList<Object>();
        updateBrushHeadMsgParams.add(this);
        updateBrushHeadMsgParams.add(callback);
        updateBrushHeadMsgParams.add(contentResolver);
        updateBrushHeadMsgParams.add(brushHead);
        updateBrushHeadMsgParams.add(silently);

        updateBrushHeadMsg.obj = updateBrushHeadMsgParams;
        taskHandler.addMessages(updateBrushHeadMsg);
    }

    /**
     * Has no silent flag, so any positive update count from updateBrushHeadUsesPercent notifies
     * the observer.
     */
    public void updateBrushHeadUsagePercent(BrushHead brushHead, CallerDataCallback callback,
                                            ContentResolver contentResolver) {

        createBrushHeadContentObserver();

        Message updateBrushHeadUsagePercentMsg = new Message();
        updateBrushHeadUsagePercentMsg.arg1 = HelperConstants.UPDATE_BRUSH_HEAD_USAGE_PERCENT;

        ArrayList<Object> updateBrushHeadUsagePercentMsgParams = new ArrayList<Object>();
        updateBrushHeadUsagePercentMsgParams.add(this);
        updateBrushHeadUsagePercentMsgParams.add(callback);
        updateBrushHeadUsagePercentMsgParams.add(contentResolver);
        updateBrushHeadUsagePercentMsgParams.add(brushHead);

        updateBrushHeadUsagePercentMsg.obj = updateBrushHeadUsagePercentMsgParams;
        taskHandler.addMessages(updateBrushHeadUsagePercentMsg);
    }

    /**
     * Queues UPDATE_BH_SYNC_VALUES, which onResponse sends to updateBHForCloud. A positive count
     * always notifies the observer.
     */
    public void updateBHMomentValues(BrushHead brushHead, CallerDataCallback callback,
                                     ContentResolver contentResolver) {

        createBrushHeadContentObserver();

        Message updateBrushHeadCloud = new Message();
        updateBrushHeadCloud.arg1 = HelperConstants.UPDATE_BH_SYNC_VALUES;

        ArrayList<Object> updateBrushHeadCloudMsgParams = new ArrayList<Object>();
        updateBrushHeadCloudMsgParams.add(this);
        updateBrushHeadCloudMsgParams.add(callback);
        updateBrushHeadCloudMsgParams.add(contentResolver);
        updateBrushHeadCloudMsgParams.add(brushHead);

        updateBrushHeadCloud.obj = updateBrushHeadCloudMsgParams;
        taskHandler.addMessages(updateBrushHeadCloud);
    }

    /**
     * Stores the zone at index 3 and the serial at index 4, the reverse of the argument order,
     * matching the private updateBrushHeadZone reader.
     */
    public void updateBrushHeadZone(String serialNumber, int brushHeadZone, CallerDataCallback callback,
                                    ContentResolver contentResolver) {
        Message updateBrushHeadZoneMsg = new Message();
        updateBrushHeadZoneMsg.arg1 = HelperConstants.UPDATE_BRUSH_HEAD_ZONE;

        ArrayList<Object> updateBrushHeadZoneMsgParams = new ArrayList<Object>();
        updateBrushHeadZoneMsgParams.add(this);
        updateBrushHeadZoneMsgParams.add(callback);
        updateBrushHeadZoneMsgParams.add(contentResolver);
        updateBrushHeadZoneMsgParams.add(brushHeadZone);
        updateBrushHeadZoneMsgParams.add(serialNumber);

        updateBrushHeadZoneMsg.obj = updateBrushHeadZoneMsgParams;
        taskHandler.addMessages(updateBrushHeadZoneMsg);
    }


    /**
     * Handling the response for getBrushHeadBasedOnSerialNumber method
     */
    private void processGetBrushHeadResponse(int taskId, ContentResolver contentResolver,
                                             ArrayList<Object> responseData) {
        // Indexes follow getBrushHeadBasedOnSerialNumber: profile id at 3, serial number at 4.
        String profileID = (String) responseData.get(3);
        String serialNumber = (String) responseData.get(4);
        BrushHead brushHead = brushHeadContainer.getBHForSerialNumber(
                profileID, serialNumber, contentResolver);
        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, brushHead);

    }

    /**
     * Handling the response for getBHOnlyBySerialNumber method
     */
    private void processGetBrushHeadBasedOnSerialWithoutUserIDResponse(int taskId, ContentResolver contentResolver,
                                                                       ArrayList<Object> responseData) {
        String serialNumber = (String) responseData.get(3);
        // The callback receives whatever the container returns for this serial, without any check
        // here.
        BrushHead brushHead = brushHeadContainer.getBHOnlyBySerialNumber(serialNumber, contentResolver);

        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, brushHead);

    }

    /**
     * Handling the response for updateBHMomentValues method
     */
    private void processUpdateBForCloudResponse(int taskId, ContentResolver contentResolver,
                                                ArrayList<Object> responseData) {

        BrushHead brushHead = (BrushHead) responseData.get(3);
        // The container method here takes the brush head before the resolver, unlike most other
        // container calls in this class.
        int result = brushHeadContainer.updateBHForCloud(brushHead, contentResolver);
        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
        if (result > 0) {
            brushHeadObserver.onBrushHeadDbUpdated();
        }

    }

    /**
     * Handling the response for updateBrushHeadUsagePercent method
     */
    private void processUpdateBUsesPercentResponse(int taskId, ContentResolver contentResolver,
                                                   ArrayList<Object> responseData) {
        BrushHead brushHead = (BrushHead) responseData.get(3);
        int result = brushHeadContainer.updateBrushHeadUsesPercent(contentResolver, brushHead);
        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
        if (result > 0) {
            brushHeadObserver.onBrushHeadDbUpdated();
        }

    }

    /**
     * Handling the response for updateBrushHeadLifeTimeUsage method
     */
    private void processUpdateBLifeTimeUsageResponse(int taskId, ContentResolver contentResolver,
                                                     ArrayList<Object> responseData) {
        // Usage comes from index 3 and serial from index 4, but the container call below takes the
        // serial first. Example: a usage of 90 for serial S becomes
        // updateBrushHeadLifeTimeUsage(resolver, S, 90).
        int lifeTimeUsage = (int) responseData.get(3);
        String serialNumber = (String) responseData.get(4);
        boolean silently = (boolean) responseData.get(5);
        int result = brushHeadContainer.updateBrushHeadLifeTimeUsage(contentResolver, serialNumber, lifeTimeUsage);

        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
        if (!silently) {
            if (result > 0) {
                brushHeadObserver.onBrushHeadDbUpdated();
            }
        }
    }

    /**
     * Handling the response for updateBrushHeadZone method
     */
    private void updateBrushHeadZone(int taskId, ContentResolver contentResolver, ArrayList<Object> responseData) {
        // Reads the zone and serial in queued order and hands them to the container with the
        // serial first; no observer notification follows.
        int brushHeadZone = (int) responseData.get(3);
        String serialNumber = (String) responseData.get(4);
        int result = brushHeadContainer.updateBrushHeadZone(contentResolver, serialNumber, brushHeadZone);

        ((CallerDataCallback) responseData.get(1)).onContainerResponse(taskId, result);
    }

    /**
     * A null or an ArrayList is returned as the same reference with no copy. Any other List is
     * copied into a new ArrayList; for example, a two-element fixed-size list becomes a new
     * ArrayList of size 2. Element types are not checked, and a non-List value throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static ArrayList<BrushHead> toBrushHeadArrayList(Object list) {
        if (list == null || list instanceof ArrayList) {
            return (ArrayList<BrushHead>) list;
        }
        return new ArrayList<BrushHead>((List<BrushHead>) list);
    }

    /**
     * Creates the observer that is notified when the brush head table changes
     */
    protected void createBrushHeadContentObserver() {
        // Builds the observer at most once while the field is non-null, using the application
        // context, and reuses it for every later write.
        if (brushHeadObserver == null) {
            brushHeadObserver = new BrushHeadObserver(UtilityAppContext.getAppContext());
        }
    }

    /**
     * Return instance of BrushHeadContainer
     * @return BrushHeadContainer Instance
     */
    protected BrushHeadContainer createNewBrushHeadContainer() {
        // Called from the constructor, so an override sets the container used by every task this
        // helper decodes.
        return new BrushHeadContainer();
    }
}
