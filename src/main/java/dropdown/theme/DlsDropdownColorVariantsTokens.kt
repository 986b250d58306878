package dropdown.theme

import androidx.compose.ui.graphics.Color

/**
 * Colors for a single dropdown state. Filled and unfilled label colors are set separately.
 */
data class DlsDropdownColorVariantsTokens(
    /** Dropdown component background color */
    val background: Color,
    /** Dropdown component border color */
    val border: Color,
    /** Dropdown component label and icon filled color */
    val labelAndIconFilled: Color,
    /** Dropdown component label and icon unfilled color */
    val labelAndIconUnfilled: Color
)
