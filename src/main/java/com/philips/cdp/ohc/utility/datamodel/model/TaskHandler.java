/*
 * Runs database requests one at a time on a dedicated background HandlerThread. Callers post
 * Messages through addMessages. QueueHandler, bound to that thread's Looper, takes the request id
 * from arg1. It hands an ArrayList payload built by DbUtils.getCallBacksList to the
 * ContainerHelperCallback at index 0, and passes any other payload to BaseContainerHelper.execute.
 * The per-table container helpers each get a reference to this handler, and reset builds the
 * thread, queue handler and helpers together.
 */
package com.philips.cdp.ohc.utility.datamodel.model;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.brushheadscache.BrushHeadCacheContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.device.DeviceContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.dpvisit.EventContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.flossmoment.FlossMomentContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.insurance.InsuranceContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScoreContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.profile.ProfileContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPacketContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.rinsemoment.RinseMomentContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionBaselineContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.session.StreakContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.sessioncache.SessionCacheContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummaryContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.settingspreference.SettingsPreferenceContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.tonguecleanmoment.TongueCleanMomentContainerHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;

public class TaskHandler {

    private static final String DB_HANDLER_THREAD = "DBHandlerThread";
    /**
     * Replaced together with queueHandler by reset; queueHandler posts to whichever thread the
     * latest reset started.
     */
    private HandlerThread handlerThread;
    private Handler queueHandler;
    private BrushHeadCacheContainerHelper brushHeadCacheContainerHelper;
    private BrushHeadContainerHelper brushHeadContainerHelper;
    private DeviceContainerHelper deviceContainerHelper;
    private EventContainerHelper eventContainerHelper;
    private FlossMomentContainerHelper fmScoreContainerHelper;
    private InsuranceContainerHelper insuranceContainerHelper;
    private MouthMapScoreContainerHelper mmScoreContainerHelper;
    private OfflineSessionSummaryContainerHelper offlineSessionSummaryContainerHelper;
    private ProfileContainerHelper profileContainerHelper;
    private RawSensorPacketContainerHelper rawSensorPacketContainerHelper;
    private RinseMomentContainerHelper rinseMomentContainerHelper;
    private SessionBaselineContainerHelper sessionBaselineContainerHelper;
    private SessionCacheContainerHelper sessionCacheContainerHelper;
    private SessionContainerHelper sessionContainerHelper;
    private SettingsPreferenceContainerHelper settingsPreferenceContainerHelper;
    private StreakContainerHelper streakContainerHelper;
    private TongueCleanMomentContainerHelper tongueCleanMomentContainerHelper;

    /**
     * Calling reset here means the thread is running and every helper exists before any getter or
     * addMessages call.
     */
    public TaskHandler() {
        reset();
    }

    /**
     * Every helper receives this TaskHandler. reset rebuilds them, so references taken from the
     * getters before a reset still point to the old instances.
     */
    private void initializeContainerHelpers() {
        profileContainerHelper = new ProfileContainerHelper(this);
        sessionContainerHelper = new SessionContainerHelper(this);
        rawSensorPacketContainerHelper = new RawSensorPacketContainerHelper(this);
        deviceContainerHelper = new DeviceContainerHelper(this);
        mmScoreContainerHelper = new MouthMapScoreContainerHelper(this);
        fmScoreContainerHelper = new FlossMomentContainerHelper(this);
        tongueCleanMomentContainerHelper = new TongueCleanMomentContainerHelper(this);
        rinseMomentContainerHelper = new RinseMomentContainerHelper(this);
        eventContainerHelper = new EventContainerHelper(this);
        brushHeadContainerHelper = new BrushHeadContainerHelper(this);
        sessionCacheContainerHelper = new SessionCacheContainerHelper(this);
        insuranceContainerHelper = new InsuranceContainerHelper(this);
        offlineSessionSummaryContainerHelper = new OfflineSessionSummaryContainerHelper(this);
        settingsPreferenceContainerHelper = new SettingsPreferenceContainerHelper(this);
        brushHeadCacheContainerHelper = new BrushHeadCacheContainerHelper(this);
        sessionBaselineContainerHelper = new SessionBaselineContainerHelper(this);
        streakContainerHelper = new StreakContainerHelper(this);
    }

