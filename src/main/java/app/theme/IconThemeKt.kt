/*
 * Builds toggle switch tokens from the default palette and the size tokens. Colors come as two
 * check states, each with enabled, pressed and hover variants, plus one focus outline color.
 * Container color changes with every interaction state, and in checked states the handle outline
 * mirrors it. containerOutline is none everywhere, and the handle color in all six states follows
 * one base-color test.
 */
package app.theme

import com.philips.filament.themes.color.DlsThemeColor
import app.theme.tokens.DlsColorTokens
import ui.tokens.SizeTokens
import toggleswitch.theme.CheckStateColorTokens
import toggleswitch.theme.FocusColorTokens
import toggleswitch.theme.FocusSizeTokens
import toggleswitch.theme.IconStrokeSpec
import toggleswitch.theme.InteractionStateColorTokens
import toggleswitch.theme.ToggleSwitchColorTokens
import toggleswitch.theme.ToggleSwitchSizeTokens
import toggleswitch.theme.ToggleSwitchTokens

/**
 * The checked container is sizeTokens.height.medium tall and height.large wide. The checked and
 * unchecked handles take different tokens (spacing.doubleExtraLarge versus dimension.small), so
 * the handle size changes with the check state.
 */
internal fun buildIconTheme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
): ToggleSwitchTokens {
    // Every color below is read from this default palette; colorTokens.baseColor is consulted only
    // for the handle test.
    val primaryColors = colorTokens.defaultColor
    // Handle color rule: when colorTokens.baseColor equals this value the handle uses
    // surface.base, otherwise text.onPrimary. The test is repeated word for word in all six
    // interaction states, so a change to the rule must be made in each of them.
    val color = DlsThemeColor.Lime
    // Container colors come from primaryOff for unchecked and primaryOn for checked, each split
    // into default, pressed and hover. In checked states handleOutline equals that state's
    // container color; for example, pressed uses primaryOn.pressed for both. Unchecked handles
    // have outline none.
    return ToggleSwitchTokens(
        colors =
            ToggleSwitchColorTokens(
                unChecked =
                    CheckStateColorTokens(
                        enabled =
                            InteractionStateColorTokens(
                                containerColor = primaryColors.primaryOff.default,
                                containerOutline = primaryColors.none,
                                handleColor = if (colorTokens.baseColor == color) primaryColors.surface.base else primaryColors.text.onPrimary,
                                handleOutline = primaryColors.none,
                            ),
                        pressed =
                            InteractionStateColorTokens(
                                containerColor = primaryColors.primaryOff.pressed,
                                containerOutline = primaryColors.none,
                                handleColor = if (colorTokens.baseColor == color) primaryColors.surface.base else primaryColors.text.onPrimary,
                                handleOutline = primaryColors.none,
                            ),
                        hover =
                            InteractionStateColorTokens(
                                containerColor = primaryColors.primaryOff.hover,
                                containerOutline = primaryColors.none,
                                handleColor = if (colorTokens.baseColor == color) primaryColors.surface.base else primaryColors.text.onPrimary,
                                handleOutline = primaryColors.none,
                            ),
                    ),
                checked =
                    CheckStateColorTokens(
                        enabled =
                            InteractionStateColorTokens(
                                containerColor = primaryColors.primaryOn.default,
                                containerOutline = primaryColors.none,
                                handleColor = if (colorTokens.baseColor == color) primaryColors.surface.base else primaryColors.text.onPrimary,
                                handleOutline = primaryColors.primaryOn.default,
                            ),
                        pressed =
                            InteractionStateColorTokens(
                                containerColor = primaryColors.primaryOn.pressed,
                                containerOutline = primaryColors.none,
                                handleColor = if (colorTokens.baseColor == color) primaryColors.surface.base else primaryColors.text.onPrimary,
                                handleOutline = primaryColors.primaryOn.pressed,
                            ),
                        hover =
                            InteractionStateColorTokens(
                                containerColor = primaryColors.primaryOn.hover,
                                containerOutline = primaryColors.none,
                                handleColor = if (colorTokens.baseColor == color) primaryColors.surface.base else primaryColors.text.onPrimary,
                                handleOutline = primaryColors.primaryOn.hover,
                            ),
                    ),
                focus =
                    FocusColorTokens(
                        outline = primaryColors.outline.focus,
                    ),
            ),
        size =
            ToggleSwitchSizeTokens(
                checkedContainerHeight = sizeTokens.height.medium,
                checkedContainerWidth = sizeTokens.height.large,
                checkedHandleSize = sizeTokens.spacing.doubleExtraLarge,
                uncheckedHandleSize = sizeTokens.dimension.small,
                stateStroke = sizeTokens.borderWidth.thick,
                focus =
                    FocusSizeTokens(
                        focusOutlineStrokeWidth = sizeTokens.focus.strokeWidth,
                        focusOutlinedSize = sizeTokens.width.focusOffset,
                    ),
                hoverStroke =
                    IconStrokeSpec(
                        iconStrokeWidth = sizeTokens.icon.strokeWidth,
                    ),
            ),
    )
}
