package streaks

import android.content.Context
import app.launch.RuleManagerApi
import streaks.model.StreaksError

object StreakHelperFactory {

    /**
     * The rule manager of the given engine, with its storage opened from the context's database.
     */
    fun create(engineFactory: StreakEngineFactory, context: Context, listener: ((StreaksError) -> Unit)?): RuleManagerApi =
        engineFactory.getEngine(context, null, listener)
}
