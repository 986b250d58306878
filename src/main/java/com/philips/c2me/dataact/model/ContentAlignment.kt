/*
 * Three placements, start, end or center, that content can take.
 */
package com.philips.c2me.dataact.model

enum class ContentAlignment {
    START,
    END,
    CENTER
}
