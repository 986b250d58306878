/*
 * Adds a "move session cache to main tables" request to the queued flow of SessionContainerHelper.
 * updateTheCacheTable packs the helper, the callback and the resolver into a Message tagged with
 * the action and hands it to the task handler. When the handler calls onResponse with that list,
 * the cache container performs the move, and the moved sessions go to the callback at index 1. All
 * other actions are passed to the superclass.
 */
package com.philips.cdp.ohc.utility.datamodel.model.sessioncache;

import android.content.ContentResolver;
import android.os.Message;

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionContainer;
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionContainerHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

public class SessionCacheContainerHelper extends SessionContainerHelper {

    public SessionCacheContainerHelper(TaskHandler pTaskHandler) {
        super(pTaskHandler);
    }

    /**
     * onResponse casts sessionContainer to SessionCacheContainer, so this factory must return that
     * type.
     */
    @Override
    protected SessionContainer createNewSessionContainer() {
        return new SessionCacheContainer();
    }

    @Override
    public void onResponse(Object result, int action, ContentResolver contentResolver) {
        TuscanyLog.v("DBTaskHandler", "Request Received  " + action + " " + result);
        final ArrayList requestParamsArrayList = (ArrayList)result;
        // The cast runs before the switch, for every action, including the ones passed on to
        // super.
        final SessionCacheContainer sessionCacheContainer = (SessionCacheContainer)sessionContainer;
        switch (action) {
            // move cached sessions, mouth map scores and offline data to the main tables
            case HelperConstants.UPDATE_SESSION_CACHE_TO_MAIN_TABLE:
                List<Session> results = sessionCacheContainer.moveSessionMouthMapAndOfflineDataCacheToMainTable(contentResolver);
                ((CallerDataCallback)requestParamsArrayList.get(1)).onContainerResponse(action, results);
                break;
            default:
                super.onResponse(result, action, contentResolver);
                break;
        }
    }


    /**
     * The list order is fixed: helper at 0, callback at 1, resolver at 2. onResponse reads the
     * callback from index 1.
     */
    public void updateTheCacheTable(final CallerDataCallback callback, final ContentResolver contentResolver) {
        Message message = new Message();
        message.arg1 = HelperConstants.UPDATE_SESSION_CACHE_TO_MAIN_TABLE;
        ArrayList<Object> arrayList = new ArrayList<>();
        arrayList.add(this);
        arrayList.add(callback);
        arrayList.add(contentResolver);
        message.obj = arrayList;
        taskHandler.addMessages(message);
    }

}
