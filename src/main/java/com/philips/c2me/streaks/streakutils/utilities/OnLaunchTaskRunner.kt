/*
 * At construction, registers two tasks with a ParallelExecutor: one updates stored streaks from
 * LaunchState.streakDataStore, and the other calls hasDataAfterCleanup on that store. runTasks
 * launches performOperations in a coroutine on the streaks dispatcher, and its completion callback
 * executes CleanupTaskHolder.cleanupTask when one is set.
 */
package com.philips.c2me.streaks.streakutils.utilities

import com.philips.c2me.streaks.coroutine.StreaksDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import state.CleanupTaskHolder
import state.LaunchState

/**
 * Orchestrates all startup tasks.
 */
class OnLaunchTaskRunner {
    private val executor = ParallelExecutor()
    private var scope = CoroutineScope(StreaksDispatchers.getDispatcher())
    private val stateHolder = StreakStorageUpdater()

    init {
        executor.addTask(0) { stateHolder.updateStreaks(LaunchState.streakDataStore) }
        executor.addTask(1) { LaunchState.streakDataStore?.hasDataAfterCleanup() }
    }

    /**
     * Starts all registered tasks. Returns immediately after launching async tasks.
     */
    fun runTasks(){
        scope.launch {
            executor.performOperations(onComplete = {
                CleanupTaskHolder.cleanupTask?.execute()
            })
        }
    }
}
