/*
 * Wraps the brushing session and shared preferences for PlfMecFragment. setNoBrushingState and
 * revokeNoBrushingState move the session out of, and back to, standby or brushing, and
 * setPreviousPageName stores a fixed page name in the general preferences.
 */
package com.philips.cdp.ohc.tuscany.coco.inapppurchase

import app.brushing2.SessionManager2
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

class PlfMecViewModel(private val sharedPreferencesHelper: SharedPreferencesHelper, private val sessionManager: SessionManager2) : BaseViewModel() {

    fun logInfo(tag: String, message: String) {
        logI(tag, message)
    }

    fun revokeNoBrushingState() {
        sessionManager.switchToStandByOrBrushing()
    }

    fun setNoBrushingState() {
        sessionManager.switchToNoBrushing()
    }

    fun setPreviousPageName() {
        sharedPreferencesHelper.generalPreference.previousPageName = shopForProductsPageName
    }

    private val shopForProductsPageName = "PlfMECFragment"
}
