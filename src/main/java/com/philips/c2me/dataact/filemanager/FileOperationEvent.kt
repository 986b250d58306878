/*
 * Closed set of file events sent over the bus, made up of one payload-carrying save request and
 * three payload-free signals.
 */
package com.philips.c2me.dataact.filemanager

import com.philips.c2me.dataact.model.FileMetaData

sealed class FileOperationEvent {

    data class SaveFile(
        val byteArray: ByteArray,
        val file: FileMetaData
    ) : FileOperationEvent()

    data object Zip : FileOperationEvent()
    data object DeleteFileSuccess : FileOperationEvent()
    data object DeleteFileFailed : FileOperationEvent()
}
