/*
 * Exposes page indicator tokens through composition, with placeholder defaults as the fallback.
 */
package com.philips.filament.components.pageindicator

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Read outside any provider, this yields DefaultTokens, whose colors and sizes are all
 * Unspecified; the default lambda runs only in that case.
 */
val LocalPageIndicatorTokens = compositionLocalOf<DlsPageIndicatorTokens> { DefaultTokens }

private val DefaultTokens = DlsPageIndicatorTokens(
    DlsPageIndicatorColorTokens(
        Color.Unspecified,
        Color.Unspecified
    ),
    DlsPageIndicatorSizesTokens(
        Dp.Unspecified,
        Dp.Unspecified,
        Dp.Unspecified,
        Dp.Unspecified,
        Dp.Unspecified,
        Dp.Unspecified,
        Dp.Unspecified,
        Dp.Unspecified,
        Dp.Unspecified,
    ),
)
