/*
 * Groups checkbox dimension tokens, including nested outline, padding, grouping and icon tokens,
 * and gives them value semantics. Two sets built separately compare equal, and hash alike, when
 * every field matches.
 */
package checkbox

import androidx.compose.ui.unit.Dp

class CheckboxSizeTokens(
    val height: Dp,
    val horizontalGap: Dp,
    val cornerRadius: Dp,
    val borderWidth: Dp,
    val outline: CheckboxOutlineSizeTokens,
    private val padding: CheckboxPaddingSizeTokens,
    private val grouping: DlsCheckboxGroupingSizeTokens,
    val icon: ProgressIndicatorSize
) {
    /**
     * Checks identity first, then each field in declaration order, and returns false at the first
     * mismatch. Nested tokens are compared through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckboxSizeTokens) return false

        if (height != other.height) return false
        if (horizontalGap != other.horizontalGap) return false
        if (cornerRadius != other.cornerRadius) return false
        if (borderWidth != other.borderWidth) return false
        if (outline != other.outline) return false
        if (padding != other.padding) return false
        if (grouping != other.grouping) return false
        if (icon != other.icon) return false

        return true
    }

    /**
     * Folds the field hashes as 31 * result + next, in the same order equals uses. For example,
     * hashes 1 and 2 fold to 33. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = height.hashCode()
        result = 31 * result + horizontalGap.hashCode()
        result = 31 * result + cornerRadius.hashCode()
        result = 31 * result + borderWidth.hashCode()
        result = 31 * result + outline.hashCode()
        result = 31 * result + padding.hashCode()
        result = 31 * result + grouping.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsCheckboxSizeTokens(height=$height, horizontalGap=$horizontalGap, cornerRadius=$cornerRadius, borderWidth=$borderWidth, outline=$outline, padding=$padding, grouping=$grouping, icon=$icon)"
    }
}
