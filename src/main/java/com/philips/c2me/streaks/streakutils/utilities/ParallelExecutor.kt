package com.philips.c2me.streaks.streakutils.utilities

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/***
 * Runs tasks in batches grouped by priority.
 * Tasks added with the same priority form one batch and run in parallel.
 * Batches run one after another, starting with the priority that was added first.
 * After the last batch has finished, the completion callback is invoked.
 */
class ParallelExecutor() {
    /**
     * Insertion-ordered map, so the first key is always the earliest priority still waiting;
     * adding to an existing priority joins that batch's place.
     */
    private var tasksByPriority = mutableMapOf<Int, MutableList<DlsDividerSizeTokens>>()

    fun addTask(priority: Int, task: () -> Unit) {
        val resultDataSet = DlsDividerSizeTokens(task)
        tasksByPriority.getOrPut(priority) { mutableListOf() }.add(resultDataSet)
    }


    suspend fun performOperations(onComplete: () -> Unit) {
        coroutineScope {
            var priority = tasksByPriority.keys.firstOrNull()
            while (priority != null) {
                val tasks = tasksByPriority[priority] ?: continue
                // All tasks of one batch start together in this scope; joinAll holds the next
                // batch until every one has finished.
                val batch = tasks.map { launch { it.task() } }
                batch.joinAll()
                // Removed only after the batch completes, so the next firstOrNull picks the
                // following priority.
                tasksByPriority.remove(priority)
                priority = tasksByPriority.keys.firstOrNull()
            }
            // Runs only if every batch succeeded; a failing task cancels the scope and rethrows
            // before this point.
            onComplete.invoke()
        }
    }
}
