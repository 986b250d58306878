/*
 * Bundles the color and size token groups into one indicator theme.
 */
package com.philips.filament.components.pageindicator

data class DlsPageIndicatorTokens(
    val color: DlsPageIndicatorColorTokens,
    val size: DlsPageIndicatorSizesTokens
)
