/*
 * Turns score requests into queued work: each request method puts an opcode in Message.arg1 and a
 * parameter list in Message.obj, then queues the message on the shared TaskHandler. The list
 * layout is fixed by position: index 0 is this helper, 1 the caller's CallerDataCallback, 2 the
 * ContentResolver, and 3 onward the request parameters. When onResponse is later called with that
 * list and the opcode, the matching case reads the parameters back from the same indices. It then
 * runs the query on the owned MouthMapScoreContainer and reports the result through the caller's
 * onContainerResponse, tagged with the same opcode.
 */
package com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Message;
import android.util.SparseArray;

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback;
import com.philips.cdp.ohc.utility.datamodel.model.DbUtils;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

public class MouthMapScoreContainerHelper implements ContainerHelperCallback {

    /**
     * Created once in the constructor and used for every request this helper dispatches.
     */
    private MouthMapScoreContainer mouthMapScoreContainer;
    protected TaskHandler taskHandler;

    public MouthMapScoreContainerHelper(TaskHandler taskHandler) {
        // Runs before taskHandler is assigned, so an override must not use taskHandler.
        mouthMapScoreContainer = createNewMouthMapScoreContainerHelper();
        this.taskHandler = taskHandler;
    }

    /**
     * Subclasses can override this to supply a different container for all requests.
     */
    protected MouthMapScoreContainer createNewMouthMapScoreContainerHelper() {
        return new MouthMapScoreContainer();
    }

    /**
     * The session id travels as a String and is read back with a String cast at index 3.
     */
    public void deleteMouthMapScoresBySessionID(String sessionId, CallerDataCallback caller, ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.DELETE_MOUTH_MAP_SCORES_BY_SESSION_ID;
        ArrayList<Object> callBacksList = new ArrayList<>();
        callBacksList.add(0, this);
        callBacksList.add(1, caller);
        callBacksList.add(2, contentResolver);
        callBacksList.add(3, sessionId);
        msg.obj = callBacksList;
        taskHandler.addMessages(msg);
    }

    public void getMouthMapPacketsAll(CallerDataCallback callback, ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.GET_MOUTH_MAP_ALL;
        ArrayList<Object> loadables = new ArrayList<>();
        loadables.add(0, this);
        loadables.add(1, callback);
        loadables.add(2, contentResolver);
        msg.obj = loadables;
        taskHandler.addMessages(msg);
    }

    /**
     * onResponse reads the session id at index 3 with an int cast, so the list from
     * DbUtils.getCallBacksList must hold an Integer there.
     */
    public void getMouthMapPacketsBySessionId(int sessionId, CallerDataCallback caller, ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.GET_MOUTH_MAP_SESSIONID;
        msg.obj = DbUtils.getCallBacksList(sessionId, caller, contentResolver, this);
        taskHandler.addMessages(msg);
    }

    /**
     * Index 3 must hold the int[] of ids, which onResponse passes on to be grouped by session.
     */
    public void getMouthMapPacketsBySessionIds(int[] sessionIds, CallerDataCallback caller, ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.GET_MOUTH_MAP_SESSIONIDS;
        msg.obj = DbUtils.getCallBacksList(sessionIds, caller, contentResolver, this);
        taskHandler.addMessages(msg);
    }

    /**
     * Positions 3 to 5 must stay profile, dateStart, noOfRecords; autoboxing stores a Long and an
     * Integer, which match the casts in onResponse.
     */
    public void getMouthMapPacketsUsingRawQuery(String profile, long dateStart, int noOfRecords, CallerDataCallback callback, ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.GET_MOUTH_MAP_BY_PROFILE_ID;
        ArrayList<Object> loadables = new ArrayList<>();
        loadables.add(0, this);
        loadables.add(1, callback);
        loadables.add(2, contentResolver);
        loadables.add(3, profile);
        loadables.add(4, dateStart);
        loadables.add(5, noOfRecords);
        msg.obj = loadables;
        taskHandler.addMessages(msg);
    }

    /**
     * Returns the same instance the queued requests use.
     */
    public MouthMapScoreContainer getMouthMapScoreContainer() {
        return mouthMapScoreContainer;
    }

