/*
 * Decides at startup whether local Contentful content must be refreshed, and runs that refresh in
 * coroutines on the injected dispatcher. startSync picks one path: a device language change first
 * re-chooses the vault locale and then runs an invalidating sync, an outdated vault version runs
 * an invalidating sync, and an old last sync runs a normal one. Each sync first gets the home
 * country from the platform. Results come back through onSyncSuccess, which records time and
 * version in shared preferences, or through handleSyncFailure, which retries and then posts a
 * debug toast event.
 */
package com.philips.cdp.ohc.tuscany

import app.elvivik.support.TimeUtils
import app.elvivik.support.TuscanyUtils
import app.eventbus.postEvent
import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDALocale
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import com.philips.cdp.ohc.tuscany.contentful.ContentFul
import com.philips.cdp.ohc.tuscany.contentful.SpaceConstants
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ContentFulHelper(
    private var contentFul: ContentFul,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val plfAppInfra: PlfAppInfra,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Raised only in retrySync, from 0 up to MAX_RETRIES.
     */
    private var retryCount = 0
    /**
     * Set by startSync; every private method that launches a coroutine relies on it, so they can
     * only run after startSync.
     */
    private lateinit var scope: CoroutineScope
    /**
     * Holds the latest sync or locale-init launch so startSync can skip overlapping requests;
     * onSyncSuccess sets it back to null.
     */
    private var syncJob: Job? = null

    private fun syncWithHomeCountryInvalidate() {
        plfAppInfra.getHomeCountry { homeCountryCode -> syncFromContentFulWithInvalidate(homeCountryCode) }
    }

    private fun syncFromContentFul(homeCountryCode: String) {
        log("Contentful sync start...")
        // Success and failure arrive through callbacks, not through the job; the failure callback
        // keeps the home country so a retry can reuse it.
        syncJob = scope.launch(dispatcher) {
            contentFul.sync(
                invalidate = false,
                ::onSyncSuccess,
                { handleSyncFailure(it, homeCountryCode) },
                homeCountryCode
            )
        }
    }

    private fun syncFromContentFulWithInvalidate(homeCountryCode: String) {
        syncJob = scope.launch(dispatcher) {
            contentFul.sync(
                invalidate = true,
                ::onSyncSuccess,
                { handleSyncFailure(it, homeCountryCode) },
                homeCountryCode
            )
        }
    }

    private fun updateVaultDB() {
        // startSync calls this before initCountryDetailFromContentFul clears the first-launch
        // flag, so on the first launch this step is skipped.
        if (!sharedPreferencesHelper.contentfulPreference.isFirstLaunch) {
            scope.launch(dispatcher) {
                contentFul.updateDatabase(
                    sharedPreferencesHelper.contentfulPreference.localeForVaultDb,
                    Locale.getDefault().toLanguageTag()
                )
            }
        }
    }

    private fun getDeviceLanguageTag() = Locale.getDefault().toLanguageTag()

    /**
     * The difference is logged as hours and minutes and compared to 360, e.g. 400 logs "6 hr 40
     * min" and is stale, while 359 is not.
     */
    private fun isSyncStale(currentTimeMillis: Long, lastContentFulSync: Long) =
        (TimeUtils.timeDifference(currentTimeMillis, lastContentFulSync)).also {
            log("ContentFul Last Sync: ${it / 60}" +
                    " hr ${it % 60} min ago, threshold 6 hours")
        } >= SYNC_THRESHOLD_MINS

    private fun chooseVaultLocale(locales: CDAArray?, postContentFulSync: () -> Unit) {
        // When locales is null nothing happens, and postContentFulSync is not called either.
        locales?.let {
            val deviceLanguage = Locale.getDefault().toLanguageTag()
            log("Device language :  $deviceLanguage")
            val contentFulLocale = mapToContentfulLocale(deviceLanguage)
            // Substring match: a Contentful code counts if the mapped device locale contains it,
            // so "zh-Hant" would match "zh-Hant-TW".
            val deviceLocale = locales.items()?.find {
                contentFulLocale.contains((it as CDALocale).code())
            }?.let {
                (it as CDALocale).code().also { language ->
                    log("Device language matches with the contentful locale code :  $language")
                }
            }
            var localeForVaultDb = deviceLocale?.let { LocaleMapper.normalizeLocale(it) } ?: "en-US"
            // No match and any result outside SUPPORTED_LANGUAGES both end as "en-US".
            localeForVaultDb = if (!SpaceConstants.SUPPORTED_LANGUAGES.contains(localeForVaultDb)) {
                log("Final language $localeForVaultDb table does not exist in vault DB, so fallback to US")
                "en-US"
            } else {
                localeForVaultDb
            }
            log("Final language : $localeForVaultDb, device language: $contentFulLocale")
            sharedPreferencesHelper.contentfulPreference.setLocaleForVaultDb(localeForVaultDb)
            postContentFulSync.invoke()
        }
    }

    private fun initCountryDetailFromContentFul(onCountryInitFinish: () -> Unit) {
        log("country changed ... Init Contentful local")
        syncJob = scope.launch(dispatcher) {
            log("initCountryDetailFromContentFul coroutine started")
            // Cleared before the locale is chosen, so later startSync calls let updateVaultDB run.
            sharedPreferencesHelper.contentfulPreference.setFirstLaunch(false)
            chooseVaultLocale(contentFul.getLocalesSupportedByContentFul()) {
                log("Contentful init Country Detail From ContentFul finished")
                // Storing the current tag makes isLanguageChanged compare against it on the next
                // start.
                sharedPreferencesHelper.generalPreference.contentfulDeviceLanguage =
                    getDeviceLanguageTag()
                onCountryInitFinish.invoke()
            }
        }
    }

    /**
     * syncJob?.isActive is null when there is no job, and the comparison with true treats that as
     * inactive.
     */
    private fun isSyncJobActive() = syncJob?.isActive.also {
        log("syncJob $syncJob, isActive : $it")
    } == true

    private fun isNetworkConnected() = TuscanyUtils.isNetworkAvailable()

    /**
     * True when the stored device language differs from the current tag. When they match, a
     * supported language counts as changed only if its mapped locale does not contain the stored
     * vault locale: device "zh-CN" maps to "zh-Hans", so a vault locale "zh-Hans" means unchanged.
     * Unsupported languages count as unchanged.
     */
    private fun isLanguageChanged(): Boolean {
        val deviceLanguage = getDeviceLanguageTag()
        return if (sharedPreferencesHelper.generalPreference.contentfulDeviceLanguage == deviceLanguage) {
            if (SpaceConstants.SUPPORTED_LANGUAGES.contains(deviceLanguage))
                !mapToContentfulLocale(deviceLanguage)
                    .contains(sharedPreferencesHelper.contentfulPreference.localeForVaultDb)
            else
                false
        } else {
            true
        }
    }

    private fun isVaultVersionOutdated() =
        sharedPreferencesHelper.contentfulPreference.lastVaultSpaceDbVersion != VAULT_SPACE_DB_VERSION

    private fun log(message: String) {
        TuscanyLog.d("ContentFulHelper", message)
    }

    private fun mapToContentfulLocale(deviceLanguage: String): String {
        // Unsupported tags become "en-US"; the two Chinese region tags map to script-based codes,
        // and other supported tags pass through.
        if (!SpaceConstants.SUPPORTED_LANGUAGES.contains(deviceLanguage)) return "en-US"

        return when {
            deviceLanguage.equals("zh-CN", ignoreCase = true) -> "zh-Hans"
            deviceLanguage.equals("zh-TW", ignoreCase = true) -> "zh-Hant-TW"
            else -> deviceLanguage
        }
    }

    /**
     * it is the count before the increment. With MAX_RETRIES = 1, a failure that sees 0 raises the
     * counter to 1 and retries, and a failure that sees 1 returns false. The retry is always a
     * non-invalidating sync.
     */
    private fun retrySync(error: Throwable, homeCountryCode: String) = retryCount
        .also { if (it < MAX_RETRIES) retryCount++ }
        .let { if (it < MAX_RETRIES) {
            log("contentful sync retry Error log : ${error.message}")
            syncFromContentFul(homeCountryCode)
            true
        } else {
            false
        } }

    private fun handleSyncFailure(error: Throwable, homeCountryCode: String) {
        log("Contentful sync fail ... ")
        if (!retrySync(error, homeCountryCode)) {
            log("Contentful sync fail retry over... ")
            // Offline, a new Throwable is used instead, so the event carries its null message
            // rather than the sync error's.
            with(if (isNetworkConnected()) error else Throwable()) {
                postEvent(EventBusKey.DEBUG_TOAST, this.message)
            }
        }
    }

    /**
     * Clearing syncJob lets the next startSync proceed; the saved time and version are what
     * isSyncStale and isVaultVersionOutdated read next time.
     */
    private fun onSyncSuccess() {
        log("Contentful sync success ... ")
        postEvent(EventBusKey.CONTENTFUL_SYNC_COMPLETE, true)
        syncJob = null
        sharedPreferencesHelper.contentfulPreference.apply {
            setLastContentFulSync(System.currentTimeMillis())
            setLastVaultSpaceDbVersion(VAULT_SPACE_DB_VERSION)
        }
    }

    private fun fetchHomeCountryForSync() {
        log("Contentful sync fetch home country")
        plfAppInfra.getHomeCountry { homeCountryCode ->
            log("Contentful sync Home Country $homeCountryCode")
            syncFromContentFul(homeCountryCode)
        }
    }

    /**
     * Ignored while an earlier launch is active. The cases are checked in order, so a language
     * change wins over an outdated version, and staleness is checked only when neither applies.
     */
    fun startSync(scope: CoroutineScope) {
        if (!isSyncJobActive()) {
            this.scope = scope
            when {
                isLanguageChanged() -> {
                    updateVaultDB()
                    // The sync starts only from the callback, after the vault locale has been
                    // chosen and stored.
                    initCountryDetailFromContentFul { syncWithHomeCountryInvalidate() }
                }
                isVaultVersionOutdated() -> syncWithHomeCountryInvalidate()
                else -> {
                    if (isSyncStale(
                            System.currentTimeMillis(),
                            sharedPreferencesHelper.contentfulPreference.lastContentFulSync)
                    ) {
                        fetchHomeCountryForSync()
                    }
                }
            }
        }
    }

    companion object {
        private const val MAX_RETRIES = 1

        // Six hours, in minutes
        private const val SYNC_THRESHOLD_MINS = 360L

        /**
         * Saved after each successful sync; any other stored value forces an invalidating sync.
         */
        private const val VAULT_SPACE_DB_VERSION = 20
    }

}
