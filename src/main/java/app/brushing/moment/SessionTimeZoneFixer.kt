/*
 * Fills in the time zone of stored sessions that lack one, handling one session at a time.
 * loadSessionsWithoutTimeZone loads and filters the sessions, and processNextSession walks them by
 * sessionIndex. Each step fetches the session's timestamp through an observable and stores the
 * normalized zone, and the database update's callback starts the next step. A failed fetch also
 * moves on, skipping that session. After the last session, the subscriptions are cleared and the
 * floss moment time zone pass is started. If any zone differed from the local one, streaks are
 * also stored for the days next to the first and last sessions.
 */
package app.brushing.moment

import android.content.Context
import android.text.format.DateUtils
import app.elvivik.support.TimeUtils
import app.moment.timezone.FlossMomentTimeZoneUpdater
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.ArrayList

class SessionTimeZoneFixer(private val context: Context, private val dataCoreManager: BackendCommunicator, private val dataUploadManager: DataUploadManager) {
    /**
     * Assigned in loadSessionsWithoutTimeZone before processNextSession first runs; reading it
     * earlier throws.
     */
    private lateinit var sessions: List<Session>
    private val completionNotifier = CompositeDisposable()
    /**
     * Only ever incremented, so one instance walks one list.
     */
    private var sessionIndex = 0
    private var timeZoneChanged = false
    private fun processNextSession() {
        if (sessions.size > sessionIndex) {
            syncSessionTimeZone(sessions[sessionIndex++])
        } else {
            completionNotifier.clear()
            startStreakUpload()
            if (timeZoneChanged) {
                // Refresh the streaks on the days bordering the processed sessions
                var sessionStartTime = sessions.first().startTime + DateUtils.DAY_IN_MILLIS
                var timeZone = sessions.first().timeZone
                storeStreak(sessionStartTime, timeZone)
                sessionStartTime = sessions.last().startTime - DateUtils.DAY_IN_MILLIS
                timeZone = sessions.last().timeZone
                storeStreak(sessionStartTime, timeZone)
            }
        }
    }

    private fun syncSessionTimeZone(session: Session): Boolean {
        // Success does not advance the loop here; updateSessionTimeZone's callback does. The error
        // handler calls processNextSession directly. A null guid throws before subscribing.
        return completionNotifier.add(MomentUtil.Companion.fetchTimestampObservable(dataCoreManager, dataUploadManager, session.guid!!).subscribe({ o ->
            val timeZone = TimeUtils.normalizeTimeZone(o)
            session.setTimeZone(timeZone)
            updateSessionTimeZone(session)
            // Streaks are stored only for sessions whose zone differs from the local zone. That
            // case also sets timeZoneChanged for the end-of-list refresh.
            if (timeZone != TimeUtils.localTimeZone) {
                timeZoneChanged = true
                storeStreak(session.startTime, timeZone!!)
            }
        }, { this@SessionTimeZoneFixer.processNextSession() }))
    }

    private fun startStreakUpload() {
        val updater = FlossMomentTimeZoneUpdater(context, dataCoreManager, dataUploadManager)
        updater.loadMomentsWithoutTimeZone()
    }

    private fun storeStreak(sessionStartTime: Long, timeZone: String) {
        val streakHelper = dataCoreManager.dataStore.streakContainerHelper
        val brushedDate = TimeUtils.getStreakDay(sessionStartTime, timeZone)
        // The empty callback ignores the store's result.
        streakHelper.storeStreak(brushedDate, CallerDataCallback { i, o -> }, context.contentResolver)
    }

    private fun updateSessionTimeZone(session: Session) {
        val helper = dataCoreManager.dataStore.sessionContainerHelper
        helper.updateSessionTimeZoneByID(CallerDataCallback { returnCode, data -> processNextSession() }, context.contentResolver, session)
    }

    fun loadSessionsWithoutTimeZone() {
        val sessionContainerHelper = dataCoreManager.dataStore.sessionContainerHelper
        sessionContainerHelper.getSessionsWithoutTimeZone(CallerDataCallback { returnCode, data ->
            if (data == null) {
                startStreakUpload()
            } else {
                val filteredSessionList: MutableList<Session> = ArrayList()
                for (o in data as List<*>) {
                    if (o is Session) {
                        filteredSessionList.add(o)
                    }
                }
                sessions = filteredSessionList
                if (sessions.isEmpty()) {
                    startStreakUpload()
                } else {
                    processNextSession()
                }
            }
        }, context.contentResolver)
    }

}
