/*
 * Listener for operations that yield no value: plain success, or an error code and description.
 */
package callback

interface ResultListener {
    fun onSuccess()

    fun onError(
        errorCode: Int = -1,
        errorDesc: String,
    )
}
