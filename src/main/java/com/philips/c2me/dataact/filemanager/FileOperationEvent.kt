package com.philips.c2me.dataact.filemanager

import common.BaseConnector

sealed class FileOperationEvent {

    data class SaveFile(
        val byteArray: ByteArray,
        val file: BaseConnector
    ) : FileOperationEvent()

    /**
     * As data objects, these have a single instance each and work as stable bus keys.
     */
    data object Zip : FileOperationEvent()
    data object DeleteFileSuccess : FileOperationEvent()
    data object DeleteFileFailed : FileOperationEvent()
}
