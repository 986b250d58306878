/*
 * Queues raw sensor packet database work and later answers each request through the caller's
 * callback. Each request method wraps its arguments in a Message whose arg1 is a HelperConstants
 * ID and whose obj is a list. That list holds this helper at index 0, the callback at 1, the
 * ContentResolver at 2 and the payload at 3, and the Message is then handed to the TaskHandler.
 * onResponse receives that list with the same ID, runs the matching RawSensorPacketContainer call
 * and passes the result to the callback. The list layout is therefore the contract between the two
 * halves.
 */
package com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Message;

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback;
import com.philips.cdp.ohc.utility.datamodel.model.DbUtils;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

public class RawSensorPacketContainerHelper implements ContainerHelperCallback {

    /**
     * Every request message is sent here; no request method touches the container directly.
     */
    private TaskHandler taskHandler;
    /**
     * Created once in the constructor and used for every database call made in onResponse.
     */
    private RawSensorPacketContainer rawSensorPacketContainer;

    public RawSensorPacketContainerHelper(TaskHandler taskHandler) {
        rawSensorPacketContainer = new RawSensorPacketContainer();
        this.taskHandler = taskHandler;
    }
    /**
     * Builds the list by hand because it carries a fifth element, the Context at index 4.
     * onResponse reads only indexes 1 and 3.
     */
    public void storeRawPackets(RawSensorPacketsContent rawSensorPacketsContent, CallerDataCallback callerDataCallback, ContentResolver contentResolver, Context context) {
        Message message = new Message();
        message.arg1 = HelperConstants.STORE_RAWPACKETS;
        ArrayList<Object> list = new ArrayList<>();
        list.add(this);
        list.add(callerDataCallback);
        list.add(contentResolver);
        list.add(rawSensorPacketsContent);
        list.add(context);
        message.obj = list;
        taskHandler.addMessages(message);
    }

    /**
     * onResponse casts index 3 back to int, so the list from DbUtils.getCallBacksList must hold
     * the session ID there as an Integer.
     */
    public void getRawPackets(int sessionID, CallerDataCallback callerDataCallback, ContentResolver contentResolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.GET_RAWPACKETS_DATA;
        ArrayList<Object> list = (ArrayList<Object>) DbUtils.getCallBacksList(sessionID,callerDataCallback, contentResolver, this);
        message.obj = list;
        taskHandler.addMessages(message);
    }

    /**
     * The sync state travels in the slot that onResponse reads as an int at index 3.
     */
    public void getRawPacketsBySyncState(CallerDataCallback callerDataCallback, ContentResolver contentResolver, int syncState) {
        Message message = new Message();
        message.arg1 = HelperConstants.GET_RAWPACKETS_DATA_BY_SYNC_STATE;
        ArrayList<Object> list = (ArrayList<Object>) DbUtils.getCallBacksList(syncState,callerDataCallback, contentResolver, this);
        message.obj = list;
        taskHandler.addMessages(message);
    }

    /**
     * The session ID is boxed as a Long here. onResponse casts index 3 to long, which would throw
     * ClassCastException if an Integer arrived instead, so the parameter type must stay long.
     */
    public void deleteRawPacketsForSession(long sessionID, CallerDataCallback callerDataCallback, ContentResolver contentResolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.DELETE_RAWPACKETS_FOR_SESSION;
        ArrayList<Object> list = new ArrayList<>();
        list.add(this);
        list.add(callerDataCallback);
        list.add(contentResolver);
        list.add(sessionID);
        message.obj = list;
        taskHandler.addMessages(message);
    }
    @Override
    public void onResponse(Object o, int requestID, ContentResolver contentResolver) {
        TuscanyLog.v("DBTaskHandler", "Request Received  " + requestID + ' ' + o);
        ArrayList<Object> objectList = (ArrayList<Object>) o;
        switch (requestID) {
            case HelperConstants.STORE_RAWPACKETS:
                RawSensorPacketsContent rawSensorPacketsContent = (RawSensorPacketsContent)objectList.get(3);
                // The insert result reaches only the log. The callback receives the packet list
                // from the request content whatever the outcome.
                boolean isInsertSuccess = rawSensorPacketContainer.insertRawPackets(contentResolver,rawSensorPacketsContent);
                TuscanyLog.i("IMU_READ", "STORE_RAWPACKETS:"+isInsertSuccess);
                CallerDataCallback callerRequest1 = (CallerDataCallback) objectList.get(1);
                callerRequest1.onContainerResponse(requestID,rawSensorPacketsContent.getRawSensorPacketsList());
                break;

            case HelperConstants.GET_RAWPACKETS_DATA:
                int sessionID = (int) objectList.get(3);
                RawSensorPacketsContent rawPackets = rawSensorPacketContainer.getRawPackets(contentResolver, sessionID);
                CallerDataCallback callerRequest = (CallerDataCallback) objectList.get(1);
                callerRequest.onContainerResponse(requestID, rawPackets);
                break;

            case HelperConstants.DELETE_RAWPACKETS_FOR_SESSION:
                long sessionId = (long) objectList.get(3);
                // The int returned by the delete goes to the caller unchanged as the response.
                int success = rawSensorPacketContainer.deleteRawPacketsContent(contentResolver,sessionId);
                callerRequest1 = (CallerDataCallback) objectList.get(1);
                callerRequest1.onContainerResponse(requestID, success);
                break;

            case HelperConstants.GET_RAWPACKETS_DATA_BY_SYNC_STATE:
                int session = (int) objectList.get(3);
                List<RawSensorPacketsContent> rawPacketsBySyncState = rawSensorPacketContainer.getRawPacketsBySyncState(contentResolver,session);
                CallerDataCallback callerDataCallbackRequest = (CallerDataCallback) objectList.get(1);
                callerDataCallbackRequest.onContainerResponse(requestID, rawPacketsBySyncState);
                break;

            default:
                TuscanyLog.v("DBTaskHandler", "ProfileContainerHelper no matching case");
                break;

        }

    }



    /**
     * Returns the same container instance that onResponse uses.
     */
    public RawSensorPacketContainer getRawSensorPacketContainer() {
        return rawSensorPacketContainer;
    }

}
