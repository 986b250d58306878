package checkbox

import androidx.compose.ui.unit.Dp

/**
 * Size tokens for a group of checkboxes.
 */
data class DlsCheckboxGroupingSizeTokens(
    val verticalGap: Dp,
)
