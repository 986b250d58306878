package com.philips.cdp.ohc.tuscany.dental_diary.view_models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * Dental diary state shared by the home screen: the whole hours since the handle last synced.
 */
class DentalDiaryViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Null until calculated, and while the handle has never synced (a stored -1).
     */
    val hoursSinceLastSync = MutableLiveData<Long?>()

    fun calculateHoursSinceLastSync() {
        viewModelScope.launch {
            val lastSync = withContext(ioDispatcher) {
                sharedPreferencesHelper.syncPreference.lastHandleSyncTimeStamp
            }
            hoursSinceLastSync.value = if (lastSync == -1L) {
                null
            } else {
                TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastSync)
            }
        }
    }
}
