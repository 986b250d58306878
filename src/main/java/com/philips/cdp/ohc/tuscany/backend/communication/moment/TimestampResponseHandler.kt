/*
 * Finishes the emitter from MomentUtil.fetchTimestampObservable using one moment response,
 * emitting either the parsed timestamp or an error.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment

import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import io.reactivex.rxjava3.core.ObservableEmitter

class TimestampResponseHandler(
	dataUploadManager: DataUploadManager, private val emitter: ObservableEmitter<String>
) : ResponseCallback(dataUploadManager) {
	override fun onResponse(responseCode: Int, response: String) {
		// Non-200 responses signal an error to the subscriber.
		if (responseCode == 200) {
			val startTimestamp = MomentUtil.parseTimestamp(response)
			// A 200 response with a missing field, invalid JSON or an empty value falls through to
			// the error below, because parseTimestamp maps these cases to null.
			if (!startTimestamp.isNullOrEmpty()) {
				emitter.onNext(startTimestamp)
				return
			}
			emitter.onError(Throwable("StartTimestamp is null or empty"))
		} else {
			emitter.onError(Throwable("Unexpected response code: $responseCode"))
		}
	}
}
