/*
 * Shows end-of-brushing dialogs on top of BrushingTimerDialog, with the elapsed count starting at
 * 30 seconds. Each public entry inflates a layout into an AlertDialogModelCustom, passes it to
 * show, and wires the positive button to the caller's listener. The two numbered layouts also bind
 * the pause timer label and redraw the stored elapsed time, while the end layout shows no timer.
 */
package brushdialog

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModelCustom
import com.philips.cdp.ohc.tuscany.views.XButton
import com.philips.ohc.sonicpro.R

internal class BrushEndDialog  ( private val context: Context, fragmentManager: FragmentManager) : BrushingTimerDialog(fragmentManager, 30) {

    private fun buildLayoutDialog(layoutId: Int) = AlertDialogModelCustom(context, 0, layoutId)

    private fun showLayoutDialog(brushingEndListener: View.OnClickListener, layoutId: Int)  {
        val dialogView = show(buildLayoutDialog(layoutId))

        dialogView?.let {
            setTimerLabel(dialogView.findViewById(R.id.txtBrushPauseTimer))
            val xButton = it.findViewById<XButton>(R.id.positive_btn)
            xButton.setOnClickListener(brushingEndListener)
        }
        // Re-applies the stored seconds so the newly bound label shows text at once; 30 renders as
        // 0:30.
        currentElapsedSeconds.let { setElapsedSeconds(it) }
    }

    private fun showEndDialog(brushingEndListener: View.OnClickListener) =
            show(buildLayoutDialog(R.layout.tc_dialog_end))?.let {
                it.findViewById<XButton>(R.id.positive_btn)?.setOnClickListener(brushingEndListener)
            }

    fun showEndDialogAndGetResult(brushingEndListener: View.OnClickListener) = showEndDialog(brushingEndListener)

    fun showLayoutOneDialog(brushingEndListener: View.OnClickListener) = showLayoutDialog(brushingEndListener, R.layout.tc_dialog_one)

    fun showLayoutTwoDialog(brushingEndListener: View.OnClickListener) = showLayoutDialog(brushingEndListener, R.layout.tc_dialog_two)

    companion object {
        const val DEFAULT_DIALOG_STYLE = 8
    }
}
