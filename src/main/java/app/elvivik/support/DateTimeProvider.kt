/*
 * Delegates to DateHelper for the current time, same-day checks and a reminder at today 15:00.
 */
package app.elvivik.support

import org.joda.time.DateTime

class DateTimeProvider {
    fun getNow(): DateTime = DateHelper.getNow()
    fun isSameDay(compareWith: Long, compareTo: Long): Boolean = DateHelper.isSameDay(compareWith, compareTo)
    fun getReminderTime(): DateTime = DateHelper.getAfternoonTime()
}
