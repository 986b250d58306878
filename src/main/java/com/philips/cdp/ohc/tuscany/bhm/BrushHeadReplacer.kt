/*
 * Handles a brush-head replacement in one call: it stores the current time as the brush-head
 * timestamp, updates the lifetime usage, and in that update's callback clears the notification
 * percentage, hands the time to the caller and tracks the event.
 */
package com.philips.cdp.ohc.tuscany.bhm

import android.content.ContentResolver
import analytics.ActionTracker
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.elvivik.support.ProfileUtils

open class BrushHeadReplacer(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val applicationCache: ApplicationCache,
    private val taskHandler: TaskHandler,
    private val contentResolver: ContentResolver
) : BaseViewModel() {

    /**
     * action gets the same millisecond value that was stored as the timestamp, and it runs only
     * from the lifetime update's callback, so it never fires if that callback does not.
     */
    fun updateBrushHeadLifeTime(action: (Long) -> Unit) {
        val lastBrushTime = System.currentTimeMillis()
        ProfileUtils.updateBrushHeadTimestamp(
            applicationCache,
            taskHandler,
            contentResolver,
            lastBrushTime,
            null
        )
        taskHandler.brushHeadContainerHelper.updateBrushHeadLifeTimeUsage(
            "0",
            0,
            false,
            { _, _ ->
                sharedPreferencesHelper.brushHeadPreference
                    .setBrushHeadNotificationPercentage(0f)
                action.invoke(lastBrushTime)
                ActionTracker.trackAction("sendData", "specialEvents", "elviVikReplaced")
            },
            contentResolver
        )
    }
}
