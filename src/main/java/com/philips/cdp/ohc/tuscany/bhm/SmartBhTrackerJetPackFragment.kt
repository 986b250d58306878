/*
 * Shows and manages a brush head tracker screen: the Compose body draws settings from
 * smartBhmViewModel and sends user actions through bodyCallbacks. Brush head data is reloaded on
 * each resume, whenever bhmViewModel's refresh flag turns true, and after a replacement, and each
 * path ends in publishBrushHead. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, updates the active brush head and raises or cancels the replace notification. Dart
 * status events from the view model open a teaser or a browser URL, and logged-out users get the
 * teaser instead of URL fetches.
 */
package com.philips.cdp.ohc.tuscany.bhm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.elvivik.support.TuscanyUtils
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSignUpViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSkillSetupViewModel
import com.philips.cdp.ohc.tuscany.bhm.data.DartStatus
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.tuscany.mouthgl.utils.Dread
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.dart.DartUtils
import feedback.ApptentiveManager
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.systembar.SystemBarStyle
import elvivik.ui.BrushHeadTrackerActions
import bhm.composables.DrawBrushHeadTrackerSettings

class SmartBhTrackerJetPackFragment : BaseBhJetPackFragment() {

    /**
     * activityViewModel shares one instance with the host activity and its other fragments, while
     * viewModel below is scoped to this fragment only.
     */
    private val skillSetupViewModel: DartSkillSetupViewModel by activityViewModel()
    private val bhmViewModel: BhmViewModel by activityViewModel()
    private val sessionViewModel: BrushHeadReplacer by viewModel()
    private val dartSignUpViewModel: DartSignUpViewModel by viewModel()

    /**
     * Connects the composable's click events to the fragment's handlers, so the settings UI needs
     * no reference to the fragment.
     */
    private val bodyCallbacks = BrushHeadTrackerActions(
        onBackClick = { onBackPressed() },
        onShopNowClicked = { openTermsUrl() },
        onDartClicked = { onDartStatusChanged(it) },
        onLinkClick = { openPromotionTerms() },
    )

    override fun getToolbarTitleResId(): Int? = null

    private fun observeOpenUrl() {
        // Called on each composition of the body, and forwards the fetched promotion URL into
        // smartBhmViewModel's text.
        dartSignUpViewModel.fetchPromotion { url -> smartBhmViewModel.setText(url) }
    }

    private val TAG: String = "SmartBhTrackerJetPackFragment"

    private fun getBrushHeadInfo() {
        // Returns early when the fragment is detached or has no view, because the callback below
        // needs viewLifecycleOwner, which throws without a view.
        if (this@SmartBhTrackerJetPackFragment.view == null || !isAdded) return
        smartBhmViewModel.fetchLastSession { lastOnlineSession, brushHead ->
            this@SmartBhTrackerJetPackFragment.viewLifecycleOwner.lifecycleScope.launch {
                // When the brush head matches the last online session it is published directly;
                // otherwise the replaced check runs first and the view model's current brushHead
                // is published after it.
                if (smartBhmViewModel.isBrushHeadFromSession(lastOnlineSession, brushHead)) {
                    smartBhmViewModel.publishBrushHead(brushHead)
                } else {
                    smartBhmViewModel.checkBrushHeadReplaced {
                        smartBhmViewModel.publishBrushHead(smartBhmViewModel.brushHead)
                    }
                }
            }
        }
    }

    private fun onDartStatusChanged(dartStatus: DartStatus) {
        // Logged-out users are sent to the teaser and the status is left unchanged.
        if (TuscanyUtils.isUserLoggedIn()) smartBhmViewModel.setDartStatus(dartStatus)
        else smartBhmViewModel.openTeaser()
    }

    private fun onBrushHeadAttached() {
        showReplaceNotification()
        if (smartBhmViewModel.brushHead?.modelId == TuscanyConstants.BRUSH_HEAD_TYPES.TONGUE_CLEAN.ordinal) {
            TuscanyLog.d(TAG, "Tongue clean attached")
        } else {
            TuscanyLog.d(TAG, "on Bristles BhAttached")
        }
        // This branch only logs; no UI work depends on the resumed state here.
        if (isResumed) {
            TuscanyLog.d(TAG, "update UI")
        }
    }

    private fun onReplaceClicked() {
        ApptentiveManager.engageEvent("BH Replaced button")
        // Steps are chained through callbacks: the lifetime update finishes, then the replaced
        // check, then publishing is handed to Dread.onUiThread.
        sessionViewModel.updateBrushHeadLifeTime {
            smartBhmViewModel.checkBrushHeadReplaced {
                Dread.onUiThread {
                    smartBhmViewModel.publishBrushHead(smartBhmViewModel.brushHead)
                }
            }
        }
    }

