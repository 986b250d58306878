package ruleengine

import android.content.Context

/**
 * Runs the app's rules. Rule sets register their rules in named groups; a group is executed as a
 * whole (every rule whose condition holds adds its effect to the result, in the order the rules
 * were added) and a single rule is found by its condition id.
 */
class RuleEngine(context: Context?) {

    /**
     * What rules get to load and judge their data with.
     */
    class RuleDependencies(val context: Context?)

    /**
     * Told the result of a rule or group: the effects of the rules whose condition holds, or a
     * rule's own result data (empty when nothing holds).
     */
    fun interface RuleResultListener<T> {
        fun onResult(ruleId: String, result: List<T>)
    }

    /**
     * A set of rules that adds its groups and rules to the store it is given.
     */
    interface RuleSetProvider {
        fun register(store: RuleStore?) {
            registerRules(store)
        }

        fun registerRules(store: RuleStore?) {}
    }

    /**
     * The groups of the engine by name.
     */
    class RuleStore internal constructor(val context: Context?, private val dependencies: RuleDependencies) {
        private val groups = LinkedHashMap<String, RuleGroup>()

        /**
         * Adds the group unless it is there already; resultType is the type of its rules' effects.
         */
        fun addGroup(groupId: String, resultType: Class<*>): RuleStore {
            groups.getOrPut(groupId) { RuleGroup(groupId, resultType, dependencies) }
            return this
        }

        fun register(groupId: String, resultType: Class<*>): RuleStore = addGroup(groupId, resultType)

        fun declare(groupId: String, resultType: Class<*>): RuleStore = addGroup(groupId, resultType)

        fun getGroup(groupId: String): RuleGroup? = groups[groupId]

        fun find(groupId: String): RuleGroup? = getGroup(groupId)

        internal fun findRule(ruleId: String): Rule<*, *>? =
            groups.values.asSequence().flatMap { it.rules.asSequence() }.firstOrNull { it.conditionId == ruleId }
    }

    class RuleGroup internal constructor(
        val groupId: String,
        val resultType: Class<*>,
        private val dependencies: RuleDependencies
    ) {
        internal val rules = ArrayList<Rule<*, *>>()

        fun addRule(rule: Rule<*, *>): RuleGroup {
            rule.dependencies = dependencies
            rules.add(rule)
            return this
        }

        fun chain(rule: Rule<*, *>): RuleGroup = addRule(rule)

        fun add(rule: Rule<*, *>): RuleGroup = addRule(rule)

        fun executeGroup(groupId: String, listener: RuleResultListener<Any?>) {
            listener.onResult(groupId, rules.flatMap { it.run() })
        }
    }

    private val dependencies = RuleDependencies(context)

    private val store = RuleStore(context, dependencies)

    fun registerRuleSet(ruleSetProvider: RuleSetProvider) {
        ruleSetProvider.register(store)
    }

    fun registerRule(ruleSetProvider: RuleSetProvider) = registerRuleSet(ruleSetProvider)

    /**
     * A group nobody registered is empty, so executing it gives an empty result.
     */
    fun getRuleGroup(groupId: String): RuleGroup =
        store.getGroup(groupId) ?: RuleGroup(groupId, Any::class.java, dependencies)

    /**
     * A rule nobody registered never holds, so running it gives an empty result.
     */
    fun getRule(ruleId: String): Rule<*, *> =
        store.findRule(ruleId) ?: object : Rule<Any, Any?>(ruleId, Any::class.java) {}.also { it.dependencies = dependencies }
}
