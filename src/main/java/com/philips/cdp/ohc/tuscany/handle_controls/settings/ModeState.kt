package com.philips.cdp.ohc.tuscany.handle_controls.settings

/**
 * Brushing mode of the handle; state is the mode byte the handle reads and writes, in the order
 * the mode list shows them.
 */
sealed class ModeState {
    data class CleanMode(val state: Int = 0) : ModeState()

    data class WhiteMode(val state: Int = 1) : ModeState()

    data class GumHealthMode(val state: Int = 2) : ModeState()

    data class DeepCleanMode(val state: Int = 3) : ModeState()

    data class SensitiveMode(val state: Int = 4) : ModeState()
}
