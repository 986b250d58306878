package com.philips.cdp.ohc.tuscany.data_extraction.diagnostics

import com.google.gson.annotations.SerializedName

/**
 * One diagnostics event of a session: what kind of event it is, the handle state, its sample id,
 * when it happened ("yyyy-MM-dd HH:mm:ss") and the record of that event type (null for an unknown
 * type). Gson writes each field under its SerializedName key.
 */
data class DiagnosticsData(
    @SerializedName("eventType")
    var eventType: String? = null,

    @SerializedName("handleState")
    var handleState: String? = null,

    @SerializedName("sampleId")
    var sampleId: Short = 0,

    @SerializedName("timestamp")
    var timestamp: String? = null,

    @SerializedName("record")
    var record: DiagnosticsRecord? = null
)
