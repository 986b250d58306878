/*
 * Turns file-save and file-manager failures into a queued error dialog whose confirm button
 * retries the failed work, and resets the session state held in AppContainer. Each report function
 * logs the message and then calls showErrorDialog with a retry lambda. The queue's result callback
 * passes the event to handleOnNextDialog, which shows it through AppContainer on the main
 * dispatcher.
 */
package com.philips.c2me.dataact.util

import com.philips.c2me.dataact.filemanager.FileOperationEvent
import com.philips.c2me.dataact.filemanager.FileOperationUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.LoggerRegistry
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.ConfigState
import com.philips.c2me.dataact.model.DataActConfig as ConsentStore
import com.philips.c2me.dataact.model.DialogAction
import com.philips.c2me.dataact.model.ErrorContent as DialogContent
import com.philips.c2me.dataact.model.DialogEvent

/**
 * The dialog has default content and no secondary action. The lambda passed in runs only if the
 * user confirms.
 */
fun showErrorDialog(errorHandler: DialogEventQueue, onFileOperation: () -> Unit) {
    errorHandler.enqueue(
        DialogEvent.Error(
            error = DialogContent(),
            primaryAction = DialogAction.Confirm { onFileOperation() },
            secondaryAction = DialogAction.None
        ),
        false
    ){ event -> handleErrorDialogResult(event) }
}

private fun handleErrorDialogResult(event: DialogEvent) {
    handleOnNextDialog(event)
}

fun handleOnNextDialog(it: DialogEvent) {
    // A new scope is created on each call, so this returns at once and the dialog is shown later
    // on the main thread.
    CoroutineScope(Dispatchers.Main).launch {
        AppContainer.showDialog(it)
    }
}

fun reportFileOperationError(
    error: String,
    event: FileOperationEvent.SaveFile,
    errorHandler: DialogEventQueue,
    fileOperationUseCase: FileOperationUseCase
) {
    LoggerRegistry.loggers.first().debug("FileManager", error)
    // Confirming the dialog calls saveFile again with the same bytes and target file taken from
    // the event.
    showErrorDialog(errorHandler) { runFileOperation(fileOperationUseCase, event) }
}

private fun runFileOperation(fileOperationUseCase: FileOperationUseCase, event: FileOperationEvent.SaveFile) {
    fileOperationUseCase.saveFile(event.byteArray, event.file)
}

fun reportFileManagerError(
    error: String,
    errorHandler: DialogEventQueue,
    fileOperationUseCase: FileOperationUseCase
) {
    LoggerRegistry.loggers.first().debug("FileManager", error)
    showErrorDialog(errorHandler) { runFileClear(fileOperationUseCase) }
}

private fun runFileClear(fileOperationUseCase: FileOperationUseCase) {
    fileOperationUseCase.requestZip()
}

fun resetDataAct(
    config: ConsentStore,
    fileOperationUseCase: FileOperationUseCase
) {
    // The session and config are reset before jobs are cancelled and the callback and dialog are
    // cleared. The caller's resetData runs last, after AppContainer already holds its defaults.
    AppContainer.clearSession()
    AppContainer.setConfig(ConfigState.Default())
    fileOperationUseCase.cancelJobs()
    AppContainer.setCallback(null)
    AppContainer.showDialog(null)
    config.resetData.invoke()
}
