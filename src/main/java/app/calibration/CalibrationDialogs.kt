/*
 * Builds the calibration dialogs as models or fragments and hands each to the inherited show, so
 * callers pick a screen by method rather than by layout or string.
 */
package app.calibration

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import alertdialog2.AlertDialogModelCustom
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

/**
 * Builds each calibration dialog and passes it to the inherited show; dismiss also comes from
 * DialogManager.
 */
internal class CalibrationDialogs(
    private val context: Context,
    fragmentManger: FragmentManager,
) : DialogManager(fragmentManger) {

    /**
     * Shows the calibrate prompt, handing the caller's click listener to the model unchanged.
     */
    fun showCalibrationStart(clickListener: View.OnClickListener) {
        show(
            AlertDialogModel(
                context,
                R.string.ALRT_MSG_CALIBARTION,
                R.string.BRUS_CALIBRATE_MSG,
                R.string.ALRT_MSG_CALIB_INIT,
                clickListener,
            )
        )
    }

    /**
     * Progress and success are layout-only dialogs built from custom layouts.
     */
    fun showCalibrationProgress() {
        show(AlertDialogModelCustom(context, 0, R.layout.tuscany_calibration_progress_dialog))
    }

    fun showCalibrationSuccess() {
        show(AlertDialogModelCustom(context, 0, R.layout.tuscany_calibration_success_dialog))
    }

    /**
     * The third string depends on firstTimeFail: true gives BRUS_TRY_AGAIN and false gives
     * BRUS_TROUBLESHOOT, while the title and message stay the same.
     */
    fun showCalibrationFail(clickListener: View.OnClickListener, firstTimeFail: Boolean) {
        show(
            AlertDialogModel(
                context,
                R.string.ALRT_MSG_CALIB_FAIL,
                R.string.BRUS_ON_FLAT_SURFACE,
                if (firstTimeFail) R.string.BRUS_TRY_AGAIN else R.string.BRUS_TROUBLESHOOT,
                clickListener
            )
        )
    }

    /**
     * Shows the full-screen troubleshoot page, with the listener attached to the fragment through
     * its factory.
     */
    fun showTroubleshoot(dismissListener: DialogInterface.OnDismissListener) {
        show(TroubleshootFragment.create(dismissListener))
    }

}
