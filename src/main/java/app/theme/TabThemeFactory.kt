package app.theme

import app.theme.tokens.DlsColorTokens
import app.searchfield.DlsSearchFieldColorTokens
import app.searchfield.DlsSearchFieldFillStateColorTokens
import app.searchfield.DlsSearchFieldPaddingSizeTokens
import app.searchfield.DlsSearchFieldSelectionColorTokens
import app.searchfield.DlsSearchFieldSizeTokens
import app.searchfield.DlsSearchFieldStateColorTokens
import app.searchfield.DlsSearchFieldTokens
import app.searchfield.DlsSearchFieldTypographyTokens
import typography.TextStyles
import ui.tokens.SizeTokens

/**
 * Builds search-field token types from colors, sizes and body typography. All four fill states use
 * the card color as their default background. Only the focused color differs between them:
 * states.base, states.dark, states.light, and outline.light for the transparent state. Success and
 * error each use one color for both message text and border, so the two can never differ. Error
 * always uses content.subtle. Success uses content.inverse for primary and default, and
 * content.muted for outline and transparent. The tab indicator matches the primary focused color,
 * and the divider matches the transparent focused color.
 */
fun tabTheme(
    colors: DlsColorTokens,
    sizes: SizeTokens,
    typography: TextStyles
): DlsSearchFieldTokens = DlsSearchFieldTokens(
    colors = DlsSearchFieldColorTokens(
        primaryInputTextColorsState = DlsSearchFieldFillStateColorTokens(
            default = colors.value.surface.background.card,
            focused = colors.value.surface.functional.states.base,
            success = DlsSearchFieldStateColorTokens(
                messageText = colors.value.content.inverse,
                borderColor = colors.value.content.inverse,
            ),
            error = DlsSearchFieldStateColorTokens(
                messageText = colors.value.content.subtle,
                borderColor = colors.value.content.subtle,
            )
        ),
        defaultInputTextColorsState = DlsSearchFieldFillStateColorTokens(
            default = colors.value.surface.background.card,
            focused = colors.value.surface.functional.states.dark,
            success = DlsSearchFieldStateColorTokens(
                messageText = colors.value.content.inverse,
                borderColor = colors.value.content.inverse,
            ),
            error = DlsSearchFieldStateColorTokens(
                messageText = colors.value.content.subtle,
                borderColor = colors.value.content.subtle,
            )
        ),
        outlineInputTextColorsState = DlsSearchFieldFillStateColorTokens(
            default = colors.value.surface.background.card,
            focused = colors.value.surface.functional.states.light,
            success = DlsSearchFieldStateColorTokens(
                messageText = colors.value.content.muted,
                borderColor = colors.value.content.muted,
            ),
            error = DlsSearchFieldStateColorTokens(
                messageText = colors.value.content.subtle,
                borderColor = colors.value.content.subtle,
            )
        ),
        transparentInputTextColorsState = DlsSearchFieldFillStateColorTokens(
            default = colors.value.surface.background.card,
            focused = colors.value.outline.light,
            success = DlsSearchFieldStateColorTokens(
                messageText = colors.value.content.muted,
                borderColor = colors.value.content.muted,
            ),
            error = DlsSearchFieldStateColorTokens(
                messageText = colors.value.content.subtle,
                borderColor = colors.value.content.subtle,
            )
        ),
        tabColorsState = DlsSearchFieldSelectionColorTokens(
            tabIndicator = colors.value.surface.functional.states.base,
            divider = colors.value.outline.light,
        )
    ),
    size = DlsSearchFieldSizeTokens(
        height = sizes.blockSizes.medium,
        padding = DlsSearchFieldPaddingSizeTokens(
            horizontal = sizes.spacing.large,
            vertical = sizes.spacing.xLarge,
            transparent = sizes.spacing.xSmall
        ),
        actionIcon = sizes.iconSizes.medium,
        messageTopPadding = sizes.insets.medium,
        message = sizes.baseSizes.large,
    ),
    typography = DlsSearchFieldTypographyTokens(
        regular = typography.bodyMedium
    )
)
