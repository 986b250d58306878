package button

import androidx.compose.ui.text.TextStyle

/**
 * The text style of a button's label.
 */
data class ChipTypography(
    val style: TextStyle,
)
