/*
 * Uploads pending weekly insights to the backend one at a time, then passes control to the session
 * data stage. startUpload asks the injected container helper for unsynced insights, and
 * onWeeklyInsightsLoaded starts the index loop in uploadNextMoment. That loop updates an insight
 * that already has a guid and creates one that does not. Each response either saves the synced
 * state through the helper, whose completion resumes the loop, or advances directly, so requests
 * go out in sequence. On a 409, the server version is read through an Rx subscription and the
 * update is resent. finishUpload clears the list and sets the manager's session data uploader as
 * the next callback, with no circuit breaker check.
 */
package app.insight.upload

import android.content.Context
import app.elvivik.support.AppCacheHelper
import io.reactivex.rxjava3.disposables.Disposable
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsight
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsightContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.net.HttpURLConnection
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WeeklyInsightUploader(context: Context, dataUploadManager: DataUploadManager) : MomentUploadState(context, dataUploadManager), KoinComponent {
    private val containerHelper: WeeklyInsightContainerHelper by inject()
    /**
     * Assigned on a 409 before any handler disposes it; reading it earlier would throw, since it
     * is lateinit.
     */
    private lateinit var disposable: Disposable
    private var insightsToSync: List<WeeklyInsight>? = null
    /**
     * Index of the next insight; post-incremented on each send, so with 2 insights the third call
     * finishes.
     */
    private var syncIndex = 0

    override fun startUpload() {
        // The parameter name aside, the result is treated as a list of insights in
        // onWeeklyInsightsLoaded.
        containerHelper.getWeeklyInsightsToBeSynced { insightSessionMapSync: Any? -> this.onWeeklyInsightsLoaded(insightSessionMapSync) }
    }

    private fun onWeeklyInsightsLoaded(insights: Any?) {
        if (insights == null) {
            finishUpload()
            return
        }
        // A non-list result throws ClassCastException here.
        val itemsToSync = insights as List<*>
        if (itemsToSync.isEmpty()) {
            finishUpload()
            return
        }
        // Reset so every new load starts from the first insight.
        syncIndex = 0
        val momentsToSync = mutableListOf<WeeklyInsight>()
        // Elements that are not WeeklyInsight are dropped silently. If all are dropped,
        // uploadNextMoment finds nothing and finishes at once.
        itemsToSync.forEach {
            if (it is WeeklyInsight) {
                momentsToSync.add(it)
            }
        }
        insightsToSync = momentsToSync
        uploadNextMoment()
    }

    private fun uploadNextMoment() {
        // Finishes when no list exists or the index has reached its size, for example after
        // finishUpload has cleared the list.
        if (insightsToSync?.let { it.size > syncIndex } == true) {
            val item = insightsToSync!![syncIndex++]
            if (item.getGuid() != null) {
                updateWeekly(item)
            } else {
                createWeekly(item)
            }
        } else {
            finishUpload()
        }
    }

    /**
     * New insights go through this call; the callback below stores the guid that a 201 returns.
     */
    private fun createWeekly(weeklyInsight: WeeklyInsight) {
        val backendClient = AppCacheHelper.getBackendClient(context)
        backendClient.fetchWeeklyInsight(createUploadCallback(weeklyInsight), weeklyInsight)
    }

    private fun updateWeekly(insight: WeeklyInsight) {
        // Reached from the loop and from the conflict retry, both with an insight that already has
        // a guid.
        if (insight.getGuid() != null) {
            AppCacheHelper.getBackendClient(context).postWeeklyInsight(WeeklyInsightUpdateCallback(insight, this, backend), insight, insight.getGuid())
        }
    }

    private fun createUploadCallback(weekly: WeeklyInsight): ResponseCallback {
        return object : ResponseCallback(backend) {
            override fun onResponse(responseCode: Int, response: String) {
                TuscanyLog.d("Backend", "Upload weekly Insight moment response code:$responseCode response:$response")
                // Cleared only when a 201 yields a guid, because then the save callback resumes
                // the loop; any other outcome advances here.
                var uploadFinished = true

                if (responseCode == HttpURLConnection.HTTP_CREATED) {

                    val guid = parseGuid(response)
                    if (guid != null) {
                        weekly.setSynced(true)
                        // A newly created insight starts at version 1.
                        weekly.setVersion(1)
                        weekly.setGuid(guid)
                        updateWeeklyToSync(weekly)
                        uploadFinished = false
                    }
                }
                if (uploadFinished) {
                    uploadNextMoment()
                }
            }
        }
    }

    /**
     * The conflict retry passes false so that only the resent update's callback continues the
     * loop.
     */
    private fun updateWeeklyToSync(weeklyInsight: WeeklyInsight, canUploadNextMoment: Boolean = true) {
        containerHelper.updateMomentsWeeklyInsightToSync(weeklyInsight) { o -> this.onWeeklyUpdated(canUploadNextMoment, o) }
    }

    private fun onWeeklyUpdated(canUploadNextMoment: Boolean, o: Any?) {
        TuscanyLog.i("Backend", "Insight Weekly update with Data Core response = $o")
        if (canUploadNextMoment)
            uploadNextMoment()
    }

    override fun finishUpload() {
        // A null list makes any later uploadNextMoment call finish at once.
        insightsToSync = null

        TuscanyLog.d("Backend", "Start uploading ......UploadInsightSessionMapMomentState")
        // Selects the session data uploader as the next stage before completeUpload continues the
        // chain.
        backend.setUploadCallback(backend.sessionDataUploader)
        backend.completeUpload()
    }

    /**
     * Keeps the insight and the uploader so its handlers can reach the uploader's private
     * disposable and loop methods.
     */
    private class WeeklyInsightUpdateCallback(
        private val weekly: WeeklyInsight,
        private val uploader: WeeklyInsightUploader,
        backend: DataUploadManager
    ) : ResponseCallback(backend) {


        /**
         * 200 marks the item synced and takes its version from the etag when present. 409 reads
         * the server version and resends. Other codes are logged and the next item starts.
         */
        override fun onResponse(responseCode: Int, response: String) {
            when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    weekly.setSynced(true)
                    // The version comes from MomentUtil's shared etag value, not from this
                    // response body.
                    val etag = MomentUtil.etag
                    if (etag != null) {
                        weekly.setVersion(etag.toInt())

                    }
                    TuscanyLog.d("Backend", "Insight Weekly update response:$response")
                    uploader.updateWeeklyToSync(weekly)

                }
                HttpURLConnection.HTTP_CONFLICT -> {
                    // Read the server's current version, then retry the update
                    uploader.logWarning("Insight  Weekly moment version conflict with brushing week id ${weekly.getBrushingWeekID()}")
                    TuscanyLog.d("Backend", "Insight  Weekly moment version conflict current version : ${weekly.getVersion()}")
                    val disposable = uploader.getMomentByGuid(uploader.context, uploader.backend, weekly.getGuid())
                            .subscribe({ version -> onVersionConflictRead(version) },
                                    { throwable -> onUpdateError(throwable) }
                            )
                    // Kept on the uploader so the success or error handler can dispose the
                    // subscription.
                    uploader.disposable = disposable
                }
                else -> {
                    TuscanyLog.d("Backend", "Update PelsaTiaMoment Failed:$responseCode")
                    uploader.uploadNextMoment()
                }
            }
        }

        private fun onVersionConflictRead(serverVersion: String) {
            TuscanyLog.d("Backend", "Insight Weekly moment version conflict read new version from server: $serverVersion")
            val applied = uploader.tryApplyVersion(serverVersion, weekly)
            if (applied) {

                // Stores the server version locally without advancing, then resends the update;
                // the resend's callback moves the loop on.
                uploader.updateWeeklyToSync(weekly, false)
                uploader.disposable.dispose()
                uploader.updateWeekly(weekly)
            } else {

                uploader.disposable.dispose()

                uploader.uploadNextMoment()
            }
        }

        /**
         * A failed version read gives up on this insight and continues with the next one.
         */
        private fun onUpdateError(throwable: Throwable) {
            TuscanyLog.e("BackendError", throwable.message)
            uploader.disposable.dispose()
            uploader.uploadNextMoment()
        }
    }

    /**
     * "12" sets version 12 and returns true; a non-integer string is logged and returns false, so
     * the caller skips ahead.
     */
    private fun tryApplyVersion(serverVersion: String, weekly: WeeklyInsight): Boolean {
        return try {
            weekly.setVersion(serverVersion.toInt())
            true
        } catch (error: NumberFormatException) {
            TuscanyLog.e("Backend Error", error.message)
            false
        }
    }
}
