/*
 * Routes each session's payloads to the handler the provider keeps for that extraction type, and
 * ends handlers in two ways: cancelling every cached handler and then emptying the cache, or only
 * emptying the cache once a download completes.
 */
package com.philips.cdp.ohc.tuscany.data_extraction

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.utility.log.TuscanyLog

class DataExtractionHandler(private val sessionDataExtractionHandlerProvider: SessionHandlerProvider) {

     fun handleSessionData(
        sessionId: Int,
        dataExtractionType: DataExtractionType,
        sessionTypeData: List<ByteArray>
    ) {
        sessionDataExtractionHandlerProvider.getHandler(dataExtractionType).handleSessionData(dataExtractionType, sessionId, sessionTypeData)
    }

    fun stopAllHandlers() {
        // start() leads each handler into its cancellation callbacks. It must run before
        // clearHandlers, because getHandlers returns the map's live values, which would be empty
        // afterwards.
        sessionDataExtractionHandlerProvider.getHandlers().forEach { it.start() }
        sessionDataExtractionHandlerProvider.clearHandlers()
    }

    fun onDownloadComplete() {
        TuscanyLog.i("DataExtractionHandler", "handleDownloadComplete")
        sessionDataExtractionHandlerProvider.clearHandlers()
    }

    fun stopHandler(dataExtractionType: DataExtractionType) {
        // If the cache was cleared, getHandler builds a fresh handler here, and stop() then runs
        // on that new instance.
        sessionDataExtractionHandlerProvider.getHandler(dataExtractionType).stop()
    }
}
