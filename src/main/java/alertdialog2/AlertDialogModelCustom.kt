/*
 * Holds the settings for a dialog whose body is inflated from layoutId. theme goes to the
 * builder's constructor, the dialog type is always 1, and zero button ids add no button.
 */
package alertdialog2

import android.content.Context
import android.view.View

data class AlertDialogModelCustom(
    val context: Context,
    val titleStringId: Int,
    val layoutId: Int,
    val positiveButtonStrId: Int = 0,
    val positiveButtonListener: View.OnClickListener? = null,
    val negativeButtonStrId: Int = 0,
    val negativeButtonListener: View.OnClickListener? = null,
    val hideSystemBar: Boolean = false,
    val isCancelable: Boolean = false,
    val dimLayer: Int = 0,
    val theme: Int = 0,
)
