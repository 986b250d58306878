package com.philips.c2me.dataact.model

import app.logging.AppLogger
import integration.DeviceInfo

/**
 * What the host app sets up for one run of the data act.
 */
data class DataActConfig(
    /** The app's name, as shown in texts and tracked with pages. */
    val appName: String = "",
    /** Alignment of the screens' texts and columns. */
    val contentAlignment: ContentAlignment = ContentAlignment.START,
    /** Receives the screens the user visits. */
    val analytics: DataActAnalytics = DataActAnalytics(null),
    /** Gets the devices the user chose to take data from. */
    val onDevicesSelected: (List<DeviceInfo>) -> Unit = {},
    /** Leaves the data act and returns to the host app. */
    val onExit: () -> Unit = {},
    /** Clears what the data act prepared so it can start again. */
    val resetData: () -> Unit = {},
    /** Name of the root folder and zip; null takes the default name. */
    val rootFolderDetails: RootFolderDetails? = null,
    /** Days a prepared zip is kept before it is deleted; zero keeps it. */
    val retentionDays: Int = 0,
) {
    /** The host app's logger the screens track their views and taps with; null when it gave none. */
    val analyticsScreenName: AppLogger?
        get() = AppContainer.getComponent().getTagger()
}

/**
 * Hands the data act's screen views to the host app's logger; without one nothing is tracked.
 */
class DataActAnalytics(private val logger: AppLogger?) {
    fun trackScreen(screenName: String) {
        logger?.onPageEvent(screenName, null, HashMap())
    }
}
