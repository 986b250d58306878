/*
 * Persists streak statistics and the intro-screen flag in PreferenceStorage, with one
 * getter/setter pair per key in the companion object. Each call goes straight to storage, so
 * nothing is cached and pairs may be called in any order. Counts and the last streak time read as
 * 0 when unset, and the intro flag reads as false. The two start-date getters are different: they
 * fall back to System.currentTimeMillis(), so an unset date returns the time of each call and can
 * differ from one call to the next.
 */
package com.philips.cdp.ohc.utility.helper

internal class StreakPreference(val preferenceStorage: PreferenceStorage) {

    fun getCurrentStreakStartDate(): Long = preferenceStorage.getLong(CURRENT_STREAK_START_DATE, System.currentTimeMillis())

    fun setCurrentStreakStartDate(timestamp: Long) = preferenceStorage.putLong(CURRENT_STREAK_START_DATE, timestamp)

    fun getLongestStreakInDays(): Long = preferenceStorage.getLong(LONGEST_STREAK_IN_DAYS, 0)

    fun setLongestStreakInDays(count: Long) = preferenceStorage.putLong(LONGEST_STREAK_IN_DAYS, count)

    fun getLongestStreakStartDate(): Long = preferenceStorage.getLong(LONGEST_STREAK_START_DATE, System.currentTimeMillis())

    fun setLongestStreakStartDate(timestamp: Long) = preferenceStorage.putLong(LONGEST_STREAK_START_DATE, timestamp)

    fun getLastStreakCount(): Long = preferenceStorage.getLong(LAST_STREAK_COUNT, 0)

    fun setLastStreakCount(count: Long) = preferenceStorage.putLong(LAST_STREAK_COUNT, count)

    fun getLastStreakTime(): Long = preferenceStorage.getLong(LAST_STREAK_START_TIME, 0)

    fun setLastStreakTime(time: Long) = preferenceStorage.putLong(LAST_STREAK_START_TIME, time)

    fun getLastStreakMilestoneCount(): Long = preferenceStorage.getLong(LAST_STREAK_MILESTONE_COUNT, 0)

    fun setLastStreakMilestoneCount(count: Long) = preferenceStorage.putLong(LAST_STREAK_MILESTONE_COUNT, count)

    fun isStreakIntroScreenShown(): Boolean = preferenceStorage.getBoolean(STREAK_INTRO_SCREEN_SHOWN, false)

    fun setStreakIntroScreenShown(shown: Boolean) = preferenceStorage.putBoolean(STREAK_INTRO_SCREEN_SHOWN, shown)

    /**
     * These strings are the storage keys themselves. Renaming one makes values saved under the old
     * key unreachable.
     */
    companion object {
        const val CURRENT_STREAK_START_DATE = "current_streak_start_date"
        const val LONGEST_STREAK_IN_DAYS = "longest_streak_in_days"
        const val LONGEST_STREAK_START_DATE = "longest_streak_start_date"
        const val LAST_STREAK_COUNT = "last_streak_count"
        const val LAST_STREAK_START_TIME = "last_streak_start_time"
        const val STREAK_INTRO_SCREEN_SHOWN = "streak_intro_screen_shown"
        const val LAST_STREAK_MILESTONE_COUNT = "last_streak_milestone_count"

    }
}
