/*
 * Derives a current and a longest streak from succeeded rule results, and can merge them with
 * stored LongestStreakData. calculate sorts the entries by start date and derives a span and a
 * reference date. calculateStreaks then walks the entries from newest to oldest and splits them
 * into runs at gaps. If a stored purge count is nonzero, mergeWithExisting folds the stored
 * streaks into the copy() results through mergeBorderStreak, and chooseStreak picks between the
 * data-only values and the merged ones.
 */
package com.philips.c2me.streaks.streakutils.utilities

import kotlin.time.Duration.Companion.hours
import kotlinx.datetime.Instant
import streaks.model.DatabaseRuleResult
import streaks.model.LongestStreakData

internal class LongestStreakCalculator {

    /**
     * Orders entries by ascending streakStartDate, so the last element has the latest start.
     */
    private class StreakEndComparator : Comparator<DatabaseRuleResult> {
        override fun compare(ruleData1: DatabaseRuleResult, ruleData2: DatabaseRuleResult) =
            ruleData1.streakStartDate.compareTo(ruleData2.streakStartDate)
    }

    fun calculate(
        succeededRuleData: List<DatabaseRuleResult>,
        existingLongestStreak: LongestStreakData?
    ): LongestStreakResult {
        val sortedRuleData = succeededRuleData.sortedWith(StreakEndComparator())

        // The span is startOfNextMonthMillis of the earliest entry's end date minus that entry's
        // start day, or 0 for an empty list; it sets the gap tolerance in findReferenceDate,
        // buildStreakFrom and mergeBorderStreak.
        val streakDuration = getSpan(sortedRuleData)
        val referenceDate = findReferenceDate(sortedRuleData, streakDuration)

        val currentStreakInAvailable = calculateStreaks(sortedRuleData, referenceDate)

        // Stored data takes part only when one of its purge counts is nonzero.
        if (existingLongestStreak != null && hasExistingStreak(existingLongestStreak)) {
            return mergeWithExisting(sortedRuleData, streakDuration, currentStreakInAvailable, existingLongestStreak)
        }

        return currentStreakInAvailable
    }

    private fun mergeWithExisting(
        sortedRuleData: List<DatabaseRuleResult>,
        streakDuration: Long,
        currentStreakInAvailable: LongestStreakResult,
        existingLongestStreak: LongestStreakData?
    ): LongestStreakResult {
        // mergeBorderStreak mutates these, while the values still held in currentStreakInAvailable
        // go to chooseStreak as the data-only alternative.
        val currentStreak = currentStreakInAvailable.currentStreak.copy()
        val longestStreak = currentStreakInAvailable.longestStreak.copy()

        val borderStreak = pickLongestStreak(sortedRuleData, longestStreak, streakDuration)

        if (existingLongestStreak != null) {
            mergeExistingStreaks(existingLongestStreak, borderStreak, streakDuration, currentStreak)
        }

        // The longest candidate is whichever of borderStreak and longestStreak has the higher
        // count; longestStreak wins ties.
        return LongestStreakResult(
            currentStreak = chooseStreak(sortedRuleData, currentStreakInAvailable.currentStreak, currentStreak),
            longestStreak = chooseStreak(
                sortedRuleData,
                currentStreakInAvailable.longestStreak,
                if (borderStreak.streakCount > longestStreak.streakCount) borderStreak else longestStreak
            )
        )
    }

    private fun mergeExistingStreaks(
        existingLongestStreak: LongestStreakData,
        borderStreak: LongStreak,
        streakDuration: Long,
        currentStreak: LongStreak
    ) {
        mergeBorderStreak(
            existingStreakCount = existingLongestStreak.longStreakCount,
            existingStreakPurgeCount = existingLongestStreak.longStreakPurgeCount,
            existingStreakStart = existingLongestStreak.longStreakStartDate ?: 0L,
            existingStreakEnd = existingLongestStreak.longStreakEndDate ?: 0L,
            borderStreak = borderStreak,
            streakSpan = streakDuration
        )
        // The stored current streak is merged only when the data produced a current streak; null
        // stored dates are read as 0.
        if (currentStreak.streakCount > 0) {
            mergeBorderStreak(
                existingStreakCount = existingLongestStreak.currentStreakCount,
                existingStreakPurgeCount = existingLongestStreak.currentStreakPurgeCount,
                existingStreakStart = existingLongestStreak.currentStreakStartDate ?: 0L,
                existingStreakEnd = existingLongestStreak.currentStreakEndDate ?: 0L,
                borderStreak = currentStreak,
                streakSpan = streakDuration
            )
        }
    }

