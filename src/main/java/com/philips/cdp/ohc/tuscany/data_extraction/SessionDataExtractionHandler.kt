/*
 * Base for per-type session handlers. Incoming session payloads pass unchanged to onDataReceived,
 * whose default does nothing, so a subclass handles data by overriding it.
 */
package com.philips.cdp.ohc.tuscany.data_extraction

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType

abstract class SessionDataExtractionHandler : BaseDataExtractionHandler() {
    open fun handleSessionData(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>
    ) = onDataReceived(dataExtractionType, sessionId, data)

    /** Receives one session's payloads of this handler's type. */
    open fun onDataReceived(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>
    ) {}
}
