package com.philips.cdp.ohc.tuscany.data_extraction

import dataact.DataMetadata
import app.elvivik.support.AppCacheHelper

/**
 * Subclasses collect extracted data and hand it to EUDataActService through saveData.
 */
abstract class BaseDataExtractionHandler {
    abstract fun start()
    abstract fun stop()

    /**
     * Passes the string data to [EUDataActService] for storage
     * @param directory The directory the data belongs to
     * @param fileName The file name for the data
     * @param data The string data to be saved
     * @param completion Optional callback invoked with the metadata and a flag
     */
    protected fun saveData(
        directory: String,
        fileName: String,
        data: String,
        completion: ((DataMetadata, Boolean) -> Unit)? = null
    ) {
        // The string is encoded as UTF-8. product is read from the cached device model number each
        // time saveData is called.
        EUDataActService.saveData(
            data = data.toByteArray(),
            metadata = DataMetadata(
                product = AppCacheHelper.getCache().device.modelNumber,
                dataType = directory,
                fileNamePrefix = fileName
            ),
            completion = completion
        )
    }
}
