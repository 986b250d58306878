/*
 * Registers six string-typed rules under one group of a rule store and defines them, most judging
 * a single Bucket4Model on a first and a second average frequency and a first and a second average
 * duration. Every rule gets the same TypeWithArguments provider and returns its arguments from
 * loadResult. The threshold rules read only the first element of the list passed to evaluate, and
 * compare frequency against 2 and duration against 120. The group is created before it is looked
 * up, and each rule is attached through a null-safe chain.
 */
package app.types

import com.philips.cdp.ohc.tuscany.home.rules_use_case.Bucket4Model
import com.philips.cdp.ohc.tuscany.insights.constants.RuleId
import ruleengine.Rule
import ruleengine.RuleEngine.RuleDependencies
import ruleengine.RuleEngine.RuleSetProvider
import ruleengine.RuleEngine.RuleStore

class Bucket4RulesP1P3Module(
    private val argumentProvider: TypeWithArguments<Bucket4Model>,
) : RuleSetProvider {
    companion object {
        /**
         * Group key shared by addGroup and getGroup, so one edit here keeps both calls in step.
         */
        private const val GROUP = "Bucket_4_Rules_P1_P3"
    }

    /**
     * A null store makes this a no-op. If getGroup returns null, or any addRule in the chain
     * returns null, the rules after that point are not attached.
     */
    override fun register(store: RuleStore?) {
        store?.apply {
            addGroup(
                GROUP,
                String::class.java
            )
            getGroup(
                GROUP
            )
                ?.addRule(
                    AvgFreqAndDurationLessThan2Rule(argumentProvider)
                )
                ?.addRule(
                    AvgFreqLessThan2Rule(argumentProvider)
                )?.addRule(
                    AvgDurationLessThan2Rule(argumentProvider)
                )?.addRule(
                    AvgFreqAndDurationMoreThan2Rule(argumentProvider)
                )?.addRule(
                    IrregularBrusherRule(argumentProvider)
                )?.addRule(
                    PerfectBrushingSessionP1P3Rule(argumentProvider)
                )
        }
    }

    class AvgFreqAndDurationLessThan2Rule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "AVG_FREQ_AND_DURATION_LESS_THAN_2",
        cl = String::class.java,
        effect = RuleId.AVG_FREQ_AND_DURATION_LESS_THAN_2.getId()
    ) {
        /**
         * Expects at least one element in result, since result[0] is read without a check. True
         * only when all four readings are low: first frequency 1 with duration 100 and second
         * frequency 0 with duration 90 passes, while a single duration of 120 makes it false.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondAvgFrequency() < 2 &&
                    result[0].secondAvgDuration() < 120 &&
                    result[0].firstAvgFrequency() < 2 &&
                    result[0].firstAvgDuration() < 120
        }

        /**
         * Returns the provider's arguments as they are at call time; all rules in this module
         * share that one provider.
         */
        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class AvgFreqLessThan2Rule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "AVG_FREQ_LESS_THAN_2",
        cl = String::class.java,
        effect = RuleId.AVG_FREQ_LESS_THAN_2.getId()
    ) {
        /**
         * Both frequencies must be below 2 while at least one duration reaches 120, so first 1/130
         * with second 1/60 passes. It never overlaps AvgFreqAndDurationLessThan2Rule, which needs
         * both durations below 120.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondAvgFrequency() < 2 &&
                    result[0].firstAvgFrequency() < 2 &&
                    (result[0].secondAvgDuration() >= 120 || result[0].firstAvgDuration() >= 120)
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class AvgDurationLessThan2Rule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "AVG_DURATION_LESS_THAN_2",
        cl = String::class.java,
        effect = RuleId.AVG_DURATION_LESS_THAN_2.getId()
    ) {
        /**
         * Mirror of AvgFreqLessThan2Rule: both durations must be below 120 while at least one
         * frequency reaches 2, so first 3/100 with second 1/110 passes.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondAvgDuration() < 120 &&
                    result[0].firstAvgDuration() < 120 &&
                    (result[0].secondAvgFrequency() >= 2 || result[0].firstAvgFrequency() >= 2)
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class AvgFreqAndDurationMoreThan2Rule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "AVG_FREQ_AND_DURATION_MORE_THAN_2",
        cl = String::class.java,
        effect = RuleId.AVG_FREQ_AND_DURATION_MORE_THAN_2.getId()
    ) {
        /**
         * All four readings must be at or above their limits. Mixed readings such as first
         * frequency 1, second frequency 3, first duration 150 and second duration 100 satisfy none
         * of the rules in this group.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondAvgFrequency() >= 2 &&
                    result[0].secondAvgDuration() >= 120 &&
                    result[0].firstAvgFrequency() >= 2 &&
                    result[0].firstAvgDuration() >= 120
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class IrregularBrusherRule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "IRREGULAR_BRUSHER",
        cl = String::class.java,
        effect = RuleId.IRREGULAR_BRUSHER.getId()
    ) {
        /**
         * Needs only both frequencies below 2 and ignores duration, so it is true whenever
         * AvgFreqAndDurationLessThan2Rule or AvgFreqLessThan2Rule is true.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondAvgFrequency() < 2 &&
                    result[0].firstAvgFrequency() < 2
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class PerfectBrushingSessionP1P3Rule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "PERFECT_BRUSHING_SESSION",
        cl = String::class.java,
        effect = RuleId.PERFECT_BRUSHING_SESSION.getId()
    ) {
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return false
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }
}
