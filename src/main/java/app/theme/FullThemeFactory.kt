/*
 * Builds the digit text field tokens from shared theme tokens: three color sets, each covering the
 * default, hover, focused, active and error states, plus sizes and the input text style. Every
 * state in the first set is transparent and every state in the third is strong content, so only
 * the second set varies by state. Width and height both read baseSizes.large, which gives a square
 * field.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.theme.tokens.DlsColorTokens
import app.ui.digittextfield.DlsDigitTextFieldColorTokens
import app.ui.digittextfield.DlsDigitTextFieldColorVariantsTokens
import app.ui.digittextfield.DlsDigitTextFieldSizeTokens
import app.ui.digittextfield.DlsDigitTextFieldTokens
import app.ui.digittextfield.DlsDigitTextFieldTypographyTokens
import ui.tokens.SizeTokens
import typography.TextStyles

fun createCRCD5000GC(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsDigitTextFieldTokens {

    val digitTextFieldWidth: Dp = sizeTokens.baseSizes.large
    val digitTextFieldHeight: Dp = sizeTokens.baseSizes.large
    // Both transparent constants feed only the first variant set, so that set has the same color
    // in every state.
    val colorBackgroundColorVariantFocused: Color = Color.Transparent
    val colorContainerNone: Color = Color.Transparent

    val dlsColorDlsColorWarningContainer = colorTokens.value.signal.indicators.caution.light
    val dlsColorSurfaceContainerOverlay1 = colorTokens.value.overlay.selection
    val dlsColorSurfaceSurfaceContainerHighest = colorTokens.value.surface.background.neutral.base
    val dlsColorSurfaceOutline = colorTokens.value.outline.base

    val dlsColorDlsColorPrimary = colorTokens.value.primary.base
    val dlsColorSurfaceOnSurface = colorTokens.value.content.strong
    val sizeVerticalSpacing = sizeTokens.spacing.xSmall
    val sizeHorizontalPadding = sizeTokens.insets.xSmall
    val sizeHorizontalPadding2 = sizeTokens.insets.xSmall
    val sizeBorderWidth = sizeTokens.outlineWidths.regular
    val sizeRadius = sizeTokens.cornerRadii.large
    val typographyBodyLargeEmphasized = typographyTokens.bodyLargeEmphasized

    // The variant sets are passed positionally into DlsDigitTextFieldColorTokens, so their order
    // decides which slot each one fills. Inside each set, named arguments make the order of the
    // states irrelevant.
    val theme = DlsDigitTextFieldTokens(
        DlsDigitTextFieldColorTokens(
            DlsDigitTextFieldColorVariantsTokens(
                default = colorContainerNone,
                focused = colorBackgroundColorVariantFocused,
                hover = colorContainerNone,
                active = colorContainerNone,
                error = colorContainerNone
            ),
            DlsDigitTextFieldColorVariantsTokens(
                default = dlsColorSurfaceSurfaceContainerHighest,
                hover = dlsColorDlsColorPrimary,
                focused = dlsColorSurfaceContainerOverlay1,
                active = dlsColorSurfaceOutline,
                error = dlsColorDlsColorWarningContainer
            ),
            DlsDigitTextFieldColorVariantsTokens(
                hover = dlsColorSurfaceOnSurface,
                default = dlsColorSurfaceOnSurface,
                focused = dlsColorSurfaceOnSurface,
                active = dlsColorSurfaceOnSurface,
                error = dlsColorSurfaceOnSurface
            )
        ),
        DlsDigitTextFieldSizeTokens(

            paddingLeft = sizeHorizontalPadding,
            paddingRight = sizeHorizontalPadding2,
            radius = sizeRadius,
            border = sizeBorderWidth,
            width = digitTextFieldWidth,
            height = digitTextFieldHeight,
            hSpacing = sizeVerticalSpacing
        ),
        DlsDigitTextFieldTypographyTokens(
            inputValue = typographyBodyLargeEmphasized
        )
    )
    return theme
}
