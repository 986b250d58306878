/*
 * Callbacks the presenter fires when calibration is retried or finished.
 */
package app.calibration

interface CalibrationListener {
    fun onRetry()
    fun onFinished()
}
