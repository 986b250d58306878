package com.philips.c2me.dataact.preparingData

import androidx.compose.runtime.Composable
import components.Android12GattClient

/**
 * Holds one shared composable lambda; each call composes Android12GattClient with no arguments.
 */
object ComposableSingletons {
    val `lambda-1`: @Composable () -> Unit = {
        Android12GattClient()
    }
}