    /**
     * Reuses longestStreak when it starts on the earliest entry's day. Otherwise it builds the run
     * that begins at the earliest entry, which is the start that mergeBorderStreak compares with
     * the stored starts.
     */
    private fun pickLongestStreak(
        sortedRuleData: List<DatabaseRuleResult>,
        longestStreak: LongStreak,
        streakDuration: Long
    ): LongStreak {
        val firstStreak = sortedRuleData.firstOrNull()
        if (firstStreak != null &&
            firstStreak.streakStartDate.startOfDayMillis() == longestStreak.streakStartDate.startOfDayMillis()
        ) {
            return longestStreak
        }
        return buildStreakFrom(firstStreak, sortedRuleData, streakDuration)
    }

    private fun getSpan(sortedRuleData: List<DatabaseRuleResult>) =
        (sortedRuleData.firstOrNull()?.streakEndDate?.startOfNextMonthMillis() ?: 0L) -
                (sortedRuleData.firstOrNull()?.streakStartDate?.startOfDayMillis() ?: 0L)

    /**
     * Uses the last entry's end day when now is at most span plus one hour past it, and uses now
     * otherwise; an empty list is compared against 0. E.g. for a span over an hour, a last entry
     * ending half a span ago gives its end day, and one ending two spans ago gives now.
     */
    private fun findReferenceDate(
        sortedRuleData: List<DatabaseRuleResult>,
        streakDuration: Long,
    ): Long {
        val currentTime = Instant.currentMillis()
        val startOfLastMonthMillis = sortedRuleData.lastOrNull()?.streakEndDate?.startOfDayMillis()
        return if (currentTime - (streakDuration + 1.hours.inWholeMilliseconds) <= (startOfLastMonthMillis ?: 0L)) {
            startOfLastMonthMillis ?: 0L
        } else {
            currentTime
        }
    }

    /**
     * currentStartTime is the lower edge of the run being built. An entry whose end date's
     * startOfNextMonthMillis lies before that edge closes the run; otherwise the entry joins the
     * run and the edge moves to its start day. The current streak is the first run, kept only if
     * the latest entry passes that test against referenceDate. The longest streak is the run with
     * the most entries, and the more recent run wins ties.
     */
    fun calculateStreaks(
        sortedRuleData: List<DatabaseRuleResult>,
        referenceDate: Long
    ): LongestStreakResult {
        val currentStreak = LongStreak()
        val longestStreak = LongStreak()

        // Rule data is walked from the most recent entry backwards
        var currentRuleData: DatabaseRuleResult? = sortedRuleData.takeLast(1).firstOrNull()
        var remainingData = sortedRuleData.dropLast(1)
        var currentStartTime = referenceDate
        var currentStreakList = mutableListOf<DatabaseRuleResult>()
        // This list is replaced only when a longer run closes, so it holds the longest run so far;
        // both lists keep entries newest first.
        var previousStreakList = mutableListOf<DatabaseRuleResult>()
        // Becomes true once a gap is met before any current end was marked; after that the current
        // streak is never filled.
        var isCurrentStreakEmpty = false

        while (currentRuleData != null) {
            // On a gap the entry is not consumed: the edge moves to its end day and the entry is
            // examined again on the next pass.
            if (currentRuleData.streakEndDate.startOfNextMonthMillis() < currentStartTime) {
                finishPreviousStreak(
                    Pair(previousStreakList, currentStreakList),
                    longestStreak,
                    currentStartTime
                ) {
                    previousStreakList = currentStreakList
                    updateCurrentStreak(
                        currentStreak,
                        currentStreak.streakEndDate == 0L,
                        currentStartTime,
                        currentStreakList
                    )
                }
                isCurrentStreakEmpty = currentStreak.streakEndDate == 0L
                currentStreakList = mutableListOf()
                currentStartTime = currentRuleData.streakEndDate.startOfDayMillis()
            } else {
                markStreakEnd(currentStreakList, currentStreak, isCurrentStreakEmpty, currentRuleData)
                currentStreakList.add(currentRuleData)
                currentStartTime = currentRuleData.streakStartDate.startOfDayMillis()
                currentRuleData = remainingData.takeLast(1).firstOrNull()
                remainingData = remainingData.dropLast(1)
            }
        }

        // E.g. take entries A, B and C by start, with a gap only between B and C and with C
        // passing the reference test. C forms the current run and the first longest run; then B
        // and A close here as a longer run, giving counts 1 and 2.
        finishPreviousStreak(
            Pair(previousStreakList, currentStreakList),
            longestStreak,
            currentStartTime
        )
        updateCurrentStreak(
            currentStreak,
            isCurrentStreakEmpty,
            currentStartTime,
            currentStreakList
        )
        currentStreak.streakCount = currentStreak.availableStreaks.size.toLong()
        longestStreak.streakCount = longestStreak.availableStreaks.size.toLong()

        return LongestStreakResult(
            normalize(currentStreak),
            normalize(longestStreak)
        )
    }

