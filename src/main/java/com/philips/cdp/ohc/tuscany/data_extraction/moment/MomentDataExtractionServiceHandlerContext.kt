package com.philips.cdp.ohc.tuscany.data_extraction.moment

import app.elvivik.support.AppCacheHelper
import app.elvivik.support.TuscanyUtils
import app.dart.domain.MomentFilterUseCase
import app.dart.domain.MomentUseCase
import app.model.AuthError
import app.model.MomentData
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.authsatk.AuthSatkException
import io.ktor.http.HttpStatusCode
import responsemodels.MomentResponse
import auth.TokenRefreshListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.LinkedList

/**
 * Handles the process of fetching moments [Brushing Moments, BrushHeadMoments]
 * and performs filtering on the fetched data.
 *
 */
class MomentDataExtractionServiceHandlerContext(
    private val coCoManager: CoCoManager,
    private val momentUseCase: MomentUseCase,
    private val momentFilterUseCase: MomentFilterUseCase,
    private val dispatcher: CoroutineDispatcher,
) {

    private var listener: MomentExtractionListener? = null
    private var currentType: DataExtractionType? = null
    private var momentDataExtractionService: MomentDataExtractor? = null
    private var baseUrl: String? = null
    private val downloadQueue: LinkedList<DataExtractionType> = LinkedList()
    /**
     * Starts as a plain Job so cancelDownload can be called before any download has launched.
     */
    private var downloadJob: Job = Job()
    /**
     * Set once the access token has been refreshed for the current type, so a type the backend
     * still refuses after the refresh is not refreshed and asked for again.
     */
    private var authRetried = false

    init {
        reset()
    }

    /**
     * Leaves currentType, baseUrl and listener set. With the extractor null, any later
     * downloadData launches a job that does nothing until start runs again.
     */
    private fun reset() {
        downloadQueue.clear()
        momentDataExtractionService = null
    }

    /**
     * Determines if the given HTTP error code is in the range of server errors.
     *
     * @param errorCode The HTTP error code to check.
     * @return True if the error code is within the range of server errors, false otherwise.
     */
    private fun isServerError(errorCode: Int?): Boolean {
        // Covers 500 through 504 only. A null code, or 505 and above, is not a server error.
        val errorCodeRange = HttpStatusCode.InternalServerError.value..HttpStatusCode.GatewayTimeout.value
        return (errorCode in errorCodeRange)
    }

    private fun onAccessTokenExpired() {
        logMessage("onAccessTokenExpired")
        val tokenRefresh = AppCacheHelper.getBackendClient(UtilityAppContext.getAppContext())
        tokenRefresh.refreshAccessToken(object : TokenRefreshListener{
            override fun onError(exception: AuthSatkException) {
                // If the refresh fails, it is reported as a server error for the current type. If
                // it succeeds, the same type is downloaded again.
                listener?.onServerError(currentType!!)
            }

            override fun onSuccess() {
                downloadData()
            }
        })
    }

    /**
     * Handles the case when data fetching fails.
     *
     * @param authError The error returned by the backend.
     */
    private fun onDataFetchFailure(authError: AuthError) {
        logMessage("onDataFetchFailure $currentType ${authError.code} ${authError.message}")
        // Server errors and Unknown go to the retry path. Any other failure is passed on as a null
        // moment, so the queue moves to the next type.
        if (isServerError(authError.code) || authError == AuthError.unknown()) {
            listener?.onServerError(currentType!!)
        } else {
            onDataFiltered(null)
        }
    }

    /**
     * Handles the scenario where the data has been successfully filtered.
     *
     * @param filteredMoment The filtered MomentData, if available.
     */
    private fun onDataFiltered(filteredMoment: MomentData?) {
        logMessage("onDataFiltered")
        listener?.onDataReceived(currentType!!, filteredMoment)
    }

    /**
     * Handles the event when moment data is fetched.
     *
     * @param momentResponse The response containing the fetched moment data.
     */
    private fun onMomentFetchCompleted(momentResponse: MomentResponse) {
        logMessage("onMomentFetchCompleted")
        // Each call makes a new scope and replaces downloadJob, so cancelDownload cancels only the
        // most recent job.
        val scope = CoroutineScope(dispatcher)
        downloadJob = scope.launch {
            momentDataExtractionService?.filterData(currentType!!, momentResponse) {
                onDataFiltered(it)
            }
        }
    }

    /**
     * Method to signal completion of the moment data download process.
     */
    private fun onDownloadComplete() {
        logMessage("onDownloadComplete")
        reset()
        listener?.onDownloadComplete()
    }

    /**
     * Retrieves and removes the next available data extraction type from the download queue.
     *
     * @return The next DataExtractionType in the queue, or null if the queue is empty.
     */
    private fun pollNextDownload(): DataExtractionType? {
        // Also records currentType, which the callbacks and retries read. It becomes null once the
        // queue is empty.
        currentType = downloadQueue.poll()
        return currentType
    }

    /**
     * Method to cancel the ongoing download process.
     * This method stops any ongoing data download jobs and
     * performs necessary cleanup.
     */
    fun cancelDownload() {
        reset()
        downloadJob.cancel()
    }

    /**
     * Initiates the download process.
     * If a network is available, it launches a job to download data from the provided base URL.
     * If no network is available, it notifies the listener of a server error.
     *
     */
    fun downloadData() {
        if (!TuscanyUtils.isNetworkAvailable()) {
            // Having no network is reported the same way as a server error, so the same retry flow
            // applies.
            listener?.onServerError(currentType!!)
        } else {
            val scope = CoroutineScope(dispatcher)
            downloadJob = scope.launch {
                // currentType and baseUrl must already be set by start and processNext. Otherwise
                // the non-null assertions throw inside the job.
                momentDataExtractionService?.downloadData(
                    type = currentType!!,
                    baseUrl = baseUrl!!,
                    onSuccess = {
                        onMomentFetchCompleted(it)
                    },
                    onFailure = { authErrorMessage, authError ->
                        if (authErrorMessage && !authRetried) {
                            authRetried = true
                            onAccessTokenExpired()
                        } else onDataFetchFailure(authError)
                    }
                )
            }
        }
    }

    /**
     * Starts the data extraction process for the provided DataExtractionType list.
     * Clears the current download queue and then adds the new data extraction types to the queue.
     * Proceeds to process the first type in the queue.
     *
     * @param baseUrl base url
     * @param dataExtractionTypes List of DataExtractionType objects to be processed.
     */
    fun start(baseUrl: String, dataExtractionTypes: List<DataExtractionType>) {
        reset()
        this.baseUrl = baseUrl
        // Duplicates are dropped and first-seen order is kept. For example, [BRUSHING_MOMENT,
        // BRUSHING_MOMENT, BRUSH_HEAD_MOMENT] queues two types.
        val set = Collections.synchronizedSet(mutableSetOf<DataExtractionType>())
        set.addAll(dataExtractionTypes)
        set.toSet().let {
            downloadQueue.addAll(it)
        }
        // A new extractor is made on every start because reset clears the previous one.
        momentDataExtractionService = MomentDataExtractor(momentUseCase, momentFilterUseCase, coCoManager)
        processNext()
    }

    /**
     * Sets a listener to receive callbacks for moment data extraction.
     *
     * @param listener The [MomentExtractionListener] to be set for receiving callbacks.
     */
    fun setListener(listener: MomentExtractionListener) {
        this.listener = listener
    }

    /**
     * Processes the next data extraction type in the download queue.
     * If there is another DataExtractionType available in the queue,
     * it initiates the download process for that type.
     *
     */
    fun processNext() {
        // An empty queue reports completion at once, so an empty type list finishes without any
        // request.
        authRetried = false
        pollNextDownload()?.run {
            downloadData()
        } ?: run {
            onDownloadComplete()
        }
    }

    private fun logMessage(message: String) {
        TuscanyLog.i("BACKEND_DATA_EXTRACTION", message)
    }

}
