/*
 * Declares five button variants, from Primary through QuietOutline, as constants.
 */
package com.philips.filament.components.button

enum class DlsButtonVariant {
    Primary,
    Secondary,
    Outline,
    Quiet,
    QuietOutline
}
