package app.moment.timezone

import android.content.Context
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.utility.datamodel.model.moment.MomentContainerHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

/**
 * Rinse variant implementation for updating moments without timezone information
 *
 * PATTERN: Template method pattern - extends abstract updater
 * WORKFLOW: Processes rinse moments and updates preference flag on completion
 */
class RinseMomentTimeZoneUpdater(
    private val context: Context,
    private val dataCoreManager: BackendCommunicator,
    dataUploadManager: DataUploadManager,
) : MomentTimeZoneUpdater(context, dataCoreManager, dataUploadManager) {
    override fun createContainerHelper(): MomentContainerHelper {
        // Rinse variant uses rinse moment container helper
        return dataCoreManager.dataStore.rinseMomentContainerHelper
    }

    /**
     * This is the end of the floss-then-rinse chain. The pending flag is cleared even if some
     * moments were skipped after fetch failures.
     */
    override fun onAllMomentsProcessed() {
        // All moments processed - mark timezone fetch complete
        SharedPreferencesHelper.getInstance(context).generalPreference
            .setTimeZoneFetchPendingFlag(false)
    }
}
