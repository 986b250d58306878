/*
 * Selects whether the page indicator draws dots or slashes.
 */
package com.philips.filament.components.pageindicator

enum class DlsPageIndicatorVariant {
    DOT,
    SLASH
}
