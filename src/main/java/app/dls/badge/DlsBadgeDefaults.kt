package app.dls.badge

import androidx.compose.runtime.d3_2
import androidx.compose.runtime.n0_2
import androidx.compose.ui.graphics.Color
import h2.r2_2
import w2.i_2

// Supplies the default badge tokens
val tokensState: d3_2<DlsBadgeTokens> = n0_2.j { defaultTokens }

/**
 * Created once when the file's properties initialize, and read by tokensState. The two
 * DlsBadgeBackground arguments are positional: the first becomes default and the second dot, so
 * reordering them swaps the two badge styles.
 */
private val defaultTokens = DlsBadgeTokens(
    color = DlsBadgeColorTokens(
        background = DlsBadgeBackground(
            DlsBadgeColorVariants(
                default = Color.f(),
                theme = Color.f(),
                success = Color.f(),
                warning = Color.f(),
            ),
            DlsBadgeColorVariants(
                default = Color.f(),
                theme = Color.f(),
                success = Color.f(),
                warning = Color.f(),
            ),
        ),
        label = DlsBadgeColorVariants(
            default = Color.f(),
            theme = Color.f(),
            success = Color.f(),
            warning = Color.f(),
        ),
    ),
    size = DlsBadgeSizeTokens(
        dotSize = i_2.b(),
        radiusSize = i_2.b(),
        paddingLeft = i_2.b(),
        paddingRight = i_2.b(),
        paddingTop = i_2.b(),
        paddingBottom = i_2.b(),
    ),
    typography = DlsBadgeTypographyTokens(textStyle = r2_2.a()),
)
