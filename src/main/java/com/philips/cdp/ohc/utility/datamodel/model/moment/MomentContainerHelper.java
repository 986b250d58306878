/*
 * Turns each moment operation into a queued Message and later performs it against MomentContainer,
 * passing the result to the caller's CallerDataCallback. Every public request method puts a task
 * code in arg1 and a parameter list in obj. The list is always laid out as this helper, the
 * callback, the resolver, then the operation's own arguments from index 3. onResponse reads the
 * list back by the same positions, so the order of adds and the boxed types must match the casts
 * in the matching case, and the caller learns the outcome only through the callback.
 */
package com.philips.cdp.ohc.utility.datamodel.model.moment;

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

public class MomentContainerHelper implements ContainerHelperCallback {
    /**
     * Queue that receives every request Message. This class only calls addMessages on it.
     */
    private TaskHandler taskHandler;
    /**
     * Created here from the Uri passed in, and also exposed through getMomentContainer for direct
     * synchronous calls.
     */
    private MomentContainer momentContainer;

    public MomentContainerHelper(TaskHandler taskHandler, Uri uri) {
        this.taskHandler = taskHandler;
        momentContainer = new MomentContainer(uri);
    }

    public MomentContainer getMomentContainer() {
        return momentContainer;
    }

    @Override
    public void onResponse(Object response, int taskCode, ContentResolver resolver) {
        TuscanyLog.v("DBTaskHandler", "Request Received  " + taskCode + " " + response);
        // Unchecked cast. response must be a list built by one of the request methods below, or
        // the casts in each case throw.
        List<Object> paramList = (List<Object>) response;//getting the params from message

        switch (taskCode) {
            case HelperConstants.STORE_MOMENT: {
                // Index 3 holds the Moment. The Context that insertMoment adds at index 4 is not
                // read here. The callback receives the inserted row's Uri.
                Moment moment = (Moment) paramList.get(3);
                Uri result = momentContainer.storeMoment(resolver, moment);
                ((CallerDataCallback) paramList.get(1)).onContainerResponse(taskCode, result);
            }
            break;
            case HelperConstants.GET_MOMENT: {
                String accountGuid = (String) paramList.get(3);
                // Unboxes the Integer added by getMomentByMomentId, so a null at that position
                // would throw NullPointerException.
                int id = (Integer) paramList.get(4);
                List<Moment> successResult = momentContainer.getMoment(resolver, accountGuid, id);
                ((CallerDataCallback) paramList.get(1)).onContainerResponse(taskCode, successResult);
            }
            break;
            case HelperConstants.GET_MOMENT_IN_RANGE: {
                String accountGuid = (String) paramList.get(3);
                // These casts need Long values. getMomentInRange takes long parameters, so
                // autoboxing stores Long objects at indices 4 and 5.
                long startDate = (Long) paramList.get(4);
                long endDate = (Long) paramList.get(5);
                List<Moment> momentsInRange = momentContainer.getMomentInRange(resolver, accountGuid, startDate, endDate);
                ((CallerDataCallback) paramList.get(1)).onContainerResponse(taskCode, momentsInRange);
            }
            break;
            case HelperConstants.GET_MOMENTS_WITHOUT_TIMEZONES: {
                List<Moment> momentsWithoutTimeZone = momentContainer.getMomentsWithoutTimeZone(resolver);
                ((CallerDataCallback) paramList.get(1)).onContainerResponse(taskCode, momentsWithoutTimeZone);
            }
            break;
            case HelperConstants.UPDATE_MOMENT_TIMEZONE_BY_ID: {
                Moment moment = (Moment) paramList.get(3);
                int noOfRowsUpdated = momentContainer.updateMomentTimeZoneByID(resolver, moment);
                ((CallerDataCallback) paramList.get(1)).onContainerResponse(taskCode, noOfRowsUpdated);
            }
            break;
            case HelperConstants.GET_OHC_MOMENT_FOR_SYNC: {
                String accountGuid = (String) paramList.get(3);
                List<Moment> successResult = momentContainer.getMomentToSyncWithCloud(resolver, accountGuid);
                ((CallerDataCallback) paramList.get(1)).onContainerResponse(taskCode, successResult);
            }
            break;
            case HelperConstants.UPDATE_MOMENT: {
                Moment moment = (Moment) paramList.get(3);
                int noOfRowsUpdated = momentContainer.updateMomentFromCloud(resolver, moment);
                ((CallerDataCallback) paramList.get(1)).onContainerResponse(taskCode, noOfRowsUpdated);
            }
            break;
            case HelperConstants.DEACTIVATE_MOMENT_BY_MOMENT_GUID: {
                String momentGUID = (String) paramList.get(3);
                int result = momentContainer.deactivateMomentByMomentGUID(resolver, momentGUID);
                ((CallerDataCallback) paramList.get(1)).onContainerResponse(taskCode, result);
            }
            break;
            case HelperConstants.DELETE_MOMENT_BY_MOMENT_ID: {
                int momentId = (Integer) paramList.get(3);
                int result = momentContainer.deleteMomentByMomentId(resolver, momentId);
                ((CallerDataCallback) paramList.get(1)).onContainerResponse(taskCode, result);
            }
            break;
            // An unknown task code is only logged, and no callback is invoked, so the caller
            // receives no response.
            default:
                TuscanyLog.v("DBTaskHandler", "Moment Helper no matching case");

        }
    }

