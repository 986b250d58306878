/*
 * Contract for getting a RuleManagerApi from an optional context, storage and error callback, plus
 * cleanup inherited from CleanupHandler.
 */
package streaks

import android.content.Context
import app.launch.RuleManagerApi
import com.philips.c2me.streaks.database.storage.StreakDataStore
import core.CleanupHandler
import streaks.model.StreaksError

interface StreakEngineFactory : CleanupHandler{

    fun getEngine(contextForDB : Context?, storage: StreakDataStore?, onError: ((StreaksError) -> Unit)? = null) : RuleManagerApi


}
