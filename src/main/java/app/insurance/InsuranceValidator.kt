/*
 * Decides whether a user who has finished app onboarding still has to validate insurance with the
 * enabled payer, and gathers the insurance and consent data for that check. The program code in
 * the payer configuration picks the data source. The two dedicated payers read their own stored
 * preference fields, while any other payer reads its enabled consents by type. Onboarding progress
 * comes from the stored path and state or from a completion flag, and payer completion is stored
 * per program code.
 */
package app.insurance

import android.content.Context
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

object InsuranceValidator {
    /**
     * Consent states are Ints, where -1 means unset. The dedicated payers give a one-item list,
     * and other payers give one entry per enabled consent.
     */
    data class InsuranceDetails(val insurance: Insurance?, val consentState: List<Int>?)

    // Params built from the first payer's dedicated insurance and consent preferences
    private fun getFirstDedicatedPayerParams(context: Context): InsuranceDetails{
        val sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context)
        val insurance = Insurance().apply {
            insuranceId = sharedPreferencesHelper.insurancePreference.bcbsInsuranceId
            insuranceName = sharedPreferencesHelper.insurancePreference.bcbsInsuranceName
            // The program code comes from the enabled configuration rather than from preferences,
            // and it may be null.
            programCode = PayersConfig.getEnabledConfiguration()?.programCode
        }
        val consentStates = listOf(sharedPreferencesHelper.consentPreference.bcbsConsentState)
        return InsuranceDetails(insurance, consentStates)
    }

    // Params built from the second payer's dedicated insurance and consent preferences
    private fun getSecondDedicatedPayerParams(context: Context): InsuranceDetails{
        val sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context)
        val insurance = Insurance().apply {
            insuranceId = sharedPreferencesHelper.insurancePreference.onvzInsuranceId
            insuranceName = sharedPreferencesHelper.insurancePreference.onvzInsuranceName
            programCode = PayersConfig.getEnabledConfiguration()?.programCode
        }
        val consentStates = listOf(sharedPreferencesHelper.consentPreference.onvzConsentState)
        return InsuranceDetails(insurance, consentStates)
    }

    private fun isOnboarded(context: Context): Boolean {
        val sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context)
        // Either signal is enough: the path's state lies beyond insurance privacy, or the
        // onboarding-complete flag is set.
        return isPathStateCompleted(context) || sharedPreferencesHelper.onboardingPreference.isOnboardingComplete()
    }

    private fun isPathStateCompleted(context: Context): Boolean {
        val sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context)
        return isStateCompleted(
            sharedPreferencesHelper.onboardingPreference.onBoardingCurrentPath,
            sharedPreferencesHelper.onboardingPreference.onboardingNewCurrentState
        )
    }
    private fun isStateCompleted(path: String?, state: Int): Boolean {
        TuscanyLog.i("ValidationUtil", "isStateCompleted path $path state $state ")
        // A null path gives false. Otherwise, the state's position in the path's state list is
        // compared with the position of INSURANCE_PRIVACY.
        path?.let { OnBoardingPath.valueOf(it) }?.let {
            val onBoardingStates = OnBoardingStates.fromValue(state)
            val stateIndex = it.getStates().indexOf(onBoardingStates)
            TuscanyLog.i("ValidationUtil", "isStateCompleted stateIndex $stateIndex ")
            // The comparison is strictly greater, so reaching INSURANCE_PRIVACY itself does not
            // count as complete. With states [A, INSURANCE_PRIVACY, B], state B gives 2 > 1, which
            // is true, and INSURANCE_PRIVACY gives 1 > 1, which is false.
            return stateIndex > it.getStates().indexOf(OnBoardingStates.INSURANCE_PRIVACY)
        }
        return false
    }

    // Validation is needed when a payer is configured, its onboarding is not done, but the app onboarding is
    fun isValidationRequired(context: Context): Boolean {
        TuscanyLog.v("ValidationUtil", "checkValidationRequired : ")
        // Both checks need an enabled configuration, and a configuration with a null program code
        // never needs validation.
        if (PayersConfig.getEnabledConfiguration()?.programCode != null && PayersConfig.hasEnabledConfiguration() ) {
            if (!isPayerOnboardingComplete(context) && isOnboarded(context)) return true
        }
        return false
    }

    fun getOfflineParams(context: Context): InsuranceDetails? {
        val programCode = PayersConfig.getEnabledConfiguration()?.programCode
        programCode?.let {
            TuscanyLog.v("ValidationUtil", "getOfflineParams : programCode $programCode")
            // Substrings are matched ignoring case and in this order, so a code that contains both
            // markers gets the second payer's params.
            return when {
                programCode.contains("onvz_program_code", ignoreCase = true) -> getSecondDedicatedPayerParams(context)
                programCode.contains("bcbs_program_code", ignoreCase = true) -> getFirstDedicatedPayerParams(context)
                else -> getPayersParams(context)
            }
        }
        return null
    }

    // Params built from the enabled payer configuration and its enabled consents
    fun getPayersParams(context: Context): InsuranceDetails? {
        val enabledConfig = PayersConfig.getEnabledConfiguration()
        enabledConfig?.let {
            val sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context)
            val insurance = Insurance().apply {
                insuranceName = it.insuranceName
                programCode = it.programCode
            }
            val consentState = mutableListOf<Int>()
            it.consentDetails?.forEach { config ->
                if (config.isEnabled) {
                    // Each enabled consent reads the Int stored under its consentType key,
                    // defaulting to -1 when nothing was stored. Disabled consents add nothing, so
                    // a configuration with no enabled consents gives an empty list.
                    consentState.add(sharedPreferencesHelper.preferenceStorage.getInt(config.consentType, -1))
                }
            }
            TuscanyLog.v("ValidationUtil", "gePayersParams : consentState $consentState")
            return InsuranceDetails(insurance, consentState)
        }
        return null
    }

    fun isPayerOnboardingComplete(context: Context): Boolean {
        val programCode = PayersConfig.getEnabledConfiguration()?.programCode
        programCode?.let {
            val sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context)
            // Completion is stored per program code, so switching the enabled payer uses that
            // payer's own flag.
            return sharedPreferencesHelper.insurancePreference.isPayerOnBoardingComplete(it)
        }
        return false
    }

    // A consent is pending when any stored consent state is still unset (-1)
    fun isConsentPending(context: Context): Boolean {
        getOfflineParams(context)?.let {
            // For example, states [1, -1] for an onboarded user give true. An empty list, or no
            // enabled program code (null params), gives false.
            if (it.consentState != null && it.consentState.contains(-1) && isOnboarded(context)) {
                return true
            }
        }
        return false
    }
}
