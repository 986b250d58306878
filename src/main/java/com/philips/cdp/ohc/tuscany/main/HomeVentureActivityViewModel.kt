/*
 * Runs the home screen's startup checks: insurance connect popups, CO notification after
 * registration, consent prompts and the Dart skill setup. Construction registers a datacore upload
 * listener, and each completed upload expires the payers validation id on coroutineDispatcher. The
 * Dd and Hs flows read and write flags in insurancePreference, so their checks only act while a
 * flag still shows pending work. The helpers are given a main-looper Handler, and onHandleConnect
 * and upload completion run their work on coroutineDispatcher.
 */
package com.philips.cdp.ohc.tuscany.main

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.lordalin.DeltaDentalHandleConnectHelper
import app.lordalin.DeltaDentalRegisterHelper
import app.lordalin.RegisterCallback
import app.lordalin.TeaserFragment
import app.evlefen.EvleFenHandleConnectCallback
import app.evlefen.EvleFenRegisterCallback
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartDisableSetUpHelper
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.UploadListener
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.PayersValidationHandler
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class HomeVentureActivityViewModel(
    private val applicationCache: ApplicationCache,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val dataCoreManager: BackendCommunicator,
    private val consentManager: ZalvoriaConsentManager,
    private val payersValidationHandler: PayersValidationHandler,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val coCoManager: CoCoManager,
    private val dartDisableSetUpHelper: DartDisableSetUpHelper,
) : BaseViewModel() {

    companion object {}

    init {
        registerDatacoreListener()
    }

    /**
     * The callback fires only on success, so failed notifications are retried on the next
     * checkPostRegistration.
     */
    private fun sendDdCoNotification(onCoNotified: () -> Unit) {
        DeltaDentalRegisterHelper(createCoNotifyCallback(onCoNotified), Handler(Looper.getMainLooper())).start()
    }

    private fun showDdPopup(context: Context) {
        // Skipped when the id is null or empty, or when its HC status is already true.
        sharedPreferencesHelper.insurancePreference.deltaDentalInsuranceId?.run {
            if (this.isNotEmpty() && !sharedPreferencesHelper.insurancePreference.getDeltaDentalHCStatus(this))
                DeltaDentalHandleConnectHelper(Handler(Looper.getMainLooper())).connect(context)
        }
    }

    /**
     * The flag is set to 1 only after the call succeeds, so the CO is not notified again for this
     * id.
     */
    private fun checkForDdPostRegistration(onCoNotified: () -> Unit) {
        logI("HOME..VenturePresenter", "checkForDdPostRegistration")
        sharedPreferencesHelper.insurancePreference.deltaDentalInsuranceId.let {
            // 0 means the CO has not been notified yet; mark it done once the call succeeds
            if (sharedPreferencesHelper.insurancePreference.getDeltaDentalNeedCoCall(it) == 0) {
                sendDdCoNotification { sharedPreferencesHelper.insurancePreference.setDeltaDentalNeedCoCall(it, 1); onCoNotified() }
            }
        }
    }

    private fun showHsPopup(context: Context) {
        sharedPreferencesHelper.insurancePreference.evleFenId?.run {
            if (this.isNotEmpty() && !sharedPreferencesHelper.insurancePreference.getHsHCStatus(this))
                EvleFenHandleConnectCallback(Handler(Looper.getMainLooper())).connect(context)
        }
    }

    /**
     * This mirrors the Dd flow with the Hs id and its user details flag. Both flows receive the
     * same onCoNotified, so it can run twice in one checkPostRegistration.
     */
    private fun checkForHsPostRegistration(onCoNotified: () -> Unit) {
        logI("HOME..VenturePresenter", "checkForHsPostRegistration")
        sharedPreferencesHelper.insurancePreference.evleFenId.let {
            // 0 means the user details call is still pending; mark it done once the call succeeds
            if (sharedPreferencesHelper.insurancePreference.getHsNeedUserDetailsCall(it) == 0) {
                sendHsCoNotification { sharedPreferencesHelper.insurancePreference.setHsNeedUserDetailsCall(it, 1); onCoNotified() }
            }
        }
    }

    private fun sendHsCoNotification(onCoNotified: () -> Unit) {
        EvleFenRegisterCallback(createCoNotifyCallback(onCoNotified), Handler(Looper.getMainLooper())).start()
    }

    /**
     * Failure only logs, leaving the pending flag at 0 and onCoNotified uncalled.
     */
    private fun createCoNotifyCallback(onCoNotified: () -> Unit) = object : RegisterCallback {
            override fun onRegisterSuccess() {
                logI("HOME..VenturePresenter", "Success to notify  CO.")
                onCoNotified()
            }

            override fun onRegisterFailure() {
                logI("HOME..VenturePresenter", "Failed to notify  CO.")
            }
        }

    /**
     * Checks Hs before Dd. Each popup opens only for a non-empty id whose HC status is false.
     */
    private fun checkPostRegistrationPopups(context: Context) {
        showHsPopup(context)
        showDdPopup(context)
    }

    private fun showCoachingConsentIfNeeded() {
        // Prompts if fast configuration or the Dart skill is on and coaching consent is missing.
        // For example, with fast configuration off, the skill on and consent false, it prompts.
        if ((PayersConfig.isFastConfiguration() || sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled) && !sharedPreferencesHelper.consentPreference.isCoachingConsentGiven) {
            consentManager.handleUnknownConsentStates("coaching")
        }
    }

    private fun showOnvzConsentIfNeeded() {
        // Any onvz state other than -1 triggers handling.
        if (sharedPreferencesHelper.consentPreference.onvzConsentState != -1) {
            consentManager.handleUnknownConsentStates("onvz")
        }
    }

    /**
     * Runs only when the cache holds a device and the Dd consent state is not -1 while the user is
     * not yet identified with the cloud.
     */
    fun checkDdUserSync() {
        applicationCache.getDevice()?.let {
            val ddConsentState = sharedPreferencesHelper.consentPreference.deltaLordaLinState
            val userIdentifiedInCloud = sharedPreferencesHelper.insurancePreference.isDeltaDentalUserIdentifiedWithCloud
            logI("HOME..VenturePresenter", "ddConsentState$ddConsentState, userIdentifiedInCloud$userIdentifiedInCloud")
            if (ddConsentState != -1 && !userIdentifiedInCloud) {
                logI("HOME..VenturePresenter", "Acme Insurance User checkForDdUserStateSynced.")
                TeaserFragment(dataCoreManager, sharedPreferencesHelper, Handler(Looper.getMainLooper())).start()
            }
        }
    }

    fun checkPostRegistration(onCoNotified: () -> Unit) {
        checkForDdPostRegistration(onCoNotified)
        checkForHsPostRegistration(onCoNotified)
    }

    fun startDartHandling() {
        // Passing viewModelScope ties the skill work to this view model, so it is cancelled when
        // the view model is cleared.
        dartDisableSetUpHelper.dartDisableSkill(viewModelScope, coCoManager, sharedPreferencesHelper.dartPreference.dartHandleModel)
    }

    /**
     * The onvz prompt runs before the coaching prompt, and queued consents sync afterwards.
     */
    fun showConsentPrompts() {
        showOnvzConsentIfNeeded()
        showCoachingConsentIfNeeded()
        consentManager.syncQueuedConsents(null)
    }

    fun disposeAll() {
        payersValidationHandler.disposeDisposables()
    }

    fun onHandleConnect(context: Context) {
        viewModelScope.launch(coroutineDispatcher) {
            checkPostRegistrationPopups(context)
            checkDdUserSync()
        }
    }

    /**
     * The init block calls this once. Every upload completion then expires the validation id.
     */
    fun registerDatacoreListener() {
        dataCoreManager.registerListener(object : UploadListener {
            override fun onUploadFailed() {
                logD("HOME..VenturePresenter", "Datacore upload failed")
            }

            override fun onUploadCompleted() {
                setInsuranceUserValidated()
            }

        })
    }

    fun setInsuranceUserValidated() {
        viewModelScope.launch(coroutineDispatcher) {
            payersValidationHandler.setValidationIdExpired()
        }
    }
}
