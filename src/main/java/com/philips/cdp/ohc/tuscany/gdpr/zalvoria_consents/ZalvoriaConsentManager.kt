/*
 * Keeps the app's consent state (device, personal, click stream, coaching and payer consents) in
 * step between local storage and a backend consent service. A single instance is created on
 * demand, and init must run first because it loads the per-type toggle map that most methods read.
 * Consent changes go out through the consent manager interface only while the user is logged in
 * and consents are enabled; otherwise they are held in an in-memory queue, which
 * syncQueuedConsents later sends one entry at a time. Fetched backend states are compared with
 * local ones: a mismatch or inactive state queues the local value, and a match is re-applied
 * locally through handleConsentChange.
 */
package com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents

import android.content.Context
import app.elvivik.support.CrashLogUtils
import app.elvivik.support.ProductSupportChecker
import app.elvivik.support.TuscanyUtils
import app.di.AppKoinModules
import app.strings.Analytics2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.ActionCallback
import com.philips.cdp.ohc.tuscany.DebugLog
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartDisableSetUpHelper
import com.philips.cdp.ohc.tuscany.coco.plf.PlfCatk
import com.philips.cdp.ohc.tuscany.gdpr.AppResetUtil
import com.philips.cdp.ohc.tuscany.gdpr.CompletionCallback
import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.tuscany.gdpr.ConsentCallback
import com.philips.cdp.ohc.tuscany.gdpr.ConsentStorage
import com.philips.cdp.ohc.tuscany.gdpr.DataSharingConsent
import com.philips.cdp.ohc.tuscany.gdpr.TimestampedConsentStatus
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.tuscany.payers.PayersConsentStore
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.appinfra.consentmanager.ConsentManagerInterface
import com.philips.platform.appinfra.consentmanager.FetchConsentsCallback
import com.philips.platform.appinfra.consentmanager.PostConsentCallback
import com.philips.platform.pif.chi.ConsentError
import com.philips.platform.pif.chi.PostConsentTypeCallback
import com.philips.platform.pif.chi.datamodel.ConsentDefinition
import com.philips.platform.pif.chi.datamodel.ConsentDefinitionStatus
import com.philips.platform.pif.chi.datamodel.ConsentStates
import java.lang.reflect.Type
import kotlinx.coroutines.GlobalScope
import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * The constructor is private, so instances come only from getInstance, which takes both
 * dependencies from AppKoinModules.
 */
