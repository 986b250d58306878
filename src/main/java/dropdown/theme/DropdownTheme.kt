package dropdown.theme

import androidx.compose.runtime.d3_2
import androidx.compose.runtime.n0_2
import androidx.compose.ui.graphics.Color
import text.TextStyle
import unit.Dp

/** Holds the tokens supplied by [createDefaultTokens]. */
private val tokensState: d3_2<DlsDropdownTokens> =
    n0_2.j { createDefaultTokens() }

/**
 * Public read-only access to tokensState. Every read returns the same holder. Its initial value
 * comes from createDefaultTokens, which always returns the one shared defaultTokens instance.
 */
val tokens: d3_2<DlsDropdownTokens> get() = tokensState

/** The default DlsDropdownTokens instance. */
private val defaultTokens = DlsDropdownTokens(
    color = DlsDropdownColorTokens(
        default = DlsDropdownColorVariantsTokens(
            background = Color.f() ,
            border = Color.f(),
            labelAndIconFilled = Color.f(),
            labelAndIconUnfilled = Color.f()
        ),
        focused = DlsDropdownColorVariantsTokens(
            background = Color.f() ,
            border = Color.f(),
            labelAndIconFilled = Color.f(),
            labelAndIconUnfilled = Color.f()
        ),
        error = DlsDropdownColorVariantsTokens(
            background = Color.f() ,
            border = Color.f(),
            labelAndIconFilled = Color.f(),
            labelAndIconUnfilled = Color.f()
        )
    ),
    size = DlsDropdownSizeTokens(
        paddingHorizontal = Dp.b(),
        verticalDropDownSpacing = Dp.b(),
        cornerRadiusSize = Dp.b(),
        border = Dp.b(),
        image = Dp.b()
    ),
    typography = DlsDropdownTypographyTokens(
        optionText = TextStyle.a(),
        optionSmallText = TextStyle.a()
    )
)

/** Return the default tokens. */
private fun createDefaultTokens(): DlsDropdownTokens = defaultTokens
