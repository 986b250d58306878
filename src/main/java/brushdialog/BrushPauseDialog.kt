/*
 * Drives a two-step pause flow, with the elapsed count starting at 15 seconds. The pause dialog's
 * End button opens the confirmation dialog. There, Continue reopens the pause dialog and Yes End
 * runs the caller's listener, so the same listener is passed along on every round trip. Each time
 * a dialog is shown, its timer label is rebound and the stored seconds are redrawn.
 */
package brushdialog

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModelCustom
import com.philips.ohc.sonicpro.R

/**
 * Representation of the Pause dialog. It shows the "Paused" state and provides an option to "End"
 * the session, which is confirmed in a second dialog.
 */
internal class BrushPauseDialog  ( private val context: Context, fragmentManager: FragmentManager) : BrushingTimerDialog(fragmentManager, 15) {

    private fun showPauseDialog(brushingEndListener: View.OnClickListener)  {
        val dialogModel = AlertDialogModelCustom(context, 0,
                R.layout.brush_pause_state_dialog,R.string.BRUS_END_SESSION,View.OnClickListener{
                    showEndConfirmation(brushingEndListener)
                })

        val dialogView = show(dialogModel)
        if (dialogView != null) {
            setTimerLabel(dialogView.findViewById(R.id.txtBrushPauseTimer))
        }
        // Without this redraw, the new label would keep whatever text its layout gives it until
        // the next setElapsedSeconds call; 15 shows as 0:15.
        currentElapsedSeconds.let { setElapsedSeconds(it) }
    }

    private fun showEndConfirmation(brushingEndListener: View.OnClickListener){
        val endConfirmationModel = AlertDialogModelCustom(context, 0,
                R.layout.brush_pause_confirmation_dialog,R.string.DP_CONTINUE,View.OnClickListener {
            showPauseDialog(brushingEndListener) },R.string.BRUS_YES_END,brushingEndListener)

        val dialogView = show(endConfirmationModel)
        if (dialogView != null) {
            setTimerLabel(dialogView.findViewById(R.id.txtBrushPauseTimer))

        }
        currentElapsedSeconds.let { setElapsedSeconds(it) }
    }


    fun showPause(brushingEndListener: View.OnClickListener) {
        showPauseDialog(brushingEndListener)
    }

    companion object {
        const val DEFAULT_DIALOG_STYLE = 8
    }
}
