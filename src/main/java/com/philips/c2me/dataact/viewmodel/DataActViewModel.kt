/*
 * Bridges the UI to file operations: it deletes the zip folder through FileManager and posts
 * success or failure on the shared FileEventBus, asks FileOperationUseCase whether a zip is ready,
 * and either requests a zip or signals through zipRequest that no file is present.
 */
package com.philips.c2me.dataact.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.philips.c2me.dataact.filemanager.FileEventBus
import com.philips.c2me.dataact.filemanager.FileOperationEvent
import com.philips.c2me.dataact.filemanager.FileOperationUseCase
import com.philips.c2me.dataact.util.FileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DataActViewModel : ViewModel() {
    private val fileOperations = FileOperationUseCase()

    private val eventChannel: FileEventBus = FileEventBus
    /**
     * Starts false and is only set to true, by postZipEvent when no file is present; nothing here
     * resets it.
     */
    private val zipRequestState = MutableStateFlow(false)
    val zipRequest = zipRequestState.asStateFlow()

    fun deleteExistingFiles() {
        CoroutineScope(Dispatchers.IO).launch {
            fileOperations.hasStoredFiles()
        }
    }

    fun deleteFileEvent() {
        viewModelScope.launch {

            if (FileManager.deleteZipFolder()) {
                eventChannel.post(FileOperationEvent.DeleteFileSuccess)
            } else {
                eventChannel.post(FileOperationEvent.DeleteFileFailed)
            }
        }
    }

    fun isZipAvailable(): Boolean {
        // This call is synchronous, unlike the others here, so it runs on the caller's thread.
        return fileOperations.isZipReady()
    }

    fun postZipEvent() {
        viewModelScope.launch {
            if (fileOperations.isFilePresent()) {
                fileOperations.requestZip()
            } else {
                zipRequestState.value = true
            }
        }
    }
}
