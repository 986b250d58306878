/*
 * Named animation durations in milliseconds; Medium, for example, lasts 500.
 */
package com.philips.filament.themes.animation

enum class DlsAnimationSpeed(val speedInMillis: Int) {
    Default(150),
    Medium(500),
    Testing(2000)
}
