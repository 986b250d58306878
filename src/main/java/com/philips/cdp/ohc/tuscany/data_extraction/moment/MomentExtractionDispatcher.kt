/*
 * Routes moment extraction events to per-type handlers taken from one shared provider. Received
 * data goes to that type's handler, the end of one type stops its handler, and the end of the
 * whole download clears the provider.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.moment

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.model.MomentData

class MomentExtractionDispatcher(private val momentDataExtractionHandlerProvider: MomentExtractionHandlerProvider) {

    fun handleDataReceived(dataExtractionType: DataExtractionType, data: MomentData?) {
        momentDataExtractionHandlerProvider.getHandler(dataExtractionType).onDataReceived(dataExtractionType, data)
    }

    /**
     * After this, the next data for any type builds a new handler instance.
     */
    fun handleDownloadComplete() {
        TuscanyLog.i("DataExtractionHandler", "handleDownloadComplete")
        momentDataExtractionHandlerProvider.reset()
    }

    fun handleTypeDownloadComplete(dataExtractionType: DataExtractionType){
        momentDataExtractionHandlerProvider.getHandler(dataExtractionType).stop()
    }
}
