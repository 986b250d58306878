package bottomtabbar

import ui.tokens.SizeTokenValues

/**
 * The size of a tab's icon.
 */
data class ToggleTheme(
    val iconSpec: SizeTokenValues.IconSpec,
)
