package app.insight.upload

import android.content.Context
import app.elvivik.support.AppCacheHelper
import io.reactivex.rxjava3.disposables.Disposable
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMap
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMapContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Uploads the weekly brushing summaries that still need syncing, one request at a time, then hands
 * the backend over to the health uploader.
 */
class WeeklyBrushingSummaryUploadState(context: Context, dataUploadManager: DataUploadManager) : MomentUploadState(context, dataUploadManager), KoinComponent {

    private lateinit var disposable: Disposable

    private val containerHelper:WeeklyInsightBrushingSummaryMapContainerHelper by inject()

    private var uploadIndex:Int = 0

    private var  pendingSummaries:List<WeeklyInsightBrushingSummaryMap>?= null
    /**
     * Start this state
     */
    override fun startUpload() {
        containerHelper.getWeeklyBrushingSummaryInsightsToBeSynced {
            if (it == null) {
                finishUpload()
                return@getWeeklyBrushingSummaryInsightsToBeSynced
            }
            // A null or empty result ends this state at once without any request.
            val unsyncedInsights = it as List<*>
            if (unsyncedInsights.isEmpty()) {
                finishUpload()
                return@getWeeklyBrushingSummaryInsightsToBeSynced
            }
            // The index is reset before the list is replaced, so every pass starts from the first
            // summary.
            uploadIndex = 0
            // Entries of any other type are dropped, so the index only counts summaries.
            pendingSummaries = unsyncedInsights.filterIsInstance<WeeklyInsightBrushingSummaryMap>()
            uploadNext()
        }
    }

    /**
     * Upload next dirty moment from the list
     */
    private fun uploadNext() {
        pendingSummaries?.let { dirtyMoments ->
            if(dirtyMoments.size > uploadIndex) {
                // The index moves on before the request is sent, so each summary is tried once per
                // pass whatever the response.
                val summary = dirtyMoments[uploadIndex++]
                // A summary with a GUID already exists on the server and is updated; one without a
                // GUID is created.
                if (summary.guid != null) {
                    sendUpdate(summary)
                    return@uploadNext
                }
                uploadNewSummary(summary)
                return@uploadNext
            }
        }
        // Reached when the list is null or every summary has been tried.
        finishUpload()
        return
    }

    /*
     * We have a new summary without a GUID, upload it to get one
     */
    private fun uploadNewSummary(weeklyBrushingSummaryInsight: WeeklyInsightBrushingSummaryMap) {
        AppCacheHelper.getBackendClient(context).fetchWeeklyBrushingSummaryMap(createUploadHandler(weeklyBrushingSummaryInsight), weeklyBrushingSummaryInsight)
    }

    /*
     * Create and return a upload handler for moment that is new
     * @param summary
     */
    private fun createUploadHandler(summary: WeeklyInsightBrushingSummaryMap): ResponseCallback =
            object : ResponseCallback(backend) {

                override fun onResponse(responseCode: Int, response: String) {
                    TuscanyLog.d("Backend", "Upload weekly Brushing SummaryInsight moment response code:$responseCode response:$response")
                    // Only a 201 with a parsable GUID marks the summary synced at version 1. Any
                    // other response moves on and leaves this summary unsynced.
                    if (responseCode == 201) {
                        val guid = response?.let { parseGuid(it) }
                        guid?.let {
                            summary.isSynced = true
                            summary.version = 1
                            summary.guid = guid
                            updateSummaryAfterSync(summary, canUploadNextMoment = true)
                            return
                        }
                    }
                    uploadNext()
                }
            }

    /**
     * Update weekly brushing insight summary after it was synced
     * @param weeklyBrushingSummaryInsight: that is updated
     * @param canUploadNextMoment: whether the next summary is uploaded afterwards
     */
    private fun updateSummaryAfterSync(weeklyBrushingSummaryInsight: WeeklyInsightBrushingSummaryMap, canUploadNextMoment: Boolean) {
        containerHelper.updateWeeklyBrushingSummaryInsightAfterSync(weeklyBrushingSummaryInsight) {
            TuscanyLog.i("Backend", "Weekly Brushing Summary Insight update with Data Core response = $it")
            // This is false when a resend follows, so only the resend's response continues the
            // chain and two uploads never run at once.
            if(canUploadNextMoment) {
                uploadNext()
            }
        }
    }

