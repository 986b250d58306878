/*
 * Exposes badge design tokens to Compose through a static composition local. Without an enclosing
 * CompositionLocalProvider, tokensState.current falls back to defaultTokens, where every color and
 * size is unspecified and text uses the default style. Because the local is static, providing a
 * new value recomposes the whole provided subtree.
 */
package app.dls.badge

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

// Supplies the default badge tokens
val tokensState: ProvidableCompositionLocal<DlsBadgeTokens> = staticCompositionLocalOf { defaultTokens }

/**
 * Read only from the factory lambda above, which runs on the first unprovided access, after this
 * top-level value is initialised. The two unnamed variant sets are background.default, then
 * background.dot.
 */
private val defaultTokens = DlsBadgeTokens(
    color = DlsBadgeColorTokens(
        background = DlsBadgeBackground(
            DlsBadgeColorVariants(
                default = Color.Unspecified,
                theme = Color.Unspecified,
                success = Color.Unspecified,
                warning = Color.Unspecified,
            ),
            DlsBadgeColorVariants(
                default = Color.Unspecified,
                theme = Color.Unspecified,
                success = Color.Unspecified,
                warning = Color.Unspecified,
            ),
        ),
        label = DlsBadgeColorVariants(
            default = Color.Unspecified,
            theme = Color.Unspecified,
            success = Color.Unspecified,
            warning = Color.Unspecified,
        ),
    ),
    size = DlsBadgeSizeTokens(
        dotSize = Dp.Unspecified,
        radiusSize = Dp.Unspecified,
        paddingLeft = Dp.Unspecified,
        paddingRight = Dp.Unspecified,
        paddingTop = Dp.Unspecified,
        paddingBottom = Dp.Unspecified,
    ),
    typography = DlsBadgeTypographyTokens(textStyle = TextStyle.Default),
)
