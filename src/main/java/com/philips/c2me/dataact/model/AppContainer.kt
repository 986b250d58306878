package com.philips.c2me.dataact.model

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.navigation.NavController
import app.logging.AppLogger
import java.io.File
import java.time.Period
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * State of the data act shared by its screens: the host's configuration, where the flow was
 * launched and how far data preparation has come.
 */
object AppContainer {
    var config: DataActConfig = DataActConfig()

    var launchState: LaunchState? = null

    var navigationState: NavigationState = NavigationState.Idle()

    private val component = Component()

    /** The data act's activity while it is open (launched as activity); null otherwise. */
    var currentContext: Context? = null

    /** The host's fragment navigation when the data act runs inside its graph. */
    var fragmentNavController: NavController? = null

    /** The host's Compose navigation when the data act runs as its route. */
    var composeNavController: NavController? = null

    /** The host's listener for configuration (locale) changes of the data act's activity. */
    var onLocaleConfigChanged: ((Configuration) -> Unit)? = null

    /** The listener the data act's activity forwards configuration changes to; the same as onLocaleConfigChanged. */
    val onConfigurationChanged: ((Configuration) -> Unit)?
        get() = onLocaleConfigChanged

    /** The host's theme for the screens, set when the data act is launched. */
    var dlsThemeModel: AppDependencies = AppDependencies()

    val diProvider: AppDependencies
        get() = dlsThemeModel

    fun setCurrentActivity(activity: Activity?) {
        currentContext = activity
    }

    /** The app's files folder, set by the service; the DataAct folder with the prepared data lies under it. */
    var filesDirPath: String = ""

    /** The app's cache folder, set by the service; the hub folder handed out for sharing lies under it. */
    var cacheDirPath: String = ""

    /** The app's name, set by the service. */
    var appName: String = ""

    /** Receives each written file and whether the write succeeded. */
    var storeDataCompletion: ((FileMetaData, Boolean) -> Unit)? = null

    private val zipRequestState = MutableStateFlow<ZipHandlerState?>(null)

    /** The zip request: null when none, Idle while waiting, Complete once the zip exists. */
    val zipRequestStateFlow: StateFlow<ZipHandlerState?> = zipRequestState

    val storageRoot: String
        get() = filesDirPath

    val externalDir: File
        get() = File(cacheDirPath)

    fun dataActFolderPath(): String = filesDirPath

    fun storagePath(): String = filesDirPath

    /** The folder the current run's zip is searched in. */
    fun currentRootName(): String = filesDirPath

    /** Root folder name used when the host gave none: the app's name. */
    fun defaultRootFolderName(): String = appName

    internal fun settings(): DataActConfig = config

    /** The host's configuration, as the screens read it. */
    val settings: DataActConfig
        get() = config

    /** The app's files folder; the DataAct folder lies under it. */
    val storagePath: String
        get() = filesDirPath

    /** The host's configuration; the same as config. */
    var configuration: DataActConfig
        get() = config
        set(value) {
            config = value
        }

    fun setConfig(state: ConfigState) {
        config = when (state) {
            is ConfigState.Default -> DataActConfig()
        }
    }

    /** Sets the completion that receives each written file; null drops it. */
    fun setCallback(callback: ((FileMetaData, Boolean) -> Unit)?) {
        storeDataCompletion = callback
    }

    /** Forgets the run: where it was launched, how far it came and any zip request. */
    fun clearSession() {
        launchState = null
        storedFiles = 0
        navigationState = NavigationState.Idle()
        zipRequestState.value = null
    }

    /** How long a prepared zip is kept; zero days keeps it until the user deletes it. */
    fun getRetentionPolicy(): Period = Period.ofDays(config.retentionDays)

    /** Shows the given dialog on the preparing screen; null ends the run without completing it. */
    fun showDialog(event: DialogEvent?) {
        if (event == null) hostPreparationState.value = DialogEvent.Idle else updatePreparationState(event)
    }

    fun setZipRequestState(state: ZipHandlerState?) {
        zipRequestState.value = state
    }

    private val preparationStates = MutableStateFlow<DataPreparationState?>(null)

    /** The preparation state the preparing-data screen shows; null once it has been handled. */
    val preparationFlow: StateFlow<DataPreparationState?> = preparationStates

    fun setPreparationState(state: DataPreparationState?) {
        preparationStates.value = state
    }

    private val hostPreparationState = MutableStateFlow<DialogEvent>(DialogEvent.Idle)

    /** The last preparation state the host handed in, or the dialog shown; files are written while it is not Idle. */
    val preparationState: StateFlow<DialogEvent> = hostPreparationState

    /** The same state, as the file writer reads it. */
    val dialogState: StateFlow<DialogEvent>
        get() = hostPreparationState

    /**
     * Keeps the host's state and shows it: a running stage on the preparing screen, an error as
     * the interruption dialog with its buttons, Idle (the host is done) as the end of the preparation.
     */
    fun updatePreparationState(state: DialogEvent) {
        hostPreparationState.value = state
        when (state) {
            is DialogEvent.Ready -> setPreparationState(DataPreparationState.InPROGRESS(state.stage))
            is DialogEvent.Error -> setPreparationState(
                DataPreparationState.INTERRUPTED(state.error, state.primaryAction, state.secondaryAction)
            )
            DialogEvent.Idle -> setPreparationState(DataPreparationState.Complete)
        }
    }

    /** This container, for callers that reach it as instance(). */
    operator fun invoke(): AppContainer = this

    /** The host app's logger, null when it gave none. */
    fun session(): AppLogger? = component.getTagger()

    fun contentAlignment(): ContentAlignment = config.contentAlignment

    private var storedFiles = 0

    /** How many files were written in this run; the data-ready screen names the count. */
    fun sessionCount(): Int = storedFiles

    fun countStoredFile() {
        storedFiles++
    }

    /** This container, for callers that reach it as a singleton instance. */
    val instance: AppContainer
        get() = this

    /** Where the flow starts when no launch state was given: the introduction. */
    val defaultLaunchState: LaunchState
        get() = launchState ?: LaunchState.Introduction()

    private val dataActComponentInstance = DataActComponent()

    /** The host's exit and logger, as the screens call them. */
    fun getDataActComponent(): DataActComponent = dataActComponentInstance

    @get:JvmName("dataActComponentValue")
    val dataActComponent: DataActComponent
        get() = dataActComponentInstance

    class DataActComponent {
        /** Leaves the data act through the host's exit. */
        fun getOnExit(): () -> Unit = config.onExit

        fun onClear() {
            config.onExit()
        }

        fun getLogger(): AppLogger? = component.getTagger()
    }

    /** The host app's pieces the screens report to. */
    fun getComponent(): Component = component

    /** The user confirmed the devices: from now on the flow reopens on the preparing screen. */
    fun onProceedToPreparingData() {
        navigationState = NavigationState.Preparing()
    }

    class Component {
        /** The host app's logger for page and event tracking, null when it gave none. */
        @JvmField
        var tagger: AppLogger? = null

        fun getTagger(): AppLogger? = tagger
    }
}
