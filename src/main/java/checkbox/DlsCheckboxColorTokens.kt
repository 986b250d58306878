package checkbox

import androidx.compose.ui.graphics.Color

/**
 * Design tokens associated with the color of an [DlsCheckbox].
 */
data class DlsCheckboxColorTokens(
    val unselected: DlsCheckboxCheckColorTokens,
    val selectedIndeterminate: DlsCheckboxCheckColorTokens,
    val label: CheckboxLabelColorTokens,
    val outline: Color,
)
