package checkbox

import androidx.compose.ui.graphics.Color

/**
 * Design tokens for the colors of a [DlsCheckbox]'s box and checkmark in a given state.
 */
data class DlsCheckboxCheckStateColorTokens(
    val background: Color,
    val border: Color,
    val checkmark: Color
)
