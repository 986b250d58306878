/*
 * Immutable pair of colors for selected and unselected page indicators.
 */
package com.philips.filament.components.pageindicator

import androidx.compose.ui.graphics.Color

data class DlsPageIndicatorColorTokens(val selected: Color, val unselected: Color)
