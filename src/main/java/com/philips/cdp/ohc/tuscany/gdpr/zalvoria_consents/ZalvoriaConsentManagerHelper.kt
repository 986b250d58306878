/*
 * Reads and writes the stored state of the app's GDPR consents and turns each one into a
 * TimestampedConsentStatus, which pairs a ConsentStates value with the version from the matching
 * Consent entry. Most getters read flags or integer states from
 * sharedPreferencesHelper.consentPreference. A few fall back to insurancePreference or
 * DataSharingConsent when no explicit choice was saved, and the setters write those same
 * preference fields back. Consent handlers are registered through the ConsentManagerInterface
 * taken from plfCatk, and updateConsents always deregisters before it registers.
 * getProductsConfiguration loads the per-country products configuration asset and returns its gdpr
 * section.
 */
package com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents

import android.content.Context
import com.philips.cdp.ohc.tuscany.coco.plf.PlfCatk
import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.tuscany.gdpr.ConsentStorage
import com.philips.cdp.ohc.tuscany.gdpr.DataSharingConsent
import com.philips.cdp.ohc.tuscany.gdpr.TimestampedConsentStatus
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.appinfra.consentmanager.ConsentManagerInterface
import com.philips.platform.catk.ConsentsClient
import com.philips.platform.pif.chi.datamodel.ConsentStates
import consent.MarketingConsentInteractor
import org.json.JSONException
import org.json.JSONObject
import app.elvivik.support.CrashLogUtils
import app.elvivik.support.OnboardingNavUtils

/**
 * All state lives in the injected SharedPreferencesHelper and the static stores it calls; the
 * class keeps no mutable fields of its own.
 */
class ZalvoriaConsentManagerHelper(private val context: Context, private val sharedPreferencesHelper: SharedPreferencesHelper, private val plfCatk: PlfCatk) {

    private val tag = "ZalvoriaManager"
    private val productsConfigurationPrefix = "ProductsConfiguration_"
    private val fileExtension = ".json"
    private val defaultProductsConfigurationFile = "ProductsConfiguration_US.json"
    private val gdprKey = "gdpr"
    /**
     * This is a getter, not a stored field, so every call goes back to plfCatk and uses whatever
     * interface it holds at that moment.
     */
    private val consentManagerInterface: ConsentManagerInterface
        get() = plfCatk.consentManagerInterface

    private fun deregisterConsents(listOfConsents: List<String>) {
        consentManagerInterface.deregisterHandler(listOfConsents)
    }

    private fun readAsset(fileName: String): String? {
        return ConnectedProductHelper.readAsset(fileName, context)
    }

    private fun registerConsents(listOfConsents: List<String>) {
        consentManagerInterface.registerHandler(listOfConsents, MarketingConsentInteractor(ConsentsClient.getInstance()))
    }

    fun isOnboarded(): Boolean {
        val isOnboardingComplete = OnboardingNavUtils.isOnboardingComplete(context)
        // Both conditions must hold: the onboarding flow must be marked complete and the
        // devicesOnboarded count must be non-zero, and either one alone gives false.
        return isOnboardingComplete && sharedPreferencesHelper.onboardingPreference.devicesOnboarded != 0
    }

    fun setAnalyticsEnabled(consentGiven: Boolean) {
        // While analytics is blocked the request is dropped entirely, so ConsentStorage keeps its
        // previous value instead of being set to false.
        if (ZalvoriaConsentManager.isAnalyticsBlocked()) {
            return
        }
        ConsentStorage.applyDataSharing(consentGiven)
    }

    fun getBcbsConsent(): TimestampedConsentStatus {
        // The stored Int is compared with ConsentStates ordinals: the active ordinal maps to
        // active and the rejected ordinal to rejected, while any other value, including a
        // never-set default, maps to inactive.
        return when (sharedPreferencesHelper.consentPreference.bcbsConsentState) {
            ConsentStates.active.ordinal -> {
                TimestampedConsentStatus(ConsentStates.active, Consent.BCBS_CONSENT.version)
            }
            ConsentStates.rejected.ordinal -> {
                TimestampedConsentStatus(ConsentStates.rejected, Consent.BCBS_CONSENT.version)
            }
            else -> {
                TimestampedConsentStatus(ConsentStates.inactive, Consent.BCBS_CONSENT.version)
            }
        }
    }

