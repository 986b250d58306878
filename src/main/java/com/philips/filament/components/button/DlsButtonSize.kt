/*
 * Declares two button sizes, Regular and Dense, as enum constants.
 */
package com.philips.filament.components.button

enum class DlsButtonSize {
    Regular,
    Dense
}
