/*
 * Declares writing an integer settings value, acknowledged by ResultListener, and reading a mode
 * through Callback.
 */
package callback

interface SettingsWriter : DataService {

    fun writeSettings(
        settings: Int,
        listener: ResultListener,
    )

    fun readMode(listener: Callback<Int>)

}
