/*
 * Shows the summary screen after a first brushing as a Compose body fed by a session manager and a
 * summary view model, and reacts to brushing events while it is open. When the argument flag says
 * brushing is ongoing, syncSessionSummary copies the live session's report into the view model
 * and, if brushing time is positive, registers this fragment as the session's settings listener so
 * later callbacks arrive here. Otherwise it loads a baseline session and disables back press. A
 * mode change leaves the screen right away when resumed, or posts a notification and sets
 * brushingInProgress so onResume leaves once the fragment is visible again.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import app.brushing2.BrushingEventDefaults
import app.brushing2.CompletionListener
import app.brushing2.SessionManager2
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.DrawSummaryComposable
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject

class FirstBrushingSummaryJetPackFragment : FirstBrushingBaseFragment(), BrushingEventDefaults {

    /**
     * Read from the arguments on every access, so missing arguments or a missing key give false.
     */
    private val firstBrushingOngoing get() = arguments?.getBoolean(FIRST_BRUSHING_ONGOING) == true
    /**
     * Set only by a mode change in the background. It is cleared by finishing, by touch up or by a
     * paused event in the background.
     */
    private var brushingInProgress = false

    companion object {
        private const val FIRST_BRUSHING_ONGOING = "firstBrushingOngoing"

        /**
         * The flag is stored in the fragment arguments, so it survives the fragment's recreation.
         */
        fun create(isFirstBrushingOngoing: Boolean = false): FirstBrushingSummaryJetPackFragment {
            val fragment = FirstBrushingSummaryJetPackFragment()
            fragment.arguments = Bundle().apply { putBoolean(FIRST_BRUSHING_ONGOING, isFirstBrushingOngoing) }
            return fragment
        }
    }

    /**
     * Detaches this fragment as settings listener before closing through the activity's back
     * dispatcher. When no activity is attached, only the listener is detached.
     */
    private fun releaseBrushingSession() {
        brushingSession.apply {
            setSettingsListener(null)
        }
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private val homeNavigation: HomeNavigation by inject()
    /**
     * Lazy, so requireContext runs on first use, which must happen while the fragment is attached
     * or it throws.
     */
    private val brushingSession: SessionManager2 by lazy {
        AppCacheHelper.getAppModule(requireContext())
    }

    private fun syncSessionSummary() {
        getSummaryViewModel().apply {
            updateCanAnimateProgressBar(false)
            if (firstBrushingOngoing) {
                brushingSession.apply {
                    // A positive brushingTime keeps this fragment listening and allows the
                    // progress bar to animate. Zero or less takes the same finishing steps as
                    // onProgressUpdated(0), with the animation flag already false.
                    if (brushingTime > 0) {
                        updateCanAnimateProgressBar(true)
                        setSettingsListener(this@FirstBrushingSummaryJetPackFragment)
                    } else {
                        clearKeepScreenOn()
                        setSettingsListener(null)
                        notifyBrushingFinished()
                    }
                    // Runs in both branches, so the report and summary are refreshed whether or
                    // not brushing continues.
                    val sessionReport = getBrushModeSettings()
                    setSessionReport(sessionReport)
                    updateSummary(
                        isIMUSupported = isIMUSupported,
                        pressureCount = brushModeListener.highPressureCount
                    )
                }
            } else {
                loadBaselineSession()
                setBackPressEnabled(false)
            }
        }
    }

    @Composable
    override fun BodyScaffoldComposable() {
        DrawSummaryComposable(
            sessionManager = brushingSession,
            homeNavigation = homeNavigation,
            firstBrushingSummaryViewModel = getSummaryViewModel(),
            isFirstBrushingOngoing = firstBrushingOngoing
        )
    }

    override fun onBrushingFinished() {
        onProgressUpdated(0)
    }

    /**
     * Only 0 is acted on and other values are ignored. onBrushingFinished routes here with 0.
     */
    override fun onProgressUpdated(progressTime: Int) {
        when (progressTime) {
            0 -> {
                getSummaryViewModel().updateCanAnimateProgressBar(false)
                brushingSession.apply {
                    setSettingsListener(null)
                    notifyBrushingFinished()
                }
                clearKeepScreenOn()
                brushingInProgress = false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        clearKeepScreenOn()
    }

    override fun onResume() {
        super.onResume()
        if (brushingInProgress) {
            releaseBrushingSession()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        syncSessionSummary()

        // The view model flag is marked before tracking, so the unlock event is sent only while
        // the flag is unset.
        if (!getSummaryViewModel().isFirstValidBrushingDone()) {
            getSummaryViewModel().markFirstValidBrushingDone()
            AnalyticsTracker.trackAction(
                "sendData",
                "specialEvents",
                "guidedBrushingUnlocked"
            )
        }
    }

    override fun onTouchUp(isFromTouchUp: Boolean) {
        syncSessionSummary()
        cancelNotification()
        // Added but not resumed means the screen is in the background, so completion is shown as a
        // notification.
        if (isAdded && !isResumed) {
            brushingInProgress = false
            showNotification(getString(R.string.BRUSHING_COMPLETE))
        }
    }

    override fun onBrushModeChanged(mode: BrushMode.Mode) {
        // Back press is disabled in both cases. A resumed fragment then leaves at once, while a
        // backgrounded one defers leaving to onResume.
        setBackPressEnabled(false)
        // In case the app is in the background, show a notification
        if (isResumed) {
            releaseBrushingSession()
        } else {
            if (isAdded) {
                cancelNotification()
                showNotification(getString(R.string.BRUSHING_IN_PROGRESS))
                brushingInProgress = true
            }
        }
    }

    override fun setPausedUiEventListener(brushingPausedUiEventListener: CompletionListener) {
        // Only handled while the fragment is added but in the background
        if (isAdded && !isResumed) {
            brushingInProgress = false
            brushingPausedUiEventListener.onComplete()
        }
    }

    override fun getPageName() = null
}
