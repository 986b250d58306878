/*
 * Consolidates a session with a stored earlier one of the same brushing mode when the two lie
 * within a minute of each other, folding the earlier session's start, times and wear into the
 * newer one. Each entry point fetches a candidate through the task handler. Inside that callback
 * it merges and marks the candidate when the base check passes, then always reports through the
 * listener.
 */
package sync.session

import android.content.Context
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.utility.datamodel.model.session.Session

class OfflineSessionConsolidator(
    argContext: Context,
    private val listener: OfflineConsolidationListener
) : BaseSessionConsolidator(argContext) {

    /**
     * A tongue-clean session, or one with a nonzero invalidity value, is reported at once with no
     * earlier session. Otherwise the listener gets the earlier session only if it was merged, and
     * null if not.
     */
    fun consolidateWithLastSession(presentSession: Session) {
        if (!canConsolidate(presentSession)) {
            listener.onConsolidated(presentSession, null)
            return
        }

        val profileId = applicationCache.profile.id

        val handler = AppCacheHelper.getTaskHandlerFor(context)


        handler.sessionContainerHelper.getLastSessionOnMode(profileId,
            true, presentSession.brushingMode, { _, response ->
                var previousSession: Session? = null

                if (response != null) {
                    val lastSession = response as Session
                    // Here the earlier session must have purpose 2, unlike the 0 used in
                    // consolidateWithPreviousSession.
                    if (super.canConsolidate(lastSession, presentSession, 2)) {
                        mergeSessionData(lastSession, presentSession)
                        markConsolidated(lastSession)
                        previousSession = lastSession
                    }
                }

                listener.onConsolidated(presentSession, previousSession)
            }, context.contentResolver)
    }

    /**
     * Looks up the session before storedSession on its mode, so the stored copy itself is not
     * matched. The listener hears of the update whether or not a merge happened.
     */
    fun consolidateWithPreviousSession(currentSession: Session, storedSession: Session) {
        val profileId = applicationCache.profile.id

        val handler = AppCacheHelper.getTaskHandlerFor(context)
        handler.sessionContainerHelper
            .getLastButOneSessionOnMode(profileId, false,
                storedSession.brushingMode, storedSession.sessionId.toLong(), { _, response ->

                    if (response != null) {
                        val previousSession = response as Session
                        // The serial number is filled in before the check because the base check
                        // needs equal, non-null serial numbers.
                        copyBhSerialNumber(currentSession, storedSession)
                        if (super.canConsolidate(previousSession, currentSession, 0)) {
                            mergeSessionData(previousSession, currentSession)
                            markConsolidated(previousSession)
                        }
                    }

                    listener.onSessionUpdated(currentSession, storedSession)
                }, context.contentResolver
            )
    }

    private fun canConsolidate(currentSession: Session): Boolean =
        !currentSession.isTongueClean && currentSession.sessionInValidity == 0L

    private fun copyBhSerialNumber(currentSession: Session, storedSession: Session) {
        if (currentSession.bhSerialNumber == null
            || currentSession.bhSerialNumber == "0") {
            currentSession.bhSerialNumber = storedSession.bhSerialNumber
        }
    }

    /**
     * Keeps the earlier start time and adds duration, downward time and wear into presentSession,
     * so durations of 60 and 45 give 105. A null lastSession throws.
     */
    private fun mergeSessionData(lastSession: Session?, presentSession: Session) {
        lastSession!!
        presentSession.startTime = lastSession.startTime
        presentSession.duration = lastSession.duration + presentSession.duration
        presentSession.downwardTime = lastSession.downwardTime + presentSession.downwardTime
        presentSession.brushHeadWear = presentSession.brushHeadWear + lastSession.brushHeadWear
    }
}
