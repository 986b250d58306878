package com.philips.cdp.ohc.tuscany.menu.guided_brushing_settings

import android.content.ContentResolver
import androidx.lifecycle.ViewModel
import com.philips.cdp.ohc.handlefeature.HandleFeature
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuidedSettingsViewModel(
    private val handleFeature: HandleFeature,
    private val dataCoreManager: BackendCommunicator,
    private var taskHandler: TaskHandler,
    private var applicationCache: ApplicationCache,
    private var resolver: ContentResolver
) : ViewModel() {
    fun isImuSupported(): Boolean = handleFeature.isIMUSupported()

    fun isPayerEnabled(): Boolean = PayersConfig.isFastConfiguration()

    /**
     * Marks the cached user profile as unsynchronized.
     *
     * This function sets the `isSynced` flag to false for the profile held in the
     * application cache and then stores this status.
     *
     * The update is performed asynchronously; once it reports back, an upload
     * of the profile is triggered if it is ready.
     */
    fun uploadUnsyncMoments() = applicationCache.profile?.let {
        val userProfile = applicationCache.profile
        // Cleared before storing, so the stored status marks the profile as needing upload.
        userProfile.isSynced = false
        taskHandler.profileContainerHelper.updateProfileSyncedStatus(
            userProfile,
            { _, _ ->
                CoroutineScope(Dispatchers.Main).launch { dataCoreManager.triggerUploadIfReady() }
            }, resolver
        )
    }
}