    public void addMessages(Message message) {
        TuscanyLog.d("DBTaskHandler", "Request inserted  " + message.arg1);
        // Messages are handled on the background thread in posting order. Once quit has ended the
        // looper, sendMessage returns false and the message is not delivered.
        queueHandler.sendMessage(message);
    }

    /**
     * Called from the constructor through reset, so a subclass override runs before that
     * subclass's own fields are initialized and must not rely on them.
     */
    protected String getBackgroundThreadName() {
        return DB_HANDLER_THREAD;
    }

    public BrushHeadCacheContainerHelper getBrushHeadCacheContainerHelper() {
        return brushHeadCacheContainerHelper;
    }

    public BrushHeadContainerHelper getBrushHeadContainerHelper() {
        return brushHeadContainerHelper;
    }

    public DeviceContainerHelper getDeviceContainerHelper() {
        return deviceContainerHelper;
    }

    public EventContainerHelper getEventContainerHelper() {
        return eventContainerHelper;
    }

    public FlossMomentContainerHelper getFlossMomentContainerHelper() {
        return fmScoreContainerHelper;
    }

    public InsuranceContainerHelper getInsuranceContainerHelper() {
        return insuranceContainerHelper;
    }

    public MouthMapScoreContainerHelper getMouthMapScoreContainerHelper() {
        return mmScoreContainerHelper;
    }

    public OfflineSessionSummaryContainerHelper getOfflineSessionSummaryContainerHelper() {
        return offlineSessionSummaryContainerHelper;
    }

    public ProfileContainerHelper getProfileContainerHelper() {
        return profileContainerHelper;
    }

    public RawSensorPacketContainerHelper getRawSensorPacketContainerHelper() {
        return rawSensorPacketContainerHelper;
    }

    public RinseMomentContainerHelper getRinseMomentContainerHelper() {
        return rinseMomentContainerHelper;
    }

    public SessionBaselineContainerHelper getSessionBaselineContainerHelper() {
        return sessionBaselineContainerHelper;
    }

    public SessionCacheContainerHelper getSessionCacheContainerHelper() {
        return sessionCacheContainerHelper;
    }

    public SessionContainerHelper getSessionContainerHelper() {
        return sessionContainerHelper;
    }

    public SettingsPreferenceContainerHelper getSettingsPreferenceContainerHelper() {
        return settingsPreferenceContainerHelper;
    }

    public StreakContainerHelper getStreakContainerHelper() {
        return streakContainerHelper;
    }

    public TongueCleanMomentContainerHelper getTongueCleanMomentContainerHelper() {
        return tongueCleanMomentContainerHelper;
    }


    public void quit() {
        if (handlerThread != null) {
            // quitSafely lets messages already due be handled before the looper stops; messages
            // still delayed are dropped.
            handlerThread.quitSafely();
        }
    }

    public void reset() {
        // Each call starts a new thread and binds a new QueueHandler to its Looper. start must
        // come first, because HandlerThread.getLooper returns null for a thread that is not alive
        // and otherwise waits until the looper is prepared.
        handlerThread = new HandlerThread(getBackgroundThreadName());
        handlerThread.start();
        queueHandler = new QueueHandler(handlerThread.getLooper());
        initializeContainerHelpers();
    }

    /**
     * Static, so it holds no reference to the enclosing TaskHandler; everything it needs travels
     * in the Message.
     */
    private static class QueueHandler extends Handler {

        QueueHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // arg1 carries the request id for both payload kinds.
            int requestID = message.arg1;
            TuscanyLog.d("DBTaskHandler", "Request Received  " + requestID);

            Object object = message.obj;
            // Only an ArrayList payload takes the callback route. The list must follow
            // DbUtils.getCallBacksList's layout, or the casts of index 0 and 2 throw
            // ClassCastException on this thread. The callback receives the whole list along with
            // the id and resolver.
            if (object instanceof ArrayList) {
                final ArrayList callbackList = (ArrayList) object;
                ContainerHelperCallback containerHelperCallback = (ContainerHelperCallback) callbackList.get(0);
                ContentResolver contentResolver = (ContentResolver) callbackList.get(2);
                containerHelperCallback.onResponse(object, requestID, contentResolver);
            } else {
                // Any payload that is not an ArrayList, including null, goes to
                // BaseContainerHelper.execute.
                BaseContainerHelper.execute(object);
            }
        }
    }
}
