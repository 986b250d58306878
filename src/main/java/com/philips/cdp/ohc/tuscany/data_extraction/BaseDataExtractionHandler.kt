package com.philips.cdp.ohc.tuscany.data_extraction

import app.elvivik.support.AppCacheHelper

/**
 * Subclasses collect extracted data and hand it to EUDataActService through saveData.
 */
abstract class BaseDataExtractionHandler {
    /** Runs when the download of this handler's data is cancelled. */
    open fun start() = onDownloadCancelled()

    /** Runs when the download of this handler's data type has completed. */
    open fun stop() = onDownloadCompletedForType()

    open fun onDownloadCancelled() = onDownloadCancelledForType()

    open fun onDownloadCancelledForType() {}

    open fun onDownloadCompletedForType() {}

    /**
     * Passes the string data to [EUDataActService] for storage
     * @param moduleName The directory the data belongs to
     * @param fileName The file name for the data
     * @param payload The string data to be saved
     * @param onSaveCompletion Optional callback invoked with the metadata and a flag
     */
    protected fun saveData(
        moduleName: String,
        fileName: String,
        payload: String,
        onSaveCompletion: ((DataMetadata, Boolean) -> Unit)? = null
    ) {
        // The string is encoded as UTF-8. product is read from the cached device model number each
        // time saveData is called.
        EUDataActService.saveData(
            data = payload.toByteArray(),
            metadata = DataMetadata(
                product = AppCacheHelper.getCache().device.modelNumber,
                dataType = moduleName,
                fileNamePrefix = fileName
            ),
            completion = onSaveCompletion
        )
    }
}
