/*
 * Runs file saving and zipping as coroutine jobs started from bus events. Register first
 * subscribes to SaveFile and Zip in a given scope. After that, saveFile and requestZip post events
 * that launch those jobs. Every write and zip shares one timestamp taken when the instance is
 * created. CancelJobs stops the tracked jobs and empties the whole bus.
 */
package com.philips.c2me.dataact.filemanager

import com.philips.c2me.dataact.util.FileManager
import com.philips.c2me.dataact.util.ZipManager
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.FileMetaData
import com.philips.c2me.dataact.model.ZipHandlerState
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FileOperationUseCase {

    /**
     * Epoch seconds fixed at construction, given to every data-file write and zip made by this
     * instance.
     */
    private val createdAt = Instant.now().epochSecond
    private val activeJobs = arrayListOf<Job>()

    suspend fun deleteFiles() {
        FileManager.autoDeleteOldFiles(AppContainer.dataActFolderPath())
    }

    fun cancelJobs() {
        activeJobs.forEach { it.cancel() }
        activeJobs.clear()
        // This clears every listener on the bus, including any added outside this class.
        FileEventBus.clear()
    }

    /**
     * Returns whatever FileManager.deleteZipFolder returns.
     */
    suspend fun hasStoredFiles() = FileManager.deleteZipFolder()

    fun handleSaveFileEvent(
        saveEvent: FileOperationEvent,
        scope: CoroutineScope,
        onSaveFileFailed: (message: String, saveFile: FileOperationEvent.SaveFile) -> Unit
    ) {
        (saveEvent as FileOperationEvent.SaveFile).let {
            val job = scope.launch {
                val saveFileError = FileManager.writeDataFile(
                    it.byteArray,
                    it.file,
                    AppContainer.dataActFolderPath(),
                    createdAt
                )
                // A non-null result is treated as an error message and passed back with the
                // original event.
                saveFileError?.let { error -> onSaveFileFailed(error, it) }
            }
            activeJobs.add(job)
        }
    }

    fun handleZipEvent(
        scope: CoroutineScope,
        onZipFailed: (message: String) -> Unit
    ) {
        val job = scope.launch {
            val zipError = ZipManager.zip(AppContainer.dataActFolderPath(), createdAt)
            if (zipError != null) {
                onZipFailed(zipError)
            } else {
                // Complete is set only when zip returns no error.
                AppContainer.setZipRequestState(ZipHandlerState.Complete)
            }
        }
        activeJobs.add(job)
    }

    fun isFilePresent() = FileManager.hasDataActFiles(AppContainer.dataActFolderPath())

    fun isZipReady() = FileManager.hasZipFile(AppContainer.dataActFolderPath())

    fun saveFile(fileData: ByteArray, fileMetadata: FileMetaData) {
        // Empty payloads are dropped silently, and no event is posted for them.
        if (fileData.isNotEmpty()) {
            FileEventBus.post(FileOperationEvent.SaveFile(fileData, fileMetadata))
        }
    }

    fun requestZip() = FileEventBus.post(FileOperationEvent.Zip)

    /**
     * Must run before saveFile or requestZip, since posting with no listener does nothing. Calling
     * it again adds more listeners, so one Zip post would then launch one job for each
     * registration.
     */
    fun register(
        scope: CoroutineScope,
        onSaveFileFailed: (message: String, saveFile: FileOperationEvent.SaveFile) -> Unit,
        onZipFailed: (message: String) -> Unit
    ) {

        // The empty SaveFile only serves as a subscription key; events are matched by class
        FileEventBus.subscribe(FileOperationEvent.SaveFile(byteArrayOf(), FileMetaData("", "", "", false))) {
            handleSaveFileEvent(it, scope, onSaveFileFailed)
        }

        FileEventBus.subscribe(FileOperationEvent.Zip) {
            handleZipEvent(scope, onZipFailed)
        }
    }

}
