/*
 * Matches the finished online session against the latest stored session of the same brushing mode,
 * and merges the mouth map scores of consolidated sessions. Each result is reported through
 * ConsolidationListener from asynchronous store callbacks.
 */
package sync.session

import android.content.Context
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import com.philips.cdp.ohc.utility.datamodel.model.session.Session

/**
 * Session Consolidation operations working off the stored Sessions.
 */
class SessionConsolidator(
    argContext: Context,
    private val listener: ConsolidationListener
) : BaseSessionConsolidator(argContext)  {

    /**
     * The same sessionId means this session is already stored. Otherwise, if the check with
     * purpose 0 passes, the listener merges first and the earlier session is flagged afterwards.
     * No stored session, or a failed check, counts as no match.
     */
    fun consolidateOnlineSession(currentSession: Session) {
        val profileId = applicationCache.profile.id

        val handler = AppCacheHelper.getTaskHandlerFor(context)
        handler.getSessionContainerHelper()
            .getLastSessionOnMode(profileId,
                false, currentSession.brushingMode, { _, response ->
                (response as Session?)?.also { previousSession ->
                    when {
                        previousSession.sessionId == currentSession.sessionId ->
                            listener.onStoredSessionFound(previousSession.id)
                        canConsolidate(previousSession, currentSession, 0) -> {
                            listener.onPreviousSessionFound(previousSession)
                            markConsolidated(previousSession)
                        }
                        else -> listener.onNoMatch()
                    }
                } ?: listener.onNoMatch()
            }, context.contentResolver)
    }

    /**
     * Earlier scores come first in a new list, then the current ones. A null lookup result calls
     * no listener method, and null current scores throw.
     */
    fun consolidateMouthMapScores(currentMouthMapScores: List<MouthMapScores>?, lastSessionId: Int) {
        val handler = AppCacheHelper.getTaskHandlerFor(context)
        handler.getMouthMapScoreContainerHelper()
            .getMouthMapPacketsBySessionId(lastSessionId, { _, response ->
                response?.also { previousMouthMapScores ->
                    ArrayList<MouthMapScores>().run {
                        addAll(previousMouthMapScores as ArrayList<MouthMapScores>)
                        addAll(currentMouthMapScores!!)
                        listener.onMouthMapScoresMerged(this)
                    }
                }
            }, context.contentResolver)
    }

}
