/*
 * Declares reading a session id and writing an intensity byte array, each answered through a
 * listener.
 */
package callback

interface IntensityController : DataService {

    fun readSessionId(sessionIdListener: Callback<Int>)

    fun writeIntensity(
        intensity: ByteArray,
        intensityWriteListener: ResultListener,
    )
}
