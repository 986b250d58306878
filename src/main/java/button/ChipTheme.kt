package button

/**
 * Chip tokens built by the theme: colors, sizes and typography.
 */
data class ChipTheme(
    val colors: ChipColors,
    val sizes: ChipSizes,
    val typography: ChipTypography
)
