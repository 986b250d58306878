/*
 * Supplies the menu tokens that Compose code reads when no other value has been provided.
 * tokensState is a static composition local whose default factory returns defaultTokens.
 * defaultTokens is a single DlsMenuTokens, built once when the object initializes, from size,
 * typography and colour groups. Every Dp and Color in it is Unspecified and the text style is
 * TextStyle.Default, so the defaults carry no concrete design values. Real tokens come from
 * providing tokensState higher up the composition.
 */
package ui.dls.menu

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

public object DlsMenuDefaults {
    /**
     * The factory runs only when the local is read with no provider present, by which time the
     * object has already initialized defaultTokens, even though that property is declared below.
     * Because the local is static, changing a provided value recomposes the whole provided content
     * rather than only the readers.
     */
    public val tokensState: ProvidableCompositionLocal<DlsMenuTokens> = staticCompositionLocalOf { this.defaultTokens }

    private val defaultTokens =
        run {
            // All seven sizes come from the same Dp.Unspecified call.
            val size =
                DlsMenuSizeTokens(
                    height = Dp.Unspecified,
                    verticalPadding = Dp.Unspecified,
                    horizontalPadding = Dp.Unspecified,
                    iconTextSpacing = Dp.Unspecified,
                    cornerRadius = Dp.Unspecified,
                    border = Dp.Unspecified,
                    icon = Dp.Unspecified,
                )

            // TextStyle.Default leaves all of its attributes unspecified.
            val typography =
                DlsMenuTypographyTokens(
                    optionText = TextStyle.Default,
                )

            // Built the same way as activeColor, so under data-class equality the two variants are
            // equal and nothing yet tells the two states apart.
            val defaultColor =
                run {
                    val background = Color.Unspecified
                    val textIcon = Color.Unspecified
                    val checkmark = Color.Unspecified
                    val border = Color.Unspecified
                    DlsMenuColorVariantTokens(
                        background = background,
                        textIcon = textIcon,
                        checkmark = checkmark,
                        border = border,
                    )
                }

            val activeColor =
                run {
                    val background = Color.Unspecified
                    val textIcon = Color.Unspecified
                    val checkmark = Color.Unspecified
                    val border = Color.Unspecified
                    DlsMenuColorVariantTokens(
                        background = background,
                        textIcon = textIcon,
                        checkmark = checkmark,
                        border = border,
                    )
                }

            // Hover holds a single Color rather than a full variant of four colours.
            val hoverColor = Color.Unspecified

            val color =
                DlsMenuColorTokens(
                    default = defaultColor,
                    active = activeColor,
                    hover = hoverColor,
                )

            // As the last expression of the run block, this object becomes the value of
            // defaultTokens.
            DlsMenuTokens(
                color = color,
                size = size,
                typography = typography,
            )
        }
}
