/*
 * Generic listener receiving either a typed value on success or an error code with description.
 */
package callback

interface Callback<in T> {
    fun onSuccess(value: T)

    fun onError(
        errorCode: Int = -1,
        errorDesc: String,
    )

    companion object
}
