/*
 * Maps the shared color, size and typography tokens into a DlsNotificationTokens bundle in one
 * expression that keeps no state, so each call builds a fresh token tree from whatever tokens are
 * passed in. Sizes come from the inset, icon, base and spacing steps, and typography takes only
 * the medium title style. Colors fill four variants: basic, confirmation and critical take their
 * title, message, link, icon and dismiss icon colors from the info, success and critical signal
 * groups.
 */
package app.theme

import app.theme.tokens.DlsColorTokens
import ui.tokens.DlsNotificationColorTokens
import ui.tokens.DlsNotificationColorVariantTokens
import ui.tokens.DlsNotificationSizeTokens
import ui.tokens.DlsNotificationTokens
import ui.tokens.DlsNotificationTypographyTokens
import typography.TextStyles
import ui.tokens.SizeTokens

/**
 * Four fields (miniPadding, mediumPadding, maximalPadding and textAndIconGap) all read
 * sizes.spacing.xSmall, so changing that one spacing token moves all four. The caution variant
 * reads content.subtle for every one of its six colors, and critical shares that token for its
 * background only, so changing content.subtle restyles all of caution and the critical background
 * together.
 */
fun cardTheme(colors: DlsColorTokens,sizes: SizeTokens,typography: TextStyles): DlsNotificationTokens  =
    DlsNotificationTokens(
        size = DlsNotificationSizeTokens(
            horizontalPadding = sizes.insets.large,
            dismissActionSize = sizes.iconSizes.medium,
            paddingSizes = sizes.baseSizes.large,
            miniPadding = sizes.spacing.xSmall,
            mediumPadding = sizes.spacing.xSmall,
            maximalPadding = sizes.spacing.xSmall,
            textAndIconGap = sizes.spacing.xSmall
        ),
        typography = DlsNotificationTypographyTokens(
            titleMedium = typography.titleMedium
        ),
        colors = DlsNotificationColorTokens(
            basic = DlsNotificationColorVariantTokens(
                backgroundColor = colors.value.surface.background.card,
                titleColor = colors.value.signal.info.title,
                messageColor = colors.value.signal.info.message,
                linkColor = colors.value.signal.info.link,
                iconColor = colors.value.signal.info.icon,
                dismissIconColor = colors.value.signal.info.dismissIcon
            ),
            confirmation = DlsNotificationColorVariantTokens(
                backgroundColor = colors.value.surface.functional.confirmation,
                titleColor = colors.value.signal.success.title,
                messageColor = colors.value.signal.success.message,
                linkColor = colors.value.signal.success.link,
                iconColor = colors.value.signal.success.icon,
                dismissIconColor = colors.value.signal.success.dismissIcon
            ),
            caution = DlsNotificationColorVariantTokens(
                backgroundColor = colors.value.content.subtle,
                titleColor = colors.value.content.subtle,
                messageColor = colors.value.content.subtle,
                linkColor = colors.value.content.subtle,
                iconColor = colors.value.content.subtle,
                dismissIconColor = colors.value.content.subtle
            ),
            critical = DlsNotificationColorVariantTokens(
                backgroundColor = colors.value.content.subtle,
                titleColor = colors.value.signal.critical.title,
                messageColor = colors.value.signal.critical.message,
                linkColor = colors.value.signal.critical.link,
                iconColor = colors.value.signal.critical.icon,
                dismissIconColor = colors.value.signal.critical.dismissIcon
            ),
        )
    )