open class ZalvoriaConsentManager private constructor(
    private val plfCatk: PlfCatk,
    private val dartDisableSetUpHelper: DartDisableSetUpHelper
) {

    /**
     * Created in init; every local consent read and write goes through it.
     */
    private lateinit var consentManagerHelper: ZalvoriaConsentManagerHelper
    /**
     * Maps a consent's first type to whether that consent is switched on. It is filled by
     * loadEnabledConsents and is empty when the cloud is unsupported.
     */
    private lateinit var enabledConsentsList: Map<String, Boolean>
    /**
     * Master switch read through isRemoteConfigConsentEnabled. It is set by loadEnabledConsents
     * (remote or local JSON path) or by setConsentsEnabled, and a later reload can overwrite it.
     */
    private var consentEnabled = false
    /**
     * One-shot flag consumed by the "moment" branch of handlePostConsentByType, which resets it to
     * false after use.
     */
    private var canLogout = false
    /**
     * Must be set through setLogoutListener before a "moment" change with canLogout set and a
     * non-null callback, because resetAppThenNotify calls it unconditionally.
     */
    private lateinit var logoutListener: CompletionCallback
    private val remoteConfigHelper: Lazy<ProductConfig> = KoinJavaComponent.inject(ProductConfig::class.java)
    /**
     * Pending consent states keyed by definition. Storing again for the same definition replaces
     * the earlier value, and an entry is removed once it is applied or synced.
     */
    private val consentQueue = HashMap<ConsentDefinition, Boolean>()
    private val TAG = "ZalvoriaManager"
    private val ENABLE_KEY = "enable"
    private val CONSENTS_KEY = "consents"
    /**
     * Set in init and used for logout, onboarding, consent storage and notifications.
     */
    private lateinit var context: Context

    private lateinit var sharedPreferencesHelper: SharedPreferencesHelper

    /**
     * The order matters: the preferences helper must exist before the manager helper is built, and
     * the manager helper must exist before loadEnabledConsents, whose local-JSON path calls it.
     */
    fun init(context: Context) {
        this.context = context
        this.sharedPreferencesHelper = SharedPreferencesHelper.getInstance(this.context)
        consentManagerHelper = ZalvoriaConsentManagerHelper(context, sharedPreferencesHelper, plfCatk)
        enabledConsentsList = loadEnabledConsents()
    }

    /**
     * Registers the payer consents through a fresh PayersConsentStore; refreshZalvoriaConsents
     * calls this only while consents are enabled.
     */
    fun syncPayers() {
        PayersConsentStore().registerConsents()
    }

    /**
     * Holds process-wide flags and the lazily created instance.
     */
    companion object {
        private const val SECURE_STORAGE_ERROR_CODE: Int = 8
        var isConsentDefaultsLoaded: Boolean = false
        var isConsentSyncInProgress: Boolean = false
        private lateinit var instance: ZalvoriaConsentManager

        /** True while the user is still in onboarding; analytics stays blocked until it is cleared. */
        @JvmStatic
        var isUserOnboarding: Boolean = false
        /**
         * Set from outside through setConsentRefreshRequired; it only feeds isAnalyticsBlocked.
         */
        private var consentRefreshRequired: Boolean = false

        @JvmStatic
        fun setConsentRefreshRequired(required: Boolean) {
            consentRefreshRequired = required
        }

        // Analytics settings are left alone while onboarding runs or a consent refresh is pending.
        @JvmStatic
        fun isAnalyticsBlocked(): Boolean = isUserOnboarding || consentRefreshRequired

        /**
         * Creates the instance if needed, so it can run before init. A later loadEnabledConsents
         * call may still overwrite the value.
         */
        @JvmStatic
        fun setConsentsEnabled(enabled: Boolean) {
            getInstance().consentEnabled = enabled
        }

        /**
         * The first call builds the instance; every later call returns that same object.
         */
        fun getInstance(): ZalvoriaConsentManager {
            if (!::instance.isInitialized) {
                instance = ZalvoriaConsentManager(
                    plfCatk = AppKoinModules.dependencies
                        .plfCatk,
                    dartDisableSetUpHelper = AppKoinModules.dependencies
                        .dartDisableSetUpHelper
                )
            }
            return instance
        }
    }

    /**
     * Compares the stored country code with "CN" ignoring case, so "cn" also matches;
     * handleClickStreamConsent uses it to keep Firebase off.
     */
    private val isCountryChina: Boolean
        get() = "CN".equals(sharedPreferencesHelper.generalPreference.countryCode, ignoreCase = true)

    /**
     * Picks the toggle source in a fixed order: a consent map from remote config wins, then an
     * unsupported cloud yields an empty map, and otherwise the map comes from the local product
     * configuration JSON.
     */
    fun loadEnabledConsents(): Map<String, Boolean> {
        var consentJson: String? = null
        // On this path, both the map and the enable flag come from the country-based product
        // details.
        if (remoteConfig.getCountryBasedProductDetails()!!.getRemoteConfigConsent() != null) {
            TuscanyLog.i(TAG, "[GDPR consents] remote config enabled")
            consentEnabled = remoteConfig.getCountryBasedProductDetails()!!.isRemoteConfigConsentEnabled
            return remoteConfig.getCountryBasedProductDetails()!!.getRemoteConfigConsent()!!
        } else if (ProductSupportChecker.isPhCloudUnsupported(remoteConfig)) {
            return emptyMap()
        } else {
            // Expects an object with a boolean "enable" and a string "consents" that holds a JSON
            // map. A JSONException from getBoolean is logged, and consentJson keeps its value from
            // before the failing call.
            val jsonObject: JSONObject? = consentManagerHelper.getProductsConfiguration()
            try {
                jsonObject?.let {
                    consentEnabled = it.getBoolean(ENABLE_KEY)
                    consentJson = it.optString(CONSENTS_KEY)
                }
            } catch (e: JSONException) {
                TuscanyLog.printStackTrace(e)
            }
            TuscanyLog.v(
                TAG,
                "[GDPR consents] parsing json " + consentJson
            )
            // The TypeToken lets Gson build a Map of string to Boolean from the "consents" string,
            // for example {"device":true,"clickStream":false}.
            val type: Type = object : TypeToken<Map<String?, Boolean?>?>() {
            }.type
            return Gson().fromJson(consentJson, type)!!
        }
    }

    /**
     * Gates most public operations here; when false, handleConsentChange, fetchConsents,
     * checkConsentUpdates and handleUnknownConsentStates return at once.
     */
    val isRemoteConfigConsentEnabled: Boolean
        get() = consentEnabled

    val remoteConfig: ProductConfig
        get() = remoteConfigHelper.value

    /** The consent toggles loaded by init, keyed by each consent's first type. */
    val featureToggles: Map<String, Boolean>
        get() = enabledConsentsList

    // Enabled consents changed after the stored consent version (latest version is 3)
    private val updatedConsents: Map<Consent, ConsentDefinition>
        get() {
            val enabledConsents = java.util.HashMap<Consent, ConsentDefinition>()
            val currentVersion = sharedPreferencesHelper.consentPreference.getConsentCurrentVersion(3)
            for (consent in Consent.entries) {
                // A consent counts only if it changed after the stored version and its toggle is
                // true. For example, with stored version 2, a consent whose changedVersion is 3
                // and whose first type maps to true is included; with stored version 3 it is not.
                if (consent.changedVersion() > currentVersion) {
                    val booleanVal = enabledConsentsList[consent.types[0]]
                    if (enabledConsentsList.containsKey(consent.types[0]) && booleanVal != null && booleanVal) {
                        enabledConsents[consent] = consent.consentDefination
                        TuscanyLog.v(
                            TAG,
                            "GDPR updated consents " + enabledConsents
                        )
                    }
                }
            }

            return enabledConsents
        }

    /**
     * Returns null when consents are disabled, without saving a version. When consents are enabled
     * and nothing changed since the stored version, it saves version 3 and returns null or an
     * empty map. A non-empty result leaves the version as it was, so the same consents come back
     * on the next call.
     */
    fun getConsentUpdatesToSync(): Map<Consent, ConsentDefinition>? {
        var enabledConsents: Map<Consent, ConsentDefinition>? = null
        if (isRemoteConfigConsentEnabled) {
            val currentVersion = sharedPreferencesHelper.consentPreference.getConsentCurrentVersion(3)
            TuscanyLog.v(
                TAG,
                "GDPR version check " + currentVersion + " 3"
            )
            // A stored version of 3 or more skips the scan entirely, so enabledConsents stays null
            // and the version is saved again below.
            if (currentVersion < 3) {
                enabledConsents = this.updatedConsents
                TuscanyLog.v(
                    TAG,
                    "GDPR versions " + enabledConsents
                )
            }

        // This check is inside the enabled branch, so the version is written only while consents
        // are enabled.
        if (enabledConsents == null || enabledConsents.isEmpty()) {
            saveConsentVersion()
            return enabledConsents
        }
    }
    return enabledConsents
    }

    private fun saveConsentVersion() {
        TuscanyLog.v(TAG, "Save latest consent version to preference ")
        sharedPreferencesHelper.consentPreference
            .setConsentCurrentVersion(3)
    }

    /**
     * Reloads the toggles first, so registration below uses the fresh map and the fresh enable
     * flag.
     */
    fun refreshZalvoriaConsents() {
        enabledConsentsList = loadEnabledConsents()
        if (isRemoteConfigConsentEnabled) {
            syncEnabledConsents()
            registerMomentConsent()
            registerCoachingConsent()
            syncPayers()
        }
    }

    /**
     * Walks every Consent entry and registers those whose first type is present in the toggle map.
     */
    private fun syncEnabledConsents() {
        for (consent in Consent.entries) {
            if (enabledConsentsList.containsKey(consent.types[0])) {
                // Written as "!= false", so a present key with a null value is also registered;
                // only an explicit false is skipped.
                if (enabledConsentsList[consent.types[0]] != false) {
                    consentManagerHelper.registerConsent(consent)
                }
            }

        }

    }

    private fun registerMomentConsent() {
        consentManagerHelper.updateConsents(
            listOf(
                "moment"
            )
        )
    }

    /**
     * Registers coaching only when PayersConfig reports the fast configuration; otherwise it does
     * nothing.
     */
    open fun registerCoachingConsent() {
        if (PayersConfig.isFastConfiguration()) {
            TuscanyLog.d("Gdpr", "[GDPR registering coaching consent")
            consentManagerHelper.updateConsents(
                listOf(
                    "coaching"
                )
            )
        }
    }

    fun setLogoutListener(logoutListener: CompletionCallback) {
        this.logoutListener = logoutListener

    }

    fun setGdprSyncEnabled(enabled: Boolean) {
        sharedPreferencesHelper.consentPreference.setGDPRSyncEnabled(enabled)
    }

    /**
     * Fire-and-forget wrapper around storeConsent whose callback only logs. If the consent is
     * queued instead of posted, neither callback method runs.
     */
    open fun updateConsent(consentDefinition: ConsentDefinition, isEnabled: Boolean) {
        storeConsent(consentDefinition, isEnabled, object : PostConsentCallback {
            override fun onPostConsentFailed(consentError: ConsentError) {
                // Error code 8 is the secure storage error constant; only that code is
                // additionally sent to the crash log.
                if (consentError.getErrorCode() == SECURE_STORAGE_ERROR_CODE) {
                    CrashLogUtils.logLabeled("SecureStorageError", " Consent Store Error " + consentError.getError())
                }

                TuscanyLog.v(
                    TAG,
                    "onPostConsentFailed"
                )
            }

            override fun onPostConsentSuccess() {
                TuscanyLog.v(
                    TAG,
                    "onPostConsentSuccess"
                )
            }
        })
    }

    /**
     * Posts straight to the consent service only when the user is logged in and consents are
     * enabled; otherwise the value is queued and postConsentCallback is never called for this
     * request.
     */
    fun storeConsent(
        consentDefinition: ConsentDefinition,
        isEnabled: Boolean,
        postConsentCallback: PostConsentCallback
    ) {
        if (TuscanyUtils.isUserLoggedIn() && isRemoteConfigConsentEnabled) {
            TuscanyLog.v(
                TAG,
                "[GDRP store consent]" + consentDefinition.types
            )
            getConsentManagerInterface().storeConsentState(consentDefinition, isEnabled, postConsentCallback)
        } else {
            TuscanyLog.v(
                TAG,
                "[GDRP store consent added to queue]" + consentDefinition.types
            )
            // A second queued change for the same definition overwrites the first, so only the
            // latest value is synced.
            consentQueue[consentDefinition] = isEnabled
        }
    }

    fun removeQueuedConsent(key: ConsentDefinition) {
        consentQueue.remove(key)
    }

    fun clearQueuedConsents() {
        consentQueue.clear()
    }

    fun setCanLogout(value: Boolean) {
        canLogout = value
    }

    /**
     * Sends queued consents one at a time: it takes the first entry the HashMap iterator gives,
     * posts it, and on success removes it and calls itself again. For example, two entries lead to
     * two posts and then onSuccess. If the user is not logged in or consents are disabled, the
     * callback is never called.
     */
    fun syncQueuedConsents(callback: ConsentCallback?) {
        if (TuscanyUtils.isUserLoggedIn() && isRemoteConfigConsentEnabled) {
            TuscanyLog.v(
                TAG,
                "[GDPR consent sync called ]" + consentQueue.size
            )
            if (consentQueue.isEmpty()) {
                callback?.onSuccess()
            } else {
                // HashMap iteration order is unspecified, so there is no fixed order in which
                // queued consents are sent.
                val entry: Map.Entry<ConsentDefinition, Boolean> =
                    consentQueue.entries.iterator().next()
                val c: ConsentDefinition = entry.key
                val b: Boolean = entry.value
                val cb: PostConsentCallback = object : PostConsentCallback {
                    // A failure stops the chain and leaves the failed entry and every later entry
                    // in the queue, so a later call retries them.
                    override fun onPostConsentFailed(consentError: ConsentError) {
                        TuscanyLog.e(
                            TAG,
                            "[GDPR consent sync failed ] " + c.types[0]
                        )
                        callback?.onError(consentError)
                    }

                    override fun onPostConsentSuccess() {
                        // The entry is removed before the recursive call; otherwise the same entry
                        // would be picked again and posted forever.
                        consentQueue.remove(c)
                        TuscanyLog.v(
                            TAG,
                            "[GDPR consent sync success ] " + c.types[0]
                        )
                        TuscanyLog.v(
                            TAG,
                            "[GDPR remanining consents to sync ] " + consentQueue.size
                        )
                        syncQueuedConsents(callback)
                    }
                }

                getConsentManagerInterface().storeConsentState(c, b, cb)
            }

        }
    }

    /**
     * Builds the list that fetchConsents asks the backend for: every consent whose first type is
     * toggled true, except any consent with a "marketing" type.
     */
    private fun getEnabledConsentDefinitions(): List<ConsentDefinition> {
        val enabledConsents: MutableList<ConsentDefinition> = ArrayList()
        for (consent in Consent.entries) {
            if (!hasMarketingType(consent)) {
                val booleanVal = enabledConsentsList[consent.types[0]]
                if (booleanVal != null && booleanVal == true) {
                    enabledConsents.add(consent.consentDefination)
                }
            }
        }

        return enabledConsents
    }

    private fun hasMarketingType(consent: Consent): Boolean {
        return consent.types.contains("marketing")
    }

    /**
     * Unlike the fetch list, this keeps marketing consents; it filters on a true toggle plus the
     * consent's own showInPrivacySettings.
     */
    open fun getConsentsToShowInPrivacy(): List<ConsentDefinition> {
        val enabledConsents: MutableList<ConsentDefinition> = ArrayList()
        for (consent in Consent.entries) {
            val booleanVal = enabledConsentsList[consent.types[0]]
            if (booleanVal != null && booleanVal == true && consent.showInPrivacySettings()) {
                enabledConsents.add(consent.consentDefination)
            }
        }

        return enabledConsents
    }

    open fun queueConsent(consentDefinition: ConsentDefinition, value: Boolean) {
        consentQueue[consentDefinition] = value
    }

    /**
     * Each of the three handlers acts only on its own set of type strings and does nothing for the
     * others, so at most one of them applies a change. A type that none of them knows is ignored,
     * and its callback is not invoked.
     */
    fun handleConsentChange(
        consentType: String,
        isEnabled: Boolean,
        postConsentCallback: PostConsentTypeCallback?
    ) {
        if (!isRemoteConfigConsentEnabled) {
            return
        }
        handlePostConsentByType(consentType, isEnabled, postConsentCallback)
        handleClickStreamConsent(consentType, isEnabled, postConsentCallback)
        applyConsentByType(consentType, isEnabled, postConsentCallback)
    }

    /**
     * Runs only after logout completes. It reports success, restarts onboarding, drops all queued
     * consents and then notifies logoutListener, which must already be set.
     */
    private fun resetAppThenNotify(callback: PostConsentTypeCallback) {
        AppResetUtil.logout(context) {
            callback.onPostConsentSuccess()
            AppResetUtil.startOnboarding(context)
            clearQueuedConsents()
            logoutListener.onComplete()
        }
    }

    /**
     * Reports success and dequeues the personal consent before writing the same negated status and
     * timestamp to all four ConsentStorage stores.
     */
    private fun storeConsentTimestamps(
        callback: PostConsentTypeCallback?,
        status: Boolean
    ) {
        callback?.onPostConsentSuccess()
        consentQueue.remove(Consent.PERSONAL.consentDefination)

        // Each store receives !status, so a status of false is stored as true.
        ConsentStorage.storeShanghaiPersonalConsent(
            context,
            !status,
            System.currentTimeMillis(),
            "1.5.0"
        )

        ConsentStorage.storeTuscanyPersonalConsent(
            context,
            !status,
            System.currentTimeMillis(), "1.5.0"
        )


        ConsentStorage.storeOsloVikingPersonalConsent(
            context,
            !status,
            System.currentTimeMillis(), "1.5.0"
        )

        ConsentStorage.storeOsakaPersonalConsent(
            context,
            !status,
            System.currentTimeMillis(),
            "1.5.0"
        )

    }

    /**
     * Asks the backend for the enabled non-marketing consent definitions. On failure it only logs
     * and runs the callback. On success it reconciles each returned state with local storage,
     * refreshes crash logging and analytics, and then runs the callback.
     */
    fun fetchConsents(callback: ActionCallback?) {
        if (!isRemoteConfigConsentEnabled) {
            return
        }

        // fetch consent by calling backend service
        CrashLogUtils.logLabeled(
            "AuthsatkRefreshToken",
            "fetchConsents "
        )
        getConsentManagerInterface().fetchConsentStates(
            getEnabledConsentDefinitions(),
            object : FetchConsentsCallback {
                // The callback runs before the error is logged; no local consent state changes on
                // failure.
                override fun onGetConsentsFailed(consentError: ConsentError) {
                    DebugLog.info(
                        "Platform",
                        "[GDRP fetched consents] Fetch failed error :" + consentError.getError()
                    )
                    callback?.execute()
                    CrashLogUtils.logLabeled(
                        "AuthsatkRefreshToken",
                        "onGetConsentsFailed "
                    )
                    if (consentError.getErrorCode() == SECURE_STORAGE_ERROR_CODE) {
                        CrashLogUtils.logLabeled("SecureStorageError", " Consent Fetch Error " + consentError.getError())
                    }
                }

                override fun onGetConsentsSuccess(list: List<ConsentDefinitionStatus>) {
                    CrashLogUtils.logLabeled(
                        "AuthsatkRefreshToken",
                        "onGetConsentsSuccess "
                    )
                    DebugLog.info("Platform", "[GDRP fetched consents] Fetch success")
                    for (statusDefinition in list) {
                        TuscanyLog.v(
                            TAG,
                            "[GDRP fetched consents] " + statusDefinition.consentDefinition.types[0]
                        )
                        // An inactive backend state, or one that differs from the local state for
                        // the same first type, queues the local value through
                        // handleUnknownConsentStates so a later sync can push it. Only a matching,
                        // non-inactive state is re-applied below.
                        if (statusDefinition.consentState == ConsentStates.inactive
                            || statusDefinition.consentState != getConsentStatus(statusDefinition.consentDefinition.types[0]).consentState
                        ) {
                            handleUnknownConsentStates(statusDefinition.consentDefinition.types[0])
                            TuscanyLog.v(
                                TAG,
                                "[GDRP handling mismatched consents] " + statusDefinition.consentDefinition.types[0]
                            )
                        } else {
                            TuscanyLog.v(
                                TAG,
                                "[GDRP check fetch updates] " + statusDefinition.consentDefinition.types[0] + " " + statusDefinition.consentState
                            )
                            val type = statusDefinition.consentDefinition.types[0]
                            // Click stream is only applied when the stored analytics status is 2
                            if (type != "clickStream" || sharedPreferencesHelper.onboardingPreference.analyticsStatus == 2) {
                                // The null callback matters: for "moment" with a false value on an
                                // onboarded user, it selects the forced timestamp branch in
                                // handlePostConsentByType.
                                handleConsentChange(
                                    type,
                                    statusDefinition.consentState == ConsentStates.active,
                                    null
                                )
                            }
                        }
                    }

                    // Runs after the loop, so the consent preference it reads already reflects the
                    // changes just applied.
                    CrashLogUtils.setLoggingEnabled(sharedPreferencesHelper.consentPreference.firebaseConsent)
                    Analytics2.applyConsents(context)
                    callback?.execute()
                }
            })
    }

    /**
     * Only fetches and logs the result; neither outcome changes any stored or queued state.
     */
    fun checkConsentUpdates(consentDefinitions: List<ConsentDefinition>) {
        if (!isRemoteConfigConsentEnabled) {
            return
        }
        getConsentManagerInterface().fetchConsentStates(consentDefinitions, object : FetchConsentsCallback {
            override fun onGetConsentsFailed(consentError: ConsentError) {
                TuscanyLog.v(
                    TAG,
                    "[GDPR check fetch updates] $consentError"
                )
            }

            override fun onGetConsentsSuccess(list: List<ConsentDefinitionStatus>) {
                TuscanyLog.v(
                    TAG,
                    "onGetConsentsSuccess"
                )
            }
        })
    }

    /**
     * Queues the local device flag or personal requirement for the matching group. Other group
     * ids, including "moment", queue nothing here.
     */
    private fun handleDeviceOrPersonalUnknownState(groupId: String) {
        if (groupId == "device") {
            consentQueue[Consent.DEVICE.consentDefination] =
                consentManagerHelper.isDeviceConsentFlagSet()
            TuscanyLog.v(
                TAG,
                "[GDPR handling unknow state ] " + groupId + " " + sharedPreferencesHelper.consentPreference.flagLaunchHandleConsent
            )
        } else if (groupId == "personal") {
            // The personal consent uses the same helper check, isPersonalConsentRequired, that the
            // coaching branch of handleUnknownConsentStates uses.
            val status = consentManagerHelper.isPersonalConsentRequired()
            TuscanyLog.v(
                TAG,
                "[GDPR handling unknow state personal shanghai ] " + groupId + " " + status
            )
            TuscanyLog.v(
                TAG,
                "[GDPR handling unknow state ] " + groupId + " " + status
            )
            consentQueue[Consent.PERSONAL.consentDefination] = status
        }
    }

    /**
     * Queues the current data sharing setting as the click stream consent value.
     */
    private fun handleClickStreamUnknownState(groupId: String) {
        if (groupId == "clickStream") {
            consentQueue[Consent.CLICKSTREAM.consentDefination] =
                DataSharingConsent.isDataSharingEnabled
            TuscanyLog.v(
                TAG,
                "[GDPR handling unknow state ] " + groupId + " " + DataSharingConsent.isDataSharingEnabled + "" + consentQueue.size
            )
        }
    }

    /**
     * The device, personal and click stream handlers run first; then the if-chain handles coaching
     * and the payer types. A payer type whose local state is inactive is not queued, so nothing is
     * pushed for it.
     */
    fun handleUnknownConsentStates(consentType: String) {
        if (!isRemoteConfigConsentEnabled) {
            return
        }
        TuscanyLog.v(TAG, "[GDPR handling unknow states] $consentType")
        handleDeviceOrPersonalUnknownState(consentType)
        handleClickStreamUnknownState(consentType)
        // The payer branches queue true only when the local state is active; any other
        // non-inactive state queues false.
        if (consentType == "bcbs") {
            val status = getConsentStatus(consentType).consentState
            if (status != ConsentStates.inactive) {
                consentQueue[Consent.BCBS_CONSENT.consentDefination] =
                    status == ConsentStates.active
            }
        } else if (consentType == "coaching") {
            consentQueue[Consent.COACHING.consentDefination] =
                consentManagerHelper.isPersonalConsentRequired()
        } else if (consentType == "onvz") {
            val status = getConsentStatus(consentType).consentState
            if (status != ConsentStates.inactive) {
                consentQueue[Consent.ONVZ_CONSENT.consentDefination] =
                    status == ConsentStates.active
            }
        } else if (consentType == "delta_dental") {
            val status = getConsentStatus(consentType).consentState
            if (status != ConsentStates.inactive) {
                consentQueue[Consent.DELTADENTAL.consentDefination] =
                    status == ConsentStates.active
            }
        } else if (consentType == "henry_schein") {
            val status = getConsentStatus(consentType).consentState
            if (status != ConsentStates.inactive) {
                consentQueue[Consent.HENRY_SCHEIN.consentDefination] =
                    status == ConsentStates.active
            }
        }
    }

    /**
     * "moment" and "personal" both read the personal consent; any type not listed here falls
     * through to payerConsentStatus.
     */
    open fun getConsentStatus(consentType: String): TimestampedConsentStatus {
        return when (consentType) {
            "device" -> consentManagerHelper.getDeviceConsent()
            "moment", "personal" -> consentManagerHelper.getPersonalConsent()
            "clickStream" -> consentManagerHelper.getClickstreamConsent()
            else -> payerConsentStatus(consentType)
        }
    }

    private fun payerConsentStatus(groupId: String): TimestampedConsentStatus {
        // An unknown group id yields an inactive status rather than an error, so callers treat it
        // as not set.
        return when (groupId) {
            "delta_dental" -> consentManagerHelper.getDeltaLordaLin()
            "coaching" -> consentManagerHelper.getCoachingConsent()
            "bcbs" -> consentManagerHelper.getBcbsConsent()
            "onvz" -> consentManagerHelper.getOnvzConsent()
            "henry_schein" -> consentManagerHelper.getEvleFenConsent()
            else -> TimestampedConsentStatus(ConsentStates.inactive, 1)
        }
    }

    /**
     * True schedules the promotion notifications. False cancels both the repeating and the
     * one-shot notifications for the early and end channels.
     */
    fun scheduleBlackFridayNotifications(status: Boolean) {
        if (status) {
            TuscanyUtils.schedulePromotionNotifications(context)
        } else {
            Notify.cancelRepeatingNotification(
                context,
                NotifyChannel.Type.BLACK_FRIDAY_SALE_PROMOTION_EARLY
            )
            Notify.cancelRepeatingNotification(
                context,
                NotifyChannel.Type.BLACK_FRIDAY_SALE_PROMOTION_END
            )
            Notify.cancelNotification(context, NotifyChannel.Type.BLACK_FRIDAY_SALE_PROMOTION_EARLY)
            Notify.cancelNotification(context, NotifyChannel.Type.BLACK_FRIDAY_SALE_PROMOTION_END)
        }
    }

    fun getConsentManagerInterface(): ConsentManagerInterface {
        return plfCatk.consentManagerInterface
    }

    /**
     * Encodes a boolean as a ConsentStates ordinal, active or rejected; only two payer types use
     * this encoding.
     */
    private fun toConsentStateOrdinal(value: Boolean): Int {
        return if (value) {
            ConsentStates.active.ordinal
        } else {
            ConsentStates.rejected.ordinal
        }
    }

    /**
     * Encodes a boolean as a TuscanyConstants default-state ordinal instead; the other two payer
     * types store their state in this form.
     */
    private fun toDefaultConsentState(value: Boolean): Int {
        return if (value) {
            TuscanyConstants.DEFAULT_CONSENT_STATE.CONSENT_ACCEPTED.ordinal
        } else {
            TuscanyConstants.DEFAULT_CONSENT_STATE.CONSENT_REJECTED.ordinal
        }
    }

    /**
     * Writes the payer or coaching state, then reports success and removes that consent from the
     * queue, so a later queue sync does not resend a value that was just applied.
     */
    private fun applyConsentByType(
        type: String,
        value: Boolean,
        callback: PostConsentTypeCallback?
    ) {
        when (type) {
            "bcbs" -> {
                consentManagerHelper.setBcbsConsentState(toConsentStateOrdinal(value))
                callback?.onPostConsentSuccess()
                consentQueue.remove(Consent.BCBS_CONSENT.consentDefination)
            }

            "henry_schein" -> {
                consentManagerHelper.setEvleFenConsentState(toDefaultConsentState(value))
                callback?.onPostConsentSuccess()
                consentQueue.remove(Consent.HENRY_SCHEIN.consentDefination)
            }

            "onvz" -> {
                // The ONVZ state is only written while the stored state has ordinal 1
                if (consentManagerHelper.getOnvzConsent().consentState.ordinal == 1) {
                    consentManagerHelper.setOnvzConsentState(toConsentStateOrdinal(value))
                }
                // Success and dequeue happen even when the guarded write above was skipped.
                callback?.onPostConsentSuccess()
                consentQueue.remove(Consent.ONVZ_CONSENT.consentDefination)
            }

            "delta_dental" -> {
                consentManagerHelper.setDeltaLordaLinState(toDefaultConsentState(value))
                callback?.onPostConsentSuccess()
                consentQueue.remove(Consent.DELTADENTAL.consentDefination)
            }

            "coaching" -> {
                consentManagerHelper.setCoachingConsentStatus(value)
                callback?.onPostConsentSuccess()
                consentQueue.remove(Consent.COACHING.consentDefination)
            }
        }
    }

    /**
     * Analytics follows the value directly; Firebase needs the value to be true and the country
     * not to be China. For example, with "CN" and true, analytics is on and Firebase stays off.
     */
    private fun handleClickStreamConsent(
        type: String,
        value: Boolean,
        callback: PostConsentTypeCallback?
    ) {
        if (type == "clickStream") {
            consentManagerHelper.setAnalyticsEnabled(value)
            consentManagerHelper.setFirebaseEnabled(!isCountryChina && value)
            callback?.onPostConsentSuccess()
            consentQueue.remove(Consent.CLICKSTREAM.consentDefination)
        }
    }

    /**
     * Handles "moment", "personal" and "device"; only "moment" has side effects beyond reporting
     * success and dequeuing.
     */
    private fun handlePostConsentByType(
        type: String,
        value: Boolean,
        callback: PostConsentTypeCallback?
    ) {
        when (type) {
            "moment" -> {
                // Only the fetch path passes a null callback, so a false "moment" state from the
                // backend on an onboarded device takes this branch instead of logout.
                if (callback == null && !value && consentManagerHelper.isOnboarded()) {
                    TuscanyLog.i(TAG, "[GDPR consents] Force personal consent enable")
                    storeConsentTimestamps(callback, value)
                    return
                } else if (canLogout){
                    dartDisableSetUpHelper.dartDisableSkill(
                        GlobalScope,
                        AppKoinModules.dependencies.coCoManager,
                        AppKoinModules.dependencies.preferences.dartPreference.dartHandleModel
                    )
                    callback?.let {
                        resetAppThenNotify(it)
                    }
                    // Returning here skips storeConsentTimestamps, so no personal timestamps are
                    // written on the logout path.
                    canLogout = false
                    return
                } else {
                    storeConsentTimestamps(callback, value)
                }
            }

            "personal" -> {
                callback?.onPostConsentSuccess()
            }

            "device" -> {
                callback?.onPostConsentSuccess()
                consentQueue.remove(Consent.DEVICE.consentDefination)
            }
        }
    }

}
