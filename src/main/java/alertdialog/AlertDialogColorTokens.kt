/*
 * Wraps the dialog's background color as a token value; equals and hashCode both depend only on
 * that one color.
 */
package alertdialog

import androidx.compose.ui.graphics.Color

class AlertDialogColorTokens constructor(val background: Color) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertDialogColorTokens) return false

        if (background != other.background) return false

        return true
    }

    /**
     * Uses the same single field as equals, so equal tokens always hash alike.
     */
    override fun hashCode(): Int {
        return background.hashCode()
    }

    override fun toString(): String {
        return "DlsAlertDialogColorTokens(background=$background)"
    }
}
