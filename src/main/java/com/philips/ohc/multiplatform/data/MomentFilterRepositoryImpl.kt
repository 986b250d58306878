package com.philips.ohc.multiplatform.data

import api.account.ReportFormatter
import app.model.MomentData
import com.philips.ohc.multiplatform.repositories.MomentFilterRepository
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import responsemodels.MomentResponse

/**
 * Keeps the moments of one type with the parser (BrushingMomentParser): "Brushing" moments as
 * brushing moments, "ElviVik" moments as brush head (ring) moments, as a JSON array with the
 * parser's text of each moment. Another type, or a response without moments, gives no moments.
 */
class MomentFilterRepositoryImpl(private val reportFormatter: ReportFormatter) : MomentFilterRepository {

    override suspend fun filterMoments(type: String, data: MomentResponse): MomentData {
        val moments = when (type) {
            "Brushing" -> reportFormatter.formatHeaders(data)
            "ElviVik" -> reportFormatter.formatRows(data)
            else -> null
        }
        return MomentData(moments?.let { list -> JsonArray(list.map { JsonPrimitive(it) }) })
    }
}
