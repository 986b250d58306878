/*
 * Immutable dimension set for page indicators, holding dot sizes, dash heights and widths, and
 * spacing as Dp values.
 */
package com.philips.filament.components.pageindicator

import androidx.compose.ui.unit.Dp

data class DlsPageIndicatorSizesTokens(
    val dotSize: Dp,
    val dotSizeSmall: Dp,
    val dotSizeMiddle: Dp,
    val spaceBetweenDot: Dp,
    val radius: Dp,
    val dashHeight: Dp,
    val dashWidthSmall: Dp,
    val dashWidthHuge: Dp,
    val spaceBetweenDash: Dp
)
