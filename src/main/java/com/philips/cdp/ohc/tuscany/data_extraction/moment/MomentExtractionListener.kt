/*
 * Callback contract for a moment download: per-type data, which may be null, per-type server
 * errors, and the end of the whole download.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.moment

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import app.model.MomentData

interface MomentExtractionListener {

    fun onDownloadComplete()

    fun onDataReceived(dataExtractionType: DataExtractionType, moment: MomentData?)

    fun onServerError(type: DataExtractionType)
}
