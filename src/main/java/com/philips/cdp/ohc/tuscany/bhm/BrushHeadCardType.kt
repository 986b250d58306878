/*
 * Which of two kinds a brush-head card is: in use or previously used.
 */
package com.philips.cdp.ohc.tuscany.bhm

enum class BrushHeadCardType {
    IN_USE,
    PREVIOUSLY_USED
}
