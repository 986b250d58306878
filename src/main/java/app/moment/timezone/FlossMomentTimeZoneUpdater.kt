package app.moment.timezone

import android.content.Context
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.utility.datamodel.model.moment.MomentContainerHelper

/**
 * Floss variant implementation for updating moments without timezone information
 *
 * PATTERN: Template method pattern - extends abstract updater
 * WORKFLOW: Processes floss moments first, then transitions to rinse moments
 */
class FlossMomentTimeZoneUpdater(
    private val context: Context,
    private val dataCoreManager: BackendCommunicator,
    private val dataUploadManager: DataUploadManager,
) : MomentTimeZoneUpdater(context, dataCoreManager, dataUploadManager) {
    /**
     * The same floss helper serves both the initial query and each per-moment update.
     */
    override fun createContainerHelper(): MomentContainerHelper {
        // Floss variant uses floss moment container helper
        return dataCoreManager.dataStore.flossMomentContainerHelper
    }

    /**
     * This starts the rinse pass, so the order is always floss, then rinse. It runs even when no
     * floss moments were found or the query returned null.
     */
    override fun onAllMomentsProcessed() {
        // Floss moments complete - transition to rinse moments
        RinseMomentTimeZoneUpdater(context, dataCoreManager, dataUploadManager)
            .loadMomentsWithoutTimeZone()
    }
}
