package dropdown.theme

import text.TextStyle

/**
 * The two option text styles: regular and small.
 */
data class DlsDropdownTypographyTokens(
    val optionText: TextStyle,
    val optionSmallText: TextStyle
)
