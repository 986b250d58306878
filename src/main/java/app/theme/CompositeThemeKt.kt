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

/**
 * Maps the shared color, size and typography tokens onto badge tokens. Every value is read from
 * the inputs except the two paddings, which are fixed at zero.
 */
internal fun buildCompositeTheme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsBadgeTokens {
    val c = colorTokens.defaultColor
    // This one variant set fills both background slots below, so any edit here changes the default
    // and the solid badge together.
    val backgroundColors =
        DlsBadgeColorVariants(
            light = c.signal.notification.info.fill,
            dark = c.primaryOn.default,
            success = c.signal.notification.success.fill,
            warning = c.signal.notification.warning.fill,
        )

    // Success and warning share onSecondary text, so those two badges differ only in fill.
    val textColors =
        DlsBadgeColorVariants(
            light = c.container.border.strong,
            dark = c.text.onPrimary,
            success = c.text.onSecondary,
            warning = c.text.onSecondary,
        )

    return DlsBadgeTokens(
        colors =
            DlsBadgeColorTokens(
                background =
                    DlsBadgeBackground(
                        defaultVariant = backgroundColors,
                        solidVariant = backgroundColors,
                    ),
                text = textColors,
            ),
        size =
            DlsBadgeSizeTokens(
                height = sizeTokens.badge.height,
                iconSize = sizeTokens.dimension.tiny,
                horizontalSpacing = sizeTokens.spacing.extraSmall,
                verticalSpacing = sizeTokens.spacing.extraSmall,
                horizontalPadding = Dp(0f),
                verticalPadding = Dp(0f),
            ),
        typography =
            DlsBadgeTypographyTokens(
                badge = typographyTokens.titleLargeEmphasized,
            ),
    )
}
