package ui.dls.menu

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

public object DlsMenuDefaults {
    /**
     * The default lambda runs lazily on the first read with no provider, which is after
     * defaultTokens has been set, even though it is declared below. Because this is a static
     * local, replacing a provided value recomposes the whole providing subtree.
     */
    public val tokensState: ProvidableCompositionLocal<DlsMenuTokens> = staticCompositionLocalOf { this.defaultTokens }

    private val defaultTokens =
        run {
            // All seven sizes come from the same Dp.Companion.b() call.
            val size =
                DlsMenuSizeTokens(
                    height = Dp.Companion.b(),
                    verticalPadding = Dp.Companion.b(),
                    horizontalPadding = Dp.Companion.b(),
                    iconTextSpacing = Dp.Companion.b(),
                    cornerRadius = Dp.Companion.b(),
                    border = Dp.Companion.b(),
                    icon = Dp.Companion.b(),
                )

            // Option text uses TextStyle.Default with no overrides.
            val typography =
                DlsMenuTypographyTokens(
                    optionText = TextStyle.Default,
                )

            // The default and active variants are built the same way; only their place in
            // DlsMenuColorTokens differs.
            val defaultColor =
                run {
                    val background = Color.Companion.f()
                    val textIcon = Color.Companion.f()
                    val checkmark = Color.Companion.f()
                    val border = Color.Companion.f()
                    DlsMenuColorVariantTokens(
                        background = background,
                        textIcon = textIcon,
                        checkmark = checkmark,
                        border = border,
                    )
                }

            val activeColor =
                run {
                    val background = Color.Companion.f()
                    val textIcon = Color.Companion.f()
                    val checkmark = Color.Companion.f()
                    val border = Color.Companion.f()
                    DlsMenuColorVariantTokens(
                        background = background,
                        textIcon = textIcon,
                        checkmark = checkmark,
                        border = border,
                    )
                }

            // Both variants share this single hover colour.
            val hoverColor = Color.Companion.f()

            val color =
                DlsMenuColorTokens(
                    default = defaultColor,
                    active = activeColor,
                    hover = hoverColor,
                )

            DlsMenuTokens(
                color = color,
                size = size,
                typography = typography,
            )
        }
}