    private fun initObservers() {
        // Uses the fragment's own lifecycle, not the view's, so collection runs while the fragment
        // is at least STARTED and stops below it.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                smartBhmViewModel.brushHeadReplacedFlow.collect {
                    onReplaceClicked()
                }
            }
        }

        // The Dart observers are set up only for supported models, and other models never react to
        // Dart status events.
        if (smartBhmViewModel.isModelSupported()) {
            this@SmartBhTrackerJetPackFragment.viewLifecycleOwner.lifecycleScope.launch {
                this@SmartBhTrackerJetPackFragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    smartBhmViewModel.dartStatusEventFlow.collect { dartStatus ->
                        when (dartStatus) {
                            DartStatus.INACTIVE -> smartBhmViewModel.openTeaser()
                            DartStatus.INCOMPLETE -> openUrlWithBrowser(smartBhmViewModel::openDartSupportUrl)
                            DartStatus.ACTIVE -> openUrlWithBrowser(smartBhmViewModel::openDartUrl)
                        }
                    }
                }
            }

            this@SmartBhTrackerJetPackFragment.viewLifecycleOwner.lifecycleScope.launch {
                // The block restarts each time the view returns to RESUMED, so the check flag,
                // skill setup and delayed dismiss repeat on every resume.
                this@SmartBhTrackerJetPackFragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    smartBhmViewModel.setDartCheckVisible(true)
                    skillSetupViewModel.startWithSource()
                    smartBhmViewModel.dismissAfterDelay()
                }
            }
        }
    }

    private fun openUrlWithBrowser(getUrl: (Context, (String) -> Unit) -> Unit) {
        // Without a network the request is dropped silently and getUrl is never called.
        if (!TuscanyUtils.isNetworkAvailable()) return
        // getUrl takes a context and a callback, and the callback builds an ACTION_VIEW intent
        // that DartUtils launches through startActivity.
        getUrl(requireContext()) { urlString ->
            val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
            DartUtils.launchDartIntent(
                requireContext(),
                urlIntent,
                { startActivity(it) },
                { }
            )
        }
    }

    private val brushHeadChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A non-null result means a brush head is now active; a null one cancels any pending
            // brush head use notification.
            val brushHead = smartBhmViewModel.updateActiveBrushHead()
            if (brushHead != null) {
                onBrushHeadAttached()
                return
            }
            Notify.cancelNotification(
                context,
                NotifyChannel.Type.OS_NOTIFICATION_BRUSH_HEAD_USE
            )
        }
    }

    @Composable
    override fun BodyScaffoldComposable() {
        observeOpenUrl()

        DrawBrushHeadTrackerSettings(
            smartBhmViewModel,
            bodyCallbacks
        )

        val shouldRefresh by bhmViewModel.refresh.observeAsState()
        // The effect is keyed on the flag, so resetting it to false lets the next true run again;
        // for example true fetches and resets, then the false re-run does nothing.
        LaunchedEffect(shouldRefresh) {
            if (shouldRefresh == true) {
                getBrushHeadInfo()
                bhmViewModel.setRefresh(false)
            }
        }

        // Keyed on Unit, so it runs once each time this body enters composition.
        LaunchedEffect(Unit) {
            observeShopClickUrlData()
            initObservers()
        }
    }

    override fun shouldShowToolbar(): Boolean = false

    override fun getPageName(): String
        = "my brush head"

    override fun getSystemBarStyle(): SystemBarStyle
        = SystemBarStyle(
            statusBarColor = R.color.handle_settings_bg,
            isStatusBarColorLight = true,
            navigationBarColor = R.color.handle_settings_bg,
        )

    override fun onBackPressed(): Boolean {
        // Pops this fragment off the activity's back stack, and returning true marks the back
        // press as handled.
        requireActivity().supportFragmentManager.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter("com.philips.cdp.ohc.drs.elvivik.change.action")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app; the
        // matching unregister is in onDestroy, so the receiver lives as long as the fragment.
        ContextCompat.registerReceiver(
            requireContext(),
            brushHeadChangeReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterReceiver(brushHeadChangeReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Reloads brush head data on every resume, so changes made while away show up on return.
        getBrushHeadInfo()
    }

    private fun openPromotionTerms() {
        if (TuscanyUtils.isUserLoggedIn()) {
            openUrlViewModel.fetchUrl("dart.promotion.terms.apply", 0, "")
        } else {
            smartBhmViewModel.openTeaser()
        }
    }

    private fun openTermsUrl() {
        if (TuscanyUtils.isUserLoggedIn()) {
            openUrlViewModel.fetchUrl(smartBhmViewModel.brushHeadType)
        } else {
            smartBhmViewModel.openTeaser()
        }
    }

    private fun showReplaceNotification() {
        // The notification is shown only when sessions are exhausted and the user is not
        // subscribed to smart reorder; if either check fails, nothing is posted.
        if (smartBhmViewModel.isSessionsExhausted() && smartBhmViewModel.isSmartReorderUnsubscribed()) {
            Notify.showNotification(
                requireContext(),
                NotifyChannel.Type.OS_NOTIFICATION_BRUSH_HEAD_USE,
                R.string.GOAL_REPLACE_BH,
                "Time to replace your brush head! Your current brush head is no longer effective"
            )
        }
    }

    companion object
}
