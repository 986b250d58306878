/*
 * Receives the progress and results of a data download, from its start through per-type progress
 * and delivered data to its finish. SessionDownloader and CumulativeMotorRuntimeFetcher call it
 * through the service's offlineSyncListener.
 */
package app.extraction

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType

interface DataExtractionListener {
    fun onDownloadStarted()

    fun onDataTypeStarted(dataExtractionType: DataExtractionType)

    fun onDataTypeCompleted(dataExtractionType: DataExtractionType)

    fun onCumulativeDataDownloaded(data : MutableMap<Int, *>)

    /**
     * sessionTypeData holds one session's received chunks in arrival order.
     */
    fun onSessionDataDownloaded(sessionId: Int, dataExtractionType: DataExtractionType, sessionTypeData: List<ByteArray>)

    fun onCumulativeMotorRuntime(cumulativeMotorRuntime: Int)

    fun onDownloadFinished()

}
