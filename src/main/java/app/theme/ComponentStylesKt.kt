/*
 * Builds the full button token set from the shared color, size and typography tokens. Ten private
 * palette builders each read the default palette and return a default, hover and active color
 * triple. buildComponentStyles calls each builder once, putting five into the normal context and
 * five into the inverted context. Only the call site decides which slot a palette fills, and the
 * builder names do not match the roles they fill, so check the call site before editing a palette.
 * Two size builders supply the regular and dense specs, and one emphasized body style serves all
 * buttons.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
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
 * Dense size spec. It differs from buildLargeSizeSpecs in height (baseSizes.small rather than
 * large) and in the text-to-icon margin (element.small rather than medium). Its padding pair is
 * passed by position, so which value is horizontal follows the parameter order of
 * DlsButtonPaddingSizeTokens, which buildLargeSizeSpecs names explicitly.
 */
private fun buildSizeSpecs(sizeTokens: SizeTokens): DlsButtonVariantSizeTokens =
    DlsButtonVariantSizeTokens(
        height = sizeTokens.baseSizes.small,
        padding = DlsButtonPaddingSizeTokens(sizeTokens.spacing.medium, sizeTokens.element.medium),
        textIconMargin = sizeTokens.element.small,
        outlineGap = sizeTokens.cornerRadii.small,
        cornerRadius = sizeTokens.outlineWidths.thick,
        borderWidth = sizeTokens.element.small,
    )

/**
 * Feeds inverted.emphasis. The resting state is transparent with a primary.dark border. Hover
 * fills with that same primary.dark and drops the border, and active fills with primary.light. In
 * every palette in this file, hover uses the dark shade and active the light shade.
 */
private fun buildOutlinePalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    // Only defaultColor is read, and the same holds for every palette builder in this file.
    val primaryColors = colorTokens.defaultColor
    return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.transparent,
                content = primaryColors.content.inverse,
                border = primaryColors.primary.dark,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.dark,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
        active =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.light,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
    )   }

/**
 * Feeds inverted.outline. It matches buildOutlinePalette except that the border is outline.dark
 * and stays in all three states instead of disappearing on hover and active.
 */
private fun buildSecondaryPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return  DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.transparent,
                content = primaryColors.content.inverse,
                border = primaryColors.outline.dark,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.dark,
                content = primaryColors.content.inverse,
                border = primaryColors.outline.dark,
            ),
        active =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.light,
                content = primaryColors.content.inverse,
                border = primaryColors.outline.dark,
            ),
    )

}

/**
 * Feeds inverted.primary. It is the only palette built on the secondary color family:
 * secondary.base at rest, secondary.dark on hover and secondary.light when active, with no border.
 */
private fun buildTertiaryPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.secondary.base,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.secondary.dark,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
        active =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.secondary.light,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
    )

}

/**
 * Feeds inverted.tertiary. It is borderless in every state and transparent at rest, so only hover
 * and active get a primary fill; buildOutlinePalette differs by adding a resting border.
 */
private fun buildTonalPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return  DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.transparent,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.dark,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
        active =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.light,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
    )

}
/**
 * Feeds inverted.secondary. It is a solid primary fill stepping base, dark and light across
 * default, hover and active, with inverse content and no border. buildPressedPalette returns the
 * same values, and editing one builder leaves the other slot unchanged.
 */
private fun buildInversePalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.base,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.dark,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
        active =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.light,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
    )

}
/**
 * Feeds normal.emphasis. It is transparent at rest with a neutral.dark border, then has
 * neutral.dark and neutral.light fills without a border, with content.strong throughout.
 */
private fun buildDisabledPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.transparent,
                content = primaryColors.content.strong,
                border = primaryColors.surface.background.neutral.dark,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.surface.background.neutral.dark,
                content = primaryColors.content.strong,
                border = primaryColors.transparent,
            ),
        active =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.surface.background.neutral.light,
                content = primaryColors.content.strong,
                border = primaryColors.transparent,
            ),
    )

}
/**
 * Feeds normal.outline. Its fills step through transparent, neutral.dark and neutral.light, and an
 * outline.light border is kept in all three states.
 */
private fun buildHoverPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {

    val primaryColors = colorTokens.defaultColor
    return  DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.transparent,
                content = primaryColors.content.strong,
                border = primaryColors.outline.light,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.surface.background.neutral.dark,
                content = primaryColors.content.strong,
                border = primaryColors.outline.light,
            ),
        active =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.surface.background.neutral.light,
                content = primaryColors.content.strong,
                border = primaryColors.outline.light,
            ),
    )

}
/**
 * Feeds normal.primary, the only normal-context palette with inverse content. The other four
 * normal palettes use content.strong, while all five inverted palettes use content.inverse.
 */
