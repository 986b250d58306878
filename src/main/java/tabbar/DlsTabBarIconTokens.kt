package tabbar

import ui.tokens.SizeTokenValues

/**
 * The size of a tab's icon.
 */
data class DlsTabBarIconTokens(
    val size: SizeTokenValues.Icon,
)
