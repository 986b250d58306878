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
import com.philips.cdp.ohc.tuscany.mouthgl.utils.Dread
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVikContainerHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nebraska.elvivik.ElviVikResolver
import app.cloud.InAppNotificationController
import app.elvivik.support.ElviVikUtils
import app.elvivik.support.BrushingAnalytics
import app.dart.DartUtils

/**
 * Publishes the active brush head's state and raises zone notifications as its rounded remaining
 * share changes. The receiver registered in init is unregistered in onCleared.
 */
class LastActiveBHInfoViewModel(
    private val taskHandler: TaskHandler,
    private val contentResolver: ContentResolver,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val nebraskaInfo: ElviVikResolver,
    private val coroutineDefaultDispatcher: CoroutineDispatcher,
    private val context: Context,
    private val applicationCache: ApplicationCache,
    private val inAppNotificationManager: InAppNotificationController,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val elviVikContainerHelper: ElviVikContainerHelper
) : BaseViewModel() {
    /**
     * Zone bounds are compared against the output of roundToStep. 0 is the red zone, 1–14 warning,
     * 25–75 normal, and 100 or more dismisses the normal notification.
     */
    companion object {
        private const val NOT_IN_ANY_ZONE_MIN_LIMIT = 100.0f
        private const val LOW_NORMALIZED = 25.0f
        private const val HIGH_NORMALIZED = 75.0f
        private const val LOW_LIMIT = 1.0f
        private const val HIGH_LIMIT = 14.0f
        private const val RED_ZONE_MIN_LIMIT = 0.0f
    }

    private var lastSerialNumber: String? = null

    private val elviVikChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(elviVikContext: Context, intent: Intent) {
            // Falls back to the default non-RFID head when no active head is cached.
            val currentElviVik = applicationCache.activeElviVik
            if (currentElviVik != null) {
                updateElviVikState(currentElviVik)
            } else {
                getNonRfIdElviVikInfo()
            }
        }
    }

    val elviVikLiveData = MutableLiveData<WeekSummary>()

    val elviVikChanged = MutableLiveData(false)

    init {
        ContextCompat.registerReceiver(
            context,
            elviVikChangeReceiver,
            IntentFilter("com.philips.cdp.ohc.drs.elvivik.change.action"),
            4
        )
    }

    private fun checkThisElviVikInWarningZone(currentElviVik: ElviVik) {
        viewModelScope.launch(coroutineDispatcher) {
            elviVikContainerHelper.getBHOnlyBySerialNumber(currentElviVik.serialNumber,
                { _, elviVikSavedInDB ->
                    (elviVikSavedInDB as ElviVik?)?.let { elviVik ->
                        val remainingPercent = calculateRemainingPercent(currentElviVik)
                        val roundOffPercent = roundToStep(remainingPercent,
                            currentElviVik.sessionLeftCount)
                        logI("LastActiveBHInfoViewModel",
                            "BH data current BH Sno: ${currentElviVik.serialNumber}")
                        logI("LastActiveBHInfoViewModel",
                            "BH data current remaining: $remainingPercent round off: $roundOffPercent")
                        logI("LastActiveBHInfoViewModel",
                            "BH data DB remaining percentage: ${elviVik.usedPercentage}")
                        // Red is checked first, so an exhausted head re-triggers its notification
                        // on every call, even when the rounded value is unchanged.
                        if (currentElviVik.sessionLeftCount <= 0) {
                            triggerNotification(BH_RED_ZONE, currentElviVik.sessionLeftCount)
                        } else if (roundOffPercent != elviVik.usedPercentage) {
                            currentElviVik.usedPercentage = roundOffPercent
                            updateElviVikUsagePercent(currentElviVik)
                            handleZoneNotification(currentElviVik)
                        } else if (lastSerialNumber != currentElviVik.serialNumber) {
                            inAppNotificationManager.dismissNotification(BH_NORMAL_ZONE)
                        } else if (isNormalZoneNotified()) {
                            // Refreshes an already visible normal-zone notice from the stored
                            // copy.
                            handleZoneNotification(elviVik)
                        }
                        // Updated after all comparisons so the next call sees this head as the
                        // previous one.
                        lastSerialNumber = currentElviVik.serialNumber
                    }
                }, contentResolver)
        }
    }

    private fun handleZoneNotification(elviVik: ElviVik) {
        when {
            elviVik.usedPercentage >= NOT_IN_ANY_ZONE_MIN_LIMIT -> {
                inAppNotificationManager.dismissNotification(BH_NORMAL_ZONE)
            }
            // Float ranges: 50 matches here, while values 15 to 24 match no branch.
            elviVik.usedPercentage in LOW_NORMALIZED..HIGH_NORMALIZED -> {
                triggerNotification(BH_NORMAL_ZONE, elviVik.sessionLeftCount)
            }
            elviVik.usedPercentage in LOW_LIMIT..HIGH_LIMIT -> {
                triggerNotification(BH_WARNING_ZONE, elviVik.sessionLeftCount)
            }
            elviVik.usedPercentage <= RED_ZONE_MIN_LIMIT -> {
                triggerNotification(BH_RED_ZONE, elviVik.sessionLeftCount)
            }
        }
    }

    private fun calculateRemainingPercent(currentElviVik: ElviVik): Float {
        val remainingPercent =
            currentElviVik.sessionLeftCount * 100f / currentElviVik.sessionsLimit
        return remainingPercent
    }

    /**
     * With 1–14 sessions left, the count itself is returned. Example: 9 left gives 9.0 whatever
     * the percentage. Above that the result is bucketed up: 20% gives 25, 40% gives 50, 74.9%
     * gives 75, and 75% or more gives 100.
     */
    private fun roundToStep(leftElviVikPercent: Float, sessionLeftCount: Int): Float {
        return when {
            sessionLeftCount <= 0 -> 0.0f
            sessionLeftCount in 1 until 15 -> 1.0f * sessionLeftCount
            leftElviVikPercent < 25.0f -> 25.0f
            leftElviVikPercent < 50.0f -> 50.0f
            leftElviVikPercent < 75.0f -> 75.0f
            else -> 100.0f
        }
    }

    private fun getNonRfIdElviVikInfo() {
        viewModelScope.launch(coroutineDispatcher) {
            ElviVikUtils.fetchDefaultElviVik(
                contentResolver
            ) { _, elviVikData ->
                // The answer comes on the database thread; the live data is set on the main thread.
                Dread.onUiThread { updateElviVikState(elviVikData as ElviVik) }
            }
        }
    }

    private fun updateElviVikState(elviVik: ElviVik) {
        val nebraskaBrush = nebraskaInfo.resolve(elviVik)
        val nebraskaId = nebraskaBrush.elviVikNameId
        // Assigns value directly, so this must run on the main thread.
        elviVikLiveData.value = WeekSummary(
            nebraskaId, elviVik.sessionLeftCount,
            calculateRemainingPercent(elviVik)
        )
        // Flags a change only when the resolved analytics name differs; elviVikChanged is never
        // reset to false here.
        if (nebraskaInfo.getLastConnectedName() != nebraskaBrush.analyticsName) {
            nebraskaInfo.setLastConnectedName(nebraskaBrush.analyticsName)
            elviVikChanged.value = true
        }
        checkThisElviVikInWarningZone(elviVik)
        syncCompletedSessions(elviVik)
    }

    private fun isNormalZoneNotified() = inAppNotificationManager.isNotificationDisplayed(
        BH_NORMAL_ZONE
    )

    private fun syncCompletedSessions(
        elviVik: ElviVik
    ) {
        val actualCompletedSessions = elviVik.sessionsUsed
        val currentCompletedSessions =
            sharedPreferencesHelper.elviVikPreference.completedSessions
        // Analytics are sent only when the used count differs from the stored count. The remaining
        // count is reported as sessionsLimit minus sessionsUsed.
        if (currentCompletedSessions != actualCompletedSessions) {
            sharedPreferencesHelper.elviVikPreference.setCompletedSessions(actualCompletedSessions)
            BrushingAnalytics.sendBrushingData(elviVik.sessionsLimit - actualCompletedSessions,
                elviVik)
        }
    }

    private fun triggerNotification(
        notificationPriority: NotificationPriority,
        elviVikUsedData: Int,
    ) {
        val notificationAlert = inAppNotificationManager.getNotification(notificationPriority)
        logI("LastActiveBHInfoViewModel", "BH data alert status: $notificationAlert")
        // Retries every 2 seconds with no limit until the notification content exists.
        if (notificationAlert == null) {
            // Notification content not available yet; retry later
            viewModelScope.launch(coroutineDefaultDispatcher) {
                delay(2_000L)
                triggerNotification(notificationPriority, elviVikUsedData)
            }
        } else {
            // The unformatted template is kept once, so repeated calls format the template rather
            // than an already formatted message. The template must accept one Int argument.
            if (notificationAlert.originalMessage == null) {
                notificationAlert.originalMessage = notificationAlert.message
            }
            val message = notificationAlert.originalMessage!!
            notificationAlert.message = String.format(message, elviVikUsedData)
            inAppNotificationManager.requestNotification(notificationPriority)
        }
    }

    private fun updateElviVikUsagePercent(currentElviVik: ElviVik) {
        elviVikContainerHelper.updateElviVikUsagePercent(currentElviVik,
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


    fun getElviVikInfo() {
        viewModelScope.launch(coroutineDispatcher) {
            ElviVikUtils.findLastSessionForHead(
                taskHandler, contentResolver
            ) { session, elviVik ->
                if (ElviVikUtils.isBrushingSessionCounted(session, elviVik)) {
                    Dread.onUiThread { updateElviVikState(elviVik!!) }
                } else {
                    getNonRfIdElviVikInfo()
                }
            }
        }
    }

    /**
     * Returns null when no head is active, and true at 30% remaining or less.
     */
    /**
     * True when brush head reordering is linked (smart reorder subscribed).
     */
    fun isDartLinked(): Boolean? = DartUtils.isDartSubscribed(sharedPreferencesHelper)

    fun isElviVikAlmostEmpty(): Boolean? {

        applicationCache.activeElviVik?.let {
            return calculateRemainingPercent(it) <= 30.0f
        }
        return null
    }

    override fun onCleared() {
        context.unregisterReceiver(elviVikChangeReceiver)
    }

}
