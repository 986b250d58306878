/*
 * Holds the checkbox nested-left padding, with value equality, hashing and printing over that
 * single Dp.
 */
package checkbox

import androidx.compose.ui.unit.Dp

/**
 * Private, so outside code cannot read it; it only affects equality, hashing and printing.
 */
class CheckboxPaddingSizeTokens(private val nestedLeft: Dp) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckboxPaddingSizeTokens) return false

        if (nestedLeft != other.nestedLeft) return false

        return true
    }

    override fun hashCode() = nestedLeft.hashCode()

    override fun toString() = "DlsCheckboxPaddingSizeTokens(nestedLeft=$nestedLeft)"
}
