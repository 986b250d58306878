/*
 * Ordered set of 27 color levels, used to pick palette shades.
 */
package com.philips.filament.themes.color

enum class DlsColorLevel {
    L00, L02, L06, L10, L14, L18, L22, L26, L30, L34,
    L38, L42, L46, L50, L54, L58, L62, L66, L70, L74,
    L78, L82, L86, L90, L94, L98, L100,
}