    @Override
    public void onResponse(Object object, int msgType, ContentResolver contentResolver) {
        TuscanyLog.v("DBTaskHandler", "Request Received for " + msgType + " " + object);
        // Unchecked cast: every message reaching here must carry the positional list built by the
        // request methods.
        ArrayList<Object> loadables = (ArrayList<Object>) object;
        switch (msgType) {

            // store packets in bulk
            case HelperConstants.STORE_MOUTH_MAP:
                // The packets passed to storeBulkMouthMapScorePackets may be any List type.
                List<MouthMapScores> packetList = (List<MouthMapScores>) loadables.get(3);
                // Reports the inserted row count, which is 0 for an empty packet list.
                int total = mouthMapScoreContainer.insertBulkMouthMapPackets(contentResolver, packetList);
                CallerDataCallback callback = (CallerDataCallback) loadables.get(1);
                callback.onContainerResponse(msgType, total);
                break;

            // packets of one session
            case HelperConstants.GET_MOUTH_MAP_SESSIONID:
                int sessionId = (int) loadables.get(3);
                List<MouthMapScores> mouthMapScoresList = mouthMapScoreContainer.getMouthMapPacketBySessionId(contentResolver, sessionId);
                CallerDataCallback callback1 = (CallerDataCallback) loadables.get(1);
                callback1.onContainerResponse(msgType, mouthMapScoresList);
                break;
            // packets of several sessions, grouped by session id
            case HelperConstants.GET_MOUTH_MAP_SESSIONIDS:
                int[] sessionIds = (int[]) loadables.get(3);
                // The caller receives a SparseArray keyed by session id rather than a flat list.
                SparseArray<ArrayList<MouthMapScores>> listSparseArray = mouthMapScoreContainer.getMouthMapPacketBySessionIds(contentResolver, sessionIds);
                CallerDataCallback callback2 = (CallerDataCallback) loadables.get(1);
                callback2.onContainerResponse(msgType, listSparseArray);
                break;

            // all packets
            case HelperConstants.GET_MOUTH_MAP_ALL:
                List<MouthMapScores> mouthMapScoreList = mouthMapScoreContainer.getMouthMapPacketsAll(contentResolver);
                CallerDataCallback callback2_1 = (CallerDataCallback) loadables.get(1);
                callback2_1.onContainerResponse(msgType, mouthMapScoreList);
                break;

            // packets of a profile since a start time
            case HelperConstants.GET_MOUTH_MAP_BY_PROFILE_ID: {
                String profile = (String) loadables.get(3);
                // Unboxing casts need the exact box types: a Long at 4 and an Integer at 5; an
                // Integer at 4 would throw ClassCastException.
                long dateStart = (long) loadables.get(4);
                int noOfRecords = (int) loadables.get(5);
                List<MouthMapScores> mouthMapPackets = mouthMapScoreContainer.getMouthMapPacketUsingRawQuery(contentResolver, profile, dateStart, noOfRecords);
                CallerDataCallback callbackRawCall = (CallerDataCallback) loadables.get(1);
                callbackRawCall.onContainerResponse(msgType, mouthMapPackets);
            }
            break;
            // daily score averages of a profile within a time range
            case HelperConstants.GET_MOUTH_MAP_AVG_BY_PROFILE_ID: {
                // Expects profile, start and end at indices 3 to 5, with both times stored as
                // Long. The callback may receive null when no day has data.
                String profile = (String) loadables.get(3);
                long dateStart = (long) loadables.get(4);
                long dateEnd = (long) loadables.get(5);
                List<MouthMapScoresAvg> mouthMapScoresAvgList = mouthMapScoreContainer.getAvgMouthMapScoreUsingRawQuery(contentResolver, profile, dateStart, dateEnd);
                CallerDataCallback callbackRawCall = (CallerDataCallback) loadables.get(1);
                callbackRawCall.onContainerResponse(msgType, mouthMapScoresAvgList);
            }
            break;

            // unconsolidated scores since a start time
            case HelperConstants.GET_MMSCORES_CONSOLIDATED_FROM_TIME:
                // Index 3 must hold the start time as a Long.
                long unSyncedSessionStartTime = (long) loadables.get(3);
                List<MouthMapScores> mouthMapScores = mouthMapScoreContainer.getConsolidatedMouthMapScoresFromTime(contentResolver, unSyncedSessionStartTime);
                CallerDataCallback callbackSync = (CallerDataCallback) loadables.get(1);
                callbackSync.onContainerResponse(msgType, mouthMapScores);
                break;

            // unconsolidated scores within a time range
            case HelperConstants.GET_MMSCORES_CONSOLIDATED_WITHIN_TIME:
                long dateStart = (long) loadables.get(3);
                long dateEnd = (long) loadables.get(4);
                List<MouthMapScores> mouthMapScoresList1 = mouthMapScoreContainer.getConsolidatedMouthMapScoresWithinTime(contentResolver, dateStart, dateEnd);
                CallerDataCallback callbackSync1 = (CallerDataCallback) loadables.get(1);
                callbackSync1.onContainerResponse(msgType, mouthMapScoresList1);
                break;

            // delete packets of one session
            case HelperConstants.DELETE_MOUTH_MAP_SCORES_BY_SESSION_ID:
                // Replies with the number of rows deleted.
                int rowsDeleted = mouthMapScoreContainer.deleteMMPacketsBySessionId(contentResolver, (String) loadables.get(3));
                CallerDataCallback callbackDelete = (CallerDataCallback) loadables.get(1);
                callbackDelete.onContainerResponse(msgType, rowsDeleted);
                break;

            // Unknown opcodes are only logged; no callback fires, so the caller gets no reply.
            default:
                TuscanyLog.v("DBTaskHandler", "Mouth Map Score ContainerHelper no matching case");
        }

    }

    /**
     * The packets go at index 3, where the STORE_MOUTH_MAP case reads them; the callback later
     * receives the inserted row count.
     */
    public void storeBulkMouthMapScorePackets(List<MouthMapScores> packets, CallerDataCallback callback, ContentResolver contentResolver, Context context) {
        Message msg = new Message();
        msg.arg1 = HelperConstants.STORE_MOUTH_MAP;
        ArrayList<Object> loadables = new ArrayList<>();
        loadables.add(0, this);
        loadables.add(1, callback);
        loadables.add(2, contentResolver);
        loadables.add(3, packets);
        loadables.add(4, context);
        msg.obj = loadables;
        taskHandler.addMessages(msg);
    }
}
