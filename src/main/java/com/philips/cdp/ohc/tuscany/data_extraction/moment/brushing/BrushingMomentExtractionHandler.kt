/*
 * Handles brushing moment data. It turns the received moments into text and saves it on the given
 * dispatcher under fixed names through the base class saveData. It then reports success or failure
 * to onSaveCompletion, which the provider uses to track completion.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.moment.brushing

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.moment.MomentExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.model.MomentData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BrushingMomentExtractionHandler(
    private val dispatcher: CoroutineDispatcher,
    private val onSaveCompletion: (Boolean) -> Unit
) :
    MomentExtractionHandler() {

    companion object {}


    /**
     * Only logs when the brushing type's download ends.
     */
    override fun stop() {
        TuscanyLog.i(
            "BACKEND_DATA_EXTRACTION",
            "BrushingMomentExtractionHandler onDownloadCompletedForType"
        )
    }

    override fun onDataReceived(dataExtractionType: DataExtractionType, moment: MomentData?) {
        TuscanyLog.i(
            "BACKEND_DATA_EXTRACTION",
            "BrushingMomentExtractionHandler onDataReceived"
        )
        // A null moment or a null moments field reports failure at once, without launching
        // anything, so the provider still records this type.
        val testWithoutSerialize = moment?.moments
        if (testWithoutSerialize == null) {
            onSaveCompletion(false)
            return
        }
        // Each call makes a new scope, and the launched job is not kept. This method returns
        // before the save finishes, and the callback may run on the dispatcher's thread.
        CoroutineScope(dispatcher).launch {
            // The saved text is whatever toString gives for the moments value.
            val jsonToSave = testWithoutSerialize.toString()
            saveData(
                "BrushingMoment",
                "BrushingMoment.json",
                jsonToSave,
                onSaveCompletion = { data, status ->
                    TuscanyLog.i("BACKEND_DATA_EXTRACTION", "onDataReceived onSaveCompletion")
                    onSaveCompletion(status)
                })
        }
    }
}
