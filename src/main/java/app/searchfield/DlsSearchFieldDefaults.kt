/*
 * Builds a fallback token tree in which every colour is Color.Unspecified, every dimension is
 * Dp.Unspecified and the text style is TextStyle.Default. That tree is the default value of a
 * static composition local.
 */
package app.searchfield

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Each call builds a new instance, so the four calls below give distinct objects that are still
 * equal under the structural equals.
 */
private fun createStateColors() = DlsSearchFieldStateColorTokens(
    background = Color.Unspecified,
    border = Color.Unspecified,
    unfilled = DlsSearchFieldFillStateColorTokens(
        Color.Unspecified,
        Color.Unspecified
    ),
    filled = DlsSearchFieldFillStateColorTokens(
        Color.Unspecified,
        Color.Unspecified
    )
)

/**
 * The factory reads defaultTokens only when a composition reads tokensState with no provider above
 * it. By then the property declared below has been initialized.
 */
val tokensState: ProvidableCompositionLocal<DlsSearchFieldTokens> = staticCompositionLocalOf { defaultTokens }

private val defaultTokens = DlsSearchFieldTokens(
    color = DlsSearchFieldColorTokens(
        createStateColors(),
        createStateColors(),
        createStateColors(),
        createStateColors(),
        selection = DlsSearchFieldSelectionColorTokens(
            background = Color.Unspecified,
            handle = Color.Unspecified
        )
    ),
    size = DlsSearchFieldSizeTokens(
        height = Dp.Unspecified,
        padding = DlsSearchFieldPaddingSizeTokens(
            left = Dp.Unspecified,
            right = Dp.Unspecified,
            vertical = Dp.Unspecified
        ),
        horizontalGap = Dp.Unspecified,
        cornerRadius = Dp.Unspecified,
        border = Dp.Unspecified
    ),
    typography = DlsSearchFieldTypographyTokens(TextStyle.Default)
)
