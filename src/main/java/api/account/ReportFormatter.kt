package api.account

import responsemodels.MomentResponse2

/**
 * Both methods suspend and return their strings directly, with no error callback.
 */
interface ReportFormatter {
    suspend fun formatHeaders(data: MomentResponse2): List<String>

    suspend fun formatRows(data: MomentResponse2): List<String>
}
