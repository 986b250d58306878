/*
 * Text styles for dropdown option text in regular and small sizes.
 */
package dropdown.theme

import androidx.compose.ui.text.TextStyle

data class DlsDropdownTypographyTokens(
    val optionText: TextStyle,
    val optionSmallText: TextStyle
)
