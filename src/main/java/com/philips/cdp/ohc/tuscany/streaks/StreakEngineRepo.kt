/*
 * Builds streak engines over a CleanupTask database that Koin injects lazily, using a passphrase
 * that DbUtils returns for the context. Construction creates a rule manager and an engine utility
 * from two separate engine instances. clearDatabase creates another engine over the same database,
 * clears all rule data through its storage and logs the result, which is null when the engine has
 * no storage.
 */
package com.philips.cdp.ohc.tuscany.streaks

import android.content.Context
import com.philips.c2me.streaks.streakutils.EngineUtil
import com.philips.cdp.ohc.utility.datamodel.model.DbUtils
import com.philips.cdp.ohc.utility.log.TuscanyLog
import database.CleanupTask
import app.launch.RuleManagerApi
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.inject
import streaks.StreakEngineProvider
import streaks.StreakHelperFactory

class StreakEngineRepo(context: Context, private val streakServiceFactory : StreakEngineProvider) {

    private var streakHelper: RuleManagerApi
    private var engineUtil: EngineUtil
    private val databaseLazy: CleanupTask by inject<CleanupTask>(
        CleanupTask::class.java,
        parameters = { parametersOf(DbUtils.getSqlPassPhrase(context)) }
    )

    private fun getDatabase(): CleanupTask {
        return databaseLazy
    }

    suspend fun clearDatabase() {
        val resetResp = streakServiceFactory.createEngine(getDatabase()).getStorage()?.clearAllRuleData()
        TuscanyLog.d("StreakHelper", "clearDatabase success : ${resetResp}")
    }

    /**
     * Kotlin runs initializers in declaration order, so databaseLazy is already set up when this
     * block calls getDatabase.
     */
    init {
        streakHelper = StreakHelperFactory.create(streakServiceFactory.createEngine(getDatabase()), context, listener = null)
        engineUtil = streakServiceFactory.createEngine(getDatabase()).getEngineUtil()
    }
}
