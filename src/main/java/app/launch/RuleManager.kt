/*
 * Provides the shared rule manager: getInstance runs the launch tasks and then returns the manager
 * held in LaunchState, creating one with a fresh PropertyStore if none is held. Each manager's
 * evaluator, updater and notifier wrap the same store.
 */
package app.launch

import com.philips.c2me.streaks.streakutils.utilities.OnLaunchTaskRunner
import state.LaunchState
import store.properties.PropertyReader
import store.properties.PropertyStore
import store.properties.PropertyWriter
import store.properties.SuccessSteps

class RuleManager(private val propertyStore: PropertyStore = PropertyStore()) : RuleManagerApi {

    private val missingRuleMessage = "Rule not found"
    private val evaluator: SuccessSteps = SuccessSteps(propertyStore)
    private val updater: PropertyWriter = PropertyWriter(propertyStore)
    private val notifier: PropertyReader = PropertyReader(propertyStore)

    companion object Factory {
        private lateinit var onLaunchRunner: OnLaunchTaskRunner

        fun getInstance() : RuleManagerApi {
            // A new runner replaces the previous one, and its tasks run on every call, not only
            // the first.
            onLaunchRunner = OnLaunchTaskRunner()
            onLaunchRunner.runTasks()
            // The stored instance is always written back, also when it already existed
            return (LaunchState.getRuleManager() ?: RuleManager())
                .also { instance -> LaunchState.setRuleManager(instance) }
        }
    }
}
