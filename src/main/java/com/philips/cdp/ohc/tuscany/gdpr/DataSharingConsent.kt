/*
 * Keeps an in-memory copy of the analytics privacy status and reports it as opted in, opted out or
 * unknown. The set methods push a status to the tagging interface and then call
 * syncPrivacyConsent, which reads the status back through getPrivacyConsent. Only that callback,
 * or resetPrivacyStatus, updates the cached value and switches feedback events on or off. The is
 * getters read the cached value, not the tagging interface.
 */
package com.philips.cdp.ohc.tuscany.gdpr

import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.appinfra.tagging.AppTaggingInterface
import com.philips.platform.appinfra.tagging.AppTaggingInterface.PrivacyStatus
import dependencies.AppDependencies
import feedback.ApptentiveManager

object DataSharingConsent {

    private const val TAG = "DataSharingConsent"
    /**
     * Starts as UNKNOWN and changes only through applyPrivacyStatus.
     */
    private var privacyStatus = PrivacyStatus.UNKNOWN

    /**
     * Looked up on every access, so it is non-null once AppDependencies provides tagging, and each
     * public method checks it again.
     */
    private val appTagging: AppTaggingInterface?
        get() = AppDependencies.getInstance().tagging

    @JvmStatic
    val isDataSharingDisabled: Boolean
        get() {
            TuscanyLog.i(TAG, "isDataSharingDisabled: $privacyStatus")
            return PrivacyStatus.OPTOUT == privacyStatus
        }

    @JvmStatic
    val isDataSharingEnabled: Boolean
        get() {
            TuscanyLog.i(TAG, "isDataSharingEnabled: $privacyStatus")
            return PrivacyStatus.OPTIN == privacyStatus
        }

    @JvmStatic
    val isDataSharingUnknown: Boolean
        get() {
            TuscanyLog.i(TAG, "isDataSharingUnknown: $privacyStatus")
            return PrivacyStatus.UNKNOWN == privacyStatus
        }

    /**
     * Returns without any change when tagging is absent. Otherwise the cached status is updated
     * only when the read-back in syncPrivacyConsent returns.
     */
    @JvmStatic
    fun setOptIn() {
        val appTagging = appTagging

        if (appTagging == null) {
            TuscanyLog.e(TAG, "setOptIn: AppTaggingInterface is not initialized")
            return
        }
        TuscanyLog.i(TAG, "setOptIn")
        appTagging.setPrivacyConsent(PrivacyStatus.OPTIN)
        syncPrivacyConsent()
    }

    @JvmStatic
    fun setOptOut() {
        val appTagging = appTagging
        if (appTagging == null) {
            TuscanyLog.e(TAG, "setOptOut: AppTaggingInterface is not initialized")
            return
        }
        TuscanyLog.i(TAG, "setOptOut")
        appTagging.setPrivacyConsent(PrivacyStatus.OPTOUT)
        syncPrivacyConsent()
    }

    @JvmStatic
    fun setOptUnknown() {
        val appTagging = appTagging
        if (appTagging == null) {
            TuscanyLog.e(TAG, "setOptUnknown: AppTaggingInterface is not initialized")
            return
        }
        TuscanyLog.i(TAG, "setOptUnknown")
        appTagging.setPrivacyConsent(PrivacyStatus.UNKNOWN)
        syncPrivacyConsent()
    }

    // Caches the status and enables feedback events only when data sharing is opted in
    private fun applyPrivacyStatus(privacyStatus: PrivacyStatus) {
        this.privacyStatus = privacyStatus
        val enabled: Boolean = PrivacyStatus.OPTIN == privacyStatus
        TuscanyLog.i(TAG, "isAppTentativeEnabled = $enabled")
        ApptentiveManager.setEventsEnabled(enabled)
    }

    private fun onPrivacyStatusSynced(status: PrivacyStatus?) {
        TuscanyLog.i(TAG, "privacy consent sync success: $status")
        applyPrivacyStatus(status!!)
    }

    /**
     * Sets the cache to UNKNOWN and disables feedback events locally, without calling the tagging
     * interface.
     */
    fun resetPrivacyStatus() {
        val unknown = PrivacyStatus.UNKNOWN
        applyPrivacyStatus(unknown)
    }

    fun syncPrivacyConsent() {
        val appTagging = appTagging ?: run {
            TuscanyLog.e(TAG, "syncPrivacyConsent: AppTaggingInterface is not initialized")
            return
        }
        TuscanyLog.i(TAG, "syncing privacy consent...")
        appTagging.getPrivacyConsent { status -> onPrivacyStatusSynced(status) }
    }
}
