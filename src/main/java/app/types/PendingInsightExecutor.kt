/*
 * Reruns the insight use cases when the app returns to the foreground or a day-change broadcast
 * arrives, and runs them only once onboarding is complete. It receives app lifecycle events once
 * registerLifecycleObserver has been called. On foreground it picks either a full refresh or a
 * lighter bucket 3 check, then registers for day-change broadcasts; on background it unregisters
 * them. Two in-memory timestamps, the last full run and the last day-change check, decide which
 * path runs, and both paths update them.
 */
package app.types

import app.elvivik.support.DateTimeProvider
import com.philips.cdp.ohc.tuscany.AppLifecycleObserver
import com.philips.cdp.ohc.tuscany.AppLifecycleObserver.AppStatusListener
import com.philips.cdp.ohc.tuscany.home.rules_use_case.Bucket3RulesUseCase
import com.philips.cdp.ohc.tuscany.home.rules_use_case.Bucket4RulesUseCase
import com.philips.cdp.ohc.tuscany.insights.DayChangeBroadcastReceiver
import com.philips.cdp.ohc.tuscany.regular_use.week.WeeklyBrushingRulesUseCase
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.joda.time.DateTime

class PendingInsightExecutor(
    private val preferences: SharedPreferencesHelper,
    private val bucket3RulesUseCase: Bucket3RulesUseCase,
    private val bucket4RulesUseCase: Bucket4RulesUseCase,
    private val weeklyRulesUseCase: WeeklyBrushingRulesUseCase,
    private val dayChangeBroadcastReceiver: DayChangeBroadcastReceiver,
    private val appLifecycleObserver: AppLifecycleObserver,
    private val dateUtilWrapper: DateTimeProvider
) : AppStatusListener {

    /**
     * Zero until the first full run, so the first foreground check compares now against the epoch.
     */
    private var lastExecutionTimestamp: Long = 0
    /**
     * Starts at construction time and is advanced by every full run and every bucket 3 check, so a
     * crossing of the reminder time is acted on only once.
     */
    private var lastDayChangeTimestamp: Long = dateUtilWrapper.getNow().millis

    /**
     * Timestamps advance even when onboarding is incomplete and nothing runs. A later foreground
     * on the same day with no newer sync therefore takes only the bucket 3 path.
     */
    fun executePendingRules() {
        val now = dateUtilWrapper.getNow()
        if (preferences.onboardingPreference.isOnboardingComplete()) {
            log("executePendingRules...")
            bucket3RulesUseCase.loadLatestSession()
            bucket4RulesUseCase.refreshBucket4Model()
            weeklyRulesUseCase.executeWeeklyRules()
        }
        lastExecutionTimestamp = now.millis
        lastDayChangeTimestamp = now.millis
    }

    private fun log(msg: String) = TuscanyLog.i("PendingInsightExecutor", msg)

    private fun registerDayChangeReceiver() {
        log("Register day change receiver")
        // this is the registration key that unregisterDayChangeReceiver passes back; each
        // broadcast triggers the full refresh.
        dayChangeBroadcastReceiver.registerListener(this) {
            log("executePendingRules on  Day change Broadcast receive")
            refreshPendingRules()
        }
    }

    private fun unregisterDayChangeReceiver() {
        dayChangeBroadcastReceiver.unregisterListener(this)
    }

    /**
     * The weekly flag is reset before executePendingRules, so it is already cleared when
     * executeWeeklyRules is called.
     */
    private fun refreshPendingRules() {
        resetWeeklyRulesFlag()
        executePendingRules()
    }

    /**
     * Loads the latest bucket 3 session only when the reminder time falls between the last check
     * and now. With the last check at 07:00, the reminder at 08:00 and now at 09:00 it loads; with
     * the last check at 08:30 it does not.
     */
    private fun executeRulesIfDayChanged() {
        val now = dateUtilWrapper.getNow()
        val lastExecutionDay = DateTime(lastDayChangeTimestamp)
        if (lastExecutionDay.isBefore(dateUtilWrapper.getReminderTime()) && now.isAfter(dateUtilWrapper.getReminderTime())) {
            if (preferences.onboardingPreference.isOnboardingComplete()) {
                bucket3RulesUseCase.loadLatestSession()
            }
        }
        lastDayChangeTimestamp = now.millis
    }

    private fun resetWeeklyRulesFlag() {
        val now = dateUtilWrapper.getNow()
        // The flag is cleared only when today differs from the stored last-visited day and the
        // flag is currently set.
        if (!dateUtilWrapper.isSameDay(now.millis,
                preferences.dynamicStreamPreference.lastVisitedTimeStamp)) {
            if (preferences.dynamicStreamPreference.getWeeklyRulesComplete()) {
                log("updateTimeForPendingRuleExecution ...")
                preferences.dynamicStreamPreference.setWeeklyRulesComplete(false)
            }
        }
    }

    fun registerLifecycleObserver() {
        appLifecycleObserver.addListener(this)
    }

    override fun onAppBackground() {
        log("Unregister day change receiver")
        unregisterDayChangeReceiver()
    }

    override fun onAppForeground() {
        val now = dateUtilWrapper.getNow()
        val isSameDay =
            dateUtilWrapper.isSameDay(lastExecutionTimestamp, now.millis)
        // Same day as the last full run and no newer sync: only the bucket 3 rules may be due
        if (isSameDay && preferences.syncPreference.lastHandleSyncTimeStamp <= lastDayChangeTimestamp) {
            executeRulesIfDayChanged()
        } else {
            refreshPendingRules()
        }
        // Registered after the rules run, on every foreground; onAppBackground removes it again.
        registerDayChangeReceiver()
    }
}
