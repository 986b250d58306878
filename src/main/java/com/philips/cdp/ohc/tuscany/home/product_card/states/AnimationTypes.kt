/*
 * Defines four animation type constants; no behaviour is attached here.
 */
package com.philips.cdp.ohc.tuscany.home.product_card.states

enum class AnimationTypes {
    NONE,
    CONNECTING,
    CONNECTED,
    GYRO_SYNC,
}