    fun getClickstreamConsent(): TimestampedConsentStatus {
        // Unknown is checked first so that an undecided user reads as inactive rather than
        // rejected; that case carries version 1 instead of Consent.CLICKSTREAM.version.
        return if (DataSharingConsent.isDataSharingUnknown) {
            TimestampedConsentStatus(ConsentStates.inactive, 1)
        } else if (DataSharingConsent.isDataSharingEnabled) {
            TimestampedConsentStatus(ConsentStates.active, Consent.CLICKSTREAM.version)
        } else {
            TimestampedConsentStatus(ConsentStates.rejected, Consent.CLICKSTREAM.version)
        }
    }

    fun getCoachingConsent(): TimestampedConsentStatus {
        // There are only two outcomes: a missing coaching choice reads the same as a refusal, so
        // this never returns inactive.
        return if (sharedPreferencesHelper.consentPreference.isCoachingConsentGiven) {
            TimestampedConsentStatus(ConsentStates.active, Consent.COACHING.version)
        } else {
            TimestampedConsentStatus(ConsentStates.rejected, Consent.COACHING.version)
        }
    }

    fun getDeltaLordaLin(): TimestampedConsentStatus {
        // A value of -1 means no choice is stored, so the insurance state decides: at or past its
        // CONSENT_ACCEPTED ordinal gives active and anything lower gives inactive, never rejected.
        // Once a state is stored it is compared with a different enum's CONSENT_ACCEPTED ordinal,
        // and anything below that is rejected. For example, -1 stored with the insurance state
        // equal to the accepted ordinal gives active.
        if (sharedPreferencesHelper.consentPreference.deltaLordaLinState == -1) {
            return if (sharedPreferencesHelper.insurancePreference.deltaDentalInsuranceState >= TuscanyConstants.DELTA_DENTAL_STATE.CONSENT_ACCEPTED.ordinal) {
                TimestampedConsentStatus(ConsentStates.active, Consent.DELTADENTAL.version)
            } else {
                TimestampedConsentStatus(ConsentStates.inactive, Consent.DELTADENTAL.version)
            }
        } else if (sharedPreferencesHelper.consentPreference.deltaLordaLinState >= TuscanyConstants.DELTA_DENTAL_CONSENT_STATE.CONSENT_ACCEPTED.ordinal) {
            return TimestampedConsentStatus(ConsentStates.active, Consent.DELTADENTAL.version)
        } else {
            return TimestampedConsentStatus(ConsentStates.rejected, Consent.DELTADENTAL.version)
        }
    }

    fun getDeviceConsent(): TimestampedConsentStatus {
        // flagLaunchHandleConsent alone decides, and isDeviceConsentFlagSet exposes the same flag
        // as a raw Boolean.
        return if (sharedPreferencesHelper.consentPreference.flagLaunchHandleConsent) {
            TimestampedConsentStatus(ConsentStates.active, Consent.DEVICE.version)
        } else {
            TimestampedConsentStatus(ConsentStates.rejected, Consent.DEVICE.version)
        }
    }

    fun getProductsConfiguration(): JSONObject? {
        // The file name is built from the stored country code, so a code of NL gives
        // ProductsConfiguration_NL.json.
        val configurationFileName = productsConfigurationPrefix + sharedPreferencesHelper.generalPreference.countryCode + fileExtension
        var jsonString: String? = readAsset(configurationFileName)
        if (jsonString == null) { // No configuration for this country, fall back to the US one
            jsonString = readAsset(defaultProductsConfigurationFile)
        }
        // Malformed JSON, or a top-level object with no gdpr key, raises JSONException, which is
        // logged and turned into a null result.
        return try {
            val jsonObject = JSONObject(jsonString)
            jsonObject.getJSONObject(gdprKey)
        } catch (e: JSONException) {
            TuscanyLog.printStackTrace(e)
            null
        }
    }

    fun isDeviceConsentFlagSet(): Boolean {
        return sharedPreferencesHelper.consentPreference.flagLaunchHandleConsent
    }

    fun getEvleFenConsent(): TimestampedConsentStatus {
        val retVal: TimestampedConsentStatus
        // This uses the same fallback as getDeltaLordaLin: with no stored choice (-1) the
        // insurance state decides between active and inactive. A stored state counts as active
        // only when it equals the accepted ordinal exactly, so states beyond it read as rejected,
        // unlike the >= test in getDeltaLordaLin.
        if (sharedPreferencesHelper.consentPreference.hsConsentState == -1) {
            retVal = if (sharedPreferencesHelper.insurancePreference.hsInsuranceState >= TuscanyConstants.HS_STATE.CONSENT_ACCEPTED.ordinal) {
                TimestampedConsentStatus(ConsentStates.active, Consent.HENRY_SCHEIN.version)
            } else {
                TimestampedConsentStatus(ConsentStates.inactive, Consent.HENRY_SCHEIN.version)
            }
        } else {
            retVal = when (sharedPreferencesHelper.consentPreference.hsConsentState) {
                TuscanyConstants.HSL_CONSENT_STATE.CONSENT_ACCEPTED.ordinal -> {
                    TimestampedConsentStatus(ConsentStates.active, Consent.HENRY_SCHEIN.version)
                }
                else -> {
                    TimestampedConsentStatus(ConsentStates.rejected, Consent.HENRY_SCHEIN.version)
                }
            }
        }
        return retVal
    }

