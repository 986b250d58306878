package app.theme.components

/**
 * Button tokens built by the theme: sizes, colors and typography.
 */
data class ButtonTheme(
    val size: ButtonSize,
    val colors: ButtonColors,
    val typography: ButtonTypography
)
