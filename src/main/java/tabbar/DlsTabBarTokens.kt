/*
 * Top-level tab bar token bundle that combines the color, size, typography and icon groups.
 */
package tabbar

data class DlsTabBarTokens(
    val color: DlsTabBarColorTokens,
    val size: DlsTabBarSizeTokens,
    val typography: DlsTabBarTypographyTokens,
    val icon: DlsTabBarIconTokens,
)
