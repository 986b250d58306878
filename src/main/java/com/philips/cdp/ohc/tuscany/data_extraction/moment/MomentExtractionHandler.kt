/*
 * Abstract base for moment handlers that adds a per-type data callback to
 * BaseDataExtractionHandler. The moment argument may be null.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.moment

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.BaseDataExtractionHandler
import app.model.MomentData

abstract class MomentExtractionHandler : BaseDataExtractionHandler() {
    abstract fun onDataReceived(dataExtractionType: DataExtractionType, moment: MomentData?)
}
