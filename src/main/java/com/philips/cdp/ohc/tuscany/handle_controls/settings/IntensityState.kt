package com.philips.cdp.ohc.tuscany.handle_controls.settings

/**
 * Brushing intensity of the handle: value is the level the handle reads and writes, position the
 * tab that shows it (0 Low, 1 Medium, 2 High).
 */
sealed class IntensityState(val position: Int) {
    abstract val value: Int

    fun value(): Int = value

    data class Low(override val value: Int = 0) : IntensityState(0)

    data class Medium(override val value: Int = 1) : IntensityState(1)

    data class High(override val value: Int = 2) : IntensityState(2)
}
