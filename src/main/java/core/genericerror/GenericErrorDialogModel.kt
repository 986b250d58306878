/*
 * Data for a generic error dialog: error content, two optional action buttons, and navIcon
 * resources defaulting to a close drawable.
 */
package core.genericerror

import app.ui.components.ActionButton
import app.ui.components.ErrorInfoData
import app.ui.components.R

data class GenericErrorDialogModel(
    val errorInfoData: ErrorInfoData,
    val positiveButton: ActionButton?,
    val negativeButton: ActionButton?,
    val navIcon: Int = R.drawable.close_icon,
    val navIconLabel: Int? = null,
    val navIconRole: Int? = null
)
