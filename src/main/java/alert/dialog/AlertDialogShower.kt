/*
 * Shows a one-button alert through the inherited show(), built from title and message string
 * resources with an OK button.
 */
package alert.dialog

import android.content.Context
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

class AlertDialogShower(
    private val context: Context,
    fragmentManager: FragmentManager,
) : DialogManager(fragmentManager) {

    fun showAlert(titleResource: Int, messageResource: Int, listener: () -> Unit) {
        show(
            AlertDialogModel(
                context,
                titleResource,
                messageResource,
                R.string.OK,
                {
                    // The caller's listener runs before dismiss, so a listener that throws leaves
                    // the dialog open.
                    listener()
                    dismiss()
                }
            )
        )
    }
}
