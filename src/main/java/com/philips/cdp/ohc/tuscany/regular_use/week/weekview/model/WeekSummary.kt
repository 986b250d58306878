package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model

import androidx.annotation.StringRes

/**
 * The active brush head as the week view shows it: its name, the brushing sessions it has left
 * (shown as days left) and the part of its life that remains, in percent.
 */
class WeekSummary(
    @StringRes private val nameRes: Int,
    private val sessionsLeft: Int,
    private val remainingPercent: Float
) {
    /**
     * Sessions brushed with this head so far, worked out from the sessions left and the share of
     * its life that remains; 0 when nothing remains to work it out from.
     */
    val brushHeadUsageCount: Int
        get() = if (remainingPercent <= 0f) 0 else Math.round(sessionsLeft * (100f - remainingPercent) / remainingPercent)

    @StringRes
    fun brushHeadNameRes(): Int = nameRes

    fun daysLeft(): Int = sessionsLeft

    fun progressPercentage(): Float = remainingPercent
}
