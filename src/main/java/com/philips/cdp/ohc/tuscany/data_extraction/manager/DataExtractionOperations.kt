/*
 * Declares the operations the extraction manager offers: preparing and starting extraction with
 * completion callbacks, reacting to handle-state and session changes, and showing the
 * device-selection and handle-error screens.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.manager

import app.brushing2.SessionManager2

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState

interface DataExtractionOperations {

    fun prepareExtraction(
        onComplete: () -> Unit
    )

    fun onHandleStateChanged(
        handleState: HandleState
    )

    fun onSessionChanged(
        sessionManager: SessionManager2
    )

    fun showHandleError()

    fun showDeviceSelection(
        onDeviceSelected: () -> Unit,
        onExit: () -> Unit,
    )

    suspend fun startDataExtraction(
        onComplete: () -> Unit,
    )
}
