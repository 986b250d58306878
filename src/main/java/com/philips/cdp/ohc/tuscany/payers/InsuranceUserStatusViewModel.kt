/*
 * Tracks a payer-program user's state for the UI: each public call starts an asynchronous check
 * and reports its outcome through one of the LiveData fields. User validity comes from an Rx
 * stream whose subscription is kept in one field. That subscription is disposed when a result or
 * error arrives, or when the view model is cleared. Onboarding status is read from stored
 * insurance records through a callback bridged into a coroutine. refreshInsuranceState stores a
 * default insurance and resets consent depending on the enabled payers configuration.
 */
package com.philips.cdp.ohc.tuscany.payers

import android.content.ContentResolver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.disposables.Disposable
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.InsuranceManager
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.PayersValidationHandler
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.ValidationStatus
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.datamodel.model.insurance.InsuranceContainerHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.pif.chi.datamodel.ConsentStates
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

@SuppressWarnings("Kotlin:S6611")
class InsuranceUserStatusViewModel(
    private val payersValidationHandler: PayersValidationHandler,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val insuranceManager: InsuranceManager,
    private val payersConsentStore: PayersConsentStore,
    private val coCoManager: CoCoManager,
    private val insuranceContainerHelper: InsuranceContainerHelper,
    private val contentResolver: ContentResolver
) : BaseViewModel() {

    private var disposable: Disposable? = null

    val onboardingValidationStatus = MutableLiveData<ValidationStatus>()
    val userValidationStatus = MutableLiveData<ValidationStatus>()
    val errorStatus = MutableLiveData<ValidationStatus>()
    val saveStatus = MutableLiveData<ValidationStatus>()
    val onboardingCompleteStatus = MutableLiveData<Boolean>()

    companion object {}

    /**
     * Turns the callback lookup by the enabled program code into a suspending call; the first
     * record of the returned list wins, and a null or empty result resumes with null.
     */
    private suspend fun getActiveInsurance(): Insurance? =
        suspendCancellableCoroutine { continuation ->
            insuranceContainerHelper.getInsuranceByProgramCode(
                object : CallerDataCallback {
                    override fun onContainerResponse(taskId: Int, insurances: Any?) {

                        insurances?.let {
                            val ins = insurances as ArrayList<Insurance>
                            if (!ins.isEmpty()) {
                                logD("PayersHomeFragmentViewModel", "getActiveInsurance ${ins[0].onboardedTimeStamp}")
                                continuation.resume(ins[0])
                                return
                            }
                        }
                        logD("PayersHomeFragmentViewModel", "getActiveInsurance null ")
                        continuation.resume(null)
                    }
                }, contentResolver, PayersConfig.getEnabledConfiguration()?.programCode
            )
        }

    /**
     * Joins a fixed prefix, the enabled program code and the user id with underscores, e.g.
     * program code P1 and user u9 give NA_P1_u9; with no enabled configuration the middle part
     * becomes the text null.
     */
    private fun buildDefaultInsuranceId(): String {
        return "NA" + "_" + PayersConfig.getEnabledConfiguration()?.programCode + "_" + coCoManager.plfAuthSatkJanrain.userId
    }

    private fun saveDefaultInsurance() {
        val config = PayersConfig.getEnabledConfiguration()
        // Comparing to false means a missing configuration skips the save, as does an onboarded
        // one; the returned stream is subscribed without result or error handlers.
        if (config?.isOnboarded == false) {
            TuscanyLog.d("InsuranceUserStatusViewModel", "saveDefaultId :  ${buildDefaultInsuranceId()}")
            val insurance = Insurance().apply {
                insuranceId = buildDefaultInsuranceId()
                insuranceName = config.insuranceName
                programCode = config.programCode
            }
            insuranceManager.storeInsuranceAndUpdateConsent(insurance, true)?.subscribe()
        }
    }

    private fun resetConsentIfInactive() {
        val config = PayersConfig.getEnabledConfiguration()
        // Consent is marked inactive only when a configuration exists and reports consent as not
        // active; a missing configuration changes nothing.
        if (config?.isConsentActive == false) {
            payersConsentStore.updateConsentStates(ConsentStates.inactive)
        }
    }

    private fun onUserValidResult(result: Boolean) {
        TuscanyLog.d("InsuranceUserStatusViewModel", "checkIsUserValid : result $result")
        // The boolean result is only logged; any successful emission reports Success.
        userValidationStatus.value = ValidationStatus.Success
        disposable?.dispose()
    }

    private fun onUserValidError(th: Throwable) {
        TuscanyLog.d("InsuranceUserStatusViewModel", "checkIsUserValid : error $th")
        userValidationStatus.value = ValidationStatus.Error()
        disposable?.dispose()
    }

    fun checkUserValid() {
        disposable = payersValidationHandler.checkIsUserValid()
            .subscribe(::onUserValidResult, ::onUserValidError)
    }

    fun fetchUserOnboardingStatus() {
        viewModelScope.launch {
            val insurance = getActiveInsurance()
            // A missing insurance counts as timestamp zero, so onboarding reads as incomplete;
            // e.g. a stored timestamp of 5 marks it complete and records the flag for that program
            // code.
            val timeStamp = insurance?.onboardedTimeStamp ?: 0L
            // Sets the payers onboarding complete flag in shared pref when the insurance is already onboarded
            if (timeStamp > 0 && insurance?.programCode != null) {
                sharedPreferencesHelper.insurancePreference
                    .setPayersOnBoardingComplete(insurance.programCode, true)
            }
            onboardingCompleteStatus.value = timeStamp > 0
        }
    }

    /**
     * Reads the general onboarding flag from preferences synchronously, separate from the
     * payers-specific flag that fetchUserOnboardingStatus writes.
     */
    fun isOnboardingComplete(): Boolean = sharedPreferencesHelper.onboardingPreference.isOnboardingComplete()

    fun refreshInsuranceState() {
        saveDefaultInsurance()
        resetConsentIfInactive()
    }

    override fun onCleared() {
        // Disposes any subscription still pending so its handlers cannot post to LiveData after
        // the view model is gone.
        disposable?.dispose()
        super.onCleared()
    }
}
