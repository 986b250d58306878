/*
 * Holds the checkbox outline width and gap, and compares by both values.
 */
package checkbox

import androidx.compose.ui.unit.Dp

class CheckboxOutlineSizeTokens(val width: Dp, private val gap: Dp) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckboxOutlineSizeTokens) return false

        if (width != other.width) return false
        if (gap != other.gap) return false

        return true
    }

    /**
     * Width is weighted by 31, so a width hash of 2 and a gap hash of 1 give 63. Swapping the two
     * hashes gives 33.
     */
    override fun hashCode() = width.hashCode() * 31 + gap.hashCode()

    override fun toString() = "DlsCheckboxOutlineSizeTokens(width=$width, gap=$gap)"
}
