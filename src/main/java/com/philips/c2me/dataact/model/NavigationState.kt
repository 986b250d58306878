package com.philips.c2me.dataact.model

/**
 * How far the data preparation has come; decides which screen the data act reopens on.
 */
sealed class NavigationState {
    /** Nothing prepared yet: the flow starts from its beginning. */
    class Idle : NavigationState()

    /** Data is being prepared: the flow continues on the preparing-data screen. */
    class Preparing : NavigationState()

    /** Preparation ended: the data-ready screen is shown if the zip exists. */
    class Finished : NavigationState()
}
