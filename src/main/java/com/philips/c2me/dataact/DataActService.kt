/*
 * Sets up and drives the data act feature. Construction fills the shared AppContainer with the
 * configuration, paths and app name, and routes file-operation failures into a dialog queue, so it
 * must run before any launch or storage call. launchAsActivity clears leftover files in the
 * background, records its inputs in AppContainer and starts DataActActivity. Callers then feed
 * preparation states, where errors pass through the dialog queue before reaching AppContainer, and
 * store data, which is saved only while the state is Ready. close shuts whichever host is open and
 * resets the feature.
 */
package com.philips.c2me.dataact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import com.philips.c2me.dataact.filemanager.FileOperationEvent.SaveFile
import com.philips.c2me.dataact.filemanager.FileOperationUseCase
import com.philips.c2me.dataact.util.DeleteFileHelper
import com.philips.c2me.dataact.util.DialogEventQueue
import com.philips.c2me.dataact.util.EpochTimeStore
import com.philips.c2me.dataact.util.reportFileManagerError
import com.philips.c2me.dataact.util.reportFileOperationError
import com.philips.c2me.dataact.util.resetDataAct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.LogcatDelegate
import com.philips.c2me.dataact.R.string as DataActStrings
import com.philips.c2me.dataact.R.id as DataActIds
import app.logging.LoggerRegistry
import logging.Logger
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.AppDependencies
import com.philips.c2me.dataact.model.DataActConfig as ConsentStore
import com.philips.c2me.dataact.model.ErrorContent
import com.philips.c2me.dataact.model.FileMetaData
import com.philips.c2me.dataact.model.LaunchState
import com.philips.c2me.dataact.model.DialogEvent as PreparationState

class DataActService(context: Context, configuration: ConsentStore) : DataActLauncher {

    private val fileOperationUseCase = FileOperationUseCase()
    /**
     * Holds error states; its callback later pushes the next state into AppContainer, see
     * onPreparationStateChanged.
     */
    private val stateNotifier = DialogEventQueue()
    /**
     * Texts are read once at construction, so they follow the locale active when the service is
     * created.
     */
    private val notReachableError = ErrorContent(
        title = context.getString(DataActStrings.something_went_wrong_text),
        subTitle = context.getString(DataActStrings.server_notreachable_error_subtitle),
        description = context.getString(DataActStrings.server_notreachable_error_description),
        exportType = "something went wrong"
    )

    private val unexpectedError = ErrorContent(
        title = context.getString(DataActStrings.something_went_wrong_text),
        subTitle = context.getString(DataActStrings.something_went_wrong_subtitle),
        description = context.getString(DataActStrings.unexpected_error_text),
        exportType = "something went wrong"
    )


    init {
        // The stored copy swaps resetData for a callback that runs resetDataAct with the original
        // configuration and this service's file use case, so a reset invoked through AppContainer
        // reaches these file operations.
        AppContainer.configuration = configuration.copy(
            resetData = {
                applyConfiguration(configuration)
            }
        )
        setLogger(LogcatDelegate())
        EpochTimeStore.initialize(context)
        AppContainer.cacheDirPath = context.cacheDir.absolutePath
        // Save and zip failures from the IO scope go to the reporting helpers below, which share
        // the dialog queue and file use case.
        fileOperationUseCase.register(
            CoroutineScope(Dispatchers.IO),
            onSaveFileFailed = ::onFileOperationError,
            onZipFailed = ::onFileOperationFailure
        )
        AppContainer.filesDirPath = context.filesDir.absolutePath
        AppContainer.appName = context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    private fun applyConfiguration(configuration: ConsentStore) {
        resetDataAct(configuration, fileOperationUseCase)
    }

    private fun onFileOperationError(error: String, source: SaveFile) {
        reportFileOperationError(error, source, stateNotifier, fileOperationUseCase)
    }

    private fun onFileOperationFailure(error: String) {
        reportFileManagerError(error, stateNotifier, fileOperationUseCase)
    }

    private fun updatePreparationState(nextPreparationState: PreparationState) {
        AppContainer.updatePreparationState(nextPreparationState)
    }

    /**
     * Launches the feature as an activity
     */
    override fun launchAsActivity(
        context: Context,
        dlsThemeModel: AppDependencies,
        launchState: LaunchState,
        onLocaleConfigChanged: ((Configuration) -> Unit)?
    ) {
        // Cleanup is launched without waiting, so the activity may start before the old files are
        // gone.
        CoroutineScope(Dispatchers.IO).launch {
            DeleteFileHelper.deleteUnnecessaryFiles()
            fileOperationUseCase.deleteFiles()
        }
        // The intent carries no extras; these values are handed over through AppContainer instead.
        AppContainer.onLocaleConfigChanged = onLocaleConfigChanged
        AppContainer.launchState = launchState
        AppContainer.dlsThemeModel = dlsThemeModel
        val intent = Intent(context, DataActActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Checks hosts in order: an activity context, then a fragment nav controller, then a Compose
     * nav controller. The reset at the end runs in every case, even when none of them is set.
     */
    fun close() {
        val currentContext: Context? = AppContainer.currentContext
        if (currentContext != null) {
            // Launched as activity: finish it.
            (currentContext as? Activity)?.finish()
        } else if (AppContainer.fragmentNavController != null) {
            // Launched as fragment: pop up to and including the data act navigation graph.
            AppContainer.fragmentNavController!!.popBackStack(DataActIds.data_act_nav_graph, true)
        } else if (AppContainer.composeNavController != null) {
            // Launched from Compose: pop up to and including the data act route.
            AppContainer.composeNavController?.popBackStack("data_act", true)
        }
        resetDataAct(AppContainer.configuration, fileOperationUseCase)
    }

    /**
     * Suspends on hasStoredFiles and drops its result, so callers only wait for that call to
     * finish.
     */
    suspend fun awaitFileOperations() {
        fileOperationUseCase.hasStoredFiles()
    }

    fun getNotReachableError(): ErrorContent {
        return notReachableError
    }

    /**
     * The completion is stored before the state check, so it is replaced even when the state isn't
     * Ready and nothing is saved; this method itself never invokes it.
     */
    suspend fun storeData(
        data: ByteArray,
        metaData: FileMetaData,
        completion: (FileMetaData, Boolean) -> Unit
    ) {
        AppContainer.storeDataCompletion = completion
        if (AppContainer.preparationState.value is PreparationState.Ready) {
            fileOperationUseCase.saveFile(data, metaData)
        }
    }

    /**
     * init already passes a Logcat delegate here.
     */
    fun setLogger(logger: Logger) {
        LoggerRegistry.addDelegate(logger)
    }

    /**
     * Error states go through the dialog queue, and its callback decides when the next state is
     * applied; every other state updates AppContainer at once. For example, a Ready state is
     * applied immediately, which lets the next storeData call save its file.
     */
    suspend fun onPreparationStateChanged(state: PreparationState) {
        if (state is PreparationState.Error) {
            stateNotifier.enqueue(state, true) { nextState ->
                updatePreparationState(nextState)
            }
        } else {
            updatePreparationState(state)
        }
    }

}
