/*
 * Plays the same role as TimestampResponseHandler, but for fetchVersionObservable, emitting the
 * moment's version string.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment

import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import io.reactivex.rxjava3.core.ObservableEmitter

class VersionResponseHandler(
	dataUploadManager: DataUploadManager,
	private val emitter: ObservableEmitter<String>
) : ResponseCallback(dataUploadManager) {
	override fun onResponse(responseCode: Int, response: String) {
		// Only a 200 can emit a value. Any other code, such as 404, becomes an
		// IllegalStateException that carries the code, and a 200 without a usable version becomes
		// a plain Throwable.
		when (responseCode) {
			200 -> {
				val version = MomentUtil.parseVersion(response)
				if (!version.isNullOrEmpty()) emitter.onNext(version)
				else emitter.onError(Throwable("Version is null or empty"))
			}
			else -> emitter.onError(IllegalStateException("Failed to get moment version, response code: $responseCode"))
		}
	}
}
