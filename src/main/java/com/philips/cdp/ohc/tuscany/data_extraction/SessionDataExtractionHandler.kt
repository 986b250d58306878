package com.philips.cdp.ohc.tuscany.data_extraction

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType

/**
 * Handles the raw payloads of one DataExtractionType, routed here by DataExtractionHandler.
 */
abstract class SessionDataExtractionHandler : BaseDataExtractionHandler() {
    abstract fun handleSessionData(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>
    )
}
