package app.searchfield

import androidx.compose.runtime.d3_2
import androidx.compose.runtime.n0_2
import androidx.compose.ui.graphics.Color
import h2.r2_2
import w2.i_2

/**
 * Builds a new instance on each call, so each of the four state slots below gets its own object.
 */
private fun createStateColors() = DlsSearchFieldStateColorTokens(
    background = Color.f(),
    border = Color.f(),
    unfilled = DlsSearchFieldFillStateColorTokens(
        Color.f(),
        Color.f()
    ),
    filled = DlsSearchFieldFillStateColorTokens(
        Color.f(),
        Color.f()
    )
)

/**
 * defaultTokens is declared below and read only inside the lambda. The lambda must not run before
 * this file's initialization completes.
 */
val tokensState: d3_2<DlsSearchFieldTokens> = n0_2.j { defaultTokens }

private val defaultTokens = DlsSearchFieldTokens(
    color = DlsSearchFieldColorTokens(
        createStateColors(),
        createStateColors(),
        createStateColors(),
        createStateColors(),
        selection = DlsSearchFieldSelectionColorTokens(
            background = Color.f(),
            handle = Color.f()
        )
    ),
    size = DlsSearchFieldSizeTokens(
        height = i_2.b(),
        padding = DlsSearchFieldPaddingSizeTokens(
            left = i_2.b(),
            right = i_2.b(),
            vertical = i_2.b()
        ),
        horizontalGap = i_2.b(),
        cornerRadius = i_2.b(),
        border = i_2.b()
    ),
    typography = DlsSearchFieldTypographyTokens(r2_2.a())
)