    /**
     * Handler to handle upload responses for weekly brushing summary
     */
    inner class UpdateResponseHandler(private val map: WeeklyInsightBrushingSummaryMap,
                                      private val uploadState: WeeklyBrushingSummaryUploadState,
                                      dataUploadManager: DataUploadManager) : ResponseCallback(dataUploadManager) {

        override fun onResponse(responseCode: Int, response: String) {

            TuscanyLog.d("Backend", "Insight Brushing Summary Weekly update response:$response")

            when (responseCode) {

                // The version is changed only when a latest version is available; otherwise the
                // stored version is kept.
                200 -> {
                    map.isSynced = true
                    MomentUtil.etag?.let {
                        map.version = it.toInt()
                    }
                    updateSummaryAfterSync(map, true)
                }

                // On a conflict the current version is fetched by GUID before anything else is
                // sent.
                409 -> {

                    uploadState.logWarning("Insight Brushing Summary Weekly moment Conflict with brushing week id "+map.brushingWeekID)
                    //We have a conflict, we need to get the current version from the server and retry the upload
                    TuscanyLog.d("Backend", "Insight Brushing Summary Weekly moment version conflict current version : " + map.version)
                    uploadState.run {
                        disposable = getMomentByGuid(context,  backend, map.guid)
                                .subscribe({ onVersionConflict(uploadState,map, it) },
                                                { onUpdateError(uploadState, it) })
                    }
                }

                else -> {
                    TuscanyLog.d("Backend", "Update InsightBrushingSummaryWeeklyMoment Failed:$responseCode")
                    uploadNext()
                }

            }
        }

        /**
         * We have a version conflict
         *  a) Apply the version read from the server to the summary
         *  b) Store the summary with that version
         *  c) Send the update again
         * If the version can't be read, continue with the next summary.
         */
        private fun onVersionConflict(state: WeeklyBrushingSummaryUploadState, summary: WeeklyInsightBrushingSummaryMap, response: String)  {
            TuscanyLog.d("Backend", "Insight Brushing Summary Weekly moment version conflict read new version from server: $response")
            // On success, the summary is stored with the server version but the chain is not
            // continued. The same summary is then sent again and its response moves on.
            val didYouConfirmError = state.applyVersion(response, summary)
            if (didYouConfirmError) {
                state.updateSummaryAfterSync(summary, false)
                disposable.dispose()
                state.sendUpdate(summary)
            }
            else {
                // An unreadable version skips this summary and goes to the next one.
                disposable.dispose()
                uploadNext()
            }
        }

        private fun onUpdateError(state: WeeklyBrushingSummaryUploadState, it: Throwable)  {
            TuscanyLog.e("BackendError", it.message)
            // A failed version fetch also skips to the next summary, so one error never stops the
            // pass.
            disposable.dispose()
            state.uploadNext()
        }
    }

    /**
     * Apply version changes to the current moment
     * @param response defines the version read from the server
     * @param weeklyInsightBrushingSummaryMap defines the summary to update
     */
    private fun applyVersion(response: String, weeklyInsightBrushingSummaryMap: WeeklyInsightBrushingSummaryMap): Boolean {

        // Fails for anything that is not a plain integer, leaving the version unchanged. For
        // example, "3" gives version 3.
        try {
            //We are good read the version and apply that to the current summary
            weeklyInsightBrushingSummaryMap.version = response.toInt()
            return true
        } catch (nfe: NumberFormatException) {
            TuscanyLog.e("Backend Error", nfe.message)
        }

        return false
    }

    /*
     *  send updated moment
     *  @param weeklyBrushingSummaryInsight
     */
    private fun sendUpdate(weeklyBrushingSummaryInsight: WeeklyInsightBrushingSummaryMap) {

        // Does nothing without a GUID. uploadNext only calls this when a GUID is present.
        if (weeklyBrushingSummaryInsight.guid != null) {
            TuscanyLog.d("Backend", "Insight Brushing Summary Weekly update insight : " + weeklyBrushingSummaryInsight.getContentValues())
            val dataClient = AppCacheHelper.getBackendClient(context)
            dataClient.postWeeklyBrushingSummaryMap(
                UpdateResponseHandler(weeklyBrushingSummaryInsight,
                    this,
                    backend), weeklyBrushingSummaryInsight, weeklyBrushingSummaryInsight.guid
            )
        }
    }

    /**
     * all insights are handled, mark this state as completed
     */
    override fun finishUpload() {
        // The list is cleared so a later uploadNext finds nothing and finishes.
        pendingSummaries = null
        TuscanyLog.d("Backend", "Start uploading ......UploadContentLikeMomentState")
        backend.run {
            setUploadCallback(backend.getHealthUploader())
            completeUpload()
        }
    }
}
