/*
 * Schedules, checks and cancels a repeating AlarmManager broadcast to PayersNotificationReceiver
 * for a payer notification type. scheduleNotification first removes a weekly alarm left without
 * the current version marker, then asks for an existing PendingIntent with FLAG_NO_CREATE and only
 * registers a new alarm if none is found. The alarm time and repeat interval come from
 * NotificationFactory. Every PendingIntent is built with the same receiver, action and request
 * code, and extras are not compared when Android matches PendingIntents, so all notification types
 * share one PendingIntent slot.
 */
package com.philips.cdp.ohc.tuscany.payers.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.philips.cdp.ohc.tuscany.payers.PayersPreferences
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.log.TuscanyLog
import notifications2.NotificationFactory
import java.util.Calendar
import java.util.Date

class PayersNotificationScheduler {

    /**
     * cancelLegacyWeeklyAlarm - cancels the weekly alarm when the stored alarm version is not "Alarm_Version_1".
     */
    private fun cancelLegacyWeeklyAlarm(notificationType: String) {
        // Any stored value other than the marker that scheduleNotification writes after
        // registering makes a weekly reminder's alarm count as legacy.
        val versionA = PayersPreferences(UtilityAppContext.getContext()).getIsAlarmRegistered()
        log("isAlarmRegistered: $versionA")
        if (notificationType == OS_NOTIFICATION_WEEKLY_REMINDER) {
            if (versionA != "Alarm_Version_1") {
                val alarmManager =
                    UtilityAppContext.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val pendingIntent = createPendingIntent(notificationType, withMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))

                if (pendingIntent != null) {
                    // Both the alarm and the PendingIntent are cancelled, so the isAlarmRegistered
                    // check that follows in scheduleNotification finds nothing and registers the
                    // alarm again.
                    alarmManager.cancel(pendingIntent)
                    pendingIntent.cancel()
                }
                log("old weekly notification deRegistered ")
            }
        }
    }

    private fun getReminderConfig(type: String): NotificationData? {
        return NotificationFactory.notificationFor(type)
    }

    /**
     * The type travels inside a Bundle stored under SONIC_NOTIFICATION_ACTION, so the receiver
     * must unwrap that extra before reading "notification_type". FLAG_UPDATE_CURRENT replaces the
     * bundle on the shared PendingIntent with the latest type.
     */
    private fun createPendingIntent(notificationType: String, flag: Int): PendingIntent? {
        val alarmIntent = Intent(
            UtilityAppContext.getContext(),
            PayersNotificationReceiver::class.java
        ).apply {
            action = "android.intent.action.PAYER_NOTIFY"
        }

        val bundle = Bundle()
        bundle.putString("notification_type", notificationType)

        log("bundle data : $bundle")
        alarmIntent.putExtra(SONIC_NOTIFICATION_ACTION, bundle)
        return PendingIntent.getBroadcast(
            UtilityAppContext.getContext(),
            ALARM_REQUEST_CODE, alarmIntent, flag
        )
    }

    /**
     * Android 12 and later requires every PendingIntent to state FLAG_MUTABLE or FLAG_IMMUTABLE,
     * so each request adds FLAG_MUTABLE to the given flag.
     */
    private fun withMutableFlag(intentFlag: Int): Int {
        return PendingIntent.FLAG_MUTABLE or intentFlag
    }

    private fun isAlarmRegistered(notificationType: String): Boolean {
        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent, so a
        // non-null result means a matching alarm intent already exists.
        return createPendingIntent(
            notificationType,
            withMutableFlag(PendingIntent.FLAG_NO_CREATE)
        ) != null
    }

    private fun log(log: String) {
        TuscanyLog.v("PayersNotificationScheduler", log)
    }

    // Unless dayOfWeek is 0 the alarm is moved to Sunday; a time already passed is pushed a week ahead.
    private fun computeNextAlarmTime(
        scheduleTime: Int,
        minuteOfDay: Int,
        dayOfWeek: Int?
    ): Calendar {
        val calendar = Calendar.getInstance()
        if (dayOfWeek == null || dayOfWeek != 0) {
            // Setting DAY_OF_WEEK chooses Sunday within the current calendar week, which may
            // already lie in the past. The check below then moves it forward.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        }
        calendar[Calendar.HOUR_OF_DAY] = scheduleTime
        calendar[Calendar.MINUTE] = minuteOfDay
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Example: dayOfWeek 0, now 08:00, scheduleTime 7 and minuteOfDay 30 give 07:30 today.
        // That time has passed, so the alarm is set for 07:30 seven days later, not tomorrow.
        if (calendar.timeInMillis < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 7)
        }
        return calendar
    }

    fun cancelRepeatingNotification(notificationType: String) {
        val alarmManager =
            UtilityAppContext.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancelling only the alarm would leave the PendingIntent alive, and isAlarmRegistered
        // would keep returning true, so scheduleNotification would never register again. The
        // stored version marker is left unchanged.
        val pendingIntent = createPendingIntent(notificationType, withMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))

        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        }
        log("repeating notification deRegistered ")
    }

    fun scheduleNotification(notificationType: String) {
        // This has to run before the registration check, because cancelling a legacy alarm is what
        // lets the check below report false and re-register it.
        cancelLegacyWeeklyAlarm(notificationType)
        val isAlarmRegistered: Boolean = isAlarmRegistered(notificationType)
        log("is Alarm Registered : $isAlarmRegistered")
        if (!isAlarmRegistered) {
            val reminder = getReminderConfig(notificationType)
            if (reminder != null) {
                log("registerNotification Hr:${reminder.scheduleTime} Minute:${reminder.minuteOfDay} interval:${reminder.interval}")
                val time: Calendar = computeNextAlarmTime(reminder.scheduleTime, reminder.minuteOfDay, reminder.dayOfWeek)
                val alarmManager: AlarmManager = UtilityAppContext.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager

                val pendingIntent = createPendingIntent(
                    notificationType,
                    withMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
                )

                log("Alarm scheduled on ${Date(time.timeInMillis)} next interval : ${reminder.interval}")
                // The interval is counted in days. For example, interval 7 gives INTERVAL_DAY × 7
                // and repeats weekly from the computed start time.
                alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP, time.timeInMillis,
                    AlarmManager.INTERVAL_DAY * reminder.interval.toLong(), pendingIntent!!
                )
                val version = "Alarm_Version_1"
                // This records the marker that stops cancelLegacyWeeklyAlarm from cancelling this
                // alarm on later calls.
                PayersPreferences(UtilityAppContext.getContext()).setIsAlarmRegistered(version)
            }
        }
    }

    companion object {
        private const val OS_NOTIFICATION_WEEKLY_REMINDER = "OS_NOTIFICATION_WEEKLY_REMINDER"
        private const val SONIC_NOTIFICATION_ACTION = "com.philips.ohc.sonicpro.notification"
        /**
         * This one request code is shared by scheduling, checking and cancelling, so all three
         * resolve to the same PendingIntent.
         */
        private const val ALARM_REQUEST_CODE = 3001
    }
}
