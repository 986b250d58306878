/*
 * Builds an alert through the inherited DialogManager that tells the user the product cannot be
 * registered and offers a single OK button.
 */
package com.philips.cdp.ohc.tuscany.coco.product_registration

import android.content.Context
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

class ProductRegistrationDialogs(
    private val context: Context,
    fragmentManager: FragmentManager
) : DialogManager(fragmentManager) {

    fun showCannotRegisterDialog() {
        // The OK action calls the inherited dismiss, so tapping it closes the dialog.
        val alertModel = AlertDialogModel(
            context,
            R.string.ALRT_TITLE_CANOT_REGISTER,
            R.string.PROD_CONNECT_REGISTER,
            R.string.OK,
            { dismiss() }
        )

        show(alertModel)
    }

}
