/*
 * Packs the DataAct folder into a zip file and reports the outcome as a nullable message: null
 * means success, and a string means the attempt failed after retries. zip builds the zip path and
 * calls createZip. createZip writes every file and directory under the folder, then reopens the
 * archive to check that it has at least one non-empty file entry. An empty archive raises
 * IOException, which zip catches to retry once by default before deleting the zip folder.
 */
package com.philips.c2me.dataact.util

import android.os.Build
import dalvik.system.ZipPathValidator
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import app.logging.LoggerRegistry

object ZipManager {
    fun addFileToZip(
        file: File,
        deviceFolder: File,
        zos: ZipOutputStream,
    ) {
        // Entry names are relative to the zipped folder, and directories get a trailing separator
        // to mark them as directory entries.
        val relativePath =
            file.absolutePath.removePrefix(deviceFolder.absolutePath).removePrefix(File.separator)

        val entry =
            ZipEntry(
                "$relativePath${if (file.isDirectory) File.separator else ""}",
            )
        zos.putNextEntry(entry)

        if (file.isFile) {
            file.inputStream().use { fis ->
                fis.copyTo(zos)
            }
        }

        zos.closeEntry()
    }

    suspend fun handleSuccess(isSuccess: Boolean): String? =
        if (isSuccess) {
            LoggerRegistry.loggers.first().debug("FileManager", "Zip file created successfully")
            DeleteFileHelper.deleteUnnecessaryFiles()
            null
        } else {
            LoggerRegistry.loggers.first().debug("FileManager", "Zip file is empty")
            throw IOException("Zip file is empty")
        }

    suspend fun createZip(
        zipFile: File,
        fileDirPath: String,
        epochTime: Long,
    ): String? {
        if (!zipFile.exists()) zipFile.createNewFile()

        val folderToZip = File(buildDataActPath(fileDirPath, epochTime))

        // use closes the stream before ZipFile reopens the archive, so the check sees the finished
        // file.
        ZipOutputStream(FileOutputStream(zipFile.absolutePath)).use { zos ->
            addDirectory(folderToZip, zos)
        }
        setPathValidatorCallback(fileDirPath, epochTime)
        val createdZip = ZipFile(zipFile)
        val hasEntries = createdZip.hasNonEmptyEntry()
        createdZip.close()
        return handleSuccess(hasEntries)
    }

    fun setPathValidatorCallback(
        fileDirPath: String,
        epochTime: Long,
    ) {
        // ZipPathValidator exists only from API 34, so older devices skip registering the
        // callback.
        if (isPathValidatorAvailable()) {
            ZipPathValidator.setCallback(
                asCallback(
                    PathValidatorCallback(
                        fileDirPath,
                        epochTime,
                    ),
                ),
            )
        }
    }

    fun isPathValidatorAvailable(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    fun addDirectory(
        deviceFolder: File,
        zos: ZipOutputStream,
    ) {
        if (deviceFolder.isDirectory) {
            deviceFolder.walkTopDown().forEach { file ->
                addFileToZip(file, deviceFolder, zos)
            }
        }
    }

    private fun ZipFile.hasNonEmptyEntry(): Boolean = entries().asSequence().any { it.size != 0L && !it.isDirectory }

    /**
     * Returns null while retries remain, which makes zip try again; at zero or below it returns
     * the message.
     */
    fun messageForRetry(
        originalMessage: String?,
        iterationTime: Int,
    ): String? = if (iterationTime <= 0) originalMessage.orEmpty() else null

    suspend fun zip(
        fileDirPath: String,
        epochTime: Long,
        retryCount: Int = 1,
    ): String? {
        return try {
            val zipFile = File(buildDataActPath(fileDirPath, epochTime) + ".zip")
            createZip(zipFile, fileDirPath, epochTime)
        } catch (e: IOException) {
            // Once retries are used up, clean up and report the failure; otherwise try again
            messageForRetry("zip operation failed.", retryCount)?.also {
                FileManager.deleteZipFolder()
            }
                ?: zip(fileDirPath, epochTime, retryCount - 1)
        }
    }
}
