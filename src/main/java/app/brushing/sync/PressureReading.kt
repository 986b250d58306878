/*
 * Holds one pressure sample. getPressureResult maps state 2 to the high-pressure ordinal and every
 * other state to the good one. Setting rawData to null throws.
 */
package app.brushing.sync

import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants

open class PressureReading {
    var pressureValue: Int = 0
    var pressureState: Int = 0
        set(pressureState) {
            field = pressureState
        }
    var rawData: ByteArray? = null
        set(pressureRawData) {
            field = pressureRawData!!
        }

    fun getPressureResult(): Int {
        return if (pressureState == 2) WatsonAnalysisConstants.PressureResult.WATSON_PRESSURE_HIGH.ordinal else WatsonAnalysisConstants.PressureResult.WATSON_PRESSURE_GOOD.ordinal
    }
}
