/*
 * Registers eight rules under "Bucket_3_Non_IMU_Rules" that judge a session by the lower and upper
 * scores in its offlineSessionSummary, not by segment data. Each rule fetches a new copy of the
 * shared provider's list and tests only its first element. Every rule except
 * OfflinePerfectBrushingRule returns false for an empty list. Pressure and scrubbing rules come in
 * pairs: the 2-jaw form needs both scores past the threshold and the 1-jaw form needs either one,
 * so a 2-jaw match always implies the 1-jaw match. The coverage rules apply a purpose and duration
 * gate before the same pairing.
 */
package app.types

import com.philips.cdp.ohc.tuscany.insights.constants.RuleId
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import ruleengine.Rule
import ruleengine.RuleEngine.RuleDependencies
import ruleengine.RuleEngine.RuleSetProvider
import ruleengine.RuleEngine.RuleStore

class OfflineNonImuRuleSet(private val provider: TypeWithArguments<SessionDataWithSummary>) : RuleSetProvider {
    /**
     * A null store, or a null result from find, skips every add silently. The name passed to find
     * must equal the declared one.
     */
    override fun register(store: RuleStore?) {
        store?.declare("Bucket_3_Non_IMU_Rules", String::class.java)
        store?.find("Bucket_3_Non_IMU_Rules")
            ?.add(PressureApplied2JawRule(provider))
            ?.add(PressureApplied1JawRule(provider))
            ?.add(ScrubbingApplied2JawRule(provider))
            ?.add(ScrubbingApplied1JawRule(provider))
            ?.add(MissedCoverage2JawRule(provider))
            ?.add(MissedCoverage1JawRule(provider))
            ?.add(OfflineBrushedLessThan1MinRule(provider))
            ?.add(OfflinePerfectBrushingRule(provider))
    }

    class PressureApplied2JawRule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "PRESSURE_APPLIED_2_JAW",
            String::class.java,
            RuleId.PRESSURE_APPLIED_2_JAW.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {

            // The empty check runs first, so result[0] is never read from an empty list.
            if (result.isEmpty()) return false
            // Both pressureLower and pressureUpper must be strictly above 40. For example, 45 and
            // 41 match, but 45 and 40 do not. A non-empty list requires a non-null
            // offlineSessionSummary, since !! throws otherwise.
            return result[0].offlineSessionSummary!!.pressureLower > HIGH_THRESHOLD_SCORE && result[0].offlineSessionSummary!!.pressureUpper > HIGH_THRESHOLD_SCORE
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    class PressureApplied1JawRule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "PRESSURE_APPLIED_1_JAW",
            String::class.java,
            RuleId.PRESSURE_APPLIED_1_JAW.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {

            if (result.isEmpty()) return false
            // Either jaw is enough: pressureLower 45 with pressureUpper 30 matches here but not in
            // PressureApplied2JawRule. || stops at the first true operand, so pressureUpper is not
            // read when pressureLower already exceeds 40.
            return result[0].offlineSessionSummary!!.pressureLower > HIGH_THRESHOLD_SCORE || result[0].offlineSessionSummary!!.pressureUpper > HIGH_THRESHOLD_SCORE
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    class ScrubbingApplied2JawRule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "SCRUBBING_APPLIED_2_JAW",
            String::class.java,
            RuleId.SCRUBBING_APPLIED_2_JAW.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {

            if (result.isEmpty()) return false
            // Scrubbing version of the 2-jaw pressure check, with the same strict comparison
            // against 40 on both scores.
            return result[0].offlineSessionSummary!!.scrubbingLower > HIGH_THRESHOLD_SCORE && result[0].offlineSessionSummary!!.scrubbingUpper > HIGH_THRESHOLD_SCORE
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    class ScrubbingApplied1JawRule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "SCRUBBING_APPLIED_1_JAW",
            String::class.java,
            RuleId.SCRUBBING_APPLIED_1_JAW.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {

            if (result.isEmpty()) return false
            // Matches when either scrubbing score is above 40. Any session matching
            // ScrubbingApplied2JawRule therefore matches here too.
            return result[0].offlineSessionSummary!!.scrubbingLower > HIGH_THRESHOLD_SCORE || result[0].offlineSessionSummary!!.scrubbingUpper > HIGH_THRESHOLD_SCORE
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    class MissedCoverage2JawRule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "MISSED_COVERAGE_2_JAW",
            String::class.java,
            RuleId.MISSED_COVERAGE_2_JAW.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {

            if (result.isEmpty()) return false
            // Rejects sessions whose purpose is 3 or whose duration is 60 or less, then requires
            // both coverage scores below 60. Because && short-circuits, a rejected session returns
            // false before offlineSessionSummary is read. Example: purpose 1, duration 90,
            // coverageLower 50 and coverageUpper 55 match; with coverageUpper 70 they do not.
            return !(result[0].purpose == 3 || result[0].duration <= ONE_MIN_DURATION) && result[0].offlineSessionSummary!!.coverageLower < LOW_THRESHOLD_SCORE && result[0].offlineSessionSummary!!.coverageUpper < LOW_THRESHOLD_SCORE
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    class MissedCoverage1JawRule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "MISSED_COVERAGE_1_JAW",
            String::class.java,
            RuleId.MISSED_COVERAGE_1_JAW.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {

            if (result.isEmpty()) return false
            // Same gate as MissedCoverage2JawRule, but one coverage score below 60 is enough.
            // Duration 90 with coverageLower 50 and coverageUpper 70 matches only here.
            return !(result[0].purpose == 3 || result[0].duration <= ONE_MIN_DURATION) && (result[0].offlineSessionSummary!!.coverageLower < LOW_THRESHOLD_SCORE || result[0].offlineSessionSummary!!.coverageUpper < LOW_THRESHOLD_SCORE)
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    class OfflineBrushedLessThan1MinRule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "OFFLINE_BRUSHED_LESS_THAN_1_MIN",
            String::class.java,
            RuleId.OFFLINE_BRUSHED_LESS_THAN_1_MIN.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {

            // Same test as BrushedLessThan1MinRule: a non-empty list with duration at most 60. It
            // never reads offlineSessionSummary. Its duration range never overlaps the coverage
            // rules, which need more than 60.
            return !(result.isEmpty() || result[0].duration > ONE_MIN_DURATION)
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    class OfflinePerfectBrushingRule(private val provider: TypeWithArguments<SessionDataWithSummary>) :
        Rule<String, SessionDataWithSummary>(
            "OFFLINE_PERFECT_BRUSHING",
            String::class.java,
            RuleId.OFFLINE_PERFECT_BRUSHING.getRuleText()
        ) {
        override fun matches(dependencies: RuleDependencies, result: MutableList<SessionDataWithSummary>): Boolean {
            // Matches every input, including an empty list, and reads nothing from the session.
            return true
        }

        override fun fetch(dependencies: RuleDependencies): MutableList<SessionDataWithSummary> {
            return provider.arguments.toMutableList()
        }
    }

    companion object{
        private const val ONE_MIN_DURATION = 60
        /**
         * Pressure and scrubbing scores must be strictly above HIGH_THRESHOLD_SCORE, and coverage
         * scores strictly below LOW_THRESHOLD_SCORE.
         */
        private const val HIGH_THRESHOLD_SCORE = 40.0f
        private const val LOW_THRESHOLD_SCORE = 60.0f
    }
}
