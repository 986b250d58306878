/*
 * Writes incoming data into a DataAct folder tree and prunes that tree. It finds the zip in a
 * DataAct folder and uses the retention policy and a stored epoch time to decide whether the zip
 * is old enough to delete. Folders are removed through DeleteFileHelper. On I/O errors, writes and
 * zip-folder deletion call themselves again with retryCount reduced by one. Recursion stops as
 * soon as ZipManager.messageForRetry returns a non-null value. AppContainer supplies the storage
 * root, retention policy, dialog state and completion callback.
 */
package com.philips.c2me.dataact.util

import app.logging.LoggerRegistry
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.time.Instant
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.DialogEvent
import com.philips.c2me.dataact.model.FileMetaData

object FileManager {

    private fun findDataActFile(fileDirPath: String): File? {
        val dataActFolder = File(fileDirPath + File.separator + "DataAct")
        // Returns the first entry listed, which may be a file or a folder. The order of listFiles
        // is not specified, and a missing folder yields null.
        return dataActFolder.listFiles()?.firstOrNull()
    }

    suspend fun autoDeleteOldFiles(fileDirPath: String) {
        DeleteFileHelper.deleteDataActFolder()
        try {
            // Retention is converted from days to seconds. For example, 30 days gives 30 * 86400 =
            // 2,592,000.
            val autoDeleteTime = AppContainer.getRetentionPolicy().days * 86400
            val zipFile = findZipFile(fileDirPath)
            zipFile?.let {
                if (isAutoDeleteDue(autoDeleteTime)) {
                    deleteFile(it)
                }
            }
        } catch (e: IllegalArgumentException) {
            LoggerRegistry.loggers.first().debug("FileManager", "Auto delete error:${e.message}")
        }
    }

    fun findZipFile(fileDirPath: String): File? {
        val dataActFolder = File(fileDirPath + File.separator + "DataAct")
        // The comparison is on the text after the last dot and is case-sensitive, so data.zip
        // matches but data.ZIP does not.
        return dataActFolder.listFiles()?.find { it.extension == "zip" }
    }

    fun deleteFile(file: File) {
        val isDeleted = file.delete()
        LoggerRegistry.loggers.first().debug("FileManager", "File: ${file.name} deleted: $isDeleted")
    }

    suspend fun deleteZipFolder(retryCount: Int = 1): Boolean {
        return try {
            DeleteFileHelper.deleteDataActFolder()
            val dataActFolder = File(AppContainer.storageRoot + File.separator + "DataAct")
            if (dataActFolder.exists()) {
                DeleteFileHelper.deleteDirectory(dataActFolder.absolutePath)
            } else false
        } catch (e: FileNotFoundException) {
            // The retry's outcome is not used. This branch returns false whether or not the retry
            // succeeds.
            ZipManager.messageForRetry(originalMessage = e.message, iterationTime = retryCount)
                ?.let { LoggerRegistry.loggers.first().debug("FileManager", "Delete zip error") }
                ?: deleteZipFolder(retryCount.dec())
            false
        }
    }

    fun hasDataActFiles(fileDirPath: String): Boolean {
        val dataActFile = findDataActFile(fileDirPath)
        return dataActFile?.exists() ?: false
    }

    fun hasZipFile(fileDirPath: String): Boolean {
        val zipFile = findZipFile(fileDirPath)
        return zipFile?.exists() ?: false
    }

    fun isAutoDeleteDue(autoDeleteTime: Int): Boolean {
        val epochTime = readEpochTime()
        return when {
            // A missing stored time or a zero retention never triggers deletion. For example, with
            // a limit of 2,592,000 seconds and a time stored 2,600,000 seconds ago, the difference
            // reaches the limit and the result is true.
            epochTime == null -> false
            autoDeleteTime == 0 -> false
            Instant.now().epochSecond - epochTime >= autoDeleteTime -> true
            else -> false
        }
    }

    suspend fun writeDataFile(
        data: ByteArray,
        fileMetadata: FileMetaData,
        fileDirPath: String,
        epochTime: Long,
        retryCount: Int = 1
    ): String? {
         return try {
             LoggerRegistry.loggers.first().debug("FileManager", "Writing data to file")
             // Data is written only while the current dialog state is something other than Idle.
             // In the Idle state nothing is written and an empty string is returned, whereas null
             // means the write succeeded.
             if (AppContainer.dialogState.value !is DialogEvent.Idle) {
                 val dataActDir = buildDataActPath(fileDirPath, epochTime)
                 val filePath = "${dataActDir}${File.separator}" +
                             "${fileMetadata.folderName}${File.separator}" +
                             fileMetadata.subFolderName
                 val dataFile = File(filePath)

                 if (!dataFile.exists()) {
                     val dirsCreated = dataFile.mkdirs()
                     LoggerRegistry.loggers.first().error("FileManager", "Directory created: $dirsCreated")
                 }
                 // isAppend decides whether the bytes are added to an existing file or replace its
                 // contents. The stored-file count and the completion callback run only after the
                 // stream has been closed without error.
                 FileOutputStream(File(dataFile, fileMetadata.fileName), fileMetadata.isAppend).use { outputStream ->
                     outputStream.write(data)
                 }
                 AppContainer.countStoredFile()
                 AppContainer.storeDataCompletion?.invoke(fileMetadata, true)
                 null
             } else {
                 ""
             }
        } catch (e: IOException) {
            // Retry with one attempt fewer unless ZipManager returns a message
            ZipManager.messageForRetry(originalMessage = e.message, iterationTime = retryCount)
                ?: writeDataFile(data, fileMetadata, fileDirPath, epochTime, retryCount.dec())
        }
    }
}
