/*
 * Runs the calibration dialog sequence: external calls through CalibrationController choose which
 * dialog shows, and clicks and dismissals inside the dialogs move between them. Two flags are
 * shared. troubleshootRequested is set by the prompt and cleared by success or reset, and
 * troubleshootShown tracks whether the troubleshoot page is open. The listener hears onRetry when
 * calibration starts from the prompt and onFinished after success.
 */
package app.calibration

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager

/**
 * The constructor is private, so instances come only from CalibrationFactory.create, typed as the
 * controller interface.
 */
internal class CalibrationPresenter private constructor(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val listener: CalibrationListener
) : CalibrationController {

    private val dialogs by lazy {
        CalibrationDialogs(context, fragmentManager)
    }

    private fun showRetryFailDialog() {
        dialogs.showCalibrationFail(::onRetryClick, firstTimeFail = true)
    }

    /**
     * While a prompt is active, the first-failure button shows progress again; after a reset has
     * cleared the flag, it only closes the dialog.
     */
    private fun onRetryClick(view: View) {
        if (troubleshootRequested) {
            dialogs.showCalibrationProgress()
        } else {
            dialogs.dismiss()
        }
    }

    private fun showTroubleshootPrompt() {
        dialogs.showCalibrationFail(::onTroubleshootClick, firstTimeFail = false)
    }

    private fun onTroubleshootClick(view: View) {
        showTroubleshootFlow()
    }

    private fun showTroubleshootFlow() {
        troubleshootShown = true
        dialogs.showTroubleshoot(::onTroubleshootDismissed)
    }

    /**
     * Closing the troubleshoot page returns to the first-failure dialog only if a prompt is still
     * active.
     */
    private fun onTroubleshootDismissed(dialog: DialogInterface) {
        troubleshootShown = false
        if (troubleshootRequested) showRetryFailDialog()
    }

    private fun onCalibrateClick(view: View) {
        onCalibrateRetry()
    }

    private fun onCalibrateRetry() {
        listener.onRetry()
        dialogs.showCalibrationProgress()
    }

    private fun dismissAndNotify() {
        // Dismisses only when fragmentManager.isStateSaved() is false; the listener is notified in either
        // case.
        if (!fragmentManager.isStateSaved()) dialogs.dismiss()
        listener.onFinished()
    }

    private fun dismissAfterDelay() {
        dismissAndNotify()
    }

    override fun dismissDialog() {
        dialogs.dismiss()
    }

    override fun showCalibrationPrompt() {
        troubleshootRequested = true
        dialogs.showCalibrationStart(::onCalibrateClick)
    }

    override fun showCalibrationSuccessDialog() {
        troubleshootRequested = false
        dialogs.showCalibrationSuccess()
        // Leave the success dialog on screen for two seconds before finishing.
        Handler(Looper.getMainLooper()).postDelayed(::dismissAfterDelay, 2000L)
    }

    /**
     * A count of 1 shows the retry dialog and 2 shows the troubleshoot prompt; 0, 3 and above show
     * nothing.
     */
    override fun onFailedCount(failedCount: Int) {
        when (failedCount) {
            1 -> showRetryFailDialog()
            2 -> showTroubleshootPrompt()
        }
    }

    /**
     * A reset while the troubleshoot page is open shows no dialog, and its later dismissal sees
     * the cleared flag and shows none either.
     */
    override fun onReset() {
        troubleshootRequested = false
        if (!troubleshootShown) showRetryFailDialog()
    }

    companion object CalibrationFactory {
        fun create(
            context: Context,
            fragmentManager: FragmentManager,
            calibrationListener: CalibrationListener
        ): CalibrationController = CalibrationPresenter(context, fragmentManager, calibrationListener)
    }

    private var troubleshootRequested: Boolean = false
    private var troubleshootShown: Boolean = false
}
