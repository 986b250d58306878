/*
 * Builds brushing-related alert dialogs and shows them through the show helper inherited from
 * SetupPagerAdapter. Each method wraps a string or layout resource in a dialog model. The
 * custom-layout dialogs return the View from show to their caller. The pre-brushing overlay
 * returns nothing and closes itself from its OK button.
 */
package com.philips.cdp.ohc.tuscany.brushing.error

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import alertdialog2.AlertDialogModelCustom
import app.toolbar.SetupPagerAdapter
import com.philips.ohc.sonicpro.R

class BrushingErrorDialogs(private val context: Context, fragmentManger: FragmentManager) :
    SetupPagerAdapter(fragmentManger) {
    fun showHandleDisconnectDialog(): View? {
        // Only this custom dialog passes a real string title alongside its layout.
        val model = AlertDialogModelCustom(context, R.string.BRUS_HANDLE_DISCONNECT, R.layout.handle_trying_to_connect_dialog)
        return show(model)
    }

    fun showDeepCleanNotSupportedDialog(): View? {
        val model = AlertDialogModelCustom(context, 0, R.layout.deep_clean_not_supported_msg_dialog)
        return show(model)
    }

    fun showPreBrushingOverlay() {
        val model = AlertDialogModel(
            context, -1, R.string.PREBRUSHING_OVERLAY,
            R.string.OK, { onOkClicked() }
        )
        show(model)
    }

    /**
     * Closes the current dialog through the inherited dismiss. This is the only action wired to
     * the OK button.
     */
    private fun onOkClicked() {
        dismiss()
    }

    fun showTongueCleanNotSupportedDialog(): View? {
        val model = AlertDialogModelCustom(context, 0, R.layout.tongue_clean_not_supported_msg_dialog)
        return show(model)
    }

    fun showFourModeGuidanceDialog(): View? {
        val model = AlertDialogModelCustom(context, 0, R.layout.four_mode_tc_guidance_dailog)
        return show(model)
    }
}
