/*
 * Declares the contract for platform component setup, consent fetching and session refresh,
 * exposing the PIM and auth wrappers plus the callback that marks the consent fetch done.
 */
package com.philips.cdp.ohc.tuscany.coco

import com.philips.cdp.ohc.tuscany.ActionCallback
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAuthSatkJanrain
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPim

interface CoCoManager {
    val plfPim: PlfPim
    val plfAuthSatkJanrain: PlfAuthSatkJanrain
    val consentFetchCompleteListener: ActionCallback

    fun initializeCoCos()
    fun fetchConsent()
    fun setJanrainInfo(onSuccess: () -> Unit)

    fun refreshPimAndSetJanrainToken(onSuccess: () -> Unit, onFailure: () -> Unit)
    fun reInitPimAndHsdp()
}
