/*
 * Declares the calls that drive the calibration dialog flow from outside.
 */
package app.calibration

interface CalibrationController {
    fun dismissDialog()
    fun showCalibrationPrompt()
    fun showCalibrationSuccessDialog()
    fun onFailedCount(failedCount: Int)
    fun onReset()
}