    private fun hasExistingStreak(existingLongestStreak: LongestStreakData) =
        existingLongestStreak.longStreakPurgeCount != 0L || existingLongestStreak.currentStreakPurgeCount != 0L

    /**
     * Counts forward from the earliest entry until one starts more than span plus one hour after
     * the previous end day, then stores that count and that end day. E.g. with E1, E2 and E3 where
     * only E3 starts late, the count is 2 and the end is E2's end day.
     */
    private fun buildStreakFrom(
        firstStreak: DatabaseRuleResult?,
        sortedRuleData: List<DatabaseRuleResult>,
        streakDuration: Long
    ): LongStreak {
        val streak = LongStreak()
        streak.streakStartDate = firstStreak?.streakStartDate?.startOfDayMillis() ?: 0L
        streak.streakEndDate = firstStreak?.streakEndDate?.startOfDayMillis() ?: 0L
        var streakCount = 1L
        var previousStreak = firstStreak
        var nextStreaks = sortedRuleData.drop(1)
        var nextStreakData = nextStreaks.firstOrNull()

        while (nextStreakData != null) {
            if ((previousStreak?.streakEndDate?.startOfDayMillis() ?: 0L) +
                (streakDuration + 1.hours.inWholeMilliseconds) <
                nextStreakData.streakStartDate.startOfDayMillis()
            ) {
                streak.streakCount = streakCount
                streak.streakEndDate = previousStreak?.streakEndDate?.startOfDayMillis() ?: 0L
                break
            }
            previousStreak = nextStreakData
            streakCount++
            nextStreaks = nextStreaks.drop(1)
            nextStreakData = nextStreaks.firstOrNull()
        }
        return streak
    }

    private fun overlapsRange(
        sortedRuleData: List<DatabaseRuleResult>,
        newlyCalculatedStreak: LongStreak
    ) = sortedRuleData
        .first().streakStartDate <= newlyCalculatedStreak.streakStartDate &&
        sortedRuleData.last().streakEndDate >= newlyCalculatedStreak.streakEndDate

    /**
     * Returns the data-only streak when the merged one lies between the first entry's start and
     * the last entry's end, and returns the merged one otherwise. isNotEmpty is checked first
     * because overlapsRange calls first() and last(), which throw on an empty list.
     */
    private fun chooseStreak(
        sortedRuleData: List<DatabaseRuleResult>,
        availableDataStreak: LongStreak,
        newlyCalculatedStreak: LongStreak
    ) = if (sortedRuleData.isNotEmpty() &&
        overlapsRange(sortedRuleData, newlyCalculatedStreak)
    ) {
        availableDataStreak
    } else {
        newlyCalculatedStreak
    }

