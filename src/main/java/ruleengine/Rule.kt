package ruleengine

/**
 * One rule: it loads its data, judges it, and when its condition holds gives its effect (of type
 * T) as result. A rule overrides one way of loading (loadResult, loadData or fetch) and one way of
 * judging (evaluate, isSatisfied or matches); the others pass on to it.
 */
abstract class Rule<T, R>(
    val conditionId: String,
    val cl: Class<T>,
    open val effect: T? = null
) {
    internal var dependencies: RuleEngine.RuleDependencies = RuleEngine.RuleDependencies(null)

    open fun evaluate(dependencies: RuleEngine.RuleDependencies, result: List<R>): Boolean =
        isSatisfied(dependencies, result)

    open fun isSatisfied(dependencies: RuleEngine.RuleDependencies, result: List<R>): Boolean =
        matches(dependencies, result.toMutableList())

    open fun matches(dependencies: RuleEngine.RuleDependencies, result: MutableList<R>): Boolean = false

    open fun loadResult(dependencies: RuleEngine.RuleDependencies): List<R> = loadData(dependencies)

    open fun loadData(dependencies: RuleEngine.RuleDependencies): List<R> = fetch(dependencies)

    open fun fetch(dependencies: RuleEngine.RuleDependencies): MutableList<R> = mutableListOf()

    /**
     * What the rule gives when its condition holds.
     */
    protected open fun output(result: List<R>): List<Any?> = listOf(effect)

    internal fun run(): List<Any?> {
        val data = loadResult(dependencies)
        return if (evaluate(dependencies, data)) output(data) else emptyList()
    }

    fun execute(ruleId: String, listener: RuleEngine.RuleResultListener<Any?>) {
        listener.onResult(ruleId, run())
    }

    fun evaluate(ruleId: String, listener: RuleEngine.RuleResultListener<Any?>) = execute(ruleId, listener)
}
