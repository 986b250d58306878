/*
 * Keeps the nullable connected-state LiveData and passes each navigation request to a single
 * FlowCallback supplied by the hosting fragment. Each forwarding method does nothing until
 * setFlowCallback has been called.
 */
package com.philips.cdp.ohc.tuscany.brushing.live.advance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.philips.cdp.ohc.tuscany.payers.PayersConfig

class DeviceSearchViewModel : ViewModel() {
    private val connectedState = MutableLiveData<Boolean?>()
    private var callback: FlowCallback? = null

    interface FlowCallback {
        fun isConnected(): Boolean

        fun showNextScreen()

        fun goBack()

        fun showNurturing()

        fun showSettings()
    }

    fun goToNextScreen() {
        if (callback != null) {
            callback!!.showNextScreen()
        }
    }

    fun onBackPressedAction() {
        if (callback != null) {
            callback!!.goBack()
        }
    }

    fun openSettings() {
        if (callback != null) {
            callback!!.showSettings()
        }
    }

    /**
     * Replaces any earlier callback, so only the last fragment to register receives requests.
     */
    fun setFlowCallback(callback: FlowCallback) {
        this.callback = callback
    }

    val isAdvanceMode: Boolean
        get() = PayersConfig.isFastConfiguration()

    /**
     * Returned as mutable so that the fragment can both post values and observe them.
     */
    fun getConnectedState(): MutableLiveData<Boolean?> {
        return connectedState
    }

    /**
     * Null when no callback is registered, and otherwise the callback's current answer.
     */
    val isConnected: Boolean?
        get() = if (callback != null) {
            callback!!.isConnected()
        } else {
            null
        }

    fun openNurturing() {
        if (callback != null) {
            callback!!.showNurturing()
        }
    }
}
