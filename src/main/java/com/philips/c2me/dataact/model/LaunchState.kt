package com.philips.c2me.dataact.model

import androidx.compose.runtime.Composable

/**
 * Where the data act starts when it is launched.
 */
sealed class LaunchState {
    /**
     * Starts on the introduction screen. content, when given, replaces the default description
     * text there.
     */
    class Introduction(val content: (@Composable () -> Unit)? = null) : LaunchState()

    /** Starts straight on the preparing-data screen. */
    class Preparing : LaunchState()
}
