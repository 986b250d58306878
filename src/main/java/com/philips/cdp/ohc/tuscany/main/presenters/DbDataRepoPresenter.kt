/*
 * Purges brushing data recorded after a given timestamp. clearBrushingDataPostDate asks the
 * session container helper for matching session ids, up to a limit, and gets them back in a
 * callback. onSessionIdsLoaded then deletes the rows tied to those sessions, deletes rinse,
 * tongue-clean and floss moments after the same timestamp, and finally calls the caller's
 * completion callback. Every deletion goes through the same content resolver.
 */
package com.philips.cdp.ohc.tuscany.main.presenters

import android.content.ContentResolver
import com.philips.cdp.ohc.tuscany.TuscanyLogHelper
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler

class DbDataRepoPresenter(
    private val taskHandler: TaskHandler,
    private val contentResolver: ContentResolver,
) : TuscanyLogHelper() {

    private fun onSessionIdsLoaded(timeStamp: Long, dataPurgeFinishCb: () -> Unit, next: Int, responseObj: Any) {
        // The callback result must be an ArrayList; any other type throws ClassCastException
        // before anything is deleted.
        val filteredSessionIds = (responseObj as ArrayList<*>)
        if (filteredSessionIds.isNotEmpty()) {
            // Turns the list's toString form into a parenthesised id list, e.g. [12, 15] becomes
            // (12, 15), using each id's text form.
            val sessionIdsToDelete = filteredSessionIds.toString().replace("\\[".toRegex(), "(")
                .replace("]".toRegex(), ")")
            deleteSessionData(sessionIdsToDelete)
        }
        // Runs even when no session ids were found, so moments are purged and the callback fires
        // for an empty list too.
        deleteMomentData(timeStamp)
        dataPurgeFinishCb.invoke()
    }

    private fun deleteMomentData(postDate: Long) {
        logInfo("HOME..DBDataRepoPresenter", "deleteMomentData")
        taskHandler.rinseMomentContainerHelper.momentContainer.deleteMomentsPostDate(contentResolver, postDate)
        taskHandler.tongueCleanMomentContainerHelper.momentContainer.deleteMomentsPostDate(contentResolver, postDate)
        taskHandler.flossMomentContainerHelper.momentContainer.deleteMomentsPostDate(contentResolver, postDate)
    }

    private fun deleteSessionData(sessionIdsToDelete: String) {
        logInfo("HOME..DBDataRepoPresenter", "deleteSessionData")
        taskHandler.mouthMapScoreContainerHelper.mouthMapScoreContainer
            .deleteMMPacketsBySessionIds(contentResolver, sessionIdsToDelete)
        taskHandler.offlineSessionSummaryContainerHelper.offlineSessionSummaryContainer
            .deleteOfflineSessionSummaryBySessionIds(contentResolver, sessionIdsToDelete)
        taskHandler.rawSensorPacketContainerHelper.rawSensorPacketContainer
            .deleteRawSensorPacketBySessionIds(contentResolver, sessionIdsToDelete)
        taskHandler.sessionContainerHelper.sessionContainer
            .deleteSessionBySessionsIDs(contentResolver, sessionIdsToDelete)
    }

    fun clearBrushingDataPostDate(timestamp: Long, limit: Int, dataPurgeFinishCb: () -> Unit) {
        logInfo("HOME..DBDataRepoPresenter", "clearBrushingDataPostDate")
        taskHandler.sessionContainerHelper.getSessionIdsPostDate(
            { next, obj -> onSessionIdsLoaded(timestamp, dataPurgeFinishCb, next, obj) },
            contentResolver,
            timestamp,
            limit
        )
    }

    companion object
}
