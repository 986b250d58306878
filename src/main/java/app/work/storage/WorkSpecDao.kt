/*
 * Declares the storage contract for WorkSpec records: whole-record writes and field setters keyed
 * by string id, lookups by id, name and tag, listing and counting queries, and a Flow reporting
 * whether any work exists. No bodies are given, so each result is set by the implementation,
 * including what the Int returned by some setters counts.
 */
package app.work.storage

import android.annotation.SuppressLint

import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec

import kotlinx.coroutines.flow.Flow

/**
 * Suppresses the lint check that flags declarations whose nullness is not annotated.
 */
@SuppressLint("UnknownNullness")
internal interface WorkSpecDao {
    fun deleteAll()

    fun delete(id: String)

    fun insert(workSpec: WorkSpec)

    fun update(workSpec: WorkSpec)

    fun setOutput(id: String, output: Data)

    fun setState(state: WorkInfo.State, id: String): Int

    fun setOverrideGeneration(id: String, overrideGeneration: Int)

    fun setStopReason(id: String, stopReason: Int)

    fun setLastEnqueueTime(id: String, enqueueTime: Long)

    fun setStartTime(id: String, startTime: Long): Int

    fun incrementAttemptCount(id: String): Int

    fun resetAttemptCount(id: String): Int

    fun markScheduled(id: String): Int

    fun getWorkSpecById(id: String): WorkSpec?

    fun getAllUnfinished(): List<WorkSpec>

    fun markCompleted(id: String)

    fun getWorkSpecIdsAndStatesByName(name: String): List<WorkSpec.IdAndState>

    fun getWorkSpecIdsByName(name: String): List<String>

    fun getWorkSpecIdsByTag(tag: String): List<String>

    fun getStateById(id: String): WorkInfo.State?

    fun getOutputsById(id: String): List<Data>

    /**
     * This is the only member that answers through a Flow, which callers collect, rather than a
     * single returned value.
     */
    fun observeHasWork(): Flow<Boolean>

    fun getEligibleWorkSpecs(startingAt: Long): List<WorkSpec>

    fun getCompletedWorkSpecs(): List<WorkSpec>

    fun getAllWorkSpecs(): List<WorkSpec>

    fun getRunnableWorkSpecs(maxLimit: Int): List<WorkSpec>

    fun getScheduledWorkSpecs(schedulerLimit: Int): List<WorkSpec>

    fun countAll(): Int

    fun countActive(): Int
}
