package core.genericerror

import app.ui.components.ActionButton

/**
 * Texts and buttons of AlertDialogWithDescriptionView: a title, a description, a smaller text
 * under each button's description place, the primary button and an optional quiet button. A null
 * text is left out of the dialog.
 */
data class DialogDescriptionData(
    val title: String? = null,
    val description: String? = null,
    val positiveButtonDescription: String? = null,
    val negativeButtonDescription: String? = null,
    val positiveButton: ActionButton,
    val negativeButton: ActionButton? = null,
)
