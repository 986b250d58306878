/*
 * Provides the composition local through which toggle-switch tokens reach composables, with a
 * fallback whose colours, sizes and focus values are all Unspecified. The fallback is built by two
 * helpers, one for each check state and one for each interaction state. The only concrete default
 * is the icon stroke spec.
 */
package toggleswitch.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import icons.IconSet
import androidx.compose.ui.unit.Dp

/**
 * When no provider is in scope, reads get defaultTokens. The lambda runs on first read, after
 * defaultTokens below has been initialized, so declaring it later works.
 */
val LocalToggleSwitchTokens: ProvidableCompositionLocal<DlsToggleSwitchTokens> =
        compositionLocalOf { defaultTokens }

private val defaultTokens =
        DlsToggleSwitchTokens(
                color =
                        ToggleSwitchColorTokens(
                                checked = createColorTokens(),
                                unchecked = createColorTokens(),
                                FocusColorTokens(Color.Unspecified)
                        ),
                size =
                        DlsToggleSwitchSizeTokens(
                                height = Dp.Unspecified,
                                width = Dp.Unspecified,
                                padding = Dp.Unspecified,
                                cornerRadius = Dp.Unspecified,
                                border = Dp.Unspecified,
                                focus =
                                        FocusSizeTokens(
                                                thickness = Dp.Unspecified,
                                                offset = Dp.Unspecified
                                        ),
                                icon = IconStrokeSpec(IconSet.Toggle.Default)
                        ),
        )

/**
 * Called once for checked and once for unchecked, so each gets its own instance, and so do
 * background, border and icon.
 */
private fun createColorTokens(): CheckStateColorTokens =
        CheckStateColorTokens(
                background = createFocusTokens(),
                border = createFocusTokens(),
                icon = createFocusTokens()
        )

/**
 * All four interaction states start from the same Color.Unspecified call, made separately for each state.
 */
private fun createFocusTokens(): InteractionStateColorTokens =
        with(Color) {
            // with(Color) lets Unspecified resolve to Color.Unspecified from the companion object.
            InteractionStateColorTokens(
                    default = Unspecified,
                    hovered = Unspecified,
                    pressed = Unspecified,
                    disabled = Unspecified
            )
        }
