/*
 * Maps shared tokens into search field tokens for four interaction states (default, hover, active,
 * focused), plus text selection colors, sizes and a bodyMedium input style. Every state keeps the
 * card background and uses subtle content for filled text and icons. The border steps through the
 * functional states base, dark and light shades, then the light outline for focused. Unfilled
 * content is inverse for default and hover, and muted for active and focused.
 */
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
 * Within each fill state, text and icon share one token, so both always change together. The
 * focused border and the selection handle both read outline.light, and the selection background
 * reuses the states.base token of the default border. Padding is asymmetric: large on the left,
 * xSmall on the right and xLarge vertically.
 */
fun tabTheme(
    colors: DlsColorTokens,
    sizes: SizeTokens,
    typography: TextStyles
): DlsSearchFieldTokens = DlsSearchFieldTokens(
    color = DlsSearchFieldColorTokens(
        default = DlsSearchFieldStateColorTokens(
            background = colors.value.surface.background.card,
            border = colors.value.surface.functional.states.base,
            unfilled = DlsSearchFieldFillStateColorTokens(
                text = colors.value.content.inverse,
                icon = colors.value.content.inverse,
            ),
            filled = DlsSearchFieldFillStateColorTokens(
                text = colors.value.content.subtle,
                icon = colors.value.content.subtle,
            )
        ),
        hover = DlsSearchFieldStateColorTokens(
            background = colors.value.surface.background.card,
            border = colors.value.surface.functional.states.dark,
            unfilled = DlsSearchFieldFillStateColorTokens(
                text = colors.value.content.inverse,
                icon = colors.value.content.inverse,
            ),
            filled = DlsSearchFieldFillStateColorTokens(
                text = colors.value.content.subtle,
                icon = colors.value.content.subtle,
            )
        ),
        active = DlsSearchFieldStateColorTokens(
            background = colors.value.surface.background.card,
            border = colors.value.surface.functional.states.light,
            unfilled = DlsSearchFieldFillStateColorTokens(
                text = colors.value.content.muted,
                icon = colors.value.content.muted,
            ),
            filled = DlsSearchFieldFillStateColorTokens(
                text = colors.value.content.subtle,
                icon = colors.value.content.subtle,
            )
        ),
        focused = DlsSearchFieldStateColorTokens(
            background = colors.value.surface.background.card,
            border = colors.value.outline.light,
            unfilled = DlsSearchFieldFillStateColorTokens(
                text = colors.value.content.muted,
                icon = colors.value.content.muted,
            ),
            filled = DlsSearchFieldFillStateColorTokens(
                text = colors.value.content.subtle,
                icon = colors.value.content.subtle,
            )
        ),
        selection = DlsSearchFieldSelectionColorTokens(
            background = colors.value.surface.functional.states.base,
            handle = colors.value.outline.light,
        )
    ),
    size = DlsSearchFieldSizeTokens(
        height = sizes.blockSizes.medium,
        padding = DlsSearchFieldPaddingSizeTokens(
            left = sizes.spacing.large,
            vertical = sizes.spacing.xLarge,
            right = sizes.spacing.xSmall
        ),
        horizontalGap = sizes.iconSizes.medium,
        cornerRadius = sizes.insets.medium,
        border = sizes.outlineWidths.thin,
    ),
    typography = DlsSearchFieldTypographyTokens(
        labelInput = typography.bodyMedium
    )
)
