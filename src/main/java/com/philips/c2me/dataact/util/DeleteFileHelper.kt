/*
 * Deletes DataAct output on disk: the C2ME_DataAct folder under the external directory, whole
 * directory trees given by path, and non-zip subfolders of the DataAct folder under the storage
 * root. deleteUnnecessaryFiles combines the first and last of these. When an AssertionError
 * occurs, it retries by calling itself with a smaller count.
 */
package com.philips.c2me.dataact.util

import app.logging.LoggerRegistry
import java.io.File
import com.philips.c2me.dataact.model.AppContainer

object DeleteFileHelper {
    val instance: DeleteFileHelper
        get() = this

    fun deleteDataActFolder(): Boolean {
        return try {
            val dataActHub = File(AppContainer.externalDir, "C2ME_DataAct")
            val dataActHubExists = dataActHub.exists()
            if (dataActHubExists) {
                // Returns whether the whole tree was removed. A missing folder gives false rather
                // than true.
                return dataActHub.deleteRecursively()
            } else {
                false
            }
        } catch (e: AssertionError) {
            LoggerRegistry.loggers.first().debug("FileManager", "Assertion error")
            false
        }
    }

    fun deleteDirectory(dirPath: String): Boolean {
        val directory = File(dirPath)

        // Children are removed depth first so that the final delete sees an empty directory. If a
        // child fails to delete, the directory stays non-empty and the result is false. Missing
        // paths and plain files give false.
        if (directory.exists() && directory.isDirectory) {
            directory.listFiles()?.forEach { file ->
                if (file.isDirectory) {
                    deleteDirectory(file.absolutePath)
                } else {
                    val deleted = file.delete()
                    LoggerRegistry.loggers.first().debug("FileManager", "File deleted: $deleted")
                }
            }
            return directory.delete()
        }

        return false
    }

    suspend fun deleteNonZipSubfolders(dataActFolder: File) {
        if (dataActFolder.exists()) {
            dataActFolder.listFiles()?.forEach { file ->
                if (!file.name.endsWith(".zip") && file.isDirectory) {
                    deleteDirectory(file.absolutePath)
                }
            }
        }
    }

    suspend fun deleteUnnecessaryFiles(retryCount: Int = 1) {
        deleteDataActFolder()
        try {
            val dataActFolder = File("${AppContainer.storageRoot}${File.separator}DataAct")
            deleteNonZipSubfolders(dataActFolder)
        } catch (e: AssertionError) {
            // Retry with one attempt fewer unless ZipManager returns a message
            ZipManager.messageForRetry(originalMessage = e.message,iterationTime = retryCount)
                ?.let { LoggerRegistry.loggers.first().debug("FileManager", "Assertion Error while delete") }
                ?: deleteUnnecessaryFiles(retryCount.dec())
        }
    }
}
