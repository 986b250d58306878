/*
 * Theme modes a caller can choose: Light, Dark or Expressive.
 */
package com.philips.filament.themes.color

enum class ThemeVariant {
    Light,
    Dark,
    Expressive
}
