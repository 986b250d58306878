/*
 * Turns streak requests into Messages for the TaskHandler, and in onResponse runs the matching
 * StreakContainer call and hands the result to the caller's CallerDataCallback. Each request
 * stores its arguments in an ArrayList in message.obj: the helper itself, the callback, the
 * resolver, and then request data from index 3 on. onResponse reads these slots by position, so
 * the order written in the request methods and the order read back must stay in step. One
 * StreakContainer, created in init, serves every request.
 */
package com.philips.cdp.ohc.utility.datamodel.model.session

import android.content.ContentResolver
import android.os.Message

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog

class StreakContainerHelper(private val taskHandler: TaskHandler) : ContainerHelperCallback {
    private val streakContainer: StreakContainer
    /**
     * Delete and store both use this, since each needs only a time. arg1 carries the event id that
     * onResponse later switches on.
     */
    private fun sendOrRemoveStreak(containerCallback: CallerDataCallback, contentResolver: ContentResolver?, sessionTime: Long, event: Int) {
        val message = Message()
        message.arg1 = event
        val arrayL = ArrayList<Any?>()
        arrayL.add(this)
        arrayL.add(containerCallback)
        arrayL.add(contentResolver)
        arrayL.add(sessionTime)
        message.obj = arrayL
        taskHandler.addMessages(message)
    }

    fun deleteStreak(streakStartTime: Long, callback: CallerDataCallback, resolver: ContentResolver) {
        // 543: remove streak
        sendOrRemoveStreak(callback, resolver, streakStartTime, HelperConstants.DELETE_STREAK)
    }

    /**
     * The payload ends at the resolver because reading streaks needs no time, and the GET_STREAKS
     * branch reads only index 1.
     */
    fun getPendingStreaks(callback: CallerDataCallback,
                          resolver: ContentResolver) {
        val message = Message()
        // 544: get pending streaks
        message.arg1 = HelperConstants.GET_STREAKS
        val arrayL = ArrayList<Any?>()
        arrayL.add(this)
        arrayL.add(callback)
        arrayL.add(resolver)
        message.obj = arrayL
        taskHandler.addMessages(message)
    }

    /**
     * Payload index 3 holds the day's time and index 4 the tongue-care brush head list.
     */
    fun getSessionsCountForADay(sessionTime: Long, tongueCareBrushHeadList: List<BrushHead>, resolver: ContentResolver, callback: CallerDataCallback) {

        val message = Message()
        // 545: get session count per day
        message.arg1 = HelperConstants.GET_SESSIONS_COUNT_FOR_A_DAY
        val arrayL = ArrayList<Any?>()
        arrayL.add(this)
        arrayL.add(callback)
        arrayL.add(resolver)
        arrayL.add(sessionTime)
        arrayL.add(tongueCareBrushHeadList)
        message.obj = arrayL
        taskHandler.addMessages(message)
    }

    /**
     * Runs the container call for eventId with the separately passed contentResolver, not the one
     * stored at index 2, and reports the result under the same event id. An event id with no
     * branch sends no callback.
     */
    override fun onResponse(o: Any?, eventId: Int, contentResolver: ContentResolver?) {
        TuscanyLog.v("DBTaskHandler", "Request Received  $eventId $o")
        var responseObject: Any? = null
        val containerRequestDataList = o as ArrayList<*>
        when (eventId) {
            HelperConstants.GET_SESSIONS_COUNT_FOR_A_DAY -> {
                val timeInLong = containerRequestDataList[3] as Long
                val tongueCareBrushHeadList = containerRequestDataList[4] as List<*>

                // The list arrives as List<*> after passing through an Any? payload, so only
                // actual BrushHead elements are copied into a typed list.
                val brushHeadList: MutableList<BrushHead> = ArrayList()
                for (i in tongueCareBrushHeadList) {
                    if (i is BrushHead) {
                        brushHeadList.add(i)
                    }
                }

                responseObject = streakContainer.getSessionsCountForADay(
                    contentResolver,
                    timeInLong, brushHeadList
                )
                val containerCallback =
                    containerRequestDataList[1] as CallerDataCallback
                containerCallback.onContainerResponse(eventId, responseObject)
            }
            HelperConstants.DELETE_STREAK -> {
                val timeInMillis = containerRequestDataList[3] as Long
                // The result is the deleted row count, or -1 when contentResolver is null.
                responseObject = streakContainer.deleteStreak(contentResolver, timeInMillis)
                val containerCallback =
                    containerRequestDataList[1] as CallerDataCallback
                containerCallback.onContainerResponse(eventId, responseObject)
            }
            HelperConstants.GET_STREAKS -> {
                responseObject = streakContainer.getStreak(contentResolver)
                val containerCallback =
                    containerRequestDataList[1] as CallerDataCallback
                containerCallback.onContainerResponse(eventId, responseObject)
            }
            HelperConstants.STORE_STREAK -> {
                val sessionStartTime = containerRequestDataList[3] as Long
                // The callback receives the inserted Uri, or null when the time already exists or
                // no query ran.
                responseObject = streakContainer.storeStreak(contentResolver, sessionStartTime)
                val containerCallback =
                    containerRequestDataList[1] as CallerDataCallback
                containerCallback.onContainerResponse(eventId, responseObject)
            }
        }
    }

    fun storeStreak(sessionTime: Long, callback: CallerDataCallback, resolver: ContentResolver) {
        // 546: store streak
        sendOrRemoveStreak(callback, resolver, sessionTime, HelperConstants.STORE_STREAK)

    }

    init {
        streakContainer = StreakContainer()
    }
}
