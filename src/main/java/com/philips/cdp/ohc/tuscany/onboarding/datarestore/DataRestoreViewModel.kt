/*
 * Turns restore states from DataRestorePresenter into DataRestoreUiStatus values, and also exposes
 * a syncing flag; DataRestoreFragment observes both. It registers itself as the presenter's
 * listener on creation and unregisters when cleared. It starts a restore on request, counts failed
 * attempts, and times each restore with an analytics trace. After the fragment calls restorePayer,
 * it waits for insurance setup and then posts syncing as true.
 */
package com.philips.cdp.ohc.tuscany.onboarding.datarestore

import android.content.ContentResolver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.elvivik.support.TuscanyUtils
import app.strings.Analytics2
import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreState
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.launch

class DataRestoreViewModel(
    private val dataRestorePresenter: DataRestorePresenter,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val taskHandler: TaskHandler,
    private val contentResolver: ContentResolver
) : ViewModel(), DataRestoreStateListener {

    companion object {
        private var MAX_RETRIES = 3
    }

    private var retryCount = 0
    private var restoreStatus = MutableLiveData<DataRestoreUiStatus>()
    private var syncing = MutableLiveData<Boolean>()

    init {
        dataRestorePresenter.registerListener(this)
    }

    private fun handleRestoreFailure() {
        // A failure while logged in increments retryCount first, so failures one to three give
        // RESTORE_FAILED_RETRY and the fourth onward gives RESTORE_FAILED_RETRY_OVER; the count is
        // never reset in this class.
        when {
            // Checked before the counter, so a logged-out failure uses up no retry.
            !isUserLoggedIn() -> restoreStatus.value = DataRestoreUiStatus.RESTORE_USER_LOGGED_OUT

            ++retryCount <= MAX_RETRIES -> restoreStatus.value =
                DataRestoreUiStatus.RESTORE_FAILED_RETRY

            else -> restoreStatus.value = DataRestoreUiStatus.RESTORE_FAILED_RETRY_OVER
        }
    }

    fun getRestoreStatus() = restoreStatus
    fun getSyncing(): MutableLiveData<Boolean> = syncing

    fun isUserLoggedIn(): Boolean {
        return TuscanyUtils.isUserLoggedIn()
    }

    fun restorePayer() {
        // Runs in viewModelScope, so clearing the view model cancels the wait and syncing is never
        // set.
        viewModelScope.launch {
            PayersConfig.awaitInsuranceInit(taskHandler, contentResolver)
            getSyncing().postValue(true)
        }
    }
    fun startRestore(){
        // Set synchronously before the presenter call, so the fragment's null check sees a running
        // restore at once.
        restoreStatus.value=DataRestoreUiStatus.RESTORE_IN_PROGRESS
        dataRestorePresenter.startDataRestore(this)
    }
    fun requestDeviceInfoUpdate(){
        sharedPreferencesHelper.dartPreference.setIsManualConnectionUpdateDeviceInfoRequired(true)
    }

    override fun onCleared() {
        super.onCleared()
        dataRestorePresenter.unregister()
    }

    override fun onDataRestoreStateChanged(dataRestoreState: DataRestoreState) {
        when (dataRestoreState) {
            DataRestoreState.IN_PROGRESS -> {
                Analytics2.startTrace("data_restore")
                restoreStatus.value = DataRestoreUiStatus.RESTORE_IN_PROGRESS
            }

            DataRestoreState.MOMENT_RESTORE_COMPLETE -> {
                Analytics2.stopTrace("data_restore", Analytics2.TraceResult.SUCCESS)
                // postValue lets this state arrive from any thread; the other branches use
                // setValue, which LiveData allows only on the main thread.
                restoreStatus.postValue(DataRestoreUiStatus.RESTORE_COMPLETE)
            }

            DataRestoreState.MOMENT_RESTORE_FAILED_DUE_TO_NETWORK_ERROR -> {
                Analytics2.stopTrace("data_restore", Analytics2.TraceResult.FAILURE)
                restoreStatus.value = DataRestoreUiStatus.RESTORE_NETWORK_ERROR
            }
            DataRestoreState.MOMENT_RESTORE_FAILED -> {
                Analytics2.stopTrace("data_restore", Analytics2.TraceResult.FAILURE)
                handleRestoreFailure()
            }

            else -> {
                TuscanyLog.i("DataRestoreViewModel", "onStateChange: $dataRestoreState")
            }
        }
    }
}
