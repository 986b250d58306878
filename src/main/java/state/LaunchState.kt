package state

import app.launch.RuleManagerApi
import com.philips.c2me.streaks.database.storage.StreakDataStore

/**
 * Process-wide state of the streak engine: its storage and the one rule manager.
 */
object LaunchState {

    var streakDataStore: StreakDataStore? = null

    private var ruleManager: RuleManagerApi? = null

    fun getRuleManager(): RuleManagerApi? = ruleManager

    fun setRuleManager(ruleManager: RuleManagerApi?) {
        this.ruleManager = ruleManager
    }
}
