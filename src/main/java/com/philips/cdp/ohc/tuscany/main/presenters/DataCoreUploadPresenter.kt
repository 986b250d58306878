/*
 * Starts an upload of unsynced data through the backend communicator once initialisation has
 * finished. It also registers a circuit-break listener that schedules another upload after the
 * delay the breaker reports. That retry is a job launched in the caller's scope and switched to
 * the injected dispatcher, and cancelSync cancels the job last stored.
 */
package com.philips.cdp.ohc.tuscany.main.presenters

import com.philips.cdp.ohc.tuscany.TuscanyLogHelper
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class DataCoreUploadPresenter(
    private val dataCoreManager: BackendCommunicator,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : TuscanyLogHelper() {

    private fun logBackend(message: String) {
        logInfo("Backend", message)
    }

    /**
     * Latest scheduled retry; each circuit break replaces this reference, and cancelSync acts on
     * whatever it holds at that moment.
     */
    private var job: Job? = null

    private fun onCircuitBreak(scope: CoroutineScope, delay: Long) {
        logBackend("circuitBreakManager opened circuit")
        job = scope.launch { syncDataAfter2Minutes(delay) }
    }

    private suspend fun syncDataAfter2Minutes(delay: Long) {
        withContext(coroutineDispatcher) {
            delay(delay)
            logBackend("syncDataAfter2Minutes started after 2 minutes delay")
            dataCoreManager.triggerUploadIfReady()
        }
    }

    fun cancelSync() = job?.cancel()

    fun uploadUnSynData(scope: CoroutineScope, dispatcher: CoroutineDispatcher, cocoInitCompleted: Boolean) {
        logInfo("HOME..DataCoreUploadViewModel", "Upload unsynced data cocoInitCompleted : $cocoInitCompleted")
        // Returning here registers no listener, so no retry can be scheduled before initialisation
        // completes.
        if (!cocoInitCompleted) return
        // When the circuit opens, retry the upload after the given delay
        dataCoreManager.circuitBreaker.setOnCircuitBreakListener { delayToUploadData ->
            onCircuitBreak(scope, delayToUploadData)
        }
        scope.launch(dispatcher) { dataCoreManager.triggerUploadIfReady() }
    }

    companion object
}
