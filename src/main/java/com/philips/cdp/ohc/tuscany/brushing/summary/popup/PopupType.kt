/*
 * Enumerates six popup kinds, from COMPLETE_CLEAN through DONE.
 */
package com.philips.cdp.ohc.tuscany.brushing.summary.popup

enum class PopupType {
    COMPLETE_CLEAN,
    ALMOST_CLEAN,
    FLOSS,
    MOUTHWASH,
    TONGUE,
    DONE
}
