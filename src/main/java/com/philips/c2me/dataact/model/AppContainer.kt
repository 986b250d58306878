package com.philips.c2me.dataact.model

import app.logging.AppLogger

/**
 * State of the data act shared by its screens: the host's configuration, where the flow was
 * launched and how far data preparation has come.
 */
object AppContainer {
    internal var config: DataActConfig = DataActConfig()

    var launchState: LaunchState? = null

    var navigationState: NavigationState = NavigationState.Idle()

    private val component = Component()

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
