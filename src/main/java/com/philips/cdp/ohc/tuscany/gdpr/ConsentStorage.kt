/*
 * Saves device and personal consent choices to shared preferences and passes them to
 * ZalvoriaConsentManager, while applyDataSharing switches the tagging privacy status through
 * DataSharingConsent. Each save method first runs its matching store method. The store method
 * writes the flag, time and version through consentPreference and then calls syncProfile, and only
 * after that does the save method call updateConsent. The personal variants send the negated
 * value. syncProfile clears isSynced on the cached profile, when both a cache and a profile exist,
 * and hands the profile to the task handler's profileContainerHelper. The public store methods can
 * be called on their own to record a choice locally without calling ZalvoriaConsentManager.
 */
package com.philips.cdp.ohc.tuscany.gdpr

import android.content.Context
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.elvivik.support.AppCacheHelper

object ConsentStorage {
    /**
     * Calls setOptIn or setOptOut only when the cached privacy status is not already on the
     * requested side, so a repeated request makes no tagging call. An UNKNOWN status counts as
     * different for both sides: for example, UNKNOWN with isEnable false still calls setOptOut.
     */
    @JvmStatic
    fun applyDataSharing(isEnable: Boolean) {
        if (isEnable) {
            if (!DataSharingConsent.isDataSharingEnabled)
                DataSharingConsent.setOptIn()

        } else {
            if (!DataSharingConsent.isDataSharingDisabled)
                DataSharingConsent.setOptOut()
        }
    }

    /**
     * Local storage and the unsynced mark are written before the consent centre update. The device
     * consent is sent as given, so true stays true, unlike the personal variants.
     */
    @JvmStatic
    fun saveDeviceConsent(context: Context, consentValue: Boolean, consentTimeInMillis: Long, version: String?) {
        storeDeviceConsent(context, consentValue, consentTimeInMillis, version)
        ZalvoriaConsentManager.getInstance().updateConsent(Consent.DEVICE.consentDefination, consentValue)
    }

    /**
     * Same as saveDeviceConsent, but the caller can skip the updateConsent call; local storage and
     * syncProfile run either way.
     */
    @JvmStatic
    fun saveDeviceConsentWithUpload(context: Context, consentValue: Boolean, consentTimeInMillis: Long, version: String?, uploadToConsentCenter: Boolean) {
        storeDeviceConsent(context, consentValue, consentTimeInMillis, version)
        if (uploadToConsentCenter) {
            ZalvoriaConsentManager.getInstance().updateConsent(Consent.DEVICE.consentDefination, consentValue)
        }
    }

    /**
     * Takes the Context from UtilityAppContext, so it suits callers that have none of their own;
     * the consent centre update always happens here.
     */
    @JvmStatic
    fun saveDeviceConsentDefault(consentValue: Boolean, consentTimeInMillis: Long, version: String?) {
        saveDeviceConsent(UtilityAppContext.getContext(), consentValue, consentTimeInMillis, version)
    }

    /**
     * Writes the device flag, time and version as three separate setter calls, then marks the
     * profile unsynced; a null version is passed through unchanged.
     */
    private fun storeDeviceConsent(context: Context, consentValue: Boolean, consentTimeInMillis: Long, version: String?) {
        SharedPreferencesHelper.getInstance(context).consentPreference.setFlagLaunchHandleConsent(consentValue)
        SharedPreferencesHelper.getInstance(context).consentPreference.setDeviceHandleConsentTime(consentTimeInMillis)
        SharedPreferencesHelper.getInstance(context).consentPreference.setDeviceHandleConsentVersion(version)
        syncProfile(context)
    }

    // The consent centre stores the personal consent inverted
    @JvmStatic
    fun savePersonalConsent(context: Context, consentValue: Boolean, consentTimeInMillis: Long, version: String?) {
        // Stored locally as given but sent negated, so consentValue true reaches updateConsent as
        // false.
        storeOsakaPersonalConsent(context, consentValue, consentTimeInMillis, version)
        ZalvoriaConsentManager.getInstance().updateConsent(Consent.PERSONAL.consentDefination, consentValue.not())
    }

    /**
     * Writes only the setOsaka flag, time and version preferences and marks the profile unsynced,
     * without calling ZalvoriaConsentManager.
     */
    @JvmStatic
    fun storeOsakaPersonalConsent(context: Context, consentValue: Boolean, consentTimeInMillis: Long, version: String?) {
        SharedPreferencesHelper.getInstance(context).consentPreference.setOsakaFlagLaunchPersonalConsent(consentValue)
        SharedPreferencesHelper.getInstance(context).consentPreference.setOsakaPersonalConsentTime(consentTimeInMillis)
        SharedPreferencesHelper.getInstance(context).consentPreference.setOsakaPersonalConsentVersion(version)
        syncProfile(context)
    }

