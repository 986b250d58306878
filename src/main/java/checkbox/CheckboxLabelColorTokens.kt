/*
 * Holds the enabled label color for checkboxes, with value equality, hashing and printing based on
 * that one color.
 */
package checkbox

import androidx.compose.ui.graphics.Color

class CheckboxLabelColorTokens(
    private val enabled: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckboxLabelColorTokens) return false

        if (enabled != other.enabled) return false

        return true
    }

    override fun hashCode() = enabled.hashCode()

    override fun toString() = "DlsCheckboxLabelColorTokens(enabled=$enabled)"
}
