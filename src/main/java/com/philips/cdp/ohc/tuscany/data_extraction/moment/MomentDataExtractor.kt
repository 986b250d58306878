package com.philips.cdp.ohc.tuscany.data_extraction.moment

import app.dart.domain.MomentFilterUseCase
import app.dart.domain.MomentUseCase
import app.model.AuthError
import app.model.MomentData
import app.model.MomentRequest
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.utility.log.TuscanyLog
import io.ktor.http.HttpStatusCode
import responsemodels.MomentResponse

class MomentDataExtractor(
    private val momentUseCase: MomentUseCase,
    private val momentFilterUseCase: MomentFilterUseCase,
    private val coCoManager: CoCoManager,
) {

    /**
     * Data Extraction Process for Brushing and BrushHead Moments
     */

    /**
     * Downloads Brushing or BrushHead Moments from the backend
     * @param type Data Extraction Type Brushing or BrushHead Moment
     * @param baseUrl BackEnd Base URL
     * @param onSuccess Success Callback
     * @param onFailure Failure Callback
     **/

    suspend fun downloadData(
        type: DataExtractionType,
        baseUrl: String,
        onSuccess: (MomentResponse) -> Unit,
        onFailure: (Boolean, AuthError) -> Unit
    ) {

        val dataType = type.toPathSegment()
        // The user id and access token are read on every call, so a retry builds a new request
        // instead of reusing an old one.
        val req = MomentRequest(
            sub = coCoManager.plfAuthSatkJanrain.userId,
            accessToken = coCoManager.plfAuthSatkJanrain.accessToken,
            baseUrl = baseUrl,
            type = dataType
        )

        momentUseCase.fetchMoments(
            request = req,
            onSuccess = {
                onSuccess(it)
            },
            onFailure = {
                TuscanyLog.d(
                    LOGTAG,
                    "MomentDataExtractor downloadData ${it.code} ${it.message}"
                )
                onFailure(
                    it.code == HttpStatusCode.Unauthorized.value || it.code == HttpStatusCode.Forbidden.value,
                    it
                )
            }
        )
    }

    /**
     * Filters Brushing or BrushHead Moments with the provided list
     * @param type Data Extraction Type Brushing or BrushHead Moment
     * @param data Moment List
     * @param onComplete Completion Callback
     **/

    suspend fun filterData(
        type: DataExtractionType,
        data: MomentResponse,
        onComplete: (MomentData) -> Unit
    ) {
        val dataType = type.toPathSegment()
        val result =
            momentFilterUseCase.filterMoments(type = dataType, data = data)

        // Runs on whichever dispatcher the calling coroutine uses, not necessarily the main
        // thread.
        onComplete(result)
    }

    /**
     * Only the two moment types map to a named segment. The same segment is used for both the
     * request and the filter.
     */
    private fun DataExtractionType.toPathSegment() = when (this) {
        DataExtractionType.BRUSHING_MOMENT -> "Brushing"
        DataExtractionType.BRUSH_HEAD_MOMENT -> "ElviVik"
        else -> ""
    }


    private companion object {
        /**
         * Log tag constant for data extraction
         */
        const val LOGTAG = "BLE_DATA_EXTRACTION"
    }
}
