/*
 * Turns restore-status events from the event bus into listener callbacks and a stored onboarding
 * flag. The presenter subscribes itself as soon as it is constructed. A listener must therefore be
 * set through registerListener or startDataRestore before the first status event arrives. Call
 * unregister to stop delivery.
 */
package com.philips.cdp.ohc.tuscany.onboarding.datarestore

import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager
import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreState
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.eventbus.EventBusResponse
import app.eventbus.register
import app.eventbus.unregister
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataRestorePresenter(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val dataRestoreManager: DataRestoreManager,
) {
    companion object {
        private const val TAG = "DataRestorePresenter"
    }

    /**
     * This field is lateinit. If a forwarded state or a completion arrives before any listener is
     * set, reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var dataRestoreStateListener: DataRestoreStateListener

    /**
     * Events can reach onEventReceived from construction onward, until unregister is called.
     */
    init {
        register(this)
    }

    private fun markDataRestoreUiDisplayed() {
        sharedPreferencesHelper.onboardingPreference.isDataRestoreUiDisplayed = true
    }

    /**
     * USER_SETTINGS_MOMENT_FOUND only logs and tells the listener nothing.
     * USER_SETTINGS_MOMENT_NOT_FOUND and MOMENT_RESTORE_COMPLETE both end up as
     * MOMENT_RESTORE_COMPLETE for the listener. Every other state is passed through unchanged.
     */
    private fun dispatchRestoreState(dataRestoreState: DataRestoreState) {
        when (dataRestoreState) {
            DataRestoreState.USER_SETTINGS_MOMENT_FOUND -> {
                onMomentFound()
            }

            DataRestoreState.MOMENT_RESTORE_COMPLETE -> {
                onRestoreComplete()
            }

            DataRestoreState.USER_SETTINGS_MOMENT_NOT_FOUND -> {
                completeRestore()
            }

            else -> {
                dataRestoreStateListener.onDataRestoreStateChanged(dataRestoreState)
            }
        }
    }

    private fun onMomentFound() {
        TuscanyLog.i(TAG, "on Moment Found")
    }

    /**
     * The flag is stored before the listener is told, so the listener already sees
     * isDataRestoreUiDisplayed as true.
     */
    private fun completeRestore() {
        markDataRestoreUiDisplayed()
        dataRestoreStateListener.onDataRestoreStateChanged(DataRestoreState.MOMENT_RESTORE_COMPLETE)
    }

    private fun onRestoreComplete() {
        completeRestore()
    }

    fun unregister() {
        unregister(this)
    }

    /** Sets the listener for the restore states; startDataRestore sets it again. */
    fun registerListener(dataRestoreStateListener: DataRestoreStateListener) {
        this.dataRestoreStateListener = dataRestoreStateListener
    }

    fun startDataRestore(dataRestoreStateListener: DataRestoreStateListener) {
        this.dataRestoreStateListener = dataRestoreStateListener
        dataRestoreManager.startRestore()
    }

    fun stopDataRestore() {
        dataRestoreManager.checkForExistingMoment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(response: EventBusResponse) {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (response.key) {
            EventBusKey.DATA_MOMENT_RESTORE_STATUS -> {
                // The value is cast without a check, so a status event carrying anything other
                // than a DataRestoreState throws ClassCastException.
                dispatchRestoreState(response.value as DataRestoreState)
            }

            else -> {
                TuscanyLog.i(TAG, "onEventReceived: ${response.key}")
            }
        }
    }
}
