/*
 * Builds badge tokens from the default palette, the size tokens and one text style. It uses a set
 * of four background colors drawn from the signal indicators and the primary color, with label
 * colors to match. Sizes come from the size tokens, except vertical padding, which is fixed at
 * zero.
 */
package app.theme

import androidx.compose.ui.unit.Dp
import app.dls.badge.DlsBadgeBackground
import app.dls.badge.DlsBadgeColorTokens
import app.dls.badge.DlsBadgeColorVariants
import app.dls.badge.DlsBadgeSizeTokens
import app.dls.badge.DlsBadgeTokens
import app.dls.badge.DlsBadgeTypographyTokens
import app.theme.tokens.DlsColorTokens
import ui.tokens.SizeTokens
import typography.TextStyles

internal fun buildCompositeTheme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsBadgeTokens {
    val c = colorTokens.defaultColor
    // This same DlsBadgeColorVariants instance is passed as both the default and the dot
    // background below, so the two badge forms always share colors.
    val backgroundColors =
        DlsBadgeColorVariants(
            default = c.signal.indicators.info.base,
            theme = c.primary.base,
            success = c.signal.indicators.positive.base,
            warning = c.signal.indicators.caution.base,
        )

    // Only the default variant uses strong text. The theme, success and warning variants sit on
    // filled primary or signal backgrounds and use inverse text.
    val textColors =
        DlsBadgeColorVariants(
            default = c.content.strong,
            theme = c.content.inverse,
            success = c.content.inverse,
            warning = c.content.inverse,
        )

    return DlsBadgeTokens(
        color =
            DlsBadgeColorTokens(
                background =
                    DlsBadgeBackground(
                        default = backgroundColors,
                        dot = backgroundColors,
                    ),
                label = textColors,
            ),
        size =
            DlsBadgeSizeTokens(
                dotSize = sizeTokens.dotSizes.large,
                radiusSize = sizeTokens.cornerRadii.small,
                paddingLeft = sizeTokens.spacing.xSmall,
                paddingRight = sizeTokens.spacing.xSmall,
                paddingTop = Dp(0f),
                paddingBottom = Dp(0f),
            ),
        typography =
            DlsBadgeTypographyTokens(
                textStyle = typographyTokens.titleLargeEmphasized,
            ),
    )
}
