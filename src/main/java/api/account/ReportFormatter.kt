/*
 * Turns a MomentResponse into header and row strings; either result may be null.
 */
package api.account

import responsemodels.MomentResponse

interface ReportFormatter {
    suspend fun formatHeaders(data: MomentResponse): List<String>?

    suspend fun formatRows(data: MomentResponse): List<String>?
}
