package com.philips.filament.components.pageindicator

import w2.i_2

/**
 * All nine fields share one type, so swapped positional arguments still compile.
 */
data class DlsPageIndicatorSizesTokens(
    val dotSize: i_2,
    val dotSizeSmall: i_2,
    val dotSizeMiddle: i_2,
    val spaceBetweenDot: i_2,
    val radius: i_2,
    val dashHeight: i_2,
    val dashWidthSmall: i_2,
    val dashWidthHuge: i_2,
    val spaceBetweenDash: i_2
)
