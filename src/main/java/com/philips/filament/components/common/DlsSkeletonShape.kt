/*
 * Declares three skeleton shapes, SQUARE, ROUND and SHARP, as constants.
 */
package com.philips.filament.components.common

enum class DlsSkeletonShape {
    SQUARE,
    ROUND,
    SHARP
}
