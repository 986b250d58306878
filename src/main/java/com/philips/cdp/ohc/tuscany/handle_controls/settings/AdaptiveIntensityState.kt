/*
 * Sealed adaptive intensity state with an off and an on variant, whose Int codes default to 0 and
 * 1.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

sealed class AdaptiveIntensityState {
    data class AdaptiveIntensityOff(val state: Int = 0) :
        com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensityState()

    data class AdaptiveIntensityOn(val state: Int = 1) :
        com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensityState()
}
