/*
 * Holds the settings for a standard alert dialog, which CustomAlertDialogBuilder reads field by
 * field. Zero string ids are skipped, and a non-empty titleString or messageString is applied
 * after its id.
 */
package alertdialog2

import android.content.Context
import android.view.View

data class AlertDialogModel(
    val context: Context,
    val titleStringId: Int,
    val messageStringId: Int,
    val positiveButtonStrId: Int,
    val positiveButtonListener: View.OnClickListener? = null,
    val negativeButtonStrId: Int = 0,
    val negativeButtonListener: View.OnClickListener? = null,
    val hideSystemBar: Boolean = false,
    val isCancelable: Boolean = false,
    val dimLayer: Int = 0,
    val dialogType: Int = 0,
    val titleString: String? = null,
    val messageString: String? = null
)
