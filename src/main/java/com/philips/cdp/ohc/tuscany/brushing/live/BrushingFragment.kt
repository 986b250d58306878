/*
 * Runs the live brushing screen: it receives the session manager's UI callbacks and drives the
 * prompt view, the pause and error dialogs, the coaching overlay, the battery message and the
 * system bars. Callbacks that arrive while the fragment is not resumed are kept in the single
 * pendingState slot, where a later event replaces an earlier one, and checkStates replays that
 * slot in onResume. If a session is pending when the fragment pauses, a foreground service is
 * started and bound. onResume, session completion, connection loss and onDestroyView unbind and
 * stop it, and a background completion posts notification 1. A foreground completion pops this
 * screen and opens the summary.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import brushtype.BrushTypeMapper
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSkillSetupViewModel
import com.philips.cdp.ohc.tuscany.brushing.error.BrushingErrorDialogs
import com.philips.cdp.ohc.tuscany.brushing.live.advance.AdvanceBrushingFragment
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.LastActiveBHInfoViewModel
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode
import com.philips.cdp.ohc.tuscany.views.session.Battery
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import guide.BaseConnector
import notification.InAppNotificationHelper
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import brushdialog.BrushPauseDialog
import prompt.PromptView
import brushing.BrushingPausedUiEventListener
import app.brushing2.SessionManager2
import sessionmanager.BrushingSessionUiListener
import sessionmanager.TongueCareSessionEventListener
import app.pelverix.SessionReport
import systembar.DeviceDisplayInfo
import app.systembar.SystemBarStyle
import app.analytics4.EventTracker
import app.elvivik.support.OnboardingNavUtils
import com.philips.cdp.ohc.tuscany.brushing.summary.BrushingSummaryFragment
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.setGone
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible
import java.util.Locale

private const val TAG: String = "BrushingFragment"

open class BrushingFragment : BrushingMessageFragment(), BrushingSessionUiListener {
    /**
     * Resolved on first access, which needs an attached context; subclasses reach it through
     * navigationModel.
     */
    private val homeNavigationModel: SessionManager2 by lazy { AppCacheHelper.getAppModule(requireContext()) }
    /**
     * Set by onBrushingStarted, onBrushingContinued or setSessionPending, and cleared by
     * connection loss and both kinds of session completion; onPause uses it to decide whether to
     * keep the session alive in the foreground service.
     */
    private var sessionPending: Boolean = false
    /**
     * Built in initUiOnViewCreated from the brush head's prompt type and released only in
     * onDestroy.
     */
    private var promptView: PromptView? = null
    private var pauseDialog: BrushPauseDialog? = null
    /**
     * Public and lazily created through baseConnector; onDestroyView dismisses it and clears it so
     * that the next view gets a new instance.
     */
    var guideView: BaseConnector? = null
    private var progressView: CoachingOverlayView? = null
    private var descriptionText: TextView? = null
    /**
     * A single slot: the first value is the event to replay in onResume, and the second is its
     * payload, which is the pause listener for PAUSE and the isFromTouchUp Boolean for SUMMARY.
     * INIT means nothing is pending.
     */
    private var pendingState: Pair<ResumeToState, Any?> = ResumeToState.INIT to null
    private var brushingErrorDialog: BrushingErrorDialogs? = null
    private val lastActiveViewModel: LastActiveBHInfoViewModel by viewModel()
    // The activity's, as the DART pages' is: the status check started at a session's end outlives this screen.
    private val dartSkillViewModel: DartSkillSetupViewModel by activityViewModel()
    /**
     * Used to post the deferred navigation home from onResume; onDestroyView removes anything
     * still queued.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var foregroundService: BrushingForegroundService? = null
    /**
     * Guards stopBrushingService, so unbinding only happens after a successful connection.
     */
    private var serviceBound = false

    protected val navigationModel: SessionManager2 get() = homeNavigationModel

    /**
     * The binder is cast to the service's LocalBinder, so this connection only works with an
     * in-process BrushingForegroundService. A disconnect clears the flag but keeps the service
     * reference.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            foregroundService = (iBinder as BrushingForegroundService.LocalBinder).getService()
            serviceBound = true
        }

        override fun onServiceDisconnected(className: ComponentName) {
            serviceBound = false
        }
    }

    /**
     * The events checkStates can replay; INIT and any unhandled value only produce a log line.
     */
    enum class ResumeToState {
        INIT,
        PAUSE,
        SUMMARY,
        INTERRUPTION,
        DISMISS_DIALOG,
        INVALID_SESSION_COMPLETE,
        DEEP_CLEAN_NOT_SUPPORTED,
        TONGUE_CARE_CHANGE_MODE,
        TONGUE_CARE_NOT_SUPPORTED,
        TONGUE_CARE_VIEW_RESET,
        TONGUE_CARE_DIALOG_ONE,
        TONGUE_CARE_DIALOG_TWO,
        TONGUE_CARE_DIALOG_THREE
    }

    /**
     * A stored SUMMARY is replayed even without a connection, so a finished session still reaches
     * the summary. Without a connection any other pending state is left unreplayed and unreset,
     * and navigation home is posted so that it runs after onResume returns. Once replayed, the
     * posted notification and the foreground service are no longer needed.
     */
    override fun onResume() {
        super.onResume()
        if (isBluetoothConnected() || pendingState.first == ResumeToState.SUMMARY) {
            // The listener is registered again only while a session is in progress;
            // finishBrushingSession and onDestroyView may have cleared it.
            if (navigationModel.isInBrushingState()) {
                navigationModel.setSettingsListener(this)
            }

            checkStates(pendingState)
            cancelNotification()
            stopBrushingService()
        } else {
            mainHandler.post { navigateHomeDeferred() }
        }
    }

    /**
     * The service is bound before super.onPause; bindBrushingService still returns early if the
     * fragment reports itself resumed.
     */
    override fun onPause() {
        if (sessionPending) {
            bindBrushingService()
        }
        super.onPause()
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        descriptionText = rootView.findViewById(R.id.description)

        // Each battery update is passed to showBatteryLowMessage, which only reacts to LOW.
        bleViewModel.batteryPowerLiveData.observe(viewLifecycleOwner) { percentage ->
            showBatteryLowMessage(percentage!!)
        }

        // The prompt type comes from mapping the connected brush head type, so the prompts match
        // the head.
        promptView =
            PromptView(
                requireContext(), rootView, navigationModel,
                BrushTypeMapper.from(bleViewModel.brushHeadType()).getPromptType()
            )
        navigationModel.setSettingsListener(this)
        // Runs once per view creation; it only shows the first-use UI if BLE and the shared
        // overview state are both ready.
        startFirstUseFlow()
    }

    // Replays the UI event that arrived while the fragment was not resumed.
    private fun checkStates(pendingState: Pair<ResumeToState, Any?>) {
        // Payload casts rely on what each setter stored. PAUSE may carry null, and SUMMARY always
        // carries the Boolean from onSessionComplete. In this class the three TONGUE_CARE_DIALOG
        // states can only arrive through setPendingState, and they read the field rather than the
        // parameter, which holds the same value when called from onResume.
        when (pendingState.first) {
            ResumeToState.PAUSE -> onBrushingPaused(pendingState.second as BrushingPausedUiEventListener?)
            ResumeToState.SUMMARY -> onSessionComplete(pendingState.second as Boolean)
            ResumeToState.INTERRUPTION -> {
                onBrushingInterrupted()
            }
            ResumeToState.DISMISS_DIALOG -> dismissDialogs()
            ResumeToState.INVALID_SESSION_COMPLETE -> onInvalidSessionComplete()
            ResumeToState.DEEP_CLEAN_NOT_SUPPORTED -> showDeepCleanNotSupported()
            ResumeToState.TONGUE_CARE_CHANGE_MODE -> showTongueCareChangeMode()
            ResumeToState.TONGUE_CARE_NOT_SUPPORTED -> showTongueCareNotSupported()
            ResumeToState.TONGUE_CARE_VIEW_RESET -> resetView()
            ResumeToState.TONGUE_CARE_DIALOG_ONE -> showTongueCareContinueMessageOne(this.pendingState.second as TongueCareSessionEventListener)
            ResumeToState.TONGUE_CARE_DIALOG_TWO -> showTongueCareContinueMessageTwo(this.pendingState.second as TongueCareSessionEventListener)
            ResumeToState.TONGUE_CARE_DIALOG_THREE -> showTongueCareContinueMessageFinal(this.pendingState.second as TongueCareSessionEventListener)
            else -> TuscanyLog.i(TAG, "checkStates: ${pendingState.first}")
        }
        // Runs after the replay, so it also clears anything the replayed handler stored. For
        // example, replaying INTERRUPTION makes onConnectionLost store INTERRUPTION again, and
        // that is wiped here.
        this.pendingState = ResumeToState.INIT to null
    }

    private fun cancelNotification() {
        // Cancel the notification
        val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Id 1 is the same id showProgressReportNotification posts with.
        notificationManager.cancel(1)
    }

    private fun showBrushingContainer() {
        val view = rootView.findViewById<View>(R.id.brushing_container)
        if (view != null) {
            view.setVisible()
        }
        // The system bar colours depend on this container's visibility (see getSystemBarStyle), so
        // they are refreshed after every change.
        refreshSystemBarColor()
    }

    private fun hideBrushingContainer() {
        val view = rootView.findViewById<View>(R.id.brushing_container)
        // Colours are only refreshed when the container was actually visible, so repeated calls do
        // nothing.
        if (view != null && view.visibility == View.VISIBLE) {
            view.setGone()
            refreshSystemBarColor()
        }
    }

    private fun finishBrushingSession() {
        // Only a resumed fragment may change the back stack; the non-resumed path keeps SUMMARY
        // pending instead.
        if (!isResumed) return
        // Detached first so that no session callback reaches this screen while it is being
        // replaced.
        navigationModel.setSettingsListener(null)
        AnalyticsTracker.trackActionEndEvent("brushingTime")
        // The summary takes this screen's place, so Close leaves Home and the next session opens a
        // new brushing screen (launchBrushModalView pushes one once the summary is closed). This
        // screen's own entry goes with any page opened over it, such as a link's.
        parentFragmentManager.popBackStack(javaClass.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        homeNavigation.navigateTo(BrushingSummaryFragment())
        // Cleared last so that no stored event replays on a screen that is being removed.
        this.pendingState = ResumeToState.INIT to null
    }

    private fun bindBrushingService() {
        // Binding is only for the background, so a resumed fragment never starts the service.
        if (isResumed) {
            return
        }

        // The service is started before it is bound. That keeps it running after unbinding until
        // stopBrushingService calls stopService. Binding goes through the activity rather than the
        // fragment.
        BrushingForegroundService.Launcher.start(requireContext())
        val serviceIntent = Intent(requireContext(), BrushingForegroundService::class.java)
        requireActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * mode is only logged. A page is pushed only when a tongue-care head is connected, and only
     * when this class is on the back stack while LiveBrushingFragment is not, so repeated calls do
     * not stack live pages.
     */
    open fun switchViewByBH(mode: BrushMode.Mode?, isTongueCareBhConnected: Boolean = bleViewModel.isTongueCareBhConnected()) {
        logI(TAG, "BLE: switchViewByBH mode : $mode " + " isTongueCareBhConnected $isTongueCareBhConnected")
        if (isTongueCareBhConnected) {
            // This local is the HomeNavigation and shadows the SessionManager2 property of the
            // same name.
            val navigationModel = homeNavigation
            if (navigationModel.isInBackStack(BrushingFragment::class.java) && !navigationModel.isInBackStack(LiveBrushingFragment::class.java)) {
                navigationModel.runWhenReady { pushBrushingPage(navigationModel) }
            }
        }
    }

    override fun onNoGuidance() {
        // Dismissing first stops an open pause or error dialog from covering the no-guidance
        // message.
        dismissDialogs()
        showNoGuidanceMessage()
    }

    override fun isBleReady(): Boolean =
        if (promptView != null) {
            // BLE counts as ready only while no prompt sequence is running, so a reconnect during
            // brushing does not restart the pre-brushing UI.
            super.isBleReady() && !(promptView?.isRunning() ?: false)
        } else {
            super.isBleReady()
        }

    /**
     * Also needs the shared state to allow the overview; onBleReady counts each overview attempt.
     */
    private fun isBrushingReady(): Boolean = isBleReady() && sharedState.canShowOverview()

    override fun showBrushMotion(showBrushMotion: Boolean) {
        promptView?.showPrompt(Prompt.Type.MOTION, showBrushMotion)
    }

    private fun startFirstUseFlow() {
        if (isBrushingReady()) {
            // 0 is View.VISIBLE; onBrushingStarted hides the overlay with 8, View.GONE.
            coachingOverlay().setCoachingVisibility(0)
            EventTracker.logEvent("Connect to Brush: First Use")
            showBrushingContainer()
            promptView?.setPromptsVisible(false)
        }
    }

    protected fun showPrebrushingOverlay() {
        baseConnector().showMessage(getString(R.string.PREBRUSHING_OVERLAY))
    }

    private fun coachingOverlay(): CoachingOverlayView {
        // Built against the current rootView and cleared in onDestroyView, so a recreated view
        // gets a new overlay.
        if (progressView == null) {
            progressView = CoachingOverlayView(requireContext(), rootView)
        }
        return progressView!!
    }

    protected fun baseConnector(): BaseConnector {
        if (guideView == null) {
            guideView = BaseConnector(requireContext())
        }
        return guideView!!
    }

    /**
     * Avoid creating an instance of PauseDialog until it's actually needed.
     */
    private fun pauseDialog(): BrushPauseDialog {
        // Cleared in onDestroyView, so each view gets a dialog tied to the current
        // childFragmentManager.
        if (pauseDialog == null) {
            pauseDialog = BrushPauseDialog(requireContext(), childFragmentManager)
        }
        return pauseDialog!!
    }

    override fun onProgressChanged(progressTime: Int) {
        // The text is set again on every tick, which replaces any connection-lost text once
        // progress resumes.
        descriptionText?.text = resources.getString(R.string.BRUS_KEEP_BRUSHING)
        promptView?.updateProgress(progressTime)
    }

    /**
     * Falls back to Unit when there is no prompt view, so the expression body still returns Unit.
     */
    override fun onSegmentChanged(segment: Int) =
        promptView?.updateSegment(segment) ?: Unit

    override fun onSubSegmentChanged(subSegment: Int) =
        promptView?.updateSubSegment(subSegment) ?: Unit

    override fun updateTouchUpTimer(elapsedTime: Int) {
        // The minutes field is the constant 0 and the seconds are zero-padded to two digits. For
        // example, 7 gives "0:07" and 75 gives "0:75".
        val timer=String.format(Locale.getDefault(),"%d:%s",0,String.format(Locale.getDefault(), "%02d", elapsedTime))
        val textView = rootView.findViewById<TextView>(R.id.touchUpTimerText)
        textView.text = timer
    }

    override fun resetView() {
        // Clears any stored event, including SUMMARY, so callers that need one stored must set it
        // after this call, as onSessionComplete does.
        pendingState = ResumeToState.INIT to null
        resetBrushingUi()
        promptView?.setConnected(true)
        showSystemBars()
    }

    override fun onErrorDialogDismissed() {
        brushingErrorDialog().dismiss()
        // A pending SUMMARY or TONGUE_CARE_VIEW_RESET is kept; any other stored event is replaced
        // by DISMISS_DIALOG when the fragment is not resumed.
        if (!isResumed && this.pendingState.first !=
            ResumeToState.SUMMARY && this.pendingState.first != ResumeToState.TONGUE_CARE_VIEW_RESET
        ) {
            pendingState = ResumeToState.DISMISS_DIALOG to null
        }
    }

    override fun onBrushingContinued() {
        promptView?.start()
        // Marks the session pending so that leaving the screen starts the foreground service.
        sessionPending = true
    }

    override fun onShowPrebrushingOverlay() = showPrebrushingOverlay()

    override fun showPressure(showPressure: Boolean) =
        promptView?.showPrompt(Prompt.Type.PRESSURE, showPressure) ?: Unit

    override fun onBrushingStarted(mode: BrushMode.Mode?) {
        // Installs the insets listener that gives the brushing view its margins and hides the
        // system bars.
        updateFocusAreas()
        val imgTouchUpCancel = rootView.findViewById<View>(R.id.brushtab_cancel)
        if (imgTouchUpCancel != null) {
            // While the cancel button is invisible, onBackPressed returns true.
            imgTouchUpCancel.setInvisible()
        }
        activity?.let { OnboardingNavUtils.hideKeyboard(it) }
        dismissDialogs()
        baseConnector().dismiss()
        // 8 is View.GONE.
        coachingOverlay().setCoachingVisibility(8)
        hideBrushingContainer()
        promptView?.start()
        keepScreenOn()
        // Unlike dismissDialogs, this does not check for a stored SUMMARY before storing
        // DISMISS_DIALOG.
        if (!isResumed) {
            pendingState = ResumeToState.DISMISS_DIALOG to null
        }
        // The session only counts as pending with a live connection and a session id other than
        // 20.
        if (isBluetoothConnected() && navigationModel.sessionId != 20) {
            sessionPending = true
        }
    }

    private fun showBatteryLowMessage(percentage: Pair<Int, Battery.Power>) {
        // Only LOW shows the message; other levels leave the brushing view as it is.
        if (percentage.second == Battery.Power.LOW) {
            getBrushingView()?.setContent(getString(R.string.BRUS_BATTERY_LOW), null, null, null, true)
            getBrushingView()?.show()
        }
    }

    override fun getSystemBarStyle(): SystemBarStyle {
        val view = rootView.findViewById<View>(R.id.brushing_container)
        // The dark pre-brushing colours apply only while the brushing container is visible;
        // otherwise the base style is used.
        if (view != null && view.visibility == View.VISIBLE) {
            return SystemBarStyle(
                statusBarColor = R.color.prebrushing_system_bar_color,
                isStatusBarColorLight = false,
                navigationBarColor = R.color.prebrushing_system_bar_color,
                isNavigationBarColorLight = false,
            )
        }
        return super.getSystemBarStyle()
    }

    /**
     * Touch-up completion only logs here; onSessionComplete receives the touch-up flag separately.
     */
    override fun onTouchUpSessionComplete() {
        TuscanyLog.d(TAG, "onTouchUpSessionComplete")
    }

    override fun onNewSessionCommandRejected() {
        dismissDialogs()
    }

    /**
     * Stores without the resume and SUMMARY checks the callbacks in this class apply.
     */
    protected fun setPendingState(state: Pair<ResumeToState, Any?>) {
        pendingState = state
    }

    override fun onConnectionLost() {
        // If the fragment is not resumed, this is replayed through onBrushingInterrupted.
        // INTERRUPTION is stored after dismissDialogs, which would otherwise replace it.
        dismissDialogs()
        // Stored even while resumed, so a later onResume replays it unless resetView,
        // onSessionRestarted or another event replaces it first.
        pendingState = ResumeToState.INTERRUPTION to null
        // The disconnect dialog is requested whether or not the fragment is resumed.
        brushingErrorDialog().showHandleDisconnectDialog()
        // With no pending session, the next onPause no longer starts the service.
        sessionPending = false
        descriptionText?.text = resources.getString(R.string.BRUS_LOST_BLUETOOTH)
        promptView?.setConnected(false)

        if (!isResumed) {
            // A background disconnect has nothing left to keep alive, so the service is stopped at
            // once.
            stopBrushingService()
        }
    }

    override fun onBrushingPaused(brushingPausedUiEventListener: BrushingPausedUiEventListener?) {
        promptView?.pause()
        // In the background the listener is kept with PAUSE, and the dialog is shown on replay;
        // the prompt is paused either way.
        if (!isResumed) {
            pendingState = ResumeToState.PAUSE to brushingPausedUiEventListener
        } else {
            descriptionText?.text = resources.getString(R.string.DART_BHM_BH_PAUSE_STATE)
            // The dialog's continue action dismisses it and then calls the listener's onContinue.
            pauseDialog().showPause { onPauseDialogContinue(brushingPausedUiEventListener, it) }
            showSystemBars()
        }
    }

    /**
     * Reads the current value of the handle connection LiveData.
     */
    private fun isBluetoothConnected(): Boolean = bleViewModel.handleConnected.value!!

    /**
     * The replay path for INTERRUPTION. It shows the disconnect dialog, then dismisses dialogs and
     * shows the no-guidance message, then resets the view, which also clears the INTERRUPTION
     * stored by onConnectionLost.
     */
    private fun onBrushingInterrupted() {
        onConnectionLost()
        onNoGuidance()
        resetView()
    }

    override fun onSessionComplete(isFromTouchUp: Boolean) {
        // resetView runs before the branch, so the SUMMARY stored below is not wiped by it.
        sessionPending = false
        resetView()
        // A detached or background fragment cannot navigate. It stops the service, posts the
        // completion notification, flags the summary as pending in the session manager and stores
        // SUMMARY with the touch-up flag for onResume.
        if (!isAdded || !isResumed) {
            stopBrushingService()
            showProgressReportNotification()
            navigationModel.setSummaryPending(true)
            pendingState = ResumeToState.SUMMARY to isFromTouchUp
            return
        }

        // The foreground path lets the screen sleep again, clears the dialogs, swaps this screen
        // for the summary and restores the system bars.
        allowScreenOff()
        dismissDialogs()
        finishBrushingSession()
        showSystemBars()
        syncDartSkill()
    }

    private fun syncDartSkill() {
        // Only an explicit true starts the sync; null or false skips it.
        if (lastActiveViewModel.isDartLinked() == true) {
            // The activity-scoped view model runs the check, started with source 1.
            dartSkillViewModel.startWithSource(1, requireContext())
        }
    }

    protected fun stopBrushingService() {
        // Any exception, such as requireActivity failing on a detached fragment, is logged and
        // ignored.
        try {
            if (serviceBound) {
                // The service is unbound before stopService so that its reference is still
                // available to stop it.
                requireActivity().unbindService(serviceConnection)
                serviceBound = false
                foregroundService?.stopService()
                foregroundService = null
            }
        } catch (exception: Exception) {
            TuscanyLog.i(TAG, "stopBrushingForegroundServiceIfRunning: $exception")
        }
    }
    
    override fun onInvalidSessionComplete() {
        sessionPending = false

        // Only an added but non-resumed fragment takes the deferred path. When this state is
        // replayed on resume, the second call finds the fragment resumed and just resets the view.
        if (!isAdded || isResumed) {
            resetView()
            return
        }

        stopBrushingService()
        // Flags a pending summary in the session manager, like the valid-completion path.
        navigationModel.setSummaryPending(true)
        pendingState = ResumeToState.INVALID_SESSION_COMPLETE to null
    }

    override fun onSessionReport(sessionReport: SessionReport) {
        // The brush mode settings supply the location indices that are sent to analytics.
        val subSegmentQ = navigationModel.getBrushModeSettings()
        promptView?.finish()
        AnalyticsTracker.trackSubSegments(subSegmentQ.getLocationIndices())

        // In the background the report also posts notification 1; posting again from
        // onSessionComplete uses the same id and replaces it.
        if (!isResumed) {
            stopBrushingService()
            showProgressReportNotification()
        }
    }

    override fun onPauseTimeChanged(pauseDuration: Int) {
        // Ticks while not resumed are dropped; the pause dialog is only shown on replay.
        if (!isResumed) return
        pauseDialog().setElapsedSeconds(pauseDuration)
    }

    override fun onSessionRestarted() {
        // A restart clears any stored event and rebuilds the focus-area insets before the prompts
        // restart.
        pendingState = ResumeToState.INIT to null
        updateFocusAreas()
        dismissDialogs()
        promptView?.restart()
    }

    override fun onBleReady() {
        if (isAdded) {
            // A running prompt means BLE came back mid-session, so the pre-brushing UI is left
            // alone.
            if (promptView?.isRunning() == true) {
                return
            }
            getBrushingView()?.hide()
            dismissDialogs()
            promptView?.setConnected(true)
            descriptionText?.text = ""
            // Counts an overview attempt in the shared state that isBrushingReady checks.
            sharedState.incrementOverviewAttempt()
        }
    }

    private fun resetBrushingUi() {
        if (!isAdded) return
        // Without a prompt view there is nothing to reset, and the cancel button and text stay as
        // they are.
        val promptView = promptView ?: return

        promptView.reset()
        val imgTouchUpCancel = rootView.findViewById<View>(R.id.brushtab_cancel)
        if (imgTouchUpCancel != null) {
            // Making the cancel button visible again makes onBackPressed return false.
            imgTouchUpCancel.setVisible()
        }

        updateBluetoothLostText()
    }

    private fun updateBluetoothLostText() {
        // Cleared while connected, otherwise replaced with the lost-connection message.
        descriptionText?.text =
            if (isBluetoothConnected()) "" else resources.getString(R.string.BRUS_LOST_BLUETOOTH)
    }

    override fun onHidePrebrushingOverlay() = baseConnector().dismiss()

    /*
      * States For Tongue Care
     */

    override fun onSessionInitializing() {

    }

    /**
     * Only logs the elapsed time; this screen draws no tongue-care timer.
     */
    override fun updateUiOnTongueCareNewSessionTimer(elapsedTime: Int) {
        TuscanyLog.d(TAG, "updateUiOnTongueCareNewSessionTimer : elapsedTime : $elapsedTime")
    }

    override fun showTongueCareNotSupported() {
        // Deferred in the same way as the deep-clean and change-mode dialogs: stored while not
        // resumed and shown on replay.
        if (!isResumed) {
            pendingState = ResumeToState.TONGUE_CARE_NOT_SUPPORTED to null
            return
        }

        brushingErrorDialog().showTongueCleanNotSupportedDialog()
    }

    override fun showTongueCareContinueMessageFinal(brushingPausedUiEventListener: TongueCareSessionEventListener?) {
        // These three tongue-care messages only log here and can be overridden by a subclass.
        TuscanyLog.d(TAG, "showTongueCareContinueMessageFinal $brushingPausedUiEventListener")
    }

    override fun showTongueCareContinueMessageTwo(brushingPausedUiEventListener: TongueCareSessionEventListener?) {
        TuscanyLog.d(TAG, "showTongueCareContinueMessageTwo $brushingPausedUiEventListener")
    }

    override fun showTongueCareContinueMessageOne(brushingPausedUiEventListener: TongueCareSessionEventListener?) {
        TuscanyLog.d(TAG, "showTongueCareContinueMessageOne $brushingPausedUiEventListener")
    }

    override fun showTongueCareChangeMode() {
        if (!isResumed) {
            pendingState = ResumeToState.TONGUE_CARE_CHANGE_MODE to null
            return
        }
        brushingErrorDialog().showFourModeGuidanceDialog()
    }

    override fun showDeepCleanNotSupported() {
        if (!isResumed) {
            pendingState = ResumeToState.DEEP_CLEAN_NOT_SUPPORTED to null
            return
        }
        brushingErrorDialog().showDeepCleanNotSupportedDialog()
    }

    private fun brushingErrorDialog(): BrushingErrorDialogs {
        // Lazily created and cleared in onDestroyView, so each view uses the current
        // childFragmentManager.
        if (brushingErrorDialog == null) {
            brushingErrorDialog = BrushingErrorDialogs(requireContext(), childFragmentManager)
        }
        return brushingErrorDialog!!
    }

    protected open fun keepScreenOn() {
        // Set when brushing starts; allowScreenOff undoes it on session completion and in
        // onDestroy.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    protected open fun allowScreenOff() {
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onBrushingResumed() {
        // A resumed session clears the pause dialog, or stores DISMISS_DIALOG if the fragment is
        // in the background.
        dismissDialogs()
    }

    private fun showNoGuidanceMessage() {
        // Not deferred: a no-guidance message arriving in the background is lost.
        if (!isResumed) return

        getBrushingView()?.apply {
            setContent(getString(R.string.MSG_NO_GUIDANCE), null, null, null, true)
            show()
            // The retry action dismisses the message and leaves for Home.
            setActionClickListener { view -> onNoGuidanceRetry(this, view) }
        }
    }

    private fun onNoGuidanceRetry(helper: InAppNotificationHelper, view: View?) {
        helper.dismiss()
        homeNavigation.goHome()
    }

    /**
     * Returns true exactly while the cancel button is invisible, which is from brushing start
     * until resetBrushingUi.
     */
    override fun onBackPressed(): Boolean {
        return rootView.findViewById<View>(R.id.brushtab_cancel)
            .visibility == View.INVISIBLE
    }

    override fun onDestroyView() {
        // When not resumed, the notification and the service are cleared here because onResume
        // will not run again for this view.
        if (!isResumed) {
            cancelNotification()
            stopBrushingService()
        }

        showSystemBars()
        super.onDestroyView()
        // The lazily built dialogs and overlays hold the old view's context and fragment manager,
        // so they are dropped and rebuilt for the next view.
        brushingErrorDialog = null
        pauseDialog = null
        guideView?.dismiss()
        guideView = null
        progressView = null

        // Drops a queued navigateHomeDeferred so it cannot run after the view is gone.
        mainHandler.removeCallbacksAndMessages(null)

        // The listener stays registered while AdvanceBrushingFragment is on the back stack.
        if (!homeNavigation.isInBackStack(AdvanceBrushingFragment::class.java)) {
            navigationModel.setSettingsListener(null)
        }
    }

    override fun onDestroy() {
        allowScreenOff()
        // The prompt view lives until onDestroy rather than onDestroyView.
        promptView?.release()
        promptView = null
        super.onDestroy()
    }

    protected fun showProgressReportNotification(): Unit? {
        // Returns null when detached and Unit once posted, so callers can tell whether anything
        // was posted.
        val appContext = context ?: return null

        val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Created on every call; an existing channel with this id is not duplicated.
        val channel = NotificationChannel("progress_report_channel", "Azul", NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)

        val intent = Intent(appContext, HomeActivity::class.java)

        // FLAG_IMMUTABLE is needed for PendingIntents on recent Android versions; tapping opens
        // HomeActivity.
        val pendingIntent = PendingIntent.getActivity(
            appContext,
            0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Auto-cancel removes the notification on tap; otherwise onResume or onDestroyView cancels
        // it by id 1.
        val notification = NotificationCompat.Builder(appContext, "progress_report_channel")
            .setShowWhen(true)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(getString(R.string.BRUSHING_COMPLETE))
            .setColor(appContext.getColor(R.color.alert_background_color))
            .setContentIntent(pendingIntent)
            .build()

        notificationManager.notify(1, notification)
        return Unit
    }

    /**
     * The reverse of the hiding in onApplyInsets: the bars are shown, the decor still draws behind
     * them, and the brushing view's top and bottom margins go back to 0.
     */
    fun showSystemBars() {
        activity?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.insetsController?.apply {
                show(WindowInsets.Type.statusBars())
                show(WindowInsets.Type.navigationBars())
            }
        }

        val rootViewBrushing = rootView.findViewById<View>(R.id.brushingView)
        applyWindowMargins(rootViewBrushing, 0, 0)
    }

    private fun onPauseDialogContinue(listener: BrushingPausedUiEventListener?, v: View?) {
        // Dismissed before the session resumes, so a continue event arriving from the listener
        // finds no open dialog.
        pauseDialog().dismiss()
        listener?.onContinue()
    }

    private fun goHomeDefault(navModel: HomeNavigation): Unit {
        navModel.goHome()
        return Unit
    }

    private fun pushBrushingPage(navModel: HomeNavigation): Unit {
        navModel.navigate(LiveBrushingFragment())
        return Unit
    }

    /**
     * Waits for navigation to be ready before going Home; it is posted from onResume through
     * mainHandler.
     */
    private fun navigateHomeDeferred() {
        val navModel = homeNavigation
        navModel.runWhenReady { goHomeDefault(navModel) }
    }

    protected open fun dismissDialogs() {
        // In the background, any pending event other than SUMMARY is replaced. For example, a
        // stored PAUSE followed by this call becomes DISMISS_DIALOG, so no pause dialog appears on
        // return. With SUMMARY stored, the dialogs are dismissed at once.
        if (!isResumed && pendingState.first != ResumeToState.SUMMARY) {
            pendingState = ResumeToState.DISMISS_DIALOG to null
        } else {
            pauseDialog().dismiss()
            brushingErrorDialog().dismiss()
        }
    }

    protected fun setSessionPending(pending: Boolean) {
        sessionPending = pending
    }

    companion object {}

    private fun onApplyInsets(view: View, inset: WindowInsetsCompat): WindowInsetsCompat {
        // Takes the combined status and navigation bar insets.
        val insets = inset.getInsets(WindowInsetsCompat.Type.systemBars())
        // Apply the insets as a margin to the view.
        val headerHeight = insets.top

        // Margins are only applied when there is a top inset and either a bottom inset or a
        // high-frame-rate display. For example, top 80 and bottom 0 on a standard display changes
        // nothing. Once the bars are hidden their insets read 0, so later passes leave the earlier
        // margins in place until showSystemBars zeroes them.
        if (headerHeight > 0) {
            val navigationBarHeight = insets.bottom
            if (navigationBarHeight > 0 || DeviceDisplayInfo().hasHighFrameRate(requireContext())) {
                applyWindowMargins(view, headerHeight, navigationBarHeight)
                hideSystemBars()
            }
        }
        // The insets are returned unconsumed, so child views still receive them.
        return inset
    }

    private fun applyWindowMargins(view: View, top: Int, bottom: Int) {

        // Requires the view's layout params to be MarginLayoutParams; the cast throws otherwise.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        logI(TAG, "Status bar height : $top Navigation bar height: $bottom")
        // Only top and bottom take bar heights; left, right, start and end are forced to 0.
        params.setMargins(0, top, 0, bottom)
        params.marginStart = 0
        params.marginEnd = 0
        // Reassigning the params makes the view lay out again with the new margins.
        view.layoutParams = params
    }

    private fun hideSystemBars() {
        // A swipe shows the bars only temporarily, so full screen comes back on its own.
        activity?.window?.let { window ->
            // Hide the system bars (status bar and navigation bar)
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars())
                hide(WindowInsets.Type.navigationBars())

                // Hidden bars can be shown transiently by a swipe
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    /**
     * Called when brushing starts or restarts; a new registration replaces the view's previous
     * insets listener.
     */
    fun updateFocusAreas() {
        // Draw behind the system bars and apply their insets as margins of the brushing view
        val window = activity?.window
        WindowCompat.setDecorFitsSystemWindows(window!!, false)

        // From this point onApplyInsets sets the brushing view's margins on every insets dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(
            rootView.findViewById(R.id.brushingView)
        )
        { v, insets -> onApplyInsets(v, insets) }
    }

}
