/*
 * Works out the setup screen's next step from connectivity and login status, and returns it as a
 * sealed state that the fragment switches over.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui

import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.DartError
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.elvivik.support.TuscanyUtils

class DartSetupStateViewModel(private var sharedPreferencesHelper: SharedPreferencesHelper) : BaseViewModel() {

    /**
     * Checks run top to bottom, so having no network wins over being logged out.
     */
    fun setupState(): DartSetupState = when {
        !isInternetAvailable() -> DartSetupState.Error(DartError.NETWORK_ERROR)
        !TuscanyUtils.isUserLoggedIn() -> DartSetupState.NeedsLogin
        else -> DartSetupState.Ready
    }

    sealed class DartSetupState {
        object Ready : DartSetupState()
        object NeedsLogin : DartSetupState()
        data class Error(val dartError: DartError) : DartSetupState()
    }
}
