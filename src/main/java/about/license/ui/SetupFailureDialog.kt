/*
 * Builds a setup-failure alert with a generic error description and one OK button, and hands it to
 * the inherited show().
 */
package about.license.ui

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

import alertdialog2.AlertDialogModel

class SetupFailureDialog(private val context: Context, fragmentManager: FragmentManager) : DialogManager(fragmentManager) {

    fun showSetupFailure() {
        // Context is kept only to build the model; the OK callback calls dismiss().
        show(
            AlertDialogModel(
                context,
                R.string.DART_SETUP_FAILURE_TITLE,
                R.string.OTHER_ERROR_DESCRIPTION,
                R.string.OK,
                { dismiss() },
            )
        )
    }
}
