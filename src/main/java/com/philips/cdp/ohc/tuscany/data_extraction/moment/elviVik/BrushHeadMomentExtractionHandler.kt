/*
 * Saves the moments of a received MomentData to ElviVikMoment.json in the ElviVikMoment folder and
 * reports the outcome through onSaveCompletion. A missing moment or moments list reports false at
 * once without saving. Otherwise the save runs on the dispatcher, and the status saveData hands
 * back is forwarded.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.moment.elviVik

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.moment.MomentExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.model.MomentData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BrushHeadMomentExtractionHandler(
    private val dispatcher: CoroutineDispatcher,
    private val onSaveCompletion: (Boolean) -> Unit
) :
    MomentExtractionHandler() {

    companion object {}


    override fun stop() {
        TuscanyLog.i(
            "BACKEND_DATA_EXTRACTION",
            "ElviVikMomentExtractionHandler onDownloadCompletedForType"
        )
    }

    override fun onDataReceived(dataExtractionType: DataExtractionType, moment: MomentData?) {
        TuscanyLog.i(
            "BACKEND_DATA_EXTRACTION",
            "ElviVikMomentExtractionHandler onDataReceived"
        )
        val testWithoutSerialize = moment?.moments
        // This check covers both a null moment and a null moments value.
        if (testWithoutSerialize == null) {
            onSaveCompletion(false)
            return
        }
        // The save runs in a new coroutine, so onSaveCompletion is called later, from saveData's
        // callback, not before this method returns.
        CoroutineScope(dispatcher).launch {
            // The text written is whatever toString() of moments returns.
            val jsonToSave = testWithoutSerialize.toString()
            saveData(
                "ElviVikMoment",
                "ElviVikMoment.json",
                jsonToSave,
                onSaveCompletion = { data, status ->
                    TuscanyLog.i("BACKEND_DATA_EXTRACTION", "onDataReceived onSaveCompletion")
                    onSaveCompletion(status)
                })
        }
    }
}
