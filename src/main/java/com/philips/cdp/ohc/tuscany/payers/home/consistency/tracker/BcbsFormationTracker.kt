/*
 * Runs each registered consistency tracker, then pushes one locally unsynced insurance record to
 * the backend and marks it synced once the backend accepts it. track calls getStatus on every
 * tracker in the order they were added, then sync. sync suspends on a local query, then on a post,
 * then hands the result to markSynced. Callback-based calls are turned into suspending ones with
 * suspendCancellableCoroutine, and the two nested callback classes resume the continuation. A null
 * at any step ends the chain without marking anything.
 */
package com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker

import android.content.ContentResolver
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.datamodel.model.insurance.InsuranceContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * sync
 *  fetch unsynced insurance
 *  push to datacore
 *  mark synced as true
 *
 * track
 *  run each consistency tracker
 *  sync
 *
 */

class BcbsFormationTracker(
    private val dataCoreManager: BackendCommunicator,
    private val insuranceContainerHelper: InsuranceContainerHelper,
    private val contentResolver: ContentResolver
) {
    /**
     * Holds trackers in the order they were added; getTrackers hands out this same mutable list
     * typed as read-only, not a copy.
     */
    private var trackers = mutableListOf<ConsistencyTracker>()

    companion object

    /**
     * A null tracker is silently dropped, while a duplicate is kept and its getStatus runs twice
     * per track.
     */
    fun addTracker(consistencyTracker: ConsistencyTracker?) {
        if (consistencyTracker != null) {
            trackers.add(consistencyTracker)
        }
    }

    fun getTrackers(): List<ConsistencyTracker> {
        return trackers
    }

    /**
     * The result arrives through InsuranceQueryCallback. An exception thrown synchronously, by the
     * query or by reading the cached profile id, resumes with that exception, so sync throws.
     */
    private suspend fun fetchUnsyncedInsurance(): Insurance? = suspendCancellableCoroutine { cont ->
        try {
            insuranceContainerHelper.getUnsyncedInsurance(
                InsuranceQueryCallback(cont),
                contentResolver,
                AppCacheHelper.getCache().profile.id,

            )

        } catch (e: Exception) {
            cont.resumeWithException(e)
        }
    }

    /**
     * Does nothing for null. It sets the flag and bumps the version before writing back, so
     * version 3 becomes 4. The write's callback only logs, so a failed write is not reported.
     */
    private fun markSynced(insurance: Insurance?) {
        insurance?.apply {
            isSynced = true
            version++
            insuranceContainerHelper.updateInsuranceDataCore(
                { _, _ ->
                    TuscanyLog.d("BcbsFormationTracker","setSynced : .."+insurance.isSynced)
                },
                contentResolver,
                insurance
            )
        }
    }

    private suspend fun syncToDataCore(insurance: Insurance): Insurance? =
        suspendCancellableCoroutine { cont ->
            TuscanyLog.d("BcbsFormationTracker","syncToDc : .."+insurance.guid)
            // A record without a guid is never posted and yields null, so sync skips markSynced
            // for it.
            if (insurance.guid != null) {
                dataCoreManager.postInsurance(
                    SyncResponseCallback(cont, insurance),
                    insurance
                )
            } else {
                cont.resume(null)
            }
        }

    suspend fun sync() {
        TuscanyLog.d("BcbsFormationTracker","sync : .. ")
        val fetchedInsurance = fetchUnsyncedInsurance()
        fetchedInsurance?.let {
            val insurance = syncToDataCore(it)
            markSynced(insurance)
        }

    }

    suspend fun track() {
        TuscanyLog.d("BcbsFormationTracker","track : .. ")
        // The values getStatus returns are discarded; every tracker runs before sync.
        trackers.forEach {
            it.getStatus()
        }
        sync()
    }

    class SyncResponseCallback(private val continuation: CancellableContinuation<Insurance?>, private val insurance: Insurance) : ResponseCallback(null) {
        override fun onResponse(responseCode: Int, response: String) {
            // Any 2xx code counts as success and resumes with the insurance that was passed in. A
            // 204 succeeds; a 301 or 500 resumes with null.
            if (responseCode in 200..299) {
                TuscanyLog.d("BcbsFormationTracker","syncToDc : successFul ..")
                continuation.resume(insurance)
            } else {
                continuation.resume(null)
            }
        }

    }

    class InsuranceQueryCallback(private val continuation: CancellableContinuation<Insurance?>) :
        CallerDataCallback {
        override fun onContainerResponse(code: Int, data: Any?) {
            if (data != null) {
                // Only the first element is used. Null data or an empty list resumes with null, so
                // sync stops there.
                val resultList = data as ArrayList<*>
                if (!resultList.isEmpty()) {
                    continuation.resume(resultList[0] as Insurance)

                } else {
                    continuation.resume(null)
                }

            } else {
                continuation.resume(null)
            }
        }

    }

}
