/*
 * Creates one moment handler per extraction type on first use and caches it. Each handler's save
 * callback records a per-type result, and onCompletion fires once the number of recorded types
 * reaches handlerSize.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.moment

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.moment.brushing.BrushingMomentExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.moment.elviVik.BrushHeadMomentExtractionHandler
import kotlinx.coroutines.CoroutineDispatcher

class MomentExtractionHandlerProvider(
    private val dispatcher: CoroutineDispatcher,
    private val handlerSize: Int,
    private val onCompletion: () -> Unit
) {
    private val handlers = mutableMapOf<DataExtractionType, MomentExtractionHandler>()
    private val savedStatus = mutableMapOf<DataExtractionType, Boolean>()
    /**
     * Counts distinct types, not successes, so a failed save still counts. With handlerSize 2,
     * saving brushing and then brush head fires onCompletion on the second save. Any later save of
     * either type fires it again, because the size stays 2.
     */
    private fun markSaved(type: DataExtractionType, isSuccess: Boolean) {
        savedStatus[type] = isSuccess
        if (savedStatus.size == handlerSize) {
            onCompletion() // Trigger after all are saved
        }
    }

    /**
     * Starts a new round: later getHandler calls build new instances, and completion counting
     * restarts from zero.
     */
    fun reset() {
        handlers.clear()
        savedStatus.clear()
    }

    fun getHandler(dataExtractionType: DataExtractionType): MomentExtractionHandler {
        // The same instance receives every call for a type until reset. An unsupported type throws
        // IllegalArgumentException and nothing is cached for it.
        return handlers.getOrPut(dataExtractionType) {
            when (dataExtractionType) {
                DataExtractionType.BRUSHING_MOMENT -> BrushingMomentExtractionHandler(dispatcher) { isSuccess ->
                    markSaved(DataExtractionType.BRUSHING_MOMENT, isSuccess)
                }
                DataExtractionType.BRUSH_HEAD_MOMENT -> BrushHeadMomentExtractionHandler(dispatcher) { isSuccess ->
                    markSaved(DataExtractionType.BRUSH_HEAD_MOMENT, isSuccess)
                }
                else -> throw IllegalArgumentException("Unsupported moment data type: $dataExtractionType")
            }
        }
    }
}
