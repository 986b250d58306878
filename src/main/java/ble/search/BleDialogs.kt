/*
 * Builds the three dialog models used while searching for a handle and passes each to show,
 * inherited from SetupPagerAdapter. The no-hand and troubleshoot dialogs share their title,
 * message and negative button and differ only in the positive button label. The searching dialog
 * uses a custom layout with a single cancel button.
 */
package ble.search

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import alertdialog2.AlertDialogModelCustom
import app.toolbar.SetupPagerAdapter
import com.philips.ohc.sonicpro.R

class BleDialogs(private val context: Context, fragmentManger: FragmentManager) : SetupPagerAdapter(fragmentManger) {

    fun showNoHandDialog(pListener: View.OnClickListener, nListener: View.OnClickListener) {
        val dialogModel = AlertDialogModel(
            context, R.string.BRUS_NO_HAND_FOUND, R.string.GOAL_HANDLE_LIGHT,
            R.string.BRUS_TRY_AGAIN, pListener, R.string.CONNECT_LATER, nListener
        )
        show(dialogModel)
    }

    fun showTroubleshootDialog(pListener: View.OnClickListener, nListener: View.OnClickListener) {
        val dialogModel = AlertDialogModel(
            context, R.string.BRUS_NO_HAND_FOUND, R.string.GOAL_HANDLE_LIGHT,
            R.string.BRUS_TROUBLESHOOT, pListener, R.string.CONNECT_LATER, nListener
        )
        show(dialogModel)
    }

    fun showSearchingDialog(listener: View.OnClickListener) {
        val dialogModel = AlertDialogModelCustom(
            context, 0, R.layout.searching_dialog,
            R.string.ALRT_BTN_CANCEL, listener
        )
        show(dialogModel)
    }
}
