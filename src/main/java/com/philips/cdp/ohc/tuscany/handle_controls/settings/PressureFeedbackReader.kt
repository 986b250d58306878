package com.philips.cdp.ohc.tuscany.handle_controls.settings

import com.philips.cdp.ohc.utility.log.TuscanyLog

object PressureFeedbackReader {

    /**
     * Other bits are ignored, so 0x201 yields 1 and 0x1FF yields 0.
     */
    fun toPressureBit(settings: Int): Int {
        TuscanyLog.v("PressureFeedback", "Pressure Bit From Settings: $settings")
        // Bit 0x200 of the settings word carries the pressure feedback flag
        return when ((settings and 512) == 512) {
            true -> { PressureFeedbackState.PressureFeedbackOn().state }
            else -> { PressureFeedbackState.PressureFeedbackOff().state }
        }
    }
}
