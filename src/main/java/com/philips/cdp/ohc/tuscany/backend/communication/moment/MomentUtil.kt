/*
 * Gathers static helpers for moment responses: lenient JSON field reads, an ETag kept in shared
 * companion state, brush-mode naming and detail creation. The fetch helpers wrap a moment lookup
 * in an Observable. The response handler for each lookup parses the timestamp or version and
 * pushes it, or an error, to the subscriber.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment

import android.content.Context
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.eventbus.postEvent
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.rxjava3.core.Observable
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.TimeUtils
import app.elvivik.support.TuscanyUtils

class MomentUtil {
	companion object {
		/**
		 * Process-wide and mutable: saveEtag sets it and getEtagAsInteger reads it, so the last
		 * saved value wins.
		 */
		var etag: String? = null

		/**
		 * Returns null when the field is missing or the text is not valid JSON, so callers need
		 * only a null check.
		 */
		private fun getFieldFromResponse(field: String, response: String) = try {
			val jsonObject = JSONObject(response)
			if (jsonObject.has(field)) jsonObject.getString(field)
			else null
		} catch (e: JSONException) {
			TuscanyLog.i("MomentUtil", "getFieldFromResponse: $e")
			null
		}

		internal fun parseTimestamp(response: String) = getFieldFromResponse("timestamp", response)

		internal fun parseVersion(response: String) = getFieldFromResponse("version", response)

		fun getBrushModeValue(brushingMode: String): String {
			// valueOf throws IllegalArgumentException for a name outside BrushMode.Mode, and
			// TOUCHUP is reported under the CLEAN name.
			val brushMode = BrushMode.Mode.valueOf(brushingMode).let {
				if (it == BrushMode.Mode.TOUCHUP) BrushMode.Mode.CLEAN else it
			}
			return TuscanyUtils.getBrushModeEnglishName(brushMode)
		}


		/**
		 * Parses the saved ETag as a decimal int. A non-numeric value throws
		 * NumberFormatException, and no saved value gives null.
		 */
		fun getEtagAsInteger() = if (etag != null) Integer.parseInt(etag!!) else null

		fun parseGuid(response: String) = getFieldFromResponse("guid", response)

		fun parseLastModified(response: String) = TimeUtils.parseLastModifiedMillis(getFieldFromResponse("lastModified", response))

		fun createDetail(detailType: String, detailValue: String?) =
			Detail().apply {
				type = detailType
				this.value = detailValue
			}

		/**
		 * The request is sent on each subscription rather than when the Observable is built. The
		 * handler then emits one value or one error and never calls onComplete.
		 */
		fun fetchTimestampObservable(
			dataCoreManager: BackendCommunicator, dataUploadManager: DataUploadManager, guid: String
		): Observable<String> = Observable.create { emitter ->
			dataCoreManager.fetchMomentOfType(TimestampResponseHandler(dataUploadManager, emitter), guid)
		}

		/**
		 * Same pattern as fetchTimestampObservable, but it uses the AppCacheHelper client
		 * and emits the version.
		 */
		fun fetchVersionObservable(
			context: Context, dataUploadManager: DataUploadManager, guid: String
		): Observable<String> = Observable.create { emitter ->
			AppCacheHelper.getBackendClient(context).fetchMomentOfType(VersionResponseHandler(dataUploadManager, emitter), guid)
		}

		fun postEventDebugToast(message: String) {
			postEvent(EventBusKey.DEBUG_TOAST, message)
		}

		fun saveEtag(eTag: String?) {
			TuscanyLog.i("Backend", "etag : $eTag")
			etag = eTag
		}
	}
}
