/*
 * Imports offline brushing sessions one at a time on a dedicated handler thread and hands each to
 * the stored-session database. handleSession posts each session to the thread.
 * processOfflineSession shifts the session's timestamps by the device association time and sets
 * invalidity codes. queryOverlappingSessions then looks for an already stored session near the
 * start time, and onSessionQueried routes the result either to the consolidator or to an update of
 * the stored row. The consolidator's listener callbacks (onConsolidated, onSessionUpdated) do the
 * actual store or update. The store and update callbacks run onSessionStored2, which updates the
 * handle details, brush wear, the last-stored timestamp and then the onSessionPersisted hook.
 */
package app.brushing.sync

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.text.format.DateUtils
import app.elvivik.support.BrushHeadUtils
import app.elvivik.support.TimeUtils
import app.di.AppKoinModules
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.profile.ProfileContainer
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.datamodel.model.utils.Utils
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import sync.session.OfflineConsolidationListener
import sync.session.OfflineSessionConsolidator
import java.util.Calendar

/**
 * Open so subclasses can override onSessionPersisted and reuse prepareSession; the thread is
 * started from its own init block.
 */
open class OfflineBrushingSyncHandler(protected val context: Context) :
    HandlerThread("OfflineBrushingDataHandler"),
    OfflineSessionSyncListener,
    OfflineConsolidationListener {
    /**
     * Receives this object as its listener, so consolidation results come back through
     * onConsolidated and onSessionUpdated.
     */
    private val sessionStore: OfflineSessionConsolidator
    /**
     * Counts valid sessions handed to a store or update request, incremented in
     * recordSessionForRules before the database result arrives; read and reset through
     * OfflineSessionSyncListener.
     */
    private var storedSessionCount: Int = 0
    /**
     * Bound to this thread's looper, so every posted processOfflineSession runs serially in
     * posting order.
     */
    private val handler: Handler

    init {
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        start()
        handler = Handler((this as HandlerThread).getLooper())
        sessionStore = OfflineSessionConsolidator(context, this)
    }

    /**
     * Needs both a cached profile and a cached device; if either is null, only an error is logged.
     * Otherwise it records the serial number, session id and model number with the handle details
     * manager. A profile that was synced is then flagged unsynced and persisted, and any row count
     * other than 1 is logged as an error.
     */
    protected fun updateLastStoredSessionId(lastStoredSessionId: Int) {
        val profile = UtilityAppContext.getApplicationCache().getProfile()
        val device = UtilityAppContext.getApplicationCache().getDevice()
        if (profile != null && device != null) {
            AppKoinModules.dependencies.handleDetailsManager
                .updateHandleDetails2(
                    device.getSerialNumber(), lastStoredSessionId
                        .toString(), device.getModelNumber()
                )
            if (profile.isSynced()) {
                profile.isSynced = false
                if (ProfileContainer().updateProfileSyncedStatus(
                        context.getContentResolver(),
                        profile
                    ) != 1
                ) {
                    TuscanyLog.e("Model", "Error while updating profile sync status!")
                }
            }
            return
        }
        TuscanyLog.e("BLE", "can not updateLastStoredSessionId. device and/or profile is removed")
    }

    /**
     * Stores the session only when a task handler exists, so without one the consolidated session
     * is dropped. The store callback carries consolidatedLastSession on to onSessionPersisted.
     * Valid sessions are counted for the rules right away, not after the store result.
     */
    override fun onConsolidated(currentSession: Session, consolidatedLastSession: Session?) {
        val taskHandler = getTaskHandler()
        if (taskHandler != null) {
            currentSession!!
            TuscanyLogger.logError(
                "BackgroundSync OfflineSessionDataUpdater",
                "Storing the offline session:" + currentSession.getSessionId()
            )
            currentSession.setTimeZone(TimeUtils.getTimeZone())
            taskHandler.getSessionContainerHelper().storeSession(
                currentSession,
                createStoreCallback(currentSession, consolidatedLastSession),
                context.getContentResolver(),
                context
            )
            if (currentSession.getSessionInValidity() == 0L) {
                recordSessionForRules(currentSession)
            }
        }
    }

    /**
     * Only logs; no counters or state are touched.
     */
    override fun onDownloadCompleted() {
        TuscanyLog.d("BackgroundSync OfflineSessionDataUpdater", "onOfflineBrushingDownloadCompleted")
    }

    override fun getStoredSessionCount(): Int {
        return storedSessionCount
    }

    override fun resetStoredSessionCount() {
        storedSessionCount = 0
    }

    /**
     * May be called from any thread; the work is queued on this handler thread, so sessions are
     * processed in arrival order, one at a time.
     */
    override fun handleSession(session: Session) {
        handler.post(Runnable { processOfflineSession(session) })
    }

    /**
     * Uses storedSession.getId(), the database row id, not the device session id.
     */
    public override fun onSessionUpdated(currentSession: Session, storedSession: Session) {
        updateExistingSession(currentSession, storedSession.getId())
    }

    /**
     * Hook called after a store or update result arrives; consolidatedSession is null when it
     * comes from the update path.
     */
    protected open fun onSessionPersisted(
        presentSession: Session?,
        consolidatedSession: Session?
    ) {
    }

    /**
     * Binds the incoming session so the query result can be matched to it in onSessionQueried.
     */
    protected fun createQueryCallback(session: Session): CallerDataCallback {
        return CallerDataCallback { statusCode, data -> onSessionQueried(session, this, statusCode, data) }
    }

    /**
     * Requests a streak entry for the day of sessionTime; returns Unit if the request was issued,
     * or null if the task handler or streak helper is missing.
     */
    private fun storeStreakForTime(sessionTime: Long): Unit? {
        val taskHandler = getTaskHandler()
        if (taskHandler != null) {
            val helper = taskHandler.getStreakContainerHelper()
            if (helper != null) {
                val calendar = Calendar.getInstance()
                val date = with(Utils) { calendar.clearTimeComponent(sessionTime) }
                helper.storeStreak(
                    date,
                    CallerDataCallback { i, o -> this.onStreakStored(i, o) },
                    context.getContentResolver()
                )
                return Unit
            }
        }
        return null
    }

    private fun onStreakStored(
        statusCode: Int,
        responseData: Any?
    ) {
        // The result of storing the streak is not used
    }

    private fun getPreferencesHelper(): SharedPreferencesHelper {
        return SharedPreferencesHelper.getInstance(context)
    }

    /**
     * Looks for a stored session whose time falls in a window from 50 minutes before to 4 minutes
     * after the start; for a start of 10:00 it queries 9:10 to 10:04. If the profile, task handler
     * or helper is missing, nothing is queried and the session goes no further.
     */
    private fun queryOverlappingSessions(session: Session) {
        val profile = UtilityAppContext.getApplicationCache().getProfile()
        if (getTaskHandler() != null && profile != null) {
            val taskHandler = getTaskHandler()
            if (taskHandler != null) {
                val helper = taskHandler.getSessionContainerHelper()
                if (helper != null) {
                    helper.getSessionBySessionInTime(
                        session.getSessionId().toInt(), session
                            .getStartTime() - 50L * DateUtils.MINUTE_IN_MILLIS, session
                            .getStartTime() + 4L * DateUtils.MINUTE_IN_MILLIS, createQueryCallback(
                            session
                        ),
                        context.getContentResolver()
                    )
                }
            }
        }
    }

    /**
     * A null result means no stored session overlaps, so the session is consolidated with the last
     * stored one. A stored session that is not consolidated (flag 0) is consolidated with the new
     * one. Otherwise the stored row is updated directly.
     */
    private fun onSessionQueried(
        session: Session,
        offlineBrushingDataHandler: OfflineBrushingSyncHandler,
        statusCode: Int,
        responseData: Any?
    ) {
        val storedSession = responseData as Session?
        if (storedSession == null) {
            TuscanyLogger.logError(
                "BackgroundSync OfflineSessionDataUpdater",
                "Offline Session is New:" + session.getSessionId()
            )
            offlineBrushingDataHandler.sessionStore.consolidateWithLastSession(session)
            return
        }
        TuscanyLogger.logError(
            "BackgroundSync OfflineSessionDataUpdater",
            "Offline Session is already Stored:" + session.getSessionId()
        )
        // The stored consolidation flag is copied to the incoming session before either branch, so
        // the stored or updated row keeps it.
        session.setIsConsolidatedSession(storedSession.getIsConsolidatedSession())
        if (storedSession.getIsConsolidatedSession() == 0) {
            offlineBrushingDataHandler.sessionStore.consolidateWithPreviousSession(session, storedSession)
        } else {
            offlineBrushingDataHandler.updateExistingSession(session, storedSession.getId())
        }
    }

    /**
     * Only valid sessions (invalidity 0) are updated; others are dropped here. The rules count is
     * recorded even when the session helper is null.
     */
    private fun updateExistingSession(session: Session, sessionId: Long) {
        if (getTaskHandler() != null && session.getSessionInValidity() == 0L) {
            TuscanyLogger.logError(
                "OfflineBrushing",
                "Updating the offline session with existing session:$sessionId"
            )
            val taskHandler = getTaskHandler()
            if (taskHandler != null) {
                val helper = taskHandler.getSessionContainerHelper()
                if (helper != null) {
                    helper.updateSessionByID(
                        session, sessionId, createUpdateCallback(session),
                        context.getContentResolver()
                    )
                }
            }
            recordSessionForRules(session)
        }
    }

    /**
     * Only a valid session starting before the reference time gets its timestamps rebased. If its
     * start is before the time saved before association, it is moved by (association time −
     * timeBeforeAssociation), keeping its duration. For example, with timeBeforeAssociation 5000,
     * an association time of 1700000000000 and a session from 3000 to 3120, the session becomes
     * 1699999998000 to 1699999998120. A start at or after that saved time gets code 2 instead.
     * prepareSession runs for every session, whatever its invalidity code.
     */
    private fun processOfflineSession(session: Session) {
        TuscanyLog.i(
            "BackgroundSync OfflineSessionDataUpdater", "Offline session Session id: " + session
                .getSessionId() + " StartTime: " + session.getStartTime() + " EndTime: " + session
                .getEndTime()
        )
        if (session.getSessionInValidity() == 0L && session.getStartTime() < TimeUtils.getReferenceTime()) {
            val timeBeforeAssociation = SharedPreferencesHelper.getInstance(context)
                .devicePreference.timeBeforeAssociation
            val device = getApplicationCache().getDevice()
            if (device == null) {
                TuscanyLog.e("BLE", "can not process offline session. device is removed")
                return
            }
            val associationTime = device.getAssociationDateTime()
            val timeAfterAssociation = associationTime.toLong()
            if (timeBeforeAssociation > session.getStartTime()) {
                val duration = session.getEndTime() - session.getStartTime()
                session.setStartTime(session.getStartTime() + timeAfterAssociation - timeBeforeAssociation)
                session.setEndTime(duration + session.getStartTime())
            } else {
                session.setSessionInValidity(2)
            }
            // Checked after the shift, so a rebased start later than the current clock gets code
            // 1.
            if (session.getStartTime() > System.currentTimeMillis()) {
                TuscanyLogger.logError(
                    "BackgroundSync OfflineSessionDataUpdater",
                    "This 1970 session set as invalid (FUTURE timestamp), after calculating start time.."
                )
                session.setSessionInValidity(1)
            }
            TuscanyLog.i(
                "BackgroundSync OfflineSessionDataUpdater", "Time Before Association: " + timeBeforeAssociation + " Time After " +
                        "Association: " + timeAfterAssociation + " Offline session StartTime: " + session.getStartTime() + " EndTime: " + session
                    .getEndTime()
            )
        }
        // Code 3 only replaces a valid state, so earlier codes are kept.
        if (session.getSessionInValidity() == 0L && shouldSkipSession(session)) {
            session.setSessionInValidity(3)
        }
        prepareSession(session)
    }

    /**
     * Skips a session that starts before the last stored valid session's start, but only while
     * that stored timestamp is in the past. For example, with a stamp of 1000 and a clock of 5000,
     * a session starting at 900 is skipped. A stamp later than the current clock disables
     * skipping.
     */
    private fun shouldSkipSession(currentSession: Session): Boolean {
        val sharedPreferencesHelper = getPreferencesHelper()
        val lastStoredOfflineSessionTimeStamp = sharedPreferencesHelper.syncPreference
            .lastStoredOfflineSessionTimeStamp
        TuscanyLogger.logError(
            "LINEAR_OFFLINE_SYNC", "lastStoredOfflineSessionTimeStamp:$lastStoredOfflineSessionTimeStamp"
        )
        if (System.currentTimeMillis() > lastStoredOfflineSessionTimeStamp) {
            val currentSessionTimeStamp = currentSession.getStartTime()
            TuscanyLogger.logError(
                "LINEAR_OFFLINE_SYNC", "currentSessionTimeStamp:$currentSessionTimeStamp"
            )
            if (currentSessionTimeStamp < lastStoredOfflineSessionTimeStamp) {
                TuscanyLogger.logError("LINEAR_OFFLINE_SYNC", "Skipping session")
                return true
            }
        }
        return false
    }

    /**
     * Protected entry point so subclasses can send a session straight to the overlap query.
     */
    protected fun prepareSession(session: Session) {
        queryOverlappingSessions(session)
    }

    private fun createStoreCallback(session: Session?, consolidatedSession: Session?): CallerDataCallback {
        return CallerDataCallback { statusCode, data -> this.onSessionStoreResult(session, this, consolidatedSession, statusCode, data) }
    }

    /**
     * A non-null data value is taken as the content Uri of the new row; its trailing id becomes
     * the session's row id before the stored handling and the streak request. A null data value
     * does nothing, and statusCode is never read.
     */
    private fun onSessionStoreResult(
        session: Session?,
        offlineBrushingDataHandler: OfflineBrushingSyncHandler?,
        consolidatedSession: Session?,
        statusCode: Int,
        data: Any?
    ) {
        if (data != null) {
            TuscanyLog.d(
                "BackgroundSync OfflineSessionDataUpdater",
                "Store Brushing Result:$data"
            )
            TuscanyLog.d("IMU_READ", "getDataCallbackForStoreSession$data")
            val sessionId = ContentUris.parseId(data as Uri)
            session!!.setId(sessionId)
            offlineBrushingDataHandler!!.onSessionStored2(session, consolidatedSession)
            storeStreakForTime(session.getStartTime())
        }
    }

    /**
     * Runs for sessions with any invalidity code: the handle details and brush wear are updated
     * either way. Only valid sessions move the last-stored timestamp used by shouldSkipSession.
     */
    private fun onSessionStored2(session: Session, consolidatedSession: Session?) {
        TuscanyLogger.logError("BackgroundSync OfflineSessionDataUpdater", "onSessionStored")
        updateLastStoredSessionId(session.getSessionId().toInt())
        BrushHeadUtils.updateBrushWear(context)
        if (session.getSessionInValidity() == 0L) {
            getPreferencesHelper().syncPreference
                .lastStoredOfflineSessionTimeStamp = session.getStartTime()
        }
        onSessionPersisted(session, consolidatedSession)
    }

    private fun createUpdateCallback(session: Session): CallerDataCallback {
        return CallerDataCallback { statusCode, data -> this.onSessionUpdateResult(this, session, statusCode, data) }
    }

    /**
     * Like the store path, a null data value ends the flow; a non-null one runs the stored
     * handling with no consolidated session.
     */
    private fun onSessionUpdateResult(
        offlineBrushingDataHandler: OfflineBrushingSyncHandler?,
        session: Session?,
        statusCode: Int,
        data: Any?
    ) {
        if (data != null) {
            TuscanyLog.d("OfflineBrushing", "Update Brushing Result:$data")
            TuscanyLog.d("IMU_READ", "getDataCallbackForUpdateSession: $data")
            offlineBrushingDataHandler!!.onSessionStored2(session!!, null)
        }
    }

    /**
     * Keeps the earliest session start at or after the rules-available timestamp, where 0 means
     * unset. For example, with the available timestamp at 1000, a session at 1500 sets 1500, a
     * later one at 1200 lowers it to 1200, and one at 900 leaves it unchanged. The stored count
     * rises whether or not the preference changed.
     */
    private fun recordSessionForRules(session: Session) {
        val preferencesHelper = getPreferencesHelper()
        val rulesPreference = preferencesHelper.dynamicStreamPreference
        val sessionTimeForWeekRules = rulesPreference.sessionTimeForWeekRules
        val dynamicStreamRulesAvailableTimeStamp = rulesPreference
            .dynamicStreamRulesAvailableTimeStamp

        if ((session.getStartTime() >= dynamicStreamRulesAvailableTimeStamp) &&
            ((session.getStartTime() < sessionTimeForWeekRules) || sessionTimeForWeekRules == 0L)
        ) {
            TuscanyLog.d(
                "BackgroundSync OfflineSessionDataUpdater", "recordSessionTimeForRules time: " + session
                    .getStartTime()
            )
            rulesPreference
                .sessionTimeForWeekRules = session.getStartTime()
        }
        TuscanyLog.d(
            "BackgroundSync OfflineSessionDataUpdater",
            "actual storedSessionCount: $storedSessionCount"
        )
        storedSessionCount++
    }

    /**
     * May return null; every caller checks before use.
     */
    protected fun getTaskHandler(): TaskHandler? {
        return UtilityAppContext.getTaskHandler()
    }

    protected fun getApplicationCache(): ApplicationCache {
        return UtilityAppContext.getApplicationCache()
    }

    companion object
}
