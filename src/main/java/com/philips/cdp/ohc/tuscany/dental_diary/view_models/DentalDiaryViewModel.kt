package com.philips.cdp.ohc.tuscany.dental_diary.view_models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import androidx.lifecycle.ViewModel
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.CocoStatus
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The dental diary card on home: how many hours have passed since the handle last synced.
 */
class DentalDiaryViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val applicationCache: ApplicationCache,
    private val taskHandler: TaskHandler,
    private val productConfig: ProductConfig,
    private val featureProvider: FeatureProvider,
    private val remoteConfig: RemoteConfig,
    private val ioDispatcher: CoroutineDispatcher,
    private val coCoManager: CoCoManager,
    private val cocoStatus: CocoStatus,
    private val homeNavigation: HomeNavigation,
    private val sessionTimeSource: SharedPreferencesHelper,
) : ViewModel() {

    /** Whole hours since the last handle sync; null while no sync has been stored. */
    val hoursSinceLastSync = MutableLiveData<Long?>()

    /**
     * Reads the last sync time off the main thread and posts the whole hours passed since then.
     */
    fun calculateHoursSinceLastSync() {
        viewModelScope.launch {
            val lastSync = withContext(ioDispatcher) {
                sessionTimeSource.syncPreference.lastHandleSyncTimeStamp
            }
            hoursSinceLastSync.value = if (lastSync < 0) {
                null
            } else {
                TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastSync)
            }
        }
    }
}
