/*
 * Receives the outcome of OfflineSessionConsolidator's two consolidation paths, with the sessions
 * involved.
 */
package sync.session

import com.philips.cdp.ohc.utility.datamodel.model.session.Session

interface OfflineConsolidationListener {

    fun onConsolidated(currentSession: Session, consolidatedLastSession: Session?)

    fun onSessionUpdated(currentSession: Session, storedSession: Session)
}
