/*
 * Decides, from stored preferences, login status, product configuration and the cached device,
 * which onboarding states to drop from a flow and which to mark completed. applyStates first
 * removes states that need no screen, then marks completion on the OnBoardingStates values.
 * refreshStates re-marks states without pruning and also updates LOGIN. Because marking writes to
 * these enum constants, the results are seen by every flow that uses them.
 */
package app.onboarding2

import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.ProductSupportChecker
import app.elvivik.support.TuscanyUtils
import app.dart.DartUtils

class OnBoardingStateUpdater(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val applicationCache: ApplicationCache,
    private val productConfig: ProductConfig,
    private val coCoManager: CoCoManager
) {

    /**
     * Passes the last connected handle's model number to isSupportedCtn and returns that result
     * unchanged. updateStates uses it to mark DEVICE_NOT_SUPPORTED.
     */
    private fun isDeviceNotSupported(): Boolean {
        val handleNumber = sharedPreferencesHelper.onboardingPreference.lastConnectedHandleModelNo
        return TuscanyUtils.isSupportedCtn(handleNumber)
    }

    /**
     * A remote config fetch is started first. The result is true when the PIM profile has a
     * non-empty given or family name, or a non-empty preferred name is stored; null names count as
     * empty.
     */
    private fun hasPersonalName(): Boolean {
        RemoteConfig.getOrCreate().fetchConfig()

        val preferredName = sharedPreferencesHelper.onboardingPreference.preferredName

        return (
                (coCoManager.plfPim.name.orEmpty().isNotEmpty() ||
                        coCoManager.plfPim.familyName.orEmpty().isNotEmpty()) ||
                        (preferredName != null && preferredName.isNotEmpty())
                )
    }

    /**
     * A logged-in user always gives false. Otherwise the result follows isPersonalConsentHandled.
     */
    private fun isPrivacyConsentPending(): Boolean {
        return when {
            TuscanyUtils.isUserLoggedIn() -> false
            sharedPreferencesHelper.consentPreference.isPersonalConsentHandled -> true
            else -> false
        }
    }

    /**
     * The read flags are checked only when hasPreferenceValue holds for the stored country code.
     * In that case, terms are pending if either the privacy policy flag or the terms flag is
     * unread.
     */
    private fun isTermsPending(): Boolean {
        return when {
            TuscanyUtils.hasPreferenceValue(
                UtilityAppContext.getContext(), sharedPreferencesHelper.generalPreference.countryCode, 0
            ) -> sharedPreferencesHelper.generalPreference.privacyPolicyReadFlag.not() ||
                    sharedPreferencesHelper.generalPreference.termsAndConditionReadFlag.not()

            else -> false
        }
    }

    /**
     * Only for Cairo-onboarded devices is an empty stored model name reported as missing; for
     * other devices the result is always false.
     */
    private fun isDeviceModelMissing(): Boolean {
        return when {
            DeviceFeatureUtils.isCairoOnboarded(sharedPreferencesHelper) ->
                sharedPreferencesHelper.onboardingPreference.deviceModelName.isEmpty()

            else -> false
        }
    }

    /**
     * Any analyticsStatus other than 2, such as 0 or 1, counts as pending.
     */
    private fun isAnalyticsPending(): Boolean {
        return sharedPreferencesHelper.onboardingPreference.analyticsStatus != 2
    }

    /**
     * The result is true when no device is cached or when the cached model is not DART-supported.
     * Otherwise it returns the Amazon DART skill flag.
     */
    private fun isDartSetupNeeded(): Boolean {
        applicationCache.getDevice()?.let {
            if (DartUtils.isDartSupportedModel(productConfig, it.getModelNumber()).not()) return true
            return sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled
        } ?: return true
    }

    private fun isRegionExcluded(
    ) = ProductSupportChecker.isPhCloudUnsupported(productConfig)

    private fun removeInsuranceSelector(activeFlow: ArrayList<OnBoardingStates>) {
        // INSURANCE_PATH_SELECTOR is removed only when an enabled payer configuration has its path
        // selector off. With no configuration, the state stays in the flow.
        PayersConfig.getEnabledConfiguration()?.let {
            if (it.isPathSelectorEnabled().not()) activeFlow.remove(OnBoardingStates.INSURANCE_PATH_SELECTOR)
        }
    }

    private fun removeDataRestore(activeFlow: ArrayList<OnBoardingStates>) {
        if (sharedPreferencesHelper.onboardingPreference.isDataRestoreUiDisplayed) {
            activeFlow.remove(OnBoardingStates.DATA_RESTORE)
        }
    }

    /**
     * LOGIN is removed only when all three conditions hold together.
     */
    private fun removeLogin(activeFlow: ArrayList<OnBoardingStates>) {
        // If user logged in, privacy and DataRestore done, then remove Login
        if (TuscanyUtils.isUserLoggedIn() && sharedPreferencesHelper.consentPreference.isPersonalConsentHandled
            && sharedPreferencesHelper.onboardingPreference.isDataRestoreUiDisplayed
        ) {
            activeFlow.remove(OnBoardingStates.LOGIN)
        }
    }

    /**
     * Each markCompleted receives true to skip a state. Region exclusion forces the analytics,
     * privacy policy, privacy consent, data restore and DART states to complete. The insurance
     * selector is complete only when an enabled configuration turns the selector off. Both device
     * model states use one check, so they are complete or pending together.
     */
    private fun updateStates() {
        OnBoardingStates.ANALYTICS_CONSENT.markCompleted(isAnalyticsPending() || isRegionExcluded())
        OnBoardingStates.EXTENDED_PRIVACY_POLICY.markCompleted(isTermsPending().not() || isRegionExcluded())
        OnBoardingStates.PRIVACY_CONSENT.markCompleted(isPrivacyConsentPending() || isRegionExcluded())
        OnBoardingStates.DATA_RESTORE.markCompleted(
            sharedPreferencesHelper.onboardingPreference.isDataRestoreUiDisplayed || isRegionExcluded()
        )
        OnBoardingStates.PREFERRED_NAME.markCompleted(hasPersonalName())
        OnBoardingStates.DEVICE_NOT_SUPPORTED.markCompleted(isDeviceNotSupported())
        OnBoardingStates.INSURANCE_PATH_SELECTOR.markCompleted(
            PayersConfig.getEnabledConfiguration()?.isPathSelectorEnabled()?.not() ?: false
        )
        OnBoardingStates.DART_SETUP.markCompleted(isDartSetupNeeded() || isRegionExcluded())
        OnBoardingStates.DEVICE_MODEL_SELECTION.markCompleted(isDeviceModelMissing().not())
        OnBoardingStates.DEVICE_MODEL_CONFIRMATION.markCompleted(isDeviceModelMissing().not())
    }

    /**
     * Pruning runs before marking. The list is changed in place, so the caller's list, such as
     * OnBoardingFlow's states, loses the removed entries.
     */
    fun applyStates(activeFlow: ArrayList<OnBoardingStates>) {
        removeInsuranceSelector(activeFlow)
        removeDataRestore(activeFlow)
        removeLogin(activeFlow)
        updateStates()
    }

    /**
     * Unlike applyStates, this removes nothing and marks LOGIN completed whenever the user is
     * logged in.
     */
    fun refreshStates() {
        updateStates()
        OnBoardingStates.LOGIN.markCompleted(TuscanyUtils.isUserLoggedIn())
    }

}
