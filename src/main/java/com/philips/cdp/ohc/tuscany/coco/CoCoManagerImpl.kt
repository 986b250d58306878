/*
 * Coordinates startup of the platform components and records progress in a shared CocoStatus.
 * initializeCoCos sets up PRX, marks urInit true and refreshes ML models, then initialises the
 * consent manager and fetches consent. consentInit is IN_PROGRESS while a logged-in user's
 * consents sync and becomes COMPLETE when the listener fires, or at once with no user. A session
 * refresh chains into setJanrainInfo, which passes the PIM access token and UUID to the Janrain
 * wrapper before calling onSuccess.
 */
package com.philips.cdp.ohc.tuscany.coco

import app.elvivik.support.TuscanyUtils.isUserLoggedIn
import android.content.Context
import com.philips.cdp.ohc.tuscany.ActionCallback
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAuthSatkJanrain
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPim
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPrxImpl
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import consent.ConsentLaunchSync
import mlmodel.MLDownloadService

class CoCoManagerImpl private constructor(
    private val context: Context,
    private val plfAppInfra: PlfAppInfra,
    override val plfPim: PlfPim,
    override val plfAuthSatkJanrain: PlfAuthSatkJanrain,
    private val cocoStatus: CocoStatus,
    private val zalvoriaConsentManager: ZalvoriaConsentManager
) : PlfBase(), CoCoManager {

    override val consentFetchCompleteListener: ActionCallback

    init {
        logI("CoCoManager instance created")
        // Created once per instance and handed to every consent sync, so any finished fetch marks
        // consentInit COMPLETE.
        consentFetchCompleteListener = ActionCallback {
            logI("Consent fetch complete")
            cocoStatus.consentInit.status = CocoStatus.Status.COMPLETE
        }
    }

    /**
     * The consent manager is initialised inside a named trace before the fetch, so sync starts
     * only after init returns.
     */
    private fun initAndFetchConsent() {
        startFBTrace("lib_consent_mgr_init")
        zalvoriaConsentManager.init(context)
        stopFBTrace("lib_consent_mgr_init")
        fetchConsent()
    }

    private fun onURAndHSDPInitComplete() {
        cocoStatus.urInit.status = true
        val downloadService = MLDownloadService(context)
        downloadService.refreshModels()
    }


    override fun fetchConsent() {
        // With no logged-in user there is nothing to sync, so consent is marked complete at once.
        if (isUserLoggedIn()) {
            cocoStatus.consentInit.status = CocoStatus.Status.IN_PROGRESS
            ConsentLaunchSync.syncConsentsOnLaunch(context, consentFetchCompleteListener)
        } else {
            cocoStatus.consentInit.status = CocoStatus.Status.COMPLETE
        }
    }

    override fun initializeCoCos() {
        logI("initializeCoCos ...")
        val plfPrxImpl = PlfPrxImpl.getInstance()
        plfPrxImpl.initializePRX(context, plfAppInfra.appInfra)
        onURAndHSDPInitComplete()
        initAndFetchConsent()
    }

    override fun reInitPimAndHsdp() {
        logI("reInitPimAndHsdp ...")
        plfPim.initializePIM()
        plfAuthSatkJanrain.initHSDP()
    }

    override fun refreshPimAndSetJanrainToken(onSuccess: () -> Unit, onFailure: () -> Unit) {
        // Success chains into setJanrainInfo; the other three callbacks PIM takes all map to
        // onFailure, giving callers one failure path.
        plfPim.refreshSession({ setJanrainInfo(onSuccess) }, { onFailure() }, { onFailure() }) { onFailure() }
    }

    override fun setJanrainInfo(onSuccess: () -> Unit) {
        plfAuthSatkJanrain.setJanrainInfo(plfPim.accessToken, plfPim.UUID)
        onSuccess()
    }

    companion object {
        /**
         * Returns a new instance on each call rather than a cached one.
         */
        fun getInstance(
            context: Context,
            plfAppInfra: PlfAppInfra,
            plfPim: PlfPim,
            plfAuthSatk: PlfAuthSatkJanrain,
            cocoStatus: CocoStatus,
            zalvoriaConsentManager: ZalvoriaConsentManager
        ): CoCoManager {
            return CoCoManagerImpl(
                context,
                plfAppInfra,
                plfPim,
                plfAuthSatk,
                cocoStatus,
                zalvoriaConsentManager
            )
        }
    }
}
