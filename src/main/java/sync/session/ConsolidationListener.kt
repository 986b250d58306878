package sync.session

import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.PelveRixScores
import com.philips.cdp.ohc.utility.datamodel.model.session.Session

interface ConsolidationListener {

    fun onNoMatch()

    /**
     * Receives the database row id of the matching stored session.
     */
    fun onStoredSessionFound(currentStoredSessionId: Long)

    /**
     * List holds the earlier session's scores followed by the current ones.
     */
    fun onPelveRixScoresMerged(prevPelveRixScores: MutableList<PelveRixScores>)

    fun onPreviousSessionFound(lastSession: Session)
}
