package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.theme.tokens.DlsColorTokens
import app.ui.digittextfield.DigitTextFieldColorTokens
import app.ui.digittextfield.DigitTextFieldColorVariantsTokens
import app.ui.digittextfield.DigitTextFieldSizeTokens
import app.ui.digittextfield.DigitTextFieldTokens
import app.ui.digittextfield.DigitTextFieldTypographyTokens
import np.SizeTokens
import typography.TextStyles

fun createCRCD5000GC(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DigitTextFieldTokens {

    // Width and height read the same dimension entry, so each cell stays square unless only one of
    // these lines changes.
    val digitTextFieldWidth: Dp = sizeTokens.dimensions().third()
    val digitTextFieldHeight: Dp = sizeTokens.dimensions().third()
    val colorBackgroundColorVariantFocused: Color = Color.Transparent
    val colorContainerNone: Color = Color.Transparent

    // The three container colors are siblings under one container node. Their mapping to slots is
    // fixed in the second variant below.
    val dlsColorDlsColorWarningContainer = colorTokens.defaultColor.container.second()
        .first()
        .second()
    val dlsColorSurfaceContainerOverlay1 = colorTokens.defaultColor.container.second()
        .first()
        .third()
    val dlsColorSurfaceSurfaceContainerHighest = colorTokens.defaultColor.container.second()
        .first()
        .first()
    val dlsColorSurfaceOutline = colorTokens.defaultColor.outline.first()

    val dlsColorDlsColorPrimary = colorTokens.defaultColor.signal.second()
        .second()
    val dlsColorSurfaceOnSurface = colorTokens.defaultColor.text.third()
    val sizeVerticalSpacing = sizeTokens.spacing().first()
    // Both paddings read the same entry and stay equal until one of these lines changes.
    val sizeHorizontalPadding = sizeTokens.padding().first()
    val sizeHorizontalPadding2 = sizeTokens.padding().first()
    // Border width and corner radius come from the shared border and radius scales, so changing
    // those scales moves these values too.
    val sizeBorderWidth = sizeTokens.border().second()
    val sizeRadius = sizeTokens.radius().fifth()
    val typographyBodyLargeEmphasized = typographyTokens.bodyLargeEmphasized

    // Variants are passed positionally. The first uses colorContainerNone everywhere except the
    // focused background, and the third fills every slot with the on-surface color.
    val theme = DigitTextFieldTokens(
        DigitTextFieldColorTokens(
            DigitTextFieldColorVariantsTokens(
                colorContainerNormal = colorContainerNone,
                colorBackgroundColorVariantFocused = colorBackgroundColorVariantFocused,
                colorContainerHigh = colorContainerNone,
                colorOutline = colorContainerNone,
                colorOnSurfaceInverse = colorContainerNone
            ),
            DigitTextFieldColorVariantsTokens(
                colorContainerNormal = dlsColorSurfaceSurfaceContainerHighest,
                colorContainerHigh = dlsColorDlsColorWarningContainer,
                colorBackgroundColorVariantFocused = dlsColorSurfaceContainerOverlay1,
                colorOutline = dlsColorSurfaceOutline,
                colorOnSurfaceInverse = dlsColorDlsColorPrimary
            ),
            DigitTextFieldColorVariantsTokens(
                colorContainerHigh = dlsColorSurfaceOnSurface,
                colorContainerNormal = dlsColorSurfaceOnSurface,
                colorBackgroundColorVariantFocused = dlsColorSurfaceOnSurface,
                colorOutline = dlsColorSurfaceOnSurface,
                colorOnSurfaceInverse = dlsColorSurfaceOnSurface
            )
        ),
        DigitTextFieldSizeTokens(

            sizeHorizontalPadding = sizeHorizontalPadding,
            sizeHorizontalPadding2 = sizeHorizontalPadding2,
            cellShape = sizeRadius,
            borderWidth = sizeBorderWidth,
            digitTextFieldWidth = digitTextFieldWidth,
            digitTextFieldHeight = digitTextFieldHeight,
            sizeVerticalSpacing = sizeVerticalSpacing
        ),
        DigitTextFieldTypographyTokens(
            typographyBodyLargeEmphasized = typographyBodyLargeEmphasized
        )
    )
    return theme
}
