package rounding

import kotlin.math.roundToInt

object RoundingUtils {

    /**
     * The nearest whole number, halves rounded up: 5.5 gives 6.
     */
    fun round(value: Float): Int = value.roundToInt()
}
