/*
 * Callbacks that a firmware update reports to: start, finish, errors, warnings and progress.
 */
package app.firmware2

interface FirmwareUpdateListener {

    fun onStarted()

    fun onFinished()

    fun onError(error: String)

    fun onWarning(error: String)

    fun onProgress(progress: Float)
}
