/*
 * Runs the tongue-care live brushing screen, switching between a turn-on-handle view with a cancel
 * button and a brushing view with a timer and message. Brushing callbacks from the base class pick
 * the view, show step dialogs or navigate home or to another brushing fragment. Dialog callbacks
 * that arrive while the fragment is not resumed are stored through setPendingState as a
 * ResumeToState paired with their listener instead of being shown. Once a dialog is shown, the
 * pending state goes back to INIT. The binding only exists between bindView and unbindView.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode.Mode
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.databinding.BrushingTongueCareBinding
import brushdialog.BrushEndDialog
import app.brushing2.Callback
import app.brushing2.CompletionListener
import app.pelverix.SessionReport
import app.elvivik.support.OnboardingNavUtils.hideKeyboard
import app.elvivik.support.setGone
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible
import java.util.Locale

class LiveBrushingFragment : BrushingFragment() {
    private var _binding: BrushingTongueCareBinding? = null
    /**
     * Lazy, so the dialog is built on first use, which needs the fragment attached because
     * createDialog calls requireContext.
     */
    private val dialog: BrushEndDialog by lazy { createDialog(this) }
    /**
     * Set in initUiOnViewCreated; setMessageVisibility reads it, so any call before then throws.
     */
    private lateinit var currentBrushingMessage: String

    /**
     * Throws outside the bindView/unbindView window because of the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * Starting seconds for the timer label, shown as "0:20" by the format in initUiOnViewCreated.
     */
    private val maxProgressTime: Int = 20

    override fun onSubSegmentChanged(subSegment: Int) {
    }

    override fun onSegmentChanged(segment: Int) {
    }

    override fun onSessionStarted() {

    }

    override fun onSessionEnded() {
        setSessionPending(false)
        // If the session ends in the background, the service is stopped, a report notification is
        // shown and a reset is stored for later. Going home is skipped in that case.
        if (!isResumed) {
            stopBrushingService()
            showProgressReportNotification()
            navigationModel.setResetPending(true)
            setPendingState(Pair(ResumeToState.TONGUE_CARE_VIEW_RESET, null))
            return
        }
        showSystemBars()
        dismissDialogs()
        // Posting defers going home until after this callback returns on the main thread.
        Handler(Looper.getMainLooper()).post { onHomeClick() }
    }

    override fun onSessionComplete() {
        guideView?.refresh()
    }

    override fun onCoachingStart() {
        super.onCoachingStart()
        if (isResumed) {
            showTongueCareView()
        }
    }

    override fun onBrushingStarted() {
        super.onBrushingStarted()
        if (isResumed) {
            showTongueCareView()
        }
    }

    override fun setUiEventListener(brushingPausedUiEventListener: Callback) {
        super.setUiEventListener(brushingPausedUiEventListener)
        // Pausing the animation and hiding the message pairs with onResume2, which resumes the
        // animation and shows the message again.
        binding.tongueCareAnimationView.pause()
        setMessageVisibility(View.GONE)
    }

    override fun onBrushModeChanged(mode: Mode) {
        updateFocusAreas()
        dismissDialogs()
        keepScreenOn()
        binding.tongueCareAnimationView.start()
        hideKeyboard(requireActivity())
        showBrushingView()
        // The time check is posted, so it runs after the view switch above.
        Handler(Looper.getMainLooper()).post { onSessionTimeCheck() }
    }

    override fun onBrushingCompleted() {

    }

    override fun onBrushingPaused() {
        super.showPrebrushingOverlay()
    }

    override fun onBrushingResumed() {

    }

    override fun onBrushingFinished() {
        Handler(Looper.getMainLooper()).post { goBack() }
    }

    override fun onMotionStarted() {

    }

    override fun onMotionStopped() {

    }

    override fun onBrushingStopped() {

    }

    override fun setPausedUiEventListener(brushingPausedUiEventListener: CompletionListener) {
        // Not resumed: the second dialog and its listener are stored as pending instead of shown.
        if (!isResumed) {
            setPendingState(
                Pair(
                    ResumeToState.TONGUE_CARE_DIALOG_TWO,
                    brushingPausedUiEventListener
                )
            )
            return
        }
        // The new message is stored but hidden; it appears on the next VISIBLE call, from
        // showBrushingView or onResume2.
        setBrushingMessage(getString(R.string.BRUSH_TONGUE_CARE_DESC3))
        dialog.showLayoutTwoDialog {
            onDialogThreeClick(brushingPausedUiEventListener, it)
        }
        // After showing, the pending state is replaced with INIT, so a stored dialog is not kept
        // alongside the shown one.
        setPendingState(Pair(ResumeToState.INIT, null))
    }

    override fun addPausedUiEventListener(brushingPausedUiEventListener: CompletionListener) {
        if (!isResumed) {
            setPendingState(
                Pair(
                    ResumeToState.TONGUE_CARE_DIALOG_ONE,
                    brushingPausedUiEventListener
                )
            )
            return
        }
        setBrushingMessage(getString(R.string.BRUSH_TONGUE_CARE_DESC2))
        dialog.showLayoutOneDialog {
            onDialogTwoClick(
                brushingPausedUiEventListener,
                it
            )
        }
        setPendingState(Pair(ResumeToState.INIT, null))
    }

    override fun removePausedUiEventListener(brushingPausedUiEventListener: CompletionListener) {
        // Unlike the other dialog paths, the backgrounded end path also stops the service and
        // shows the report notification before storing TONGUE_CARE_DIALOG_THREE.
        if (!isResumed) {
            stopBrushingService()
            showProgressReportNotification()
            setPendingState(
                Pair(
                    ResumeToState.TONGUE_CARE_DIALOG_THREE,
                    brushingPausedUiEventListener
                )
            )
            return
        }
        setMessageVisibility(View.GONE)
        dialog.showEndDialogAndGetResult {
            onDialogOneClick(
                brushingPausedUiEventListener,
                it
            )
        }
        setPendingState(Pair(ResumeToState.INIT, null))
        // The session is marked no longer pending once the end dialog is shown.
        setSessionPending(false)
    }

    override fun onSegmentTimeUpdated(elapsedTime: Int) {
        dialog.setElapsedSeconds(elapsedTime)
    }

    override fun onTimeElapsed(elapsedTime: Int) {
    }


    override fun setPressureVisible(showPressure: Boolean) {
    }

    override fun switchViewByBH(mode: Mode?, isTongueCareBhConnected: Boolean) {
        logI(
            "TongueCareBrushingFragment",
            "BLE: TC switchViewByBH mode : $mode  isTongueCareBhConnected $isTongueCareBhConnected",
        )
        // Leaves only when the handle is not tongue-care connected and the mode is not
        // TONGUE_CLEAN. For example, mode null with a false flag navigates away.
        if (!isTongueCareBhConnected &&
            (mode != Mode.TONGUE_CLEAN)
        ) {
            val toFragmentClass = BrushingFragmentFactory.getBrushingFragmentClass(
                false,
                bleViewModel.isFirstBrushing()
            )
            // Skipping navigation when the target is already current avoids stacking a duplicate
            // fragment.
            if (!homeNavigation.isCurrentFragment(toFragmentClass)) {
                setSessionPending(false)
                val navigation = homeNavigation
                navigation.runWhenReady { navigateToFragment(navigation, toFragmentClass) }
            }
        }
    }

    override fun onProgressUpdated(progressTime: Int) {
        dismissDialogs()
        setPendingState(Pair(ResumeToState.INIT, null))
        // Minutes are fixed at 0, so 7 shows "0:07", and a value of 75 would show "0:75".
        binding.txtTongueCleanTimer.text =
            String.format(Locale.getDefault(), "%d:%02d", 0, progressTime)
    }

    override fun onTouchUp(isFromTouchUp: Boolean) {
    }

    override fun onSessionReport(sessionReport: SessionReport) {

    }

    override fun isTeethBrushingMode(): Boolean = false

    override fun onInvalidSessionComplete() {
        TuscanyLog.d("XIAN_LIVE_BRUSHING", "TongueCareBrushingFragment: onInvalidSessionComplete")
    }

    override fun setBrushMotionVisible(showBrushMotion: Boolean) {

    }

    protected override fun dismissDialogs() {
        super.dismissDialogs()
        dialog.dismiss()
    }

    override fun onPause2() {

    }

    override fun bindView(rootView: View) {
        _binding = BrushingTongueCareBinding.bind(rootView)
    }

    override fun onResume2() {
        binding.tongueCareAnimationView.resume()
        setMessageVisibility(View.VISIBLE)
    }

    override fun getLayoutId(): Int = R.layout.tongue_care_layout

    override fun initUiOnViewCreated() {
        binding.txtTongueCleanTimer.text =
            String.format(Locale.getDefault(), "%d:%02d", 0, maxProgressTime)

        binding.brushtabCancel.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        createBrushingView()
        currentBrushingMessage = getString(R.string.BRUSH_TONGUE_CARE_DESC1)
        showTongueCareView()
        navigationModel.setSettingsListener(this)
    }

    // Back is consumed while the cancel button is hidden, i.e. while brushing runs.
    override fun onBackPressed(): Boolean {
        return binding.brushtabCancel.visibility == View.INVISIBLE
    }

    private fun goBack() {
       homeNavigation.goHome()
    }

    override fun unbindView() {
        _binding = null
    }

    // ============ Private Helper Methods ============

    private fun navigateToFragment(
        it: HomeNavigation,
        toFragmentClass: Class<*>
    ) {
        // Reflection needs a no-argument constructor on the class, or newInstance throws.
        it.navigateTo(toFragmentClass.getDeclaredConstructor().newInstance() as Fragment)
    }

    private fun onHomeClick() {
        homeNavigation.goHome()
    }

    // Marks the session pending once the full tongue-care time is reached.
    private fun onSessionTimeCheck() {
        // Only an exact 20 marks the session pending; 19 or 21 leaves it unchanged.
        if (navigationModel.getBrushingTime() == 20) setSessionPending(true)
    }

    private fun showBrushingView() {
        // Invisible rather than gone keeps the layout space, and this state is what onBackPressed
        // checks to consume back.
        binding.brushtabCancel.setInvisible()
        setVisible(binding.brushingContainer)
        setGone(binding.turnOnHandle.container)
        setMessageVisibility(View.VISIBLE)
        guideView?.refresh()
    }

    private fun showTongueCareView() {
        // The animation is reset each time this view is shown, so brushing starts from the
        // beginning.
        binding.tongueCareAnimationView.reset()
        setVisible(binding.brushtabCancel)
        setGone(binding.brushingContainer)
        setVisible(binding.turnOnHandle.container)
        setMessageVisibility(View.GONE)
    }

    private fun setBrushingMessage(message: String) {
        setMessageVisibility(View.GONE)
        currentBrushingMessage = message
    }

    private fun setMessageVisibility(availability: Int) {
        // Every visibility change also rewrites the text from currentBrushingMessage.
        binding.tongueCareLiveMsg.apply {
            visibility = availability
            text = currentBrushingMessage
        }
    }

    /**
     * All three dialog handlers do the same thing: they complete the listener, and a null listener
     * makes the click do nothing.
     */
    private fun onDialogOneClick(brushingPausedUiEventListener: CompletionListener?, v: View) {
        brushingPausedUiEventListener?.onComplete()
    }

    private fun onDialogTwoClick(brushingPausedUiEventListener: CompletionListener?, v: View) {
        brushingPausedUiEventListener?.onComplete()
    }

    private fun onDialogThreeClick(brushingPausedUiEventListener: CompletionListener?, v: View) {
        brushingPausedUiEventListener?.onComplete()
    }

    private fun createDialog(fragment: LiveBrushingFragment): BrushEndDialog {
        // The child fragment manager ties the dialog to this fragment.
        return BrushEndDialog(fragment.requireContext(), fragment.childFragmentManager)
    }

    companion object
}
