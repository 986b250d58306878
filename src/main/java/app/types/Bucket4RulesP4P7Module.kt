/*
 * Registers ten string-typed rules under a second group and defines them; nine of them compare
 * counters read from the first element of a Bucket4Model list supplied by a shared
 * TypeWithArguments provider. The pressure and scrubbing rules need both the first and the second
 * count to be at least 2. The no-IMU and missed-area rules need the second count to be at least 2
 * but the first only above 0. One rule instead combines an offline brushing figure above 60 with
 * any first missed-area count above 0. The group is created before it is looked up, and rules are
 * attached through a null-safe chain.
 */
package app.types

import com.philips.cdp.ohc.tuscany.home.rules_use_case.Bucket4Model
import com.philips.cdp.ohc.tuscany.insights.constants.RuleId
import ruleengine.Rule
import ruleengine.RuleEngine.RuleDependencies
import ruleengine.RuleEngine.RuleSetProvider
import ruleengine.RuleEngine.RuleStore

class Bucket4RulesP4P7Module(
    private val argumentProvider: TypeWithArguments<Bucket4Model>,
) : RuleSetProvider {
    companion object {
        /**
         * Differs from the key used by Bucket4RulesP1P3Module, so each module adds and looks up
         * its own group.
         */
        private const val GROUP = "Bucket_4_Rules_P4_P7"
    }

    /**
     * Does nothing for a null store; a null from getGroup or from any addRule in the chain stops
     * the remaining rules from being attached.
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
                    AppliedPressureRule(argumentProvider)
                )?.addRule(
                    NoImuAppliedPressureRule(argumentProvider)
                )?.addRule(
                    AppliedScrubbingRule(argumentProvider)
                )?.addRule(
                    NoImuAppliedScrubbingRule(argumentProvider)
                )?.addRule(
                    MissedMolarsRule(argumentProvider)
                )?.addRule(
                    MissedFrontUpperTeethRule(argumentProvider)
                )?.addRule(
                    MissedFrontLowerTeethRule(argumentProvider)
                )?.addRule(
                    NoImuMissedCoverageRule(argumentProvider)
                )?.addRule(
                    OfflineBrusherRule(argumentProvider)
                )?.addRule(
                    PerfectBrushingSessionP4P7Rule(argumentProvider)
                )
        }
    }

    class AppliedPressureRule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "APPLIED_PRESSURE",
        cl = String::class.java,
        effect = RuleId.APPLIED_PRESSURE.getId()
    ) {
        /**
         * Both counts must be at least 2, so first 2 with second 3 passes and first 1 with second
         * 5 fails. Like every counting rule here, it reads result[0] unchecked, so result must
         * hold at least one element.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondAppliedPressure() >= 2 &&
                    result[0].firstAppliedPressure() >= 2
        }

        /**
         * Returns the shared provider's arguments at call time; every rule in this module uses the
         * same provider.
         */
        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class NoImuAppliedPressureRule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "NO_IMU_APPLIED_PRESSURE",
        cl = String::class.java,
        effect = RuleId.NO_IMU_APPLIED_PRESSURE.getId()
    ) {
        /**
         * The thresholds differ: the second count must reach 2, but the first only needs to exceed
         * 0. So first 1 with second 2 passes, while first 0 with second 9 fails.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondNoImuAppliedPressure() >= 2 &&
                    result[0].firstNoImuAppliedPressure() > 0
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class AppliedScrubbingRule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "APPLIED_SCRUBBING",
        cl = String::class.java,
        effect = RuleId.APPLIED_SCRUBBING.getId()
    ) {
        /**
         * Same both-at-least-2 test as AppliedPressureRule, applied to the scrubbing counts.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondAppliedScrubbing() >= 2 &&
                    result[0].firstAppliedScrubbing() >= 2
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class NoImuAppliedScrubbingRule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "NO_IMU_APPLIED_SCRUBBING",
        cl = String::class.java,
        effect = RuleId.NO_IMU_APPLIED_SCRUBBING.getId()
    ) {
        /**
         * Same split as NoImuAppliedPressureRule: the second scrubbing count must be at least 2
         * and the first above 0.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondNoImuAppliedScrubbing() >= 2 &&
                    result[0].firstNoImuAppliedScrubbing() > 0
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class MissedMolarsRule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "MISSED_MOLARS",
        cl = String::class.java,
        effect = RuleId.MISSED_MOLARS.getId()
    ) {
        /**
         * The second molar count must be at least 2 and the first above 0. First 1 with second 2
         * passes, and a second count of 1 fails whatever the first.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondMissedMolars() >= 2 &&
                    result[0].firstMissedMolars() > 0
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class MissedFrontUpperTeethRule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "MISSED_FRONT_UPPER_TEETH",
        cl = String::class.java,
        effect = RuleId.MISSED_FRONT_UPPER_TEETH.getId()
    ) {
        /**
         * Same second-at-least-2, first-above-0 test, applied to the upper front teeth counts.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondMissedFrontUpperTeeth() >= 2 &&
                    result[0].firstMissedFrontUpperTeeth() > 0
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class MissedFrontLowerTeethRule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "MISSED_FRONT_LOWER_TEETH",
        cl = String::class.java,
        effect = RuleId.MISSED_FRONT_LOWER_TEETH.getId()
    ) {
        /**
         * Same test on the lower front teeth counts; the first of these counts also feeds
         * OfflineBrusherRule.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondMissedFrontLowerTeeth() >= 2 &&
                    result[0].firstMissedFrontLowerTeeth() > 0
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class NoImuMissedCoverageRule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "NO_IMU_MISSED_COVERAGE",
        cl = String::class.java,
        effect = RuleId.NO_IMU_MISSED_COVERAGE.getId()
    ) {
        /**
         * Same split test on the no-IMU coverage counts, whose first value is also one of the four
         * OfflineBrusherRule checks.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].secondNoImuMissedCoverage() >= 2 &&
                    result[0].firstNoImuMissedCoverage() > 0
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class OfflineBrusherRule(
        private val argumentProvider: TypeWithArguments<Bucket4Model>
    ) : Rule<String, Bucket4Model>(
        conditionId = "OFFLINE_BRUSHER",
        cl = String::class.java,
        effect = RuleId.OFFLINE_BRUSHER.getId()
    ) {
        /**
         * The offline figure must exceed 60, so exactly 60 fails, and at least one of the four
         * first missed-area counts must be above 0. With offline 61 and only
         * firstMissedFrontLowerTeeth at 1 it passes; the second counts are never read.
         */
        override fun evaluate(dependencies: RuleDependencies, result: List<Bucket4Model>): Boolean {
            return result[0].offlineBrushing() > 60 &&
                    (result[0].firstMissedMolars() > 0 ||
                            result[0].firstMissedFrontUpperTeeth() > 0 ||
                            result[0].firstMissedFrontLowerTeeth() > 0 ||
                            result[0].firstNoImuMissedCoverage() > 0)
        }

        override fun loadResult(dependencies: RuleDependencies): List<Bucket4Model> {
            return argumentProvider.arguments
        }

    }

    class PerfectBrushingSessionP4P7Rule(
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
