/*
 * Registers eight brushing-insight rules under the "Bucket_3_Rules" name, all reading the same
 * session list from one shared provider. Each rule's fetch copies provider.arguments into a new
 * mutable list, and its matches looks at most at the first element of that list. Six rules hand
 * off to SegmentScoreRules, pairing one pressure, scrubbing or location check with a threshold of
 * 6 or 2 low segments. The other two either test session duration or match unconditionally.
 */
package app.types

import com.philips.cdp.ohc.tuscany.insights.constants.RuleId
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import ruleengine.Rule
import ruleengine.RuleEngine.RuleDependencies
import ruleengine.RuleEngine.RuleSetProvider
import ruleengine.RuleEngine.RuleStore

class Bucket3RuleSet(private val provider: TypeWithArguments<SessionDataWithSummary>) : RuleSetProvider {
    /**
     * If store is null, or find returns null, the ?. chain skips every add without error. find
     * uses the same name string as declare, so renaming one means renaming the other.
     */
    override fun register(store: RuleStore?) {
        store?.declare("Bucket_3_Rules", String::class.java)
        store?.find("Bucket_3_Rules")
            ?.add(PressureApplied6Rule(provider))
            ?.add(PressureApplied2Rule(provider))
            ?.add(ScrubbingApplied6Rule(provider))
            ?.add(ScrubbingApplied2Rule(provider))
            ?.add(MissedCoverage6Rule(provider))
            ?.add(MissedCoverage2Rule(provider))
            ?.add(BrushedLessThan1MinRule(provider))
            ?.add(PerfectBrushingRule(provider))

    }

    /**
     * Matches when at least 6 segments have a pressure score below 0.6. For a session with invalid
     * IMU data, it instead matches when pressureAvg is below 0.6, whatever the count.
     */
    class PressureApplied6Rule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "PRESSURE_APPLIED_6",
            String::class.java,
            RuleId.PRESSURE_APPLIED_6.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {
            return SegmentScoreRules.hasLowPressure(result, segmentCount)

        }

        /**
         * toMutableList builds a new list, so changes made to it do not reach the provider. An
         * empty provider gives an empty list, for which matches returns false.
         */
        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    /**
     * Same check with a threshold of 2: a session with 3 low-pressure segments matches here but
     * not in PressureApplied6Rule.
     */
    class PressureApplied2Rule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "PRESSURE_APPLIED_2",
            String::class.java,
            RuleId.PRESSURE_APPLIED_2.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {
            return SegmentScoreRules.hasLowPressure(result, subSegmentCount)

        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    /**
     * Matches when at least 6 segments score below 0.6 on scrubbing. It returns false outright for
     * invalid IMU data, unlike the pressure rules.
     */
    class ScrubbingApplied6Rule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "SCRUBBING_APPLIED_6",
            String::class.java,
            RuleId.SCRUBBING_APPLIED_6.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {
            return SegmentScoreRules.hasLowScrubbing(result, segmentCount)
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    /**
     * A threshold of 2 is met by every session that reaches 6, so any match of
     * ScrubbingApplied6Rule also matches this rule.
     */
    class ScrubbingApplied2Rule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "SCRUBBING_APPLIED_2",
            String::class.java,
            RuleId.SCRUBBING_APPLIED_2.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {
            return SegmentScoreRules.hasLowScrubbing(result, subSegmentCount)
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    /**
     * Matches only when duration is above 60 and at least 6 segments have a location score below
     * 0.6. This duration range never overlaps BrushedLessThan1MinRule.
     */
    class MissedCoverage6Rule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "MISSED_COVERAGE_6",
            String::class.java,
            RuleId.MISSED_COVERAGE_6.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {
            return SegmentScoreRules.hasLowLocationSegments(result, segmentCount)
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    /**
     * Same duration gate, but 2 low-location segments are enough: duration 90 with 2 such segments
     * matches here and not in MissedCoverage6Rule.
     */
    class MissedCoverage2Rule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "MISSED_COVERAGE_2",
            String::class.java,
            RuleId.MISSED_COVERAGE_2.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {
            return SegmentScoreRules.hasLowLocationSegments(result, subSegmentCount)
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    class BrushedLessThan1MinRule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "BRUSHED_LESS_THAN_1_MIN",
            String::class.java,
            RuleId.BRUSHED_LESS_THAN_1_MIN.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {
            // Matches a non-empty list whose first duration is at most 60: duration 60 matches, 61
            // does not, and an empty list never matches.
            return !(result.isEmpty() || result[0].duration > ONE_MIN_DURATION)
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    class PerfectBrushingRule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "PERFECT_BRUSHING",
            String::class.java,
            RuleId.PERFECT_BRUSHING.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {
            // Returns true for every input, including an empty list, and it is the last rule added
            // in register.
            return true
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    companion object {
        /**
         * segmentCount and subSegmentCount are the low-segment thresholds passed to
         * SegmentScoreRules.
         */
        private const val segmentCount = 6
        private const val subSegmentCount = 2
        private const val ONE_MIN_DURATION = 60
    }


}
