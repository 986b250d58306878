/*
 * Turns a session time into a stored streak entry. recordSession passes the timestamp through
 * Utils.clearTimeComponent with a fresh Calendar, then stores the result through the task
 * handler's streak container helper, using the context's content resolver. Most constructor
 * dependencies are only held here. The streak preference is read from the shared preferences
 * helper once, when the tracker is constructed.
 */
package com.philips.cdp.ohc.tuscany.streaks

import android.content.Context
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.utils.Utils
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.StreakPreference
import milestone.MilestoneDataSource
import java.util.Calendar

class StreakTracker internal constructor(
    private val context: Context,
    private val taskHandler: TaskHandler,
    private val remoteConfig: RemoteConfig,
    private val streakEngineRepo: StreakEngineRepo,
    private val regularUseDataRepo: ReportDataSource,
    private val streaksMilestoneRepo: MilestoneDataSource,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : SessionRecorder {

    override fun recordSession(sessionTime: Long) {

        taskHandler.getStreakContainerHelper().storeStreak(Utils.clearTimeComponent(Calendar.getInstance(), sessionTime),
            // The store result is not used.
            CallerDataCallback { _, _ -> }, context.contentResolver)
    }

    /**
     * Initialized once, at construction, from the constructor's helper.
     */
    private val streakPreference: StreakPreference = sharedPreferencesHelper.streakPreference

    companion object
}
