package alertdialog

import androidx.compose.ui.unit.Dp

/**
 * Represents a group of component sizes (like padding, radius)
 *
 * The values here can be accessed via [LocalAlertDialogTokens]
 *
 * @param outerPadding the padding around the dialog surface
 * @param cornerRadius the rounded corner radius of the modal
 */
class AlertDialogSizeTokens constructor(
    private val padding: Dp,
    val outerPadding: Dp,
    val cornerRadius: Dp,
    private val animationDuration: Int
) {

    /**
     * All four fields are compared, including the private padding and animationDuration.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertDialogSizeTokens) return false

        if (padding != other.padding) return false
        if (outerPadding != other.outerPadding) return false
        if (cornerRadius != other.cornerRadius) return false
        if (animationDuration != other.animationDuration) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes are combined as result = 31 * result + next, in the same field order as equals.
        // Equal instances always get equal hashes.
        var result = padding.hashCode()
        result = 31 * result + outerPadding.hashCode()
        result = 31 * result + cornerRadius.hashCode()
        result = 31 * result + animationDuration.hashCode()

        return result
    }

    override fun toString(): String {
        return "DlsAlertDialogSizeTokens(" +
                "padding=$padding, " +
                "outerPadding=$outerPadding, " +
                "cornerRadius=$cornerRadius, " +
                "animationDuration=$animationDuration)"
    }
}
