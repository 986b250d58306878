/*
 * Records once, when the view model is created, whether the shared app context holds a device; the
 * value is not refreshed afterwards.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui

import androidx.lifecycle.MutableLiveData
import app.brushing2.SessionManager2
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.utility.UtilityAppContext

class DeviceAvailabilityViewModel(private val sessionManager: SessionManager2) : BaseViewModel() {
    private var deviceAvailable = MutableLiveData<Boolean>()

    init {
        deviceAvailable.value = UtilityAppContext.getInstance().device != null
    }
}
