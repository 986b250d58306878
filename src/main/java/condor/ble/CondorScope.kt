/*
 * A shared coroutine scope that runs every coroutine on one background thread; its SupervisorJob
 * keeps one child's failure from cancelling the others.
 */
package condor.ble

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

val scope = CoroutineScope(SupervisorJob() + dispatcher)
