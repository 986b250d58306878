package connectivity.callback

import com.philips.connectivity.condor.core.request.Error

// Callback interface for responding to asynchronous operations.
// onData method is triggered with the byte array received as data.
// onError method is triggered in case the response could not be processed properly.
interface ResponseCallback {
    /**
     * Called in place of onData when the response cannot be processed.
     */
    fun onError(error: Error, errorData: String)
    fun onData(data: ByteArray)
}