    fun getOnvzConsent(): TimestampedConsentStatus {
        // This applies the same ordinal mapping as getBcbsConsent to onvzConsentState.
        return when (sharedPreferencesHelper.consentPreference.onvzConsentState) {
            ConsentStates.active.ordinal -> {
                TimestampedConsentStatus(ConsentStates.active, Consent.ONVZ_CONSENT.version)
            }
            ConsentStates.rejected.ordinal -> {
                TimestampedConsentStatus(ConsentStates.rejected, Consent.ONVZ_CONSENT.version)
            }
            else -> {
                TimestampedConsentStatus(ConsentStates.inactive, Consent.ONVZ_CONSENT.version)
            }
        }
    }

    fun getPersonalConsent(): TimestampedConsentStatus {
        // isPersonalConsentRequired maps straight to a state: true gives active and false gives
        // rejected.
        return if (isPersonalConsentRequired()) {
            TimestampedConsentStatus(ConsentStates.active, Consent.PERSONAL.version)
        } else {
            TimestampedConsentStatus(ConsentStates.rejected, Consent.PERSONAL.version)
        }
    }

    fun setFirebaseEnabled(consentGiven: Boolean) {
        // The change is applied to crash logging at once and also persisted, so the stored value
        // matches the live setting.
        CrashLogUtils.setLoggingEnabled(consentGiven)
        sharedPreferencesHelper.consentPreference.setFirebaseConsent(consentGiven)
    }

    fun isPersonalConsentRequired(): Boolean {
        // The result is true as soon as any one of the four launch flags is false, and false only
        // when all four are set.
        return !sharedPreferencesHelper.consentPreference.shanghaiFlagLaunchPerosnalConsent ||
                !sharedPreferencesHelper.consentPreference.flagLaunchPersonalConsent ||
                !sharedPreferencesHelper.consentPreference.osloVikingFlagLaunchPersonalConsent ||
                !sharedPreferencesHelper.consentPreference.osakaFlagLaunchPersonalConsent
    }

    fun updateConsents(consentsToUpdate: List<String>) {
        // Deregistering first means the same types are registered afresh, each time with a new
        // MarketingConsentInteractor built on the ConsentsClient instance.
        deregisterConsents(consentsToUpdate)
        registerConsents(consentsToUpdate)
    }

    fun registerConsent(consentInfo: Consent) {
        try {
            // Only the first type is inspected. A device consent registers every type in
            // Consent.DEVICE.types under one handler, while any other consent registers just its
            // first type, so any further types in its list are not registered here.
            if (consentInfo.types[0] == "device") {
                consentManagerInterface.registerHandler(Consent.DEVICE.types, consentInfo.handler)
            } else {
                TuscanyLog.v(tag, "[GDPR consents REGISTERED] " + consentInfo.types)
                consentManagerInterface.registerHandler(listOf(consentInfo.types[0]), consentInfo.handler)
            }
        } catch (e: Exception) {
            TuscanyLog.v(tag, "[GDPR consents error] " + e.message + consentInfo.types)
        }
    }

    fun setBcbsConsentState(isConsentAccepted: Int) {
        // The Int is stored as given, and getBcbsConsent later reads it against ConsentStates
        // ordinals.
        sharedPreferencesHelper.consentPreference.setBcbsConsentState(isConsentAccepted)
    }

    fun setCoachingConsentStatus(isConsentAccepted: Boolean) {
        sharedPreferencesHelper.consentPreference.setCoachingConsentStatus(isConsentAccepted)

    }

    fun setDeltaLordaLinState(isConsentAccepted: Int) {
        sharedPreferencesHelper.consentPreference.setDeltaLordaLinState(isConsentAccepted)
    }

    fun setEvleFenConsentState(isConsentAccepted: Int) {
        // This writes hsConsentState, the field getEvleFenConsent reads; storing -1 there brings
        // back its insurance-based fallback.
        sharedPreferencesHelper.consentPreference.setHsConsentState(isConsentAccepted)
    }

    fun setOnvzConsentState(isConsentAccepted: Int) {
        sharedPreferencesHelper.consentPreference.setOnvzConsentState(isConsentAccepted)
    }

}
