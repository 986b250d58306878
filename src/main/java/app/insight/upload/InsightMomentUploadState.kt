/*
 * Uploads stored insights that still need syncing, one at a time, then passes control on through
 * the backend. startUpload asks the injected container helper for pending items, and uploadNext
 * picks each one from a shared cursor: insights without a guid are created and insights with a
 * guid are updated. Every response callback ends by calling uploadNext again, so each request is
 * sent only after the previous one has answered. A successful create or update stores the sync
 * values through the container helper before moving on. A 409 on update reads the server's version
 * and retries the same insight, while other failures skip it.
 */
package app.insight.upload

import android.content.Context
import app.elvivik.support.AppCacheHelper
import io.reactivex.rxjava3.disposables.Disposable
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.Insight
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.InsightContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InsightMomentUploadState(context: Context, dataUploadManager: DataUploadManager) :
    MomentUploadState(context, dataUploadManager), KoinComponent {

    /**
     * Resolved lazily through Koin; it supplies the pending insights and stores their sync values
     * after each successful server response.
     */
    private val containerHelper by inject<InsightContainerHelper>()

    /**
     * Pending insights for the current run; it is null before a run and after finishUpload, and
     * uploadNext treats null as size 0, so the run finishes.
     */
    private var insightsToSync: List<Insight>? = null
    /**
     * Cursor into insightsToSync, reset to 0 by continueWith; uploadNext moves it on before the
     * request is sent, so a 409 retry through sendUpdate sends the same item again without moving
     * it.
     */
    private var nextIndex = 0
    /**
     * Subscription for the version lookup after a 409; it is assigned in sendUpdate and disposed
     * by whichever of its two callbacks runs.
     */
    private lateinit var disposable: Disposable

    override fun startUpload() {
        containerHelper.getInsightToBeSynced { data: Any? -> continueWith(data) }
    }

    private fun continueWith(data: Any?) {
        // A null or empty result ends the run at once; a non-empty list with no Insight elements
        // filters down to an empty list, and uploadNext then finishes too.
        val insights = data as List<*>?
        if (insights == null || insights.isEmpty()) {
            finishUpload()
            return
        }
        insightsToSync = insights.filterIsInstance<Insight>()
        nextIndex = 0
        uploadNext()
    }

    /**
     * Only a 201 whose body yields a guid marks the insight synced at version 1 and persists it,
     * and the run continues after the store; any other code or body leaves the insight unsynced
     * locally and moves on to the next one.
     */
    private fun createResponseHandler(insight: Insight) = object : ResponseCallback(backend) {
        override fun onResponse(responseCode: Int, response: String) {
            TuscanyLog.d("Backend", "Upload Insights moment response code:$responseCode response:$response")
            if (responseCode == 201) {
                val guid = parseGuid(response)
                if (guid != null) {
                    insight.isSynced = true
                    insight.version = 1
                    insight.guid = guid
                    markSyncedAndContinue(insight)
                    return
                }
            }
            continueUpload()
        }
    }

    /**
     * Sends the changed insight under its existing guid; a 200 takes its version from
     * MomentUtil.etag, a 409 is resolved asynchronously, and any other code skips to the next
     * insight.
     */
    private fun sendUpdate(insight: Insight) {
        if (insight.guid == null) return
        val backendClient = AppCacheHelper.getBackendClient(context)
        backendClient.postInsight(object : ResponseCallback(backend) {
            override fun onResponse(responseCode: Int, response: String) {
                when (responseCode) {
                    200 -> {
                        insight.isSynced = true
                        // If MomentUtil.etag is null, the insight keeps its current version.
                        MomentUtil.etag?.let { insight.version = it.toInt() }
                        TuscanyLog.d("Backend", "Insight update response:$response")
                        markSyncedAndContinue(insight)
                    }
                    // Version conflict: read the server's version, then retry the update
                    409 -> {
                        logWarning("Insight moment version conflict with insight id ${insight.id}")
                        TuscanyLog.d("Backend", "Insight moment version conflict current version : ${insight.version}")
                        // The run resumes in handleVersionConflict or handleError, not here.
                        disposable = getMomentByGuid(context, backend, insight.guid)
                            .subscribe({ data -> handleVersionConflict(insight, data) }, { error -> handleError(error) })
                    }
                    else -> {
                        TuscanyLog.d("Backend", "Update InsightMoment Failed:$responseCode")
                        continueUpload()
                    }
                }
            }
        }, insight, insight.guid)
    }

    private fun handleVersionConflict(insight: Insight, data: String) {
        TuscanyLog.d("Backend", "Insight moment version conflict read new version from server: $data")
        // A numeric server version such as "4" sets version 4, is stored without advancing, and
        // the same insight is sent again; the retry's own response callback then continues the
        // run.
        if (checkVersion(data, insight)) {
            markSynced(insight, false)
            disposable.dispose()
            updateInsight(insight)
        } else {
            disposable.dispose()
            continueUpload()
        }
    }

    private fun handleError(error: Throwable) {
        TuscanyLog.e("BackendError", error.message)
        disposable.dispose()
        continueUpload()
    }

    private fun updateInsight(insight: Insight) = this.sendUpdate(insight)

    private fun markSynced(insight: Insight, shouldContinueUploading: Boolean) {
        markSyncedAndContinue(insight, shouldContinueUploading)
    }

    private fun checkVersion(data: String, insight: Insight): Boolean = parseVersion(data, insight)

    /**
     * Parses the whole string as an Int: "7" sets version 7 and returns true, while "7a" or an
     * empty body returns false and leaves the version unchanged.
     */
    private fun parseVersion(string: String, insight: Insight): Boolean {
        return try {
            val value = string.toInt()
            insight.version = value
            true
        } catch (ex: NumberFormatException) {
            TuscanyLog.e("Backend Error", ex.message)
            false
        }
    }

    private fun createInsight(insight: Insight) {
        val backendClient = AppCacheHelper.getBackendClient(context)
        backendClient.fetchInsight(createResponseHandler(insight), insight)
    }

    private fun continueUpload() {
        this.uploadNext()
    }

    override fun finishUpload() {
        insightsToSync = null
        TuscanyLog.d(
            "Backend",
            "Start uploading ......UploadPelsaTiaMomentState"
        )
        // Makes momentUploader the backend's upload callback before completeUpload is called.
        backend.setUploadCallback(backend.momentUploader)
        backend.completeUpload()
    }

    private fun uploadNext() {
        val insights = insightsToSync
        // Elvis binds tighter than >, so this reads (size ?: 0) > nextIndex; with 3 insights,
        // indexes 0, 1 and 2 are sent, and the call at nextIndex 3 finishes.
        if (insights?.size ?: 0 > nextIndex) {
            val insight = insights!![nextIndex++]
            // A guid means the server already holds this insight, so it is updated; without one it
            // is created.
            if (insight.guid != null) {
                updateInsight(insight)
            } else {
                createInsight(insight)
            }
            return
        }
        finishUpload()
    }

    /**
     * Stores the sync values of the given insight and, if [shouldContinueUploading] is set,
     * continues with the next insight.
     * @param insight {@link Insight}
     */
    private fun markSyncedAndContinue(
        insight: Insight,
        shouldContinueUploading: Boolean = true
    ) {
        // The run continues only inside this callback, so the next upload waits until the local
        // values are stored; the helper's reported result is only logged.
        containerHelper.updateMomentToSyncValues(insight) { continueUploading ->
            TuscanyLog.i("Backend","Insight update with Data Core response = $continueUploading")
            if (shouldContinueUploading) {
                continueUpload()
            }
        }
    }
}