    /**
     * Fills the start and the entry list only while the start is still 0 and the caller does not
     * flag the streak as empty, so a start that is already set is kept.
     */
    private fun updateCurrentStreak(
        currentStreak: LongStreak,
        isCurrentStreakEmpty: Boolean,
        currentStartTime: Long,
        currentStreakList: MutableList<DatabaseRuleResult>
    ) {
        if (currentStreak.streakStartDate == 0L && !isCurrentStreakEmpty) {
            currentStreak.streakStartDate = currentStartTime
            currentStreak.availableStreaks = currentStreakList
        }
    }

    /**
     * Only the latest entry can set the current end, and only if it joins a run before any gap.
     */
    private fun markStreakEnd(
        currentStreakList: MutableList<DatabaseRuleResult>,
        currentStreak: LongStreak,
        isCurrentStreakEmpty: Boolean,
        previousRuleData: DatabaseRuleResult,
    ) {
        if (shouldStartNewStreak(currentStreakList, currentStreak, isCurrentStreakEmpty)
        ) {
            currentStreak.streakEndDate = previousRuleData.streakEndDate.startOfDayMillis()
        }
    }

    private fun shouldStartNewStreak(
        currentStreakList: MutableList<DatabaseRuleResult>,
        currentStreak: LongStreak,
        isCurrentStreakEmpty: Boolean
    ) = currentStreakList.isEmpty() &&
        currentStreak.streakEndDate == 0L && !isCurrentStreakEmpty

    /**
     * Records the closing run (second) as longest when it has more entries than first. It starts
     * at currentStartTime and ends at its newest entry's end day, and additionalTask then runs.
     */
    private fun finishPreviousStreak(
        previousAndCurrentStreakList: Pair<MutableList<DatabaseRuleResult>, MutableList<DatabaseRuleResult>>,
        longestStreak: LongStreak,
        currentStartTime: Long,
        additionalTask: () -> Unit = {}
    ) {
        if (previousAndCurrentStreakList.first.size < previousAndCurrentStreakList.second.size) {
            longestStreak.streakStartDate = currentStartTime
            longestStreak.streakEndDate = previousAndCurrentStreakList.second.firstOrNull()
                ?.streakEndDate?.startOfDayMillis() ?: currentStartTime
            longestStreak.availableStreaks = previousAndCurrentStreakList.second
            additionalTask.invoke()
        }
    }

    /**
     * Extends borderStreak back to the stored start when span times purge count plus one hour
     * bridges the distance, adding the purge count to the count. Otherwise it takes the stored
     * streak if that one is longer and ended before the border began. E.g. with span S, purge 3,
     * border start 10S and stored start 7S: 10S − (3S + 1h) ≤ 7S, so the count grows by 3 and the
     * start becomes 7S.
     */
    private fun mergeBorderStreak(
        existingStreakCount: Long,
        existingStreakPurgeCount: Long,
        existingStreakStart: Long,
        existingStreakEnd: Long,
        borderStreak: LongStreak,
        streakSpan: Long
    ) {
        if (existingStreakCount > 0 && existingStreakPurgeCount > 0 &&
            borderStreak.streakStartDate - (streakSpan * existingStreakPurgeCount + 1.hours.inWholeMilliseconds) <= existingStreakStart
        ) {
            borderStreak.streakCount += existingStreakPurgeCount
            borderStreak.streakStartDate = existingStreakStart
        } else if (existingStreakCount > borderStreak.streakCount && existingStreakEnd < borderStreak.streakStartDate) {
            borderStreak.streakCount = existingStreakCount
            borderStreak.streakStartDate = existingStreakStart
            borderStreak.streakEndDate = existingStreakEnd
        }
        // The purge count, and the end date when none is set, always come from the stored values.
        borderStreak.purgeCount = existingStreakPurgeCount
        if (borderStreak.streakEndDate == 0L) {
            borderStreak.streakEndDate = existingStreakEnd
        }
    }

    /**
     * A streak that never got an end date becomes a default LongStreak, dropping any start or list
     * set without one.
     */
    private fun normalize(streak: LongStreak) =
        if (streak.streakEndDate == 0L) LongStreak() else streak
}
