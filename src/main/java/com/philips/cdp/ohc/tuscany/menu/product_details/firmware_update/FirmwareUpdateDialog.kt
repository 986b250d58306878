/*
 * Builds and shows every dialog of the firmware update flow through the inherited show and dismiss
 * of DialogManager, using layout and string resources. Most methods keep the view returned by show
 * in dialogView. The progress methods then look up their widgets in whichever view was stored
 * last, so showProgressDialog or showIndeterminateProgressDialog has to run before updateProgress,
 * showProgressFailed or setFirmwareVersion. progressValue carries the last reported percentage, so
 * a failed state can redraw the bar where it stopped. Button listeners call the caller's callback
 * and dismiss the dialog.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.FragmentManager
import app.elvivik.support.setGone
import app.lifecycle.ContextColors
import alertdialog2.AlertDialogModel
import alertdialog2.AlertDialogModelCustom
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.ohc.sonicpro.R

class FirmwareUpdateDialog(
    private val context: Context,
    fragmentManager: FragmentManager
) : DialogManager(fragmentManager) {
    /**
     * Last percentage passed to updateProgress. setFirmwareVersion resets it to 0, and
     * showProgressFailed reuses it.
     */
    private var progressValue = 0

    /**
     * View of the latest dialog shown by a method that stores it, and null until then.
     * showNoHandFoundRetryDialog and showConnectLaterDialog do not replace it, so it keeps the
     * earlier view.
     */
    private var dialogView: View? = null

    /**
     * Shared by the retry and skip variants: it shows the model, stores the view and hides the
     * close icon, so the buttons are the only way out.
     */
    private fun showDialog(alertDialogModelCustom: AlertDialogModelCustom) {
         dialogView = show(alertDialogModelCustom)
        dialogView?.findViewById<ImageView>(R.id.close_icon)?.setGone()
    }

    /**
     * The optional listener runs before the dialog is dismissed; with null, the OK button only
     * dismisses.
     */
    fun showLowBatteryDialog(lowBatteryDismissListener: (() -> Unit)?) {
         dialogView = show(
            AlertDialogModelCustom(
                context,
                0,
                layoutId = R.layout.low_battery_handle_dialog,
                positiveButtonListener = { _ ->
                    lowBatteryDismissListener?.invoke()
                    dismiss()
                },
                positiveButtonStrId = R.string.OK
            )
        )
    }

    fun showNoHandFoundRetryDialog(tryAgainClick: () -> Unit) {
        show(
            AlertDialogModel(
                context,
                R.string.BRUS_NO_HAND_FOUND,
                messageStringId = R.string.GOAL_HANDLE_LIGHT,
                positiveButtonStrId = R.string.BRUS_TRY_AGAIN,
                positiveButtonListener = { _ ->
                    tryAgainClick.invoke()
                    dismiss()
                }
            )
        )
    }

    /**
     * Same title and message as showNoHandFoundRetryDialog, plus a connect-later button that only
     * dismisses and calls nothing back.
     */
    fun showConnectLaterDialog(pListener: () -> Unit) {
        show(
            AlertDialogModel(
                context,
                R.string.BRUS_NO_HAND_FOUND,
                messageStringId = R.string.GOAL_HANDLE_LIGHT,
                positiveButtonStrId = R.string.BRUS_TRY_AGAIN,
                negativeButtonStrId = R.string.CONNECT_LATER,
                positiveButtonListener = { _ ->
                    pListener.invoke()
                    dismiss()
                },
                negativeButtonListener = { _ ->
                    dismiss()
                }
            )
        )
    }

    fun showFailureDialog(pListener: () -> Unit) {
        showDialog(
            AlertDialogModelCustom(
                context,
                0,
                layoutId = R.layout.firmware_update_failure_dialog,
                positiveButtonListener = { _ ->
                    pListener.invoke()
                    dismiss()
                },
                positiveButtonStrId = R.string.BRUS_TRY_AGAIN
            )
        )
    }

    fun showFailureDialogWithSkip(pListener: () -> Unit, nListener: () -> Unit) {
        showDialog(
            AlertDialogModelCustom(
                context,
                0,
                layoutId = R.layout.firmware_update_failure_dialog,
                positiveButtonListener = { _ ->
                    pListener.invoke()
                    dismiss()
                },
                positiveButtonStrId = R.string.BRUS_TRY_AGAIN,
                negativeButtonStrId = R.string.SKIP,
                negativeButtonListener = { _ ->
                    nListener.invoke()
                    dismiss()
                }
            )
        )
    }

    fun showInterruptedDialog(pListener: () -> Unit) {
        showDialog(
            AlertDialogModelCustom(
                context,
                0,
                layoutId = R.layout.firmware_update_interrupted_dialog,
                positiveButtonListener = { _ ->
                    pListener.invoke()
                    dismiss()
                },
                positiveButtonStrId = R.string.BRUS_TRY_AGAIN
            )
        )
    }

    fun showInterruptedDialogWithSkip(pListener: () -> Unit, nListener: () -> Unit) {
        showDialog(
            AlertDialogModelCustom(
                context,
                0,
                layoutId = R.layout.firmware_update_interrupted_dialog,
                positiveButtonListener = { _ ->
                    pListener.invoke()
                    dismiss()
                },
                positiveButtonStrId = R.string.BRUS_TRY_AGAIN,
                negativeButtonStrId = R.string.SKIP,
                negativeButtonListener = { _ ->
                    nListener.invoke()
                    dismiss()
                }
            )
        )
    }

    /**
     * With a non-null nListener, the close icon dismisses first and then calls it. With null, the
     * icon is hidden, leaving try again as the only button.
     */
    fun showInterruptedDialogWithClose(pListener: () -> Unit, nListener: (() -> Unit)?) {
         dialogView = show(
            AlertDialogModelCustom(
                context,
                0,
                layoutId = R.layout.firmware_update_interrupted_dialog,
                positiveButtonListener = { _ ->
                    pListener.invoke()
                    dismiss()
                },
                positiveButtonStrId = R.string.BRUS_TRY_AGAIN
            )
        )
        dialogView?.let {
            if (nListener != null) {
                it.findViewById<ImageView>(R.id.close_icon)?.setOnClickListener { _ ->
                    dismiss()
                    nListener.invoke()
                }
            } else {
                it.findViewById<ImageView>(R.id.close_icon)?.setGone()
            }
        }
    }

    /**
     * Like showInterruptedDialogWithClose but on the failure layout, and here the close icon calls
     * nListener before dismissing.
     */
    fun showFailureDialogWithClose(pListener: () -> Unit, nListener: (() -> Unit)?) {
         dialogView = show(
            AlertDialogModelCustom(
                context,
                0,
                layoutId = R.layout.firmware_update_failure_dialog,
                positiveButtonListener = { _ ->
                    pListener.invoke()
                    dismiss()
                },
                positiveButtonStrId = R.string.BRUS_TRY_AGAIN
            )
        )
        dialogView?.let {
            if (nListener != null) {
                it.findViewById<ImageView>(R.id.close_icon)?.setOnClickListener { _ ->
                    nListener.invoke()
                    dismiss()
                }
            } else {
                it.findViewById<ImageView>(R.id.close_icon)?.setGone()
            }
        }
    }

    /**
     * Progress layout with a cancel button that calls pListener; the version label and the bar are
     * filled in later by setFirmwareVersion and updateProgress.
     */
    fun showProgressDialog(pListener: () -> Unit) {
         dialogView = show(
            AlertDialogModelCustom(
                context,
                0,
                layoutId = R.layout.firmware_update_progress_dialog,
                positiveButtonListener = { _ ->
                    pListener.invoke()
                    dismiss()
                },
                positiveButtonStrId = R.string.ALRT_BTN_CANCEL
            )
        )
    }

    /**
     * Same progress layout with no button, so the dialog stays until it is dismissed from code.
     */
    fun showIndeterminateProgressDialog() {
         dialogView = show(
            AlertDialogModelCustom(
                context,
                0,
                layoutId = R.layout.firmware_update_progress_dialog
            )
        )
    }

    /**
     * Stores the value, then writes it into the label by replacing the %d token of the progress
     * string and sets the bar to the same number. For example, 42 gives the progress text with 42
     * in place of %d and a bar at 42. Nothing is drawn when no dialog view is stored.
     */
    fun updateProgress(progressValue: Int) {
        this.progressValue = progressValue
        dialogView?.let {
            it.findViewById<Label>(R.id.downloading_percentage_text).text =
                it.context.getString(R.string.FWUP_PROGRESS).replace("%d", progressValue.toString())
            it.findViewById<ProgressBar>(R.id.progressbar).progress = progressValue
        }
    }

    /**
     * Keeps the bar at the last stored percentage and swaps its drawable for the failed style. It
     * does nothing when no view or progress bar is found.
     */
    fun showProgressFailed() {
        dialogView?.let {
            it.findViewById<ProgressBar>(R.id.progressbar)?.apply {
                progress = progressValue
                progressDrawable =
                    ContextColors.getDrawable(
                        this@FirmwareUpdateDialog.context,
                        R.drawable.failed_progress_bar
                    )
            }
        }
    }

    /**
     * A new version starts at 0 percent: the version label is filled through String.format, then
     * the reset counter is pushed through updateProgress so the label and the bar both show 0.
     */
    fun setFirmwareVersion(firmwareVersion: String?) {
        progressValue = 0
        dialogView?.findViewById<Label>(R.id.firmware_version_text)?.text =
            String.format(context.getString(R.string.FWUP_VERSION_UPDATE), firmwareVersion)
        updateProgress(progressValue)
    }

    /**
     * The continue button calls the optional listener, if one is given, and then dismisses.
     */
    fun showCompleteDialog(completeListener: (() -> Unit)?) {
         dialogView = show(
            AlertDialogModelCustom(
                context,
                0,
                layoutId = R.layout.firmware_update_complete_dialog,
                positiveButtonStrId = R.string.TXT_CONTINUE,
                positiveButtonListener = { _ ->
                    completeListener?.invoke()
                    dismiss()
                }
            )
        )
    }
}
