/*
 * Checks the Amazon Dart smart-reorder subscription state for the logged-in user's handle, and
 * runs a manual-connect setup for the handle. validateDartProductStatus first applies a gate that
 * depends on its source. It then fetches an IAM base URL through the status helper, builds a User
 * inside a viewModelScope coroutine and asks the helper for the product status. On success it
 * stores the subscribed flag in dartPreference, then either updates the in-app DART_NOT_SUBSCRIBED
 * banner or schedules an OS notification. The manual-connect path follows the same order of
 * fetching the URL, getting the user and calling the helper. On an expired token, both paths
 * refresh the session through DartUtils and rerun from the start.
 */
package com.philips.cdp.ohc.tuscany

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartManualConnectSetUpHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartProductStatusHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartStatusCallback
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.elvivik.support.TuscanyUtils.isUserLoggedIn
import app.model.User
import app.cloud.InAppNotificationController
import app.dart.DartUtils
import java.util.Calendar
import java.util.TimeZone

/**
 * Both helper and notification controller are optional: a null status helper makes
 * validateDartProductStatus do nothing after its gate, and a null controller turns banner calls
 * into no-ops.
 */
open class BaseDartViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val coCoManager: CoCoManager,
    private val productConfig: ProductConfig,
    private val dartProductStatusHelper: DartProductStatusHelper? = null,
    private val inAppNotificationManager: InAppNotificationController? = null
) : BaseViewModel() {
    /**
     * Holds the coroutine of the latest manual-connect attempt, so each of its callbacks can
     * cancel that attempt; a retry replaces it.
     */
    private var job: Job = Job()

    private fun isDartSubscriptionNeeded(productConfig: ProductConfig): Boolean {
        return isAmazonDartHandleSupported(productConfig) && !DartUtils.isDartSubscribed(sharedPreferencesHelper)
    }

    private fun isAmazonDartHandleSupported(productConfig: ProductConfig): Boolean {
        // Only the part of dartHandleModel before the first underscore is checked against the
        // product config, e.g. "HX9_abc" is checked as "HX9"; a model with no underscore is
        // checked whole. The isNullOrEmpty check runs first, so the !! below never sees null.
        return isUserLoggedIn() &&
                sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled &&
                !sharedPreferencesHelper.dartPreference.dartHandleModel.isNullOrEmpty() &&
                DartUtils.isDartSupportedModel(
                    productConfig,
                    sharedPreferencesHelper.dartPreference.dartHandleModel!!.split("_")[0]
                )
    }

    /**
     * Amazon dart handle connected. CoCo user opt-in success check
     */
    private fun isDartConsentEligible(productConfig: ProductConfig): Boolean {
        // Calls the handle check first, so an unsupported or logged-out handle never reaches the
        // marketing consent lookup.
        return isAmazonDartHandleSupported(productConfig) &&
                coCoManager.plfPim.getMarketingConsentStatus() &&
                DartUtils.shouldShowDartOsNotification(sharedPreferencesHelper)
    }

    private fun handleOsNotificationTrigger(source: Int, context: Context?) {
        // Only the OS-notification source retries scheduling on failure, and only if a start time
        // was already recorded (above zero). A never-scheduled notification is therefore not
        // started by a failure.
        if (source == VALIDATION_SOURCE_DART_OS_NOTIFICATION_TRIGGER &&
            sharedPreferencesHelper.dartPreference.dartOSNotificationStartTime > 0L) {
            scheduleDartOsNotification(context)
        }
    }

    private fun hasDartNotSubscribedNotification(): Boolean {
        // Comparing with true makes a null controller count as no notification displayed.
        return inAppNotificationManager?.isNotificationDisplayed(NotificationPriority.DART_NOT_SUBSCRIBED) == true
    }

    private fun requestDartUrlAndNotify(context: Context?) {
        context?.let {
            // The notification is shown only if a context was given and the landing URL fetch
            // returned a non-null URL (see requestDartUrl).
            requestDartUrl(it) { url ->
                Notify.showDartOSNotification(
                    it, NotifyChannel.Type.OS_NOTIFICATION_LOW_INVENTORY,
                    it.getString(R.string.DART_BRUSH_HEAD_TIME_NOTIFICATION),
                    it.getString(R.string.DART_BRUSH_HEAD_TIME_NOTIFICATION_DESC), url
                )
            }
        }
    }

    private fun startManualConnectDartSetUp(
        dartManualConnectSetUpHelper: DartManualConnectSetUpHelper,
        productConfig: ProductConfig
    ) {
        job = viewModelScope.launch {
            val user: User = dartManualConnectSetUpHelper.getDartUser(
                coCoManager, DartUtils.getDartModelSetting(productConfig)
            )
            dartManualConnectSetUpHelper.initManualConnectDartEnable(
                user,
                {
                    // Each outcome cancels the coroutine that launched this setup once the helper
                    // reports back.
                    job.cancel()
                    TuscanyLog.v("KMMDART", "manual connect update device info success")
                },
                {
                    job.cancel()
                    TuscanyLog.v("KMMDART", "initManualConnectDartEnable onAccessTokenExpired")
                    // After a successful refresh, the whole setup reruns with the same helper and
                    // config, which assigns a new job.
                    DartUtils.refreshSession(coCoManager, {
                        startManualConnectDartSetUp(dartManualConnectSetUpHelper, productConfig)
                    }) { TuscanyLog.v("KMMDART", "initManualConnectDartEnable access token refresh failed") }
                },
                {
                    job.cancel()
                    TuscanyLog.v("KMMDART", "manual connect update device info fail")
                }
            )
        }
    }

    fun requestDartUrl(context: Context, url: (String) -> Unit) {
        // A null URL is dropped, so the caller's callback runs only with a real URL.
        DartUtils.fetchLandingUrl(context, productConfig) { it?.let(url) }
    }

    fun initManualConnectDartEnable(
        dartManualConnectSetUpHelper: DartManualConnectSetUpHelper,
        productConfig: ProductConfig
    ) {
        // Without network or a logged-in user, nothing is fetched and no callback runs.
        if (isInternetAvailable() && isUserLoggedIn()) {
            dartManualConnectSetUpHelper.fetchIamBaseUrl(
                {
                    // The skill flag is read when the IAM URL fetch succeeds, not when this method
                    // is called.
                    if (sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled) {
                        startManualConnectDartSetUp(dartManualConnectSetUpHelper, productConfig)
                    }
                },
                { TuscanyLog.v("KMMDART", "updateHandleInfoToDartOnNewHandleConnected dart config setup failure") })
        }
    }

    private fun updateDartNotificationState() {
        // Once subscribed, the in-app start time resets to zero and the banner is dismissed. When
        // not subscribed, the banner is requested only if it is not already shown, which avoids
        // duplicates.
        if (sharedPreferencesHelper.dartPreference.isSmartReorderSubscribed) {
            sharedPreferencesHelper.dartPreference.dartNotificationStartTime = 0L
            inAppNotificationManager?.dismissNotification(NotificationPriority.DART_NOT_SUBSCRIBED)
        } else if (!hasDartNotSubscribedNotification()) {
            inAppNotificationManager?.requestNotification(NotificationPriority.DART_NOT_SUBSCRIBED)
        }
    }

    private fun scheduleDartOsNotification(context: Context?) {
        // A subscribed user clears the OS start time, which also stops failure retries in
        // handleOsNotificationTrigger. Otherwise the current time is stored before the URL request
        // and notification.
        if (sharedPreferencesHelper.dartPreference.isSmartReorderSubscribed) {
            sharedPreferencesHelper.dartPreference.dartOSNotificationStartTime = 0L
        } else {
            sharedPreferencesHelper.dartPreference.dartOSNotificationStartTime =
                Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
            requestDartUrlAndNotify(context)
        }
    }

    fun validateDartProductStatus(source: Int, context: Context?) {
        when (source) {
            // From the fragment, a user who needs no subscription gets the banner dismissed and no
            // network call. A source of 1 needs consent eligibility. Any other source value skips
            // both gates.
            VALIDATION_SOURCE_DART_FRAGMENT -> {
                if (!isDartSubscriptionNeeded(productConfig)) {
                    inAppNotificationManager?.dismissNotification(NotificationPriority.DART_NOT_SUBSCRIBED)
                    return
                }
            }
            VALIDATION_SOURCE_DART_OS_NOTIFICATION_TRIGGER -> {
                if (!isDartConsentEligible(productConfig)) return
            }
        }
        // Local job, captured by the callbacks below, so each outcome can cancel the coroutine
        // that produced it.
        var dartJob: Job? = null
        dartProductStatusHelper?.fetchIamBaseUrl(
            {
                dartJob = viewModelScope.launch {
                    val user: User = dartProductStatusHelper.getDartUser(
                        coCoManager,
                        sharedPreferencesHelper.dartPreference.dartHandleModel
                    )
                    dartProductStatusHelper.initDartProductStatus(
                        user,
                        object : DartStatusCallback {
                            override fun onSuccess(user: User) {
                                TuscanyLog.v("KMMDART", "validateDartProductStatus success")
                                sharedPreferencesHelper.dartPreference.setSmartReorderSubscribed(
                                    user.subscriptions?.firstOrNull()?.products?.isSubscribed == true
                                )
                                // The fragment source drives the in-app banner. Every other source
                                // goes to the OS notification scheduling.
                                if (source == VALIDATION_SOURCE_DART_FRAGMENT) {
                                    updateDartNotificationState()
                                } else {
                                    scheduleDartOsNotification(context)
                                }
                                dartJob?.cancel()
                            }

                            override fun onFailure() {
                                TuscanyLog.v("KMMDART", "validateDartProductStatus failure")
                                // A failed status call, like a failed IAM URL fetch below, falls
                                // back to the OS-notification retry. For the fragment source this
                                // does nothing.
                                handleOsNotificationTrigger(source, context)
                                dartJob?.cancel()
                            }

                            override fun onAccessTokenExpired() {
                                TuscanyLog.v("KMMDART", "validateDartProductStatus onAccessTokenExpired")
                                dartJob?.cancel()
                                DartUtils.refreshSession(coCoManager, {
                                    // A refreshed session reruns validation from the source gate,
                                    // so eligibility is checked again.
                                    validateDartProductStatus(source, context)
                                }) {
                                    TuscanyLog.v("KMMDART", "validateDartProductStatus access token refresh failed")
                                    dartJob?.cancel()
                                }
                            }
                        }
                    )
                }
            },
            { handleOsNotificationTrigger(source, context) }
        )
    }

    /**
     * These two values select the gate in validateDartProductStatus and the path taken on success
     * and failure.
     */
    companion object {
        // Sources accepted by validateDartProductStatus
        const val VALIDATION_SOURCE_DART_FRAGMENT = 0
        const val VALIDATION_SOURCE_DART_OS_NOTIFICATION_TRIGGER = 1
    }
}
