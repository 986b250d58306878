/*
 * Supplies the dropdown design tokens through a Compose composition local. Its fallback is one
 * shared instance in which every color and dimension is Unspecified and both text styles are
 * TextStyle.Default. Content wrapped in a provider for tokens gets the provided values, and any
 * read of tokens.current outside such a provider gets the fallback. The fallback lambda runs only
 * on such a read, so defaultTokens, declared further down, is already initialized by then.
 */
package dropdown.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/** Holds the tokens supplied by [createDefaultTokens]. */
private val tokensState: ProvidableCompositionLocal<DlsDropdownTokens> =
    staticCompositionLocalOf { createDefaultTokens() }

/**
 * Public read-only view of the same local, so callers can both provide it and read current.
 * Because it is static, replacing the provided value recomposes the whole provided subtree rather
 * than tracking individual readers.
 */
val tokens: ProvidableCompositionLocal<DlsDropdownTokens> get() = tokensState

/** The default DlsDropdownTokens instance. */
private val defaultTokens = DlsDropdownTokens(
    color = DlsDropdownColorTokens(
        default = DlsDropdownColorVariantsTokens(
            background = Color.Unspecified ,
            border = Color.Unspecified,
            labelAndIconFilled = Color.Unspecified,
            labelAndIconUnfilled = Color.Unspecified
        ),
        focused = DlsDropdownColorVariantsTokens(
            background = Color.Unspecified ,
            border = Color.Unspecified,
            labelAndIconFilled = Color.Unspecified,
            labelAndIconUnfilled = Color.Unspecified
        ),
        error = DlsDropdownColorVariantsTokens(
            background = Color.Unspecified ,
            border = Color.Unspecified,
            labelAndIconFilled = Color.Unspecified,
            labelAndIconUnfilled = Color.Unspecified
        )
    ),
    size = DlsDropdownSizeTokens(
        paddingHorizontal = Dp.Unspecified,
        verticalDropDownSpacing = Dp.Unspecified,
        cornerRadiusSize = Dp.Unspecified,
        border = Dp.Unspecified,
        image = Dp.Unspecified
    ),
    typography = DlsDropdownTypographyTokens(
        optionText = TextStyle.Default,
        optionSmallText = TextStyle.Default
    )
)

/** Return the default tokens. */
private fun createDefaultTokens(): DlsDropdownTokens = defaultTokens
