/*
 * Shows IMU dialogs through the show method inherited from SetupPagerAdapter. One is an alert
 * model built from the context, title, description, troubleshoot text and the caller's click
 * listener; the other is a full-screen reset-handle dialog.
 */
package ui.dialog

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import app.toolbar.SetupPagerAdapter
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

class ImuDialogs(private val context: Context, fragmentManager: FragmentManager) : SetupPagerAdapter(fragmentManager) {

    /**
     * The caller's listener goes into the alert model unchanged, so the caller decides what the
     * click does.
     */
    fun showImuDialog(clickListener: View.OnClickListener) {
        show(AlertDialogModel(
                context,
                R.string.BRUS_IMU_DIALOG_TITLE,
                R.string.BRUS_IMU_DIALOG_DESC,
                R.string.BRUS_TROUBLESHOOT,
                clickListener
            ))
    }

    /**
     * A new ResetHandleDialog instance is created on each call.
     */
    fun showResetHandleDialog() {
        show(ResetHandleDialog())
    }
}
