package alertdialog

/**
 * Represents a group of all tokens (sizes and colors)
 *
 * The values here can be accessed via [LocalAlertDialogTokens]
 */
class AlertDialogTokens(
    val size: AlertDialogSizeTokens,
    val color: AlertDialogColorTokens
) {

    /**
     * Equality delegates to the equals of both token groups, so it is decided field by field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertDialogTokens) return false

        if (size != other.size) return false
        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        var result = size.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsAlertDialogTokens(size=$size, color=$color)"
    }
}
