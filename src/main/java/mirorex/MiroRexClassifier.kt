/*
 * Turns a flat array of interleaved six-axis IMU readings into channel-major scaled floats and
 * hands them to a classifier, which returns the recognitions.
 */
package mirorex

import android.content.Context
import com.philips.cdp.ohc.utility.log.TuscanyLog
import mlmodel.PytorchClassifier
import recognition.Classifier
import recognition.Recognition

class MiroRexClassifier @JvmOverloads constructor(
    private val classifier: Classifier = PytorchClassifier.getInstance()
) {

    /**
     * Set by classify, so reading it before the first classify call throws.
     */
    lateinit var context: Context

    fun classify(context: Context, imuData: DoubleArray, sessionId: Long): List<Recognition>? {
        // Initialization runs on every call, before the samples are reshaped.
        classifier.initialize(context)
        this.context = context
        return classifier.recognize(reorderSamples(imuData, sessionId))
    }

    // Splits the interleaved six-axis samples into one scaled block per channel
    private fun reorderSamples(sampleValues: DoubleArray, sessionId: Long): FloatArray {
        TuscanyLog.v("MiroRexClassifier", "Offline imu sample: " + sampleValues.size)
        TuscanyLog.v("MiroRexClassifier", "session_Id: $sessionId")

        // Trailing values beyond the last full group of six are dropped: 13 values give 2 rows.
        val numRows = sampleValues.size / 6
        val reshapedResult = FloatArray(numRows * 6)
        for (channel in 0 until 6) {
            val axisScale = AXIS_SCALES[channel].toFloat()
            val axisIndex = AXIS_ORDER[channel]

            for (row in 0 until numRows) {
                // With 12 inputs, channel 0 uses axis 3, so row 1 reads index 9 and writes output
                // index 1.
                val sampleIndex = row * 6 + axisIndex
                reshapedResult[numRows * channel + row] = (sampleValues[sampleIndex] * axisScale).toFloat()
            }
        }
        return reshapedResult
    }

    companion object {
        private val AXIS_SCALES = doubleArrayOf(
            0.0023936400000000003,
            0.0023936400000000003,
            -0.0023936400000000003,
            0.0006108666666666667,
            0.0006108666666666667,
            -0.0006108666666666667
        )
        private val AXIS_ORDER = intArrayOf(3, 4, 5, 0, 1, 2)
    }
}
