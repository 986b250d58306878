package tabbar

import typography.TypographyStyle

/**
 * The text style of a tab's label.
 */
data class DlsTabBarTypographyTokens(
    val label: TypographyStyle,
)