private fun buildPressedPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.base,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.dark,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
        active =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.primary.light,
                content = primaryColors.content.inverse,
                border = primaryColors.transparent,
            ),
    )
   }
/**
 * Feeds normal.tertiary. It is the same as buildHoverPalette without the border: transparent at
 * rest, neutral.dark on hover and neutral.light when active.
 */
private fun buildFocusPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
   return DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.transparent,
                content = primaryColors.content.strong,
                border = primaryColors.transparent,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.surface.background.neutral.dark,
                content = primaryColors.content.strong,
                border = primaryColors.transparent,
            ),
        active =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.surface.background.neutral.light,
                content = primaryColors.content.strong,
                border = primaryColors.transparent,
            ),
    )
  }
/**
 * Feeds normal.secondary. It is like buildFocusPalette but with a neutral.base fill at rest
 * instead of transparent, so it has a fill before any interaction.
 */
private fun buildSelectedPalette(colorTokens : DlsColorTokens) : DlsButtonVariantColorTokens {
    val primaryColors = colorTokens.defaultColor
    return  DlsButtonVariantColorTokens(
        default =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.surface.background.neutral.base,
                content = primaryColors.content.strong,
                border = primaryColors.transparent,
            ),
        hover =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.surface.background.neutral.dark,
                content = primaryColors.content.strong,
                border = primaryColors.transparent,
            ),
        active =
            DlsButtonStateVariantColorTokens(
                background = primaryColors.surface.background.neutral.light,
                content = primaryColors.content.strong,
                border = primaryColors.transparent,
            ),
    )
  }

/**
 * Regular size spec. Padding is named here, with horizontal from spacing.large and vertical from
 * element.medium. outlineGap, cornerRadius and borderWidth take the same tokens as the dense spec,
 * so changing outlineWidths.thick changes the corner radius of both sizes.
 */
private fun buildLargeSizeSpecs(sizeTokens: SizeTokens): DlsButtonVariantSizeTokens =
    DlsButtonVariantSizeTokens(
        height = sizeTokens.baseSizes.large,
        padding = DlsButtonPaddingSizeTokens(
            horizontal = sizeTokens.spacing.large,
            vertical = sizeTokens.element.medium
        ),
        textIconMargin = sizeTokens.element.medium,
        outlineGap = sizeTokens.cornerRadii.small,
        cornerRadius = sizeTokens.outlineWidths.thick,
        borderWidth = sizeTokens.element.small
    )
 /**
  * Each call runs all ten palette builders and both size builders once and returns a new
  * DlsButtonTokens; nothing is kept between calls.
  */
 fun buildComponentStyles(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsButtonTokens {
    // Normal slots: primary from buildPressedPalette, secondary from buildSelectedPalette,
    // tertiary from buildFocusPalette, emphasis from buildDisabledPalette, outline from
    // buildHoverPalette. Inverted slots: primary from buildTertiaryPalette, secondary from
    // buildInversePalette, tertiary from buildTonalPalette, emphasis from buildOutlinePalette,
    // outline from buildSecondaryPalette. The icon entry is a shape, a RoundedCornerShape with
    // iconSizes.medium as its corner size.
    return DlsButtonTokens(
        color =
            DlsButtonColorTokens(
                normal =
                    DlsButtonContextColorTokens(
                        primary = buildPressedPalette(colorTokens),
                        secondary = buildSelectedPalette(colorTokens),
                        tertiary = buildFocusPalette(colorTokens),
                        emphasis = buildDisabledPalette(colorTokens),
                        outline = buildHoverPalette(colorTokens),
                    ),
                inverted =
                    DlsButtonContextColorTokens(
                        primary = buildTertiaryPalette(colorTokens),
                        secondary = buildInversePalette(colorTokens),
                        tertiary = buildTonalPalette(colorTokens),
                        emphasis = buildOutlinePalette(colorTokens),
                        outline = buildSecondaryPalette(colorTokens),
                    ),
            ),
        size =
            DlsButtonSizeTokens(
                regular = buildLargeSizeSpecs(sizeTokens),
                dense = buildSizeSpecs(sizeTokens),
                icon = ChipShape(shape = RoundedCornerShape(sizeTokens.iconSizes.medium)),
            ),
        typography = ChipTypography(style = typographyTokens.bodyLargeEmphasized)
    )
}
