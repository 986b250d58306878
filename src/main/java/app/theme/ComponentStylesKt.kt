package app.theme

import app.theme.tokens.DlsColorTokens
import button.ChipShape
import button.ChipTypography
import button.DlsButtonColorTokens
import button.DlsButtonContextColorTokens
import button.DlsButtonPaddingSizeTokens
import button.DlsButtonSizeTokens
import button.DlsButtonStateVariantColorTokens
import button.DlsButtonTokens
import button.DlsButtonVariantColorTokens
import button.DlsButtonVariantSizeTokens
import ui.tokens.SizeTokens
import typography.TextStyles

/**
 * Small button sizing. The corner shape reads borderWidth.thick, so changing that token also
 * reshapes buttons. Padding is passed by position as spacing.medium then element.medium.
 */
private fun buildSizeSpecs(sizeTokens: SizeTokens): DlsButtonVariantSizeTokens =
    DlsButtonVariantSizeTokens(
        height = sizeTokens.height.small,
        padding = DlsButtonPaddingSizeTokens(sizeTokens.spacing.medium, sizeTokens.element.medium),
        iconSize = sizeTokens.element.small,
        iconChipGap = sizeTokens.dimension.tiny,
        shape = sizeTokens.borderWidth.thick,
        focusedOutlineWidth = sizeTokens.width.focusOffset,
    )

/**
 * Outline palette, used as the large disabled colors. Default has a border and no fill. Hover and
 * pressed gain a fill and drop the border. As in every palette here, hover reads the pressed token
 * and pressed reads the hover token.
 */
private fun buildOutlinePalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.none,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.container.background.primary.pressed,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.primary.pressed,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.none,
            ),
        pressed =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.primary.hover,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.none,
            ),
    )   }

/**
 * Secondary palette, used as the large hover colors. The border stays container.border.strong in
 * all three states, and only the fill changes.
 */
private fun buildSecondaryPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return  DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.none,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.container.border.strong,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.primary.pressed,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.container.border.strong,
            ),
        pressed =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.primary.hover,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.container.border.strong,
            ),
    )

}

/**
 * Tertiary palette, used as the large pressed colors. It is the only palette built on the
 * secondary container with onSecondary text.
 */
private fun buildTertiaryPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.secondary.default,
                contentColor = primaryColors.text.onSecondary,
                borderColor = primaryColors.none,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.secondary.pressed,
                contentColor = primaryColors.text.onSecondary,
                borderColor = primaryColors.none,
            ),
        pressed =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.secondary.hover,
                contentColor = primaryColors.text.onSecondary,
                borderColor = primaryColors.none,
            ),
    )

}

/**
 * Tonal palette, used as the large focusVisible colors. It has no border in any state. It differs
 * from the inverse palette only in its default container, which is none.
 */
private fun buildTonalPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return  DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.none,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.none,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.primary.pressed,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.none,
            ),
        pressed =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.primary.hover,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.none,
            ),
    )

}
/**
 * Inverse palette, used as the large selected colors. It is filled in every state, starting from
 * primary.default.
 */
private fun buildInversePalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.primary.default,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.none,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.primary.pressed,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.none,
            ),
        pressed =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.primary.hover,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.none,
            ),
    )

}
/**
 * Disabled palette, used as the small disabled colors. It follows the outline palette's pattern,
 * with a border in default and a fill in hover and pressed, but uses muted tokens and primary
 * text.
 */
private fun buildDisabledPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.none,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.container.background.muted.pressed,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.muted.pressed,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.none,
            ),
        pressed =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.muted.hover,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.none,
            ),
    )

}
/**
 * Hover palette, used as the small hover colors. It keeps the subtle border in all three states.
 */
private fun buildHoverPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {

    val primaryColors = colorTokens.defaultColor
    return  DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.none,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.container.border.subtle,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.muted.pressed,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.container.border.subtle,
            ),
        pressed =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.muted.hover,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.container.border.subtle,
            ),
    )

}
/**
 * Pressed palette, used as the small pressed colors. Fills come from primaryOn with onPrimary text
 * and no border.
 */
private fun buildPressedPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.primaryOn.default,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.none,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.primaryOn.pressed,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.none,
            ),
        pressed =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.primaryOn.hover,
                contentColor = primaryColors.text.onPrimary,
                borderColor = primaryColors.none,
            ),
    )
   }
/**
 * Focus palette, used as the small focusVisible colors. It equals the hover palette without the
 * border.
 */
private fun buildFocusPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
   return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.none,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.none,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.muted.pressed,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.none,
            ),
        pressed =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.muted.hover,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.none,
            ),
    )
  }
/**
 * Selected palette, used as the small selected colors. It equals the focus palette except that
 * default is filled with muted.default.
 */
private fun buildSelectedPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return  DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.muted.default,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.none,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.muted.pressed,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.none,
            ),
        pressed =
            DlsButtonStateVariantColorTokens(
                containerColor = primaryColors.container.background.muted.hover,
                contentColor = primaryColors.text.primary,
                borderColor = primaryColors.none,
            ),
    )
  }

/**
 * Large button sizing. It differs from the small sizing only in height, horizontal padding and
 * icon size. Gap, shape and focus outline read the same tokens.
 */
private fun buildLargeSizeSpecs(sizeTokens: SizeTokens): DlsButtonVariantSizeTokens =
    DlsButtonVariantSizeTokens(
        height = sizeTokens.height.large,
        padding = DlsButtonPaddingSizeTokens(
            horizontal = sizeTokens.spacing.large,
            vertical = sizeTokens.element.medium
        ),
        iconSize = sizeTokens.element.medium,
        iconChipGap = sizeTokens.dimension.tiny,
        shape = sizeTokens.borderWidth.thick,
        focusedOutlineWidth = sizeTokens.width.focusOffset
    )
 /**
  * Declared public, unlike the other builders here. Palette builders are named by style, not by
  * the slot they fill. Small takes the pressed, selected, focus, disabled and hover palettes.
  * Large takes tertiary, inverse, tonal, outline and secondary. Each call constructs a new palette
  * object. The chip shape reads icon.size.
  */
 fun buildComponentStyles(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsButtonTokens {
    return DlsButtonTokens(
        colors =
            DlsButtonColorTokens(
                small =
                    DlsButtonContextColorTokens(
                        pressed = buildPressedPalette(colorTokens),
                        selected = buildSelectedPalette(colorTokens),
                        focusVisible = buildFocusPalette(colorTokens),
                        disabled = buildDisabledPalette(colorTokens),
                        hover = buildHoverPalette(colorTokens),
                    ),
                large =
                    DlsButtonContextColorTokens(
                        pressed = buildTertiaryPalette(colorTokens),
                        selected = buildInversePalette(colorTokens),
                        focusVisible = buildTonalPalette(colorTokens),
                        disabled = buildOutlinePalette(colorTokens),
                        hover = buildSecondaryPalette(colorTokens),
                    ),
            ),
        sizes =
            DlsButtonSizeTokens(
                large = buildLargeSizeSpecs(sizeTokens),
                small = buildSizeSpecs(sizeTokens),
                chipShape = ChipShape(shape = sizeTokens.icon.size),
            ),
        typography = ChipTypography(style = typographyTokens.bodyLargeEmphasized)
    )
}
