/*
 * Queues three kinds of offline session summary requests and runs them when the task handler calls
 * back: store a summary, fetch the summary for a session, and delete by id. Each public method
 * builds a Message whose arg1 is the action and whose obj is the list [this, callback, resolver,
 * payload], then adds it to the task handler. onResponse casts the result to that list, takes the
 * payload from index 3 and the callback from index 1, and calls the matching
 * OfflineSessionSummaryContainer method. It then passes the result back through
 * onContainerResponse with the same action. One container, created in the constructor, serves
 * every request.
 */
package com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Message;

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;

public class OfflineSessionSummaryContainerHelper implements ContainerHelperCallback {

    /**
     * Set once in the constructor through the overridable factory, so a subclass can supply a
     * different container.
     */
    protected OfflineSessionSummaryContainer offlineSessionSummaryContainer;
    protected TaskHandler taskHandler;

    public OfflineSessionSummaryContainerHelper(final TaskHandler taskHandler) {
        this.taskHandler = taskHandler;
        offlineSessionSummaryContainer = createNewOfflineSessionSummaryContainer();
    }

    protected OfflineSessionSummaryContainer createNewOfflineSessionSummaryContainer() {
        return new OfflineSessionSummaryContainer();
    }

    public OfflineSessionSummaryContainer getOfflineSessionSummaryContainer() {
        return offlineSessionSummaryContainer;
    }

    /**
     * The container calls use the resolver passed as a parameter; index 2 of the list is not read
     * here. Each case casts index 3 to the type its enqueue method stored there, so the action and
     * the payload type must stay paired.
     */
    @Override
    public void onResponse(final Object result, final int action, final ContentResolver contentResolver) {
        TuscanyLog.v("DBTaskHandler", "Request Received  " + action + " " + result);
        final ArrayList requestParamsArrayList = (ArrayList)result;
        Uri uri;
        int deleteCount;
        switch (action) {
            // store offline session summary
            case HelperConstants.STORE_OFFLINE_SESSION_SUMMARY:
                // The Uri returned by the store call is passed to the callback unchanged.
                uri = offlineSessionSummaryContainer.storeOfflineSessionSummery(contentResolver,
                        (OfflineSessionSummary)requestParamsArrayList.get(3));
                ((CallerDataCallback)requestParamsArrayList.get(1)).onContainerResponse(action, uri);
                break;
            // get offline session summary for a session
            case HelperConstants.GET_OFFLINE_SESSION_SUMMARY_FOR_SESSION_ID:
                OfflineSessionSummary offlineSessionsSummary =
                        offlineSessionSummaryContainer.getSessionsSummaryForSession(contentResolver, (Session)requestParamsArrayList.get(3));
                ((CallerDataCallback)requestParamsArrayList.get(1)).onContainerResponse(action, offlineSessionsSummary);
                break;
            // delete offline session summary for a given id
            case HelperConstants.DELETE_OFFLINE_SESSION_SUMMARY_ID:
                // The Integer cast matches the int autoboxed at index 3 by
                // deleteOfflineSessionSummaryForGivenId. The count returned by the container is
                // reported as is.
                deleteCount = offlineSessionSummaryContainer.deleteSessionSummaryForGivenId((Integer)requestParamsArrayList.get(3), contentResolver);
                ((CallerDataCallback)requestParamsArrayList.get(1)).onContainerResponse(action, deleteCount);
                break;
            // For an unknown action the callback is never invoked, so the caller gets no response.
            default:
                TuscanyLog.d("DBTaskHandler", "OfflineSessionSummaryContainerHelper no matching case");
                break;
        }
    }

    /**
     * The int id is autoboxed into the list, and the delete case unboxes it again.
     */
    public void deleteOfflineSessionSummaryForGivenId(final int sessionID, final CallerDataCallback callback, final ContentResolver contentResolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.DELETE_OFFLINE_SESSION_SUMMARY_ID;
        ArrayList<Object> requestParams = new ArrayList<>();
        requestParams.add(this);
        requestParams.add(callback);
        requestParams.add(contentResolver);
        requestParams.add(sessionID);
        message.obj = requestParams;
        taskHandler.addMessages(message);
    }

    /**
     * The whole Session goes in as the payload; the container decides which of its fields to match
     * on.
     */
    public void getOfflineSessionSummaryForSession(final Session session, final CallerDataCallback callback, final ContentResolver contentResolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.GET_OFFLINE_SESSION_SUMMARY_FOR_SESSION_ID;
        ArrayList<Object> requestParams = new ArrayList<>();
        requestParams.add(this);
        requestParams.add(callback);
        requestParams.add(contentResolver);
        requestParams.add(session);
        message.obj = requestParams;
        taskHandler.addMessages(message);
    }

    /**
     * The summary object goes in at index 3 and is stored when the handler processes the message.
     */
    public void storeOfflineSessionSummary(final OfflineSessionSummary offlineSessionSummary,
                                                               final CallerDataCallback callback,
                                                               final ContentResolver contentResolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.STORE_OFFLINE_SESSION_SUMMARY;
        ArrayList<Object> requestParams = new ArrayList<>();
        requestParams.add(this);
        requestParams.add(callback);
        requestParams.add(contentResolver);
        requestParams.add(offlineSessionSummary);
        message.obj = requestParams;
        taskHandler.addMessages(message);
    }

}