    /**
     * Follows the same order as savePersonalConsent, store first and then the negated update, but
     * uses the OsloViking preferences. All four personal variants update the same Consent.PERSONAL
     * definition.
     */
    @JvmStatic
    fun saveOsloVikingPersonalConsent(context: Context, consentValue: Boolean, consentTimeInMillis: Long, version: String?) {
        storeOsloVikingPersonalConsent(context, consentValue, consentTimeInMillis, version)
        ZalvoriaConsentManager.getInstance().updateConsent(Consent.PERSONAL.consentDefination, consentValue.not())
    }

    @JvmStatic
    fun storeOsloVikingPersonalConsent(context: Context, consentValue: Boolean, consentTimeInMillis: Long, version: String?) {
        SharedPreferencesHelper.getInstance(context).consentPreference.setOsloVikingFlagLaunchPersonalConsent(consentValue)
        SharedPreferencesHelper.getInstance(context).consentPreference.setOsloVikingPersonalConsentTime(consentTimeInMillis)
        SharedPreferencesHelper.getInstance(context).consentPreference.setOsloVikingPersonalConsentVersion(version)
        syncProfile(context)
    }

    /**
     * Same store-then-negated-update order, using the Shanghai preferences.
     */
    @JvmStatic
    fun saveShanghaiPersonalConsent(context: Context, consentValue: Boolean, consentTimeInMillis: Long, version: String?) {
        storeShanghaiPersonalConsent(context, consentValue, consentTimeInMillis, version)
        ZalvoriaConsentManager.getInstance().updateConsent(Consent.PERSONAL.consentDefination, consentValue.not())
    }

    @JvmStatic
    fun storeShanghaiPersonalConsent(context: Context, consentValue: Boolean, consentTimeInMillis: Long, version: String?) {
        SharedPreferencesHelper.getInstance(context).consentPreference.setShanghaiFlagLaunchPersonalConsent(consentValue)
        SharedPreferencesHelper.getInstance(context).consentPreference.setShanghaiPersonalConsentTime(consentTimeInMillis)
        SharedPreferencesHelper.getInstance(context).consentPreference.setShanghaiPersonalConsentVersion(version)
        syncProfile(context)
    }

    /**
     * Same store-then-negated-update order, using the Tuscany preferences.
     */
    @JvmStatic
    fun saveTuscanyPersonalConsent(context: Context, consentValue: Boolean, consentTimeInMillis: Long, version: String?) {
        storeTuscanyPersonalConsent(context, consentValue, consentTimeInMillis, version)
        ZalvoriaConsentManager.getInstance().updateConsent(Consent.PERSONAL.consentDefination, consentValue.not())
    }

    @JvmStatic
    fun storeTuscanyPersonalConsent(context: Context, consentValue: Boolean, consentTimeInMillis: Long, version: String?) {
        // Unlike the other personal store methods, the flag setter has no Tuscany prefix, while
        // the time and version setters do.
        SharedPreferencesHelper.getInstance(context).consentPreference.setFlagLaunchPersonalConsent(consentValue)
        SharedPreferencesHelper.getInstance(context).consentPreference.setTuscanyPersonalConsentTime(consentTimeInMillis)
        SharedPreferencesHelper.getInstance(context).consentPreference.setTuscanyPersonalConsentVersion(version)
        syncProfile(context)
    }

    // Marks the cached profile as unsynced so the consent change gets uploaded
    private fun syncProfile(context: Context) {
        // getCacheFor may return null and so may the profile; in either case nothing is marked and
        // no update is sent.
        val applicationCache = AppCacheHelper.getCacheFor(context)
        applicationCache?.let { cache ->
            cache.profile?.let { profile ->
                profile.isSynced = false
                // The cleared isSynced flag is written through updateProfileSyncedStatus using the
                // content resolver, with onProfileSynced passed as the completion callback.
                val handlerFor = AppCacheHelper.getTaskHandlerFor(context)
                handlerFor.profileContainerHelper.updateProfileSyncedStatus(
                    profile,
                    this::onProfileSynced,
                    context.contentResolver
                )
            }
        }
    }

    private fun onProfileSynced(i: Int, other: Any?) {
    }
}
