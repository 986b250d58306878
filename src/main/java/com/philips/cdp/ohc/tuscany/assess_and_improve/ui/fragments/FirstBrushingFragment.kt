/*
 * Runs the first brushing session screen and reacts to brushing events from a shared
 * SessionManager2, which it registers itself with in onViewCreated. While brushing is active and
 * the screen is paused, it starts and binds BrushingForegroundService; onResume unbinds and stops
 * it again. Events either navigate forward (to the live or summary screen) or leave through a back
 * press. If leaving is requested while the fragment is not resumed, it is deferred through
 * navigateHomeOnResume and carried out in onResume. Events that arrive while the screen is in the
 * background also post a notification, which the base class cancels on resume.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import app.brushing2.BrushingEventDefaults
import app.brushing2.Callback
import app.brushing2.SessionManager2
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.DrawFirstBrushingComposable
import com.philips.cdp.ohc.tuscany.brushing.error.BrushingErrorDialogs
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingForegroundService
import com.philips.cdp.ohc.tuscany.brushing.live.LiveBrushingFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject
import app.elvivik.support.AppCacheHelper
import app.systembar.SystemBarStyle

class FirstBrushingFragment : FirstBrushingBaseFragment(), BrushingEventDefaults {

    /**
     * The lookup is lazy so that requireContext() runs only once the fragment is attached.
     */
    private val brushingSession: SessionManager2 by lazy {
        AppCacheHelper.getAppModule(requireContext())
    }
    /**
     * Set when an exit is requested while paused. onResume consumes it, and onBrushingStarted
     * resets it.
     */
    private var navigateHomeOnResume = false
    /**
     * Set true in onResume and cleared by events that end or interrupt brushing. onPause binds the
     * service only while it is true.
     */
    private var brushingActive = false
    /**
     * Tracks whether the service is bound, so unbindBrushingService acts at most once per binding.
     */
    private var serviceBound = false

    private var progressDialog: BrushingErrorDialogs? = null

    private var brushingService: BrushingForegroundService? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
                // The cast succeeds only for the in-process LocalBinder of
                // BrushingForegroundService.
                val binder = service as BrushingForegroundService.LocalBinder
                brushingService = binder.getService()
            serviceBound = true
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            serviceBound = false
        }
    }

    private fun addKeepScreenOn() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Creates the dialog helper on first use and reuses it until onBrushingCompleted drops it.
     */
    private fun getProgressDialog(): BrushingErrorDialogs? {
        if (progressDialog == null) {
            progressDialog = BrushingErrorDialogs(requireContext(), childFragmentManager)
        }
        return progressDialog
    }

    /**
     * The back press runs only while the fragment is resumed. Otherwise the request is stored and
     * onResume repeats these same three steps.
     */
    private fun exitBrushingSession() {
        if (isResumed) {
            brushingSession.setSettingsListener(null)
            clearKeepScreenOn()
            activity?.onBackPressedDispatcher?.onBackPressed()
        } else {
            navigateHomeOnResume = true
        }
    }

    private fun bindBrushingService() {
        // Returns without doing anything while the fragment is resumed or not added. Otherwise it
        // starts the service first, then binds with BIND_AUTO_CREATE.
        if(isResumed || !isAdded) return
        BrushingForegroundService.start(requireContext())
        val intent = Intent(requireContext(), BrushingForegroundService::class.java)
       activity?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun unbindBrushingService() {
        try {
            if (serviceBound) {
                // The flag is cleared before unbinding, so repeated calls skip this block. The
                // service is told to stop and the reference is dropped.
                serviceBound = false
               activity?.unbindService(serviceConnection)
                brushingService?.stopService()
                brushingService = null
            }
        }catch (e: Exception){

        }
    }

    @Composable
    override fun BodyScaffoldComposable() {
        DrawFirstBrushingComposable()
    }

    private val homeNavigationHolder: HomeNavigation by inject()

    private fun showConnectedScreen(homeNavigation: HomeNavigation) {
        homeNavigation.navigateTo(LiveBrushingFragment())
    }

    /**
     * If true, it detaches the settings listener and queues navigation to LiveBrushingFragment
     * through executeNavigation. In both cases it returns the injected navigation.
     */
    public fun openHomeNavigation(isTongueCleanBhConnected: Boolean): HomeNavigation {
        val homeNavigation = homeNavigationHolder
        if (isTongueCleanBhConnected) {
            brushingSession.setSettingsListener(null)
            homeNavigation.executeNavigation {
                showConnectedScreen(homeNavigation)
            }
        }
        return homeNavigation
    }

    override fun getPageName(): String {
        return "FirstTimeBrushing:ConnectToBrush"
    }

    override fun getSystemBarStyle(): SystemBarStyle {
        return SystemBarStyle(R.color.cyan, true, gestureNavigationColor = R.color.cyan)
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitleResId(): Nothing? {
        return null
    }

    /**
     * Cancels any deferred exit. If the screen is not in front, it posts an in-progress
     * notification.
     */
    override fun onBrushingStarted() {
        navigateHomeOnResume = false
        if (isAdded && !isResumed) {
            val message: String = getString(R.string.BRUSHING_IN_PROGRESS)
            showNotification(message)
        }
    }

    /**
     * Ends the session: it disables the back-press flag, unbinds the service and exits (or defers
     * the exit).
     */
    override fun onBrushingRestarted() {
        brushingActive = false
        setBackPressEnabled(false)
        unbindBrushingService()
        exitBrushingSession()
    }

    override fun onBrushingCompleted() {
        progressDialog?.dismiss()
        progressDialog = null
        setBackPressEnabled(false)
        exitBrushingSession()
    }

    /**
     * Uses a threshold: a brushing time of 10 or more (e.g. 12) calls onComplete, while a lower
     * time (e.g. 9) takes the restart path.
     */
    override fun setUiEventListener(brushingPausedUiEventListener: Callback) {
        if (brushingSession.getBrushingTime() >= 10) {
            brushingPausedUiEventListener?.let { it.onComplete() }
        } else {
            onBrushingRestarted()
        }
    }

    /**
     * Shows the handle-disconnect dialog. The service is released only when the screen is not
     * resumed.
     */
    override fun onBrushingResumed() {
        brushingActive = false
        getProgressDialog()?.showHandleDisconnectDialog()
        if (!isResumed) {
            unbindBrushingService()
        }
    }

    override fun onTouchUp(isFromTouchUp: Boolean) {
        brushingActive = false
        brushingSession.setSettingsListener(null)
        unbindBrushingService()
        // The summary screen is opened with create(true). A completion notification follows only
        // if the screen is in the background.
        homeNavigationHolder.navigateTo(FirstBrushingSummaryJetPackFragment.create(true))
        if (isAdded && !isResumed) {
            val message: String = getString(R.string.BRUSHING_COMPLETE)
            showNotification(message)
        }
    }

    override fun onResume() {
        super.onResume()
        // A deferred exit returns early, leaving brushingActive unchanged.
        if (navigateHomeOnResume) {
            brushingSession.setSettingsListener(null)
            clearKeepScreenOn()
            activity?.onBackPressedDispatcher?.onBackPressed()
            return
        }
        // Marks brushing as active and releases any service bound during the last onPause.
        brushingActive = true
        unbindBrushingService()
    }

    override fun onPause() {
        if (brushingActive) {
            // Binding happens before super.onPause(), so the service covers the time the screen is
            // away.
            bindBrushingService()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // The listener is removed before the view is destroyed, so no later events reach this
        // fragment.
        brushingSession.setSettingsListener(null)
        if (!isResumed) {
            unbindBrushingService()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeping the screen on stays in effect until an exit path calls clearKeepScreenOn.
        brushingSession.setSettingsListener(this)
        addKeepScreenOn()
    }
}
