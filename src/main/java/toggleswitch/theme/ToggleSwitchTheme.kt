package toggleswitch.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.h0_2
import icons.IconSet
import w2.i_2

/**
 * Composables read defaultTokens when no provider supplies tokens. The lambda runs lazily, so
 * defaultTokens being declared below it is fine.
 */
val LocalToggleSwitchTokens: ProvidableCompositionLocal<DlsToggleSwitchTokens> =
        compositionLocalOf { defaultTokens }

/**
 * Checked and unchecked each get separately built color token instances.
 */
private val defaultTokens =
        DlsToggleSwitchTokens(
                color =
                        ToggleSwitchColorTokens(
                                checked = createColorTokens(),
                                unchecked = createColorTokens(),
                                FocusColorTokens(h0_2.b.f())
                        ),
                size =
                        DlsToggleSwitchSizeTokens(
                                height = i_2.c.b(),
                                width = i_2.c.b(),
                                padding = i_2.c.b(),
                                cornerRadius = i_2.c.b(),
                                border = i_2.c.b(),
                                focus =
                                        FocusSizeTokens(
                                                thickness = i_2.c.b(),
                                                offset = i_2.c.b()
                                        ),
                                icon = IconStrokeSpec(IconSet.Toggle.Default)
                        ),
        )

/**
 * Each call builds three fresh state sets for background, border and icon.
 */
private fun createColorTokens(): CheckStateColorTokens =
        CheckStateColorTokens(
                background = createFocusTokens(),
                border = createFocusTokens(),
                icon = createFocusTokens()
        )

/**
 * All four interaction states start from the same h0_2.b.f() call, made separately for each state.
 */
private fun createFocusTokens(): InteractionStateColorTokens =
        with(h0_2.b) {
            InteractionStateColorTokens(
                    default = f(),
                    hovered = f(),
                    pressed = f(),
                    disabled = f()
            )
        }
