/*
 * Hosts the home screen on top of the inherited blocking-task activity. In initViews it connects
 * view-model LiveData to the inherited blocking-task steps, checks for a stored time-zone change,
 * and passes the launch intent through the same handler that later intents use. It also records
 * the locale and the notification permission. A later locale change sends the app back to the
 * splash screen and finishes this activity, and onPause and onResume trigger view-model fetch and
 * upload.
 */
package com.philips.cdp.ohc.tuscany.main

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.ConfigurationCompat
import com.philips.cdp.ohc.tuscany.splash_screen.SplashScreenActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.TimeUtils
import java.util.Locale

class HomeActivity : HomeBlockingTaskActivity() {

    private val viewModel: HomeActivityViewModel by viewModel()
    /**
     * This is a lateinit property set in initLocale, so onLocaleChanged can only compare against
     * it after initViews has run.
     */
    private lateinit var oldLocale: Locale
    /**
     * It is written and read only inside checkTimeZoneChange.
     */
    private lateinit var oldTimeZone: String
    /**
     * Lazy, so fragmentNavigator and bleViewModel are read on first use, in initViews, not
     * at construction.
     */
    private val intentHandler: HomeActivityIntentHandler by lazy {
        HomeActivityIntentHandler(
            this,
            fragmentNavigator,
            bleViewModel,
            SharedPreferencesHelper.getInstance(applicationContext)
        )
    }

    private fun navigateToSplashScreen() {
        val intent = Intent()
        intent.setClass(this, SplashScreenActivity::class.java)
        // CLEAR_TOP together with NEW_TASK starts the splash screen as the entry point, clearing
        // any activities above an existing splash instance in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun observeFinishRequests() {
        // A logout reported by the view model closes this activity.
        viewModel.addLogoutListener { finish() }
    }

    private fun initLocale() {
        // The first configured locale becomes the baseline that onLocaleChanged compares against.
        oldLocale =
            ConfigurationCompat.getLocales(resources.configuration)[0]!!
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Only a true value continues to refreshBlockingState; false values are ignored. The same
        // rule applies to the Coco init flag and observeBlockingTasks.
        viewModel.userRegInitLiveData.observe(
            this,
            ::onUserRegInitDone
        )
        viewModel.cocoInitLiveData.observe(
            this,
            ::onCocoInitDone
        )
        checkTimeZoneChange()
        // The launch intent goes through onNewIntent, so it is handled exactly like later intents.
        // This is also the first use of the lazy intentHandler.
        onNewIntent(intent)
        observeFinishRequests()
        observeNetworkState()
        updateSessionInfo()
        initLocale()
        // The device check is posted to the main looper, so it runs after the rest of initViews
        // has finished.
        Handler(Looper.getMainLooper()).post {
            if (bleViewModel.isHandleRunning()) {
                showDeviceFragment()
            }
        }
    }

    private fun observeNetworkState() {
        // Each true emission refreshes content; false emissions are only logged.
        viewModel.eventFlow.observe(this) {
            logInfo("HOME..HomeBlockingTaskActivity", " networkStateMonitor ... $it")
            if (it) {
                viewModel.refreshContent()
            }
        }
    }

    private fun onUserRegInitDone(isUserRegInitCompleted: Boolean) {
        if (!isUserRegInitCompleted) return
        refreshBlockingState()
    }

    private fun onCocoInitDone(isCocoInitDone: Boolean) {
        if (!isCocoInitDone) return
        observeBlockingTasks()
    }

    /**
     * Called when system config change
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // If the new configuration has no first locale, nothing happens.
        val locale = ConfigurationCompat.getLocales(newConfig)[0]
        locale?.apply {
            onLocaleChanged(this)
        }
    }

    private fun onLocaleChanged(locale: Locale) {
        // Only a change reported by the view model updates the baseline, restarts at the splash
        // screen and finishes this activity; otherwise the configuration change is ignored.
        if (viewModel.isLocaleChanged(oldLocale, locale)) {
            logInfo("HOME..HomeBlockingTaskActivity", " onLocaleChanged ...")
            oldLocale = locale
            navigateToSplashScreen()
            finish()
        }
    }

    private fun checkTimeZoneChange() {
        // The stored time-zone setting is compared with the device's current zone, and a
        // difference triggers a locale upload.
        oldTimeZone = viewModel.getTimeZoneSetting()
        if (viewModel.isTimezoneChanged(oldTimeZone, TimeUtils.getTimeZone())) {
            logInfo("HOME..HomeBlockingTaskActivity", " isTimeZoneChnaged ...")
            viewModel.triggerLocaleUpload()
        }
    }

    private fun updateSessionInfo() {
        with(viewModel) {
            // Notification permission is recorded once, at view setup.
            updateNotificationPermission(NotificationManagerCompat.from(this@HomeActivity).areNotificationsEnabled())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intentHandler.handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        viewModel.triggerDataCoreFetch()
    }

    override fun onResume() {
        super.onResume()
        viewModel.uploadDataIfProfileExists()
    }
}
