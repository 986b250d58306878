/*
 * Callbacks through which SessionConsolidator reports how the current session matched stored
 * sessions, and the merged mouth map scores.
 */
package sync.session

import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import com.philips.cdp.ohc.utility.datamodel.model.session.Session

interface ConsolidationListener {

    fun onNoMatch()

    fun onStoredSessionFound(currentStoredSessionId: Long)

    fun onMouthMapScoresMerged(prevMouthMapScores: MutableList<MouthMapScores>)

    fun onPreviousSessionFound(lastSession: Session)
}
