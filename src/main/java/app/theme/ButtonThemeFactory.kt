package app.theme

import androidx.compose.ui.graphics.Color
import app.theme.components.ButtonTheme
import app.theme.components.ButtonColors
import app.theme.components.ButtonSize
import app.theme.components.ButtonTypography
import app.theme.tokens.ColorBackgroundContainerTokens
import app.theme.tokens.ColorBorderContainerTokens
import app.theme.tokens.ColorExceptionTokens
import app.theme.components.TextColors
import app.theme.tokens.DlsColorTokens
import typography.TextStyles
import ui.tokens.SizeTokens
import ui.tokens.SizeTokenValues
import androidx.compose.ui.unit.dp

// ===== Button mapper (size/colors/typography) 
fun buttonTheme(colors: DlsColorTokens, sizes: SizeTokens, typography: TextStyles): ButtonTheme =
    ButtonTheme(
        size = ButtonSize(
            cornerRadius = sizes.blockSizes.medium,
            height = sizes.baseSizes.regular,
            heightSmall = sizes.insets.xSmall,
            iconSize = sizes.iconSizes.medium,
            spaceBetween = sizes.spacing.small,
            spaceBetweenSmall = sizes.spacing.small,
            strokeWidth = sizes.outlineWidths.regular,
            lineHeight = sizes.insets.xSmall,
        ),
        colors = ButtonColors(
            colorsInput = ColorBackgroundContainerTokens(
                primary = TextColors(
                    value = colors.value.primary.base,
                    pressed = colors.value.primary.dark,
                    hover = colors.value.primary.light,
                ),
                secondary = TextColors(
                    value = colors.value.surface.background.interactive.base,
                    pressed = colors.value.surface.background.interactive.dark,
                    hover = colors.value.surface.background.interactive.light
                ),
                outline = TextColors(
                    value = Color.Unspecified,
                    pressed = colors.value.surface.background.interactive.dark,
                    hover = colors.value.surface.background.interactive.light
                ),
                transparent = TextColors(
                    value = Color.Unspecified,
                    pressed = colors.value.surface.background.interactive.dark,
                    hover = colors.value.surface.background.interactive.light
                )
            ),
            colorsInputBorder = ColorBorderContainerTokens(
                primary = TextColors(
                    value = Color.Unspecified,
                    pressed = Color.Unspecified,
                    hover = Color.Unspecified
                ),
                secondary = TextColors(
                    value = colors.value.surface.functional.focus,
                    pressed = colors.value.surface.functional.focus,
                    hover = colors.value.surface.functional.focus
                ),
                outline = TextColors(
                    value = Color.Unspecified,
                    pressed = Color.Unspecified,
                    hover = Color.Unspecified
                ),
                transparent = colors.value.surface.background.interactive.dark
            ),
            colorException = ColorExceptionTokens(
                primary = TextColors(
                    value = colors.value.content.strong,
                    pressed = colors.value.content.strong,
                    hover = colors.value.content.strong
                ),
                secondary = TextColors(
                    value = colors.value.content.subtle,
                    pressed = colors.value.content.subtle,
                    hover = colors.value.content.subtle
                ),
                outline = TextColors(
                    value = colors.value.content.subtle,
                    pressed = colors.value.content.subtle,
                    hover = colors.value.content.subtle
                ),
            ),
            colorsInputSupport = colors.value.outline.light
        ),
        typography = ButtonTypography(
            regular = typography.buttonStyle(),
            paddings = SizeTokenValues.Padding(24.dp)
        ),
    )
