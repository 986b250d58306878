package com.philips.filament.components.pageindicator

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import w2.i_2

/**
 * Falls back to DefaultTokens when no provider is above; readers recompose when the provided value
 * changes.
 */
val LocalPageIndicatorTokens = compositionLocalOf<DlsPageIndicatorTokens> { DefaultTokens }

private val DefaultTokens = DlsPageIndicatorTokens(
    DlsPageIndicatorColorTokens(
        Color.f(),
        Color.f()
    ),
    DlsPageIndicatorSizesTokens(
        i_2.b(),
        i_2.b(),
        i_2.b(),
        i_2.b(),
        i_2.b(),
        i_2.b(),
        i_2.b(),
        i_2.b(),
        i_2.b(),
    ),
)
