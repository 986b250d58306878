package com.philips.c2me.dataact.model

/**
 * State of the zip request: asked for and waiting, or the zip was created.
 */
sealed class ZipHandlerState {
    data object Idle : ZipHandlerState()

    data object Complete : ZipHandlerState()
}
