/*
 * Builds the title and description for the coverage, pressure and scrubbing summaries of a single
 * day from the given DaySessionData. Each of the three public getters checks the same cases in the
 * same order. No session gives a shared no-data pair, and missing location scores give a
 * metric-specific offline text. A flagged issue gives that metric's daily tip, and otherwise a
 * shared congratulation message is shown, personalised with the cached profile name.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.dayview

import android.content.Context
import com.philips.ohc.sonicpro.R
import app.elvivik.support.AppCacheHelper

class DayViewTextProvider(private val context: Context, private val dayViewData: DaySessionData) {

    /**
     * The profile name is formatted into the placeholder string, and that result is formatted into
     * the outer message. When the name is empty, only the first matching cleanup below is applied,
     * and the last two remove the punctuation mark together with the space before it.
     */
    private fun buildGreatJobMessage(): String {
        val profileName = getProfileName(context)
        val descFormat =
            context.getString(R.string.PROG_GREAT_JOB_TECHNIQUE_PLACEHOLDER, profileName)
        val desc = context.getString(R.string.PROG_GREAT_JOB_TECHNIQUE, descFormat)

        // Without a profile name the placeholder leaves stray spaces before punctuation
        return if (profileName.isNotEmpty()) {
            desc
        } else if (desc.contains("  ")) {
            desc.replace("  ", " ")
        } else if (desc.contains(" !")) {
            desc.replace(" !", "")
        } else if (desc.contains(" .")) {
            desc.replace(" .", "")
        } else {
            desc
        }
    }

    private fun noSessionsResult(): SummaryInfoData {
        val title = context.getString(R.string.NO_SESSIONS_DATA_AVAILABLE_TITLE)
        val desc = context.getString(R.string.NO_SESSIONS_DATA_AVAILABLE_DESC)

        return SummaryInfoData(title, desc)
    }

    /**
     * Reads the name from the app cache on every call. A missing name becomes an empty string,
     * which is what triggers the cleanup in buildGreatJobMessage.
     */
    private fun getProfileName(context: Context): String {
        return AppCacheHelper.getCacheFor(context).profile.name ?: ""
    }

    fun getCoverageResult(): SummaryInfoData {
        if (!dayViewData.hasSession) {
            return noSessionsResult()
        }

        val coverageTitle = context.getString(R.string.COVERAGE)
        // Missing location scores take precedence over the issue flag, so a day without location
        // scores never shows the tip or the congratulation message.
        val coverageDesc = if (dayViewData.isNoLocationScores) {
            context.getString(R.string.OFFLINE_NO_COVERAGE_DATA_AVAILABLE_DESC)
        } else {
            if (dayViewData.hasCoverageIssues) {
                context.getString(R.string.DAILY_COVERAGE_DESC)
            } else {
                buildGreatJobMessage()
            }
        }

        return SummaryInfoData(coverageTitle, coverageDesc)
    }

    fun getPressureResult(): SummaryInfoData {
        if (!dayViewData.hasSession) {
            return noSessionsResult()
        }

        val pressureTitle = context.getString(R.string.PRESSURE_APPLIED)
        val pressureDesc = if (dayViewData.isNoLocationScores) {
            context.getString(R.string.OFFLINE_NO_PRESSURE_DATA_AVAILABLE_DESC)
        } else {
            if (dayViewData.hasPressureIssues) {
                context.getString(R.string.DAILY_PRESSURE_DESC)
            } else {
                buildGreatJobMessage()
            }
        }

        return SummaryInfoData(pressureTitle, pressureDesc)
    }

    fun getScrubbingResult(): SummaryInfoData {
        if (!dayViewData.hasSession) {
            return noSessionsResult()
        }

        val scrubbingTitle = context.getString(R.string.SCRUBBING_APPLIED)
        val scrubbingDesc = if (dayViewData.isNoLocationScores) {
            context.getString(R.string.OFFLINE_NO_SCRUBBING_DATA_AVAILABLE_DESC)
        } else {
            if (dayViewData.hasScrubbingIssues) {
                context.getString(R.string.DAILY_SCRUBBING_DESC)
            } else {
                buildGreatJobMessage()
            }
        }

        return SummaryInfoData(scrubbingTitle, scrubbingDesc)
    }
}
