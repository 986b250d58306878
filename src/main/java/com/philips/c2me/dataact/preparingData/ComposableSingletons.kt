package com.philips.c2me.dataact.preparingData

import androidx.compose.runtime.Composable

/**
 * Holds one shared composable lambda: the empty top bar of the preparing-data screen.
 */
object ComposableSingletons {
    val `lambda-1`: @Composable () -> Unit = {
    }
}
