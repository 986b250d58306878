package com.philips.cdp.ohc.tuscany.handle_controls.settings

/**
 * Off defaults to 0 and On to 1. Being data classes, equality also compares state.
 */
sealed class AdaptiveIntensity2 {
    data class AdaptiveIntensityOff(val state: Int = 0) :
        com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensity2()

    data class AdaptiveIntensityOn(val state: Int = 1) :
        com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensity2()
}
