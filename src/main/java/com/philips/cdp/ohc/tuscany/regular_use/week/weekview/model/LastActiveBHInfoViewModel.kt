/*
 * Tracks the last active brush head for the week view, publishing its name id, sessions left and
 * remaining percentage through LiveData and raising in-app notifications as it wears out. Data
 * enters through getBrushHeadInfo or the broadcast receiver registered in init, and both reach
 * updateBrushHeadState. From there the zone check compares a rounded remaining value with the one
 * stored in the database, saves changes and picks a normal, warning or red notification. Completed
 * sessions are mirrored to shared preferences and sent to analytics. The receiver registered in
 * init is unregistered in onCleared.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority.BH_NORMAL_ZONE
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority.BH_RED_ZONE
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority.BH_WARNING_ZONE
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadContainerHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nebraska.elvivik.BrushHeadResolver
import app.cloud.InAppNotificationController
import app.elvivik.support.BrushHeadUtils
import app.elvivik.support.BrushingAnalytics
import app.dart.DartUtils

class LastActiveBHInfoViewModel(
    private val taskHandler: TaskHandler,
    private val contentResolver: ContentResolver,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val nebraskaInfo: BrushHeadResolver,
    private val coroutineDefaultDispatcher: CoroutineDispatcher,
    private val context: Context,
    private val applicationCache: ApplicationCache,
    private val inAppNotificationManager: InAppNotificationController,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val brushHeadContainerHelper: BrushHeadContainerHelper
) : BaseViewModel() {
    /**
     * These thresholds are tested against usedPercentage, which roundToStep fills with a bucket
     * value of 25, 50, 75 or 100, a session count from 1 to 14, or 0. Each value it can produce
     * falls into exactly one branch of handleZoneNotification.
     */
    companion object {
        private const val NOT_IN_ANY_ZONE_MIN_LIMIT = 100.0f
        private const val LOW_NORMALIZED = 25.0f
        private const val HIGH_NORMALIZED = 75.0f
        private const val LOW_LIMIT = 1.0f
        private const val HIGH_LIMIT = 14.0f
        private const val RED_ZONE_MIN_LIMIT = 0.0f
    }

    /**
     * Serial number of the head last evaluated by the zone check. It is written only when the
     * database returned a record, and it lets the normal-zone notification be dismissed once when
     * a different head appears.
     */
    private var lastSerialNumber: String? = null

    /**
     * Prefers the active brush head held in the application cache and falls back to the default
     * head from the content resolver when none is cached.
     */
    private val brushHeadChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(brushHeadContext: Context, intent: Intent) {
            val currentBrushHead = applicationCache.activeBrushHead
            if (currentBrushHead != null) {
                updateBrushHeadState(currentBrushHead)
            } else {
                getNonRfIdBrushHeadInfo()
            }
        }
    }

    val brushHeadLiveData = MutableLiveData<WeekSummary>()

    /**
     * Posted true whenever the resolved analytics name differs from the last connected name;
     * nothing in this class sets it back to false.
     */
    val brushHeadChanged = MutableLiveData(false)

    init {
        ContextCompat.registerReceiver(
            context,
            brushHeadChangeReceiver,
            IntentFilter("com.philips.cdp.ohc.drs.elvivik.change.action"),
            4
        )
    }

    /**
     * Runs on coroutineDispatcher and looks up the stored record by serial number; if no record is
     * found, nothing happens. The branches are checked in order. No sessions left always raises
     * the red zone. A rounded value that differs from the stored one is saved and re-evaluated. An
     * unchanged value on a newly seen head dismisses the normal-zone notification. Otherwise, a
     * normal-zone notification already on screen is refreshed from the stored record.
     */
    private fun checkThisBrushHeadInWarningZone(currentBrushHead: BrushHead) {
        viewModelScope.launch(coroutineDispatcher) {
            brushHeadContainerHelper.getBHOnlyBySerialNumber(currentBrushHead.serialNumber,
                { _, brushHeadSavedInDB ->
                    (brushHeadSavedInDB as BrushHead?)?.let { brushHead ->
                        val remainingPercent = calculateRemainingPercent(currentBrushHead)
                        // Example: 30 sessions left of a 90 limit gives 33.3 percent, which rounds
                        // up to 50 and lands in the normal zone. 10 sessions left gives 10.0, the
                        // count itself, which lands in the warning zone.
                        val roundOffPercent = roundToStep(remainingPercent,
                            currentBrushHead.sessionLeftCount)
                        logI("LastActiveBHInfoViewModel",
                            "BH data current BH Sno: ${currentBrushHead.serialNumber}")
                        logI("LastActiveBHInfoViewModel",
                            "BH data current remaining: $remainingPercent round off: $roundOffPercent")
                        logI("LastActiveBHInfoViewModel",
                            "BH data DB remaining percentage: ${brushHead.usedPercentage}")
                        if (currentBrushHead.sessionLeftCount <= 0) {
                            triggerNotification(BH_RED_ZONE, currentBrushHead.sessionLeftCount)
                        } else if (roundOffPercent != brushHead.usedPercentage) {
                            currentBrushHead.usedPercentage = roundOffPercent
                            updateBrushHeadUsagePercent(currentBrushHead)
                            handleZoneNotification(currentBrushHead)
                        } else if (lastSerialNumber != currentBrushHead.serialNumber) {
                            inAppNotificationManager.dismissNotification(BH_NORMAL_ZONE)
                        } else if (isNormalZoneNotified()) {
                            handleZoneNotification(brushHead)
                        }
                        lastSerialNumber = currentBrushHead.serialNumber
                    }
                }, contentResolver)
        }
    }

    private fun handleZoneNotification(brushHead: BrushHead) {
        when {
            brushHead.usedPercentage >= NOT_IN_ANY_ZONE_MIN_LIMIT -> {
                inAppNotificationManager.dismissNotification(BH_NORMAL_ZONE)
            }
            brushHead.usedPercentage in LOW_NORMALIZED..HIGH_NORMALIZED -> {
                triggerNotification(BH_NORMAL_ZONE, brushHead.sessionLeftCount)
            }
            brushHead.usedPercentage in LOW_LIMIT..HIGH_LIMIT -> {
                triggerNotification(BH_WARNING_ZONE, brushHead.sessionLeftCount)
            }
            brushHead.usedPercentage <= RED_ZONE_MIN_LIMIT -> {
                triggerNotification(BH_RED_ZONE, brushHead.sessionLeftCount)
            }
        }
    }

    /**
     * This is Float division, so a sessionsLimit of zero yields Infinity or NaN rather than
     * throwing.
     */
    private fun calculateRemainingPercent(currentBrushHead: BrushHead): Float {
        val remainingPercent =
            currentBrushHead.sessionLeftCount * 100f / currentBrushHead.sessionsLimit
        return remainingPercent
    }

    /**
     * Percentages round up to the next quarter. The exceptions are 1 to 14 sessions left, which
     * return the count itself, and none left, which returns 0. As a result, the stored
     * usedPercentage mixes percentages with session counts.
     */
    private fun roundToStep(leftBrushHeadPercent: Float, sessionLeftCount: Int): Float {
        return when {
            sessionLeftCount <= 0 -> 0.0f
            sessionLeftCount in 1 until 15 -> 1.0f * sessionLeftCount
            leftBrushHeadPercent < 25.0f -> 25.0f
            leftBrushHeadPercent < 50.0f -> 50.0f
            leftBrushHeadPercent < 75.0f -> 75.0f
            else -> 100.0f
        }
    }

    private fun getNonRfIdBrushHeadInfo() {
        viewModelScope.launch(coroutineDispatcher) {
            BrushHeadUtils.fetchDefaultBrushHead(
                contentResolver
            ) { _, brushHeadData ->
                updateBrushHeadState(brushHeadData as BrushHead)
            }
        }
    }

    /**
     * Shared end point of both lookup paths. The percentage posted here is unrounded, while the
     * zone check that follows uses the rounded value.
     */
    private fun updateBrushHeadState(brushHead: BrushHead) {
        val nebraskaBrush = nebraskaInfo.resolve(brushHead)
        val nebraskaId = nebraskaBrush.brushHeadNameId
        // Posted, as database callbacks call this on the database thread.
        brushHeadLiveData.postValue(WeekSummary(
            nebraskaId, brushHead.sessionLeftCount,
            calculateRemainingPercent(brushHead)
        ))
        if (nebraskaInfo.getLastConnectedName() != nebraskaBrush.analyticsName) {
            nebraskaInfo.setLastConnectedName(nebraskaBrush.analyticsName)
            brushHeadChanged.postValue(true)
        }
        checkThisBrushHeadInWarningZone(brushHead)
        syncCompletedSessions(brushHead)
    }

    private fun isNormalZoneNotified() = inAppNotificationManager.isNotificationDisplayed(
        BH_NORMAL_ZONE
    )

    /**
     * Acts only when the count in shared preferences differs from sessionsUsed, so repeated
     * refreshes send analytics once per change. For example, a limit of 90 with 30 used sends 60
     * remaining.
     */
    private fun syncCompletedSessions(
        brushHead: BrushHead
    ) {
        val actualCompletedSessions = brushHead.sessionsUsed
        val currentCompletedSessions =
            sharedPreferencesHelper.brushHeadPreference.completedSessions
        if (currentCompletedSessions != actualCompletedSessions) {
            sharedPreferencesHelper.brushHeadPreference.setCompletedSessions(actualCompletedSessions)
            BrushingAnalytics.sendBrushingData(brushHead.sessionsLimit - actualCompletedSessions,
                brushHead)
        }
    }

    /**
     * While notification content is unavailable, this relaunches itself every two seconds on the
     * default dispatcher with no retry limit. It stops only once content appears or viewModelScope
     * is cancelled. Every caller passes the sessions-left count.
     */
    private fun triggerNotification(
        notificationPriority: NotificationPriority,
        brushHeadUsedData: Int,
    ) {
        val notificationAlert = inAppNotificationManager.getNotification(notificationPriority)
        logI("LastActiveBHInfoViewModel", "BH data alert status: $notificationAlert")
        if (notificationAlert == null) {
            // Notification content not available yet; retry later
            viewModelScope.launch(coroutineDefaultDispatcher) {
                delay(2_000L)
                triggerNotification(notificationPriority, brushHeadUsedData)
            }
        } else {
            // The unformatted template is kept in originalMessage so that later calls format the
            // template again rather than an already filled-in message.
            if (notificationAlert.originalMessage == null) {
                notificationAlert.originalMessage = notificationAlert.message
            }
            val message = notificationAlert.originalMessage!!
            notificationAlert.message = String.format(message, brushHeadUsedData)
            inAppNotificationManager.requestNotification(notificationPriority)
        }
    }

    private fun updateBrushHeadUsagePercent(currentBrushHead: BrushHead) {
        brushHeadContainerHelper.updateBrushHeadUsagePercent(currentBrushHead,
            { _, numberOfRowsUpdated ->
                logUsagePercentUpdated(numberOfRowsUpdated as Int)
            }, contentResolver)
    }

    private fun logUsagePercentUpdated(numberOfRowsUpdated: Int) {
        logI(
            "LastActiveBHInfoViewModel",
            "BH usage percent updated, number of rows : $numberOfRowsUpdated"
        )
    }


    /**
     * Uses the head of the last session when that session is counted, and falls back to the
     * default head otherwise. A counted session is expected to come with a non-null head, since
     * the !! throws on null.
     */
    fun getBrushHeadInfo() {
        viewModelScope.launch(coroutineDispatcher) {
            BrushHeadUtils.findLastSessionForHead(
                taskHandler, contentResolver
            ) { session, brushHead ->
                if (BrushHeadUtils.isBrushingSessionCounted(session, brushHead)) {
                    updateBrushHeadState(brushHead!!)
                } else {
                    getNonRfIdBrushHeadInfo()
                }
            }
        }
    }

    /**
     * True when brush head reordering is linked (smart reorder subscribed).
     */
    fun isDartLinked(): Boolean? = DartUtils.isDartSubscribed(sharedPreferencesHelper)

    /**
     * Returns null when the cache holds no active head. Otherwise it reports whether at most 30
     * percent of the sessions remain, using the unrounded value, so 27 of 90 left (exactly 30.0)
     * counts as almost empty.
     */
    fun isBrushHeadAlmostEmpty(): Boolean? {

        applicationCache.activeBrushHead?.let {
            return calculateRemainingPercent(it) <= 30.0f
        }
        return null
    }

    override fun onCleared() {
        context.unregisterReceiver(brushHeadChangeReceiver)
    }

}
