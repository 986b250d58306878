/*
 * Off and On carry default int states 0 and 1, which PressureFeedbackReader returns based on bit
 * 0x200.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

sealed class PressureFeedbackState {
    data class PressureFeedbackOff constructor(val state: Int = 0) : PressureFeedbackState()
    data class PressureFeedbackOn constructor(val state: Int = 1) : PressureFeedbackState()
}