    /**
     * Layout is index 0 this, 1 callback, 2 resolver, 3 moment and 4 context. The result delivered
     * is the Uri of the new row.
     */
    public void insertMoment(Moment moment, CallerDataCallback callback, ContentResolver resolver, Context context) {
        Message message = new Message();
        message.arg1 = HelperConstants.STORE_MOMENT;
        List<Object> messageParams = new ArrayList<Object>();
        messageParams.add(this);
        messageParams.add(callback);
        messageParams.add(resolver);
        messageParams.add(moment);
        messageParams.add(context);
        message.obj = messageParams;
        taskHandler.addMessages(message);
    }

    /**
     * The id goes in at index 4, after profileId, matching the reads in the GET_MOMENT case. The
     * callback receives a list that is empty when no row has that _id, or null when the resolver
     * was null.
     */
    public void getMomentByMomentId(String profileId, int id, CallerDataCallback callback, ContentResolver resolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.GET_MOMENT;
        List<Object> messageParams = new ArrayList<Object>();
        messageParams.add(this);
        messageParams.add(callback);
        messageParams.add(resolver);
        messageParams.add(profileId);
        messageParams.add(id);
        message.obj = messageParams;
        taskHandler.addMessages(message);
    }

    public void getMomentInRange(String accountGuid, CallerDataCallback callback, ContentResolver resolver, long startDate, long endDate) {
        Message message = new Message();
        message.arg1 = HelperConstants.GET_MOMENT_IN_RANGE;
        List<Object> messageParams = new ArrayList<Object>();
        messageParams.add(this);
        messageParams.add(callback);
        messageParams.add(resolver);
        messageParams.add(accountGuid);
        messageParams.add(startDate);
        messageParams.add(endDate);
        message.obj = messageParams;
        taskHandler.addMessages(message);
    }

    /**
     * Carries no arguments past the resolver because the query covers every profile.
     */
    public void getMomentsWithoutTimeZone(CallerDataCallback callback, ContentResolver resolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.GET_MOMENTS_WITHOUT_TIMEZONES;
        List<Object> messageParams = new ArrayList<Object>();
        messageParams.add(this);
        messageParams.add(callback);
        messageParams.add(resolver);
        message.obj = messageParams;
        taskHandler.addMessages(message);
    }

    /**
     * The moment must carry its local _id and the new time zone. The callback receives the number
     * of rows updated.
     */
    public void updateMomentTimeZoneByID(CallerDataCallback callback, ContentResolver resolver, Moment moment) {
        Message message = new Message();
        message.arg1 = HelperConstants.UPDATE_MOMENT_TIMEZONE_BY_ID;
        List<Object> messageParams = new ArrayList<Object>();
        messageParams.add(this);
        messageParams.add(callback);
        messageParams.add(resolver);
        messageParams.add(moment);
        message.obj = messageParams;
        taskHandler.addMessages(message);
    }

    public void getMomentToSyncWithCloud(String accountGuid, CallerDataCallback callback, ContentResolver resolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.GET_OHC_MOMENT_FOR_SYNC;
        List<Object> messageParams = new ArrayList<Object>();
        messageParams.add(this);
        messageParams.add(callback);
        messageParams.add(resolver);
        messageParams.add(accountGuid);
        message.obj = messageParams;
        taskHandler.addMessages(message);
    }

    /**
     * Sends a moment whose sync-state fields are written to the row with the same _id. The
     * callback receives the updated row count, or 0 if the resolver was null.
     */
    public void updateMomentFromCloud(Moment moment, CallerDataCallback callback, ContentResolver resolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.UPDATE_MOMENT;
        List<Object> messageParams = new ArrayList<Object>();
        messageParams.add(this);
        messageParams.add(callback);
        messageParams.add(resolver);
        messageParams.add(moment);
        message.obj = messageParams;
        taskHandler.addMessages(message);
    }

    /**
     * Deactivation matches on dc_id, not local id, so every row sharing that dc_id is changed.
     */
    public void deactivateMomentByMomentGUID(String momentGuid, CallerDataCallback callback, ContentResolver resolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.DEACTIVATE_MOMENT_BY_MOMENT_GUID;
        List<Object> messageParams = new ArrayList<Object>();
        messageParams.add(this);
        messageParams.add(callback);
        messageParams.add(resolver);
        messageParams.add(momentGuid);
        message.obj = messageParams;
        taskHandler.addMessages(message);

    }

    /**
     * Deletes by local _id outright, unlike deactivateMomentByMomentGUID, which keeps the row so
     * it can be synced.
     */
    public void deleteMomentByMomentId(int momentId, CallerDataCallback callback, ContentResolver resolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.DELETE_MOMENT_BY_MOMENT_ID;
        List<Object> messageParams = new ArrayList<Object>();
        messageParams.add(this);
        messageParams.add(callback);
        messageParams.add(resolver);
        messageParams.add(momentId);
        message.obj = messageParams;
        taskHandler.addMessages(message);
    }

}
