package bottomtabbar

import androidx.compose.ui.text.TextStyle

/**
 * The text style of a tab's pill label.
 */
data class ToggleTypography(
    val pillLabel: TextStyle,
)
