/*
 * Routes the intents that reach the home activity. Every intent first goes through the deep-link
 * handler, and any fragment it resolves receives the intent's extras and is shown once navigation
 * is ready. The intent is then checked for a notification type, which is acted on and cancelled.
 * Dialog fragments are shown through DialogManager, and all other fragments through
 * homeNavigation. The main dispatcher is a constructor parameter and is used only for the
 * invalid-charger coroutine.
 */
package com.philips.cdp.ohc.tuscany.main

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel.Type.*
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.elvivik.support.TuscanyUtils
import deeplink.DeepLinkActionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeActivityIntentHandler(
    private val activityContext: Context,
    private val homeNavigation: HomeNavigation,
    private val bleActivityViewModel: BleActivityViewModel,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val coroutineMainDispatcher: CoroutineDispatcher = Dispatchers.Main
) {

    private fun attachFragment(intent: Intent, fragment: Fragment) {
        // Extras are copied into the fragment's arguments before any display is scheduled, so the
        // fragment reads them when it is created.
        fragment.arguments = intent.extras
        homeNavigation.runWhenReady {
            postFragment(fragment)
        }
    }

    private fun postFragment(fragment: Fragment) {
        // Posting means showFragment always runs on the main thread in a later message, whichever
        // thread runWhenReady calls back on.
        Handler(Looper.getMainLooper()).post {
            showFragment(fragment)
        }
    }

    private fun showFragment(fragment: Fragment) {
        if (fragment is DialogFragment) {
            // This cast requires activityContext to be an AppCompatActivity, but only dialog
            // fragments reach it.
            val fragmentManager = (activityContext as AppCompatActivity).supportFragmentManager
            DialogManager(fragmentManager).show(
                fragment
            )
        } else {
            homeNavigation.navigateTo(fragment)
        }
    }

    private fun handleInvalidChargerInfo() {
        TuscanyLog.d("INVALID_CHARGER", "handleInvalidChargerInfo()")
        val counter =
            sharedPreferencesHelper.devicePreference.invalidChargerCountHandle
        TuscanyLog.d("INVALID_CHARGER", "handleInvalidChargerInfo() : count:${counter}")
        // Only a positive stored count calls onInvalidCharger(false); a count of zero or less is
        // just logged.
        if (counter > 0) {
            // The launch uses GlobalScope on the injected dispatcher, which defaults to Main.
            GlobalScope.launch(coroutineMainDispatcher) {
                bleActivityViewModel.onInvalidCharger(false)
            }
        }
    }

    fun handleIntent(intent: Intent) {
        // readLink sees every intent, but openDeepLink runs only when the intent has an action,
        // and that action string is passed as the url.
        DeepLinkActionHandler.readLink(intent)
        intent.action?.let {
            DeepLinkActionHandler.openDeepLink(
                activityContext,
                url = it
            ) { fragment -> attachFragment(intent, fragment) }
        }
        handleNotificationIntent(intent)
    }

    private fun handleNotificationIntent(intent: Intent) {
        TuscanyUtils.getNotificationTypeFromIntent(intent)?.apply {
            TuscanyLog.d("Notify", "handleNotificationIntent NOTIFICATION_TYPE : $name")
            when (this) {
                // After handling, the invalid-charger notification flag is reset to false.
                INVALID_CHARGER -> {
                    handleInvalidChargerInfo()
                    sharedPreferencesHelper.devicePreference
                        .invalidChargerNotificationFired = false
                }
                // These four types are reported as opened push notifications.
                OS_NOTIFICATION_7DAYS_SYNC,
                OS_NOTIFICATION_14DAYS_SYNC,
                BLACK_FRIDAY_SALE_PROMOTION_EARLY,
                BLACK_FRIDAY_SALE_PROMOTION_END -> {
                    bleActivityViewModel.trackPushNotificationOpened(this)
                }

                else -> {
                    // Any other type is only logged.
                    TuscanyLog.i("HomeActivityIntentHandler", "handleNotificationIntent: $this")
                }
            }
            // Every recognised notification type is cancelled after handling; an intent with no
            // type skips this whole block.
            Notify.cancelNotification(activityContext, this)
        }
    }
}
