package bottomtabbar

/**
 * The DlsBottomTabBarTokens defines the design tokens specific to the
 * Bottom TabBar component.
 */
internal data class DlsBottomTabBarTokens(
    val color: DlsBottomTabBarColorTokens,
    val size: DlsBottomTabBarSizeTokens,
    val typography: ToggleTypography,
    val icon: ToggleTheme,
)
