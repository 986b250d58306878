/*
 * Uploads stored insight session maps that still need syncing, in sequence, then passes control on
 * through the backend. The injected container helper supplies the pending maps, and uploadNext
 * walks them with a shared index, creating maps that have no guid and updating those that have
 * one. Each response path calls uploadNext, so only one request is outstanding at a time. A 409 on
 * update loads the server's version, stores it and sends the same map again. Once the list is used
 * up, finishUpload sets healthUploader as the backend's upload callback and completes the upload.
 */
package app.insight.upload

import android.content.Context
import app.elvivik.support.AppCacheHelper
import io.reactivex.rxjava3.disposables.Disposable
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMap
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMapContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InsightSessionMapUploadState(context: Context, dataUploadManager: DataUploadManager) : MomentUploadState(context, dataUploadManager), KoinComponent {

    /**
     * Resolved lazily through Koin; it returns the maps to sync and writes back their cloud values
     * after each success.
     */
    private val containerHelper by inject<InsightSessionMapContainerHelper>()

    /**
     * Null outside a run, which uploadNext reads as size 0, so it finishes.
     */
    private var sessionInsights: List<InsightSessionMap>? = null
    /**
     * Moved on before each request, so a conflict retry through sendUpdate does not move past the
     * current map.
     */
    private var nextIndex = 0
    /**
     * Set by handleConflict and disposed in either of its callbacks.
     */
    private lateinit var disposable: Disposable

    override fun startUpload() {
        containerHelper.getSessionInsightsToBeSynced { map: Any? -> continueWith(map) }
    }

    private fun continueWith(map: Any?) {
        // A null or empty list finishes at once; a list with no InsightSessionMap elements becomes
        // empty after filtering, so uploadNext finishes as well.
        val sessions = map as List<*>?
        if (sessions == null || sessions.isEmpty()) {
            finishUpload()
            return
        }
        sessionInsights = sessions.filterIsInstance<InsightSessionMap>()
        nextIndex = 0
        uploadNext()
    }

    /**
     * Only a 201 with a parseable guid sets synced, version 1 and the guid and stores them, with
     * the run resuming after the store; anything else leaves the map unsynced and goes to the next
     * one.
     */
    private fun createResponseHandler(session: InsightSessionMap) = object : ResponseCallback(backend) {
        override fun onResponse(responseCode: Int, response: String) {
            TuscanyLog.d(
                "Backend",
                "Upload session Insight moment response code:$responseCode response:$response"
            )
            if (responseCode == 201) {
                val guid = parseGuid(response)
                if (guid != null) {
                    session.isSynced = true
                    session.version = 1
                    session.guid = guid
                    markSynced(session)
                    return
                }
            }
            uploadNext()
        }
    }

    /**
     * Updates the map under its guid: a 200 applies the response, a 409 starts conflict handling,
     * and other codes skip to the next map.
     */
    private fun sendUpdate(session: InsightSessionMap) {
        if (session.guid == null) return
        val backendClient = AppCacheHelper.getBackendClient(context)
        backendClient.postInsightSessionMap(object : ResponseCallback(backend) {
            override fun onResponse(responseCode: Int, response: String) {
                when (responseCode) {
                    200 -> applyUpdateResponse(session, response)
                    409 -> handleConflict(session)
                    else -> {
                        TuscanyLog.d(
                            "Backend",
                            "Update InsightSessionMapMoment Failed:$responseCode"
                        )
                        uploadNext()
                    }
                }
            }
        }, session, session.guid)
    }

    private fun createSession(session: InsightSessionMap) {
        val backendClient = AppCacheHelper.getBackendClient(context)
        backendClient.fetchInsightSessionMap(createResponseHandler(session), session)
    }

    private fun uploadNext() {
        val sessions = sessionInsights
        // (size ?: 0) > nextIndex: with 2 maps, indexes 0 and 1 are sent, and the call at index 2
        // finishes.
        if (sessions?.size ?: 0 > nextIndex) {
            val session = sessions!![nextIndex++]
            if (session.guid != null) {
                sendUpdate(session)
            } else {
                createSession(session)
            }
            return
        }
        finishUpload()
    }

    override fun finishUpload() {
        sessionInsights = null
        TuscanyLog.d(
            "Backend",
            "Start uploading ......UploadPelsaTiaBrushingSummaryMapMomentState"
        )
        // Makes healthUploader the backend's upload callback before completeUpload is called.
        backend.setUploadCallback(backend.healthUploader)
        backend.completeUpload()
    }

    /**
     * With the default true, the next map is sent only after the container helper's callback; with
     * false, the values are stored and the caller drives what follows.
     */
    private fun markSynced(sessionInsight: InsightSessionMap, shouldContinueUploading: Boolean = true) {
        containerHelper.updateSessionInsightMapForCloud(sessionInsight) { continueUploading ->
            TuscanyLog.i(
                "Backend",
                "Session Insight update with Data Core response = $continueUploading"
            )
            if (shouldContinueUploading) {
                uploadNext()
            }
        }
    }

    /**
     * Accepts only a whole Int: "3" sets version 3 and returns true, while a non-numeric body
     * returns false and leaves the version as it was.
     */
    private fun parseVersion(string: String, map: InsightSessionMap): Boolean {
        return try {
            val value = string.toInt()
            map.version = value
            true
        } catch (ex: NumberFormatException) {
            TuscanyLog.e("Backend Error", ex.message)
            false
        }
    }

    // Version conflict: read the server's version, then retry the update
    private fun handleConflict(session: InsightSessionMap) {
        logWarning("Insight  Session Map moment version conflict with insight id ${session.id}")
        TuscanyLog.d(
            "Backend",
            "Insight  Session Map moment version conflict current version : ${session.version}"
        )
        // The run resumes in onConflictVersion or onConflictError.
        disposable = getMomentByGuid(context, backend, session.guid)
            .subscribe(
                { data -> onConflictVersion(session, data) },
                { error -> onConflictError(error) })
    }

    private fun onConflictVersion(session: InsightSessionMap, data: String) {
        TuscanyLog.d(
            "Backend",
            "Insight Session Map moment version conflict read new version from server: $data"
        )
        // A numeric server version is stored without advancing and the same map is sent again; the
        // retried update's callback then continues the run.
        if (parseVersion(data, session)) {
            markSynced(session, false)
            disposable.dispose()
            sendUpdate(session)
        } else {
            disposable.dispose()
            uploadNext()
        }
    }

    private fun onConflictError(error: Throwable) {
        TuscanyLog.e("BackendError", error.message)
        disposable.dispose()
        uploadNext()
    }

    private fun applyUpdateResponse(session: InsightSessionMap, response: String) {
        session.isSynced = true
        // If MomentUtil.etag is null, the map keeps its version.
        MomentUtil.etag?.let { session.version = it.toInt() }
        TuscanyLog.d("Backend", "Insight Session Map update response:$response")
        markSynced(session)
    }
}
