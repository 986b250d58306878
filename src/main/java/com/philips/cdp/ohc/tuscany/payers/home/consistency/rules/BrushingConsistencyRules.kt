/*
 * Defines four Boolean rules that each read the same session list from dataProvider and report
 * whether any session, or the span between sessions, meets a brushing target. registerRules
 * registers the "Bcbs_rules" key and chains the rules in a fixed order, and each rule's loadData
 * hands the provider's arguments to its isSatisfied. An empty list fails every rule.
 */
package com.philips.cdp.ohc.tuscany.payers.home.consistency.rules

import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.utils.Utils
import ruleengine.RuleEngine
import ruleengine.Rule
import app.types.TypeWithArguments

/**
 * This class contains all the RuleDefinitions for Brushing Consistency.
 * Every rule has one evaluate method, which takes the entire data source as input and returns a boolean, confirming whether that rule is satisfied or not.
 */
class BrushingConsistencyRules(private val dataProvider: TypeWithArguments<SessionDataWithSummary>) : RuleEngine.RuleSetProvider {
    companion object {}

    /**
     * A null store makes every call here a no-op through the safe-call operators.
     */
    override fun registerRules(store: RuleEngine.RuleStore?) {
        //------------/* Brushing Consistency Query Rules */-------------------------
        store?.register("Bcbs_rules", Boolean::class.java)
        store?.find("Bcbs_rules")
                ?.chain(MolarFirstRule(dataProvider))
                ?.chain(BrushUntilStopsRule(dataProvider))
                ?.chain(BrushingTwiceRule(dataProvider))
                ?.chain(DurationRule(dataProvider))

    }


    /**
     * Satisfied when at least one session covers every molar pair sufficiently.
     */
    class MolarFirstRule(private val dataProvider: TypeWithArguments<SessionDataWithSummary>) : Rule<Boolean, SessionDataWithSummary>("MolarFirst", Boolean::class.java, true) {

        /**
         * @return true if the rounded coverage of each molar pair is at least 1.2
         */
        private fun hasMolarCoverage(sessionDataWithSummary: SessionDataWithSummary): Boolean {

            // Every index read below must hold a non-null value with non-null coverage, or the !!
            // operators throw instead of returning false.
            val values = sessionDataWithSummary.getAllValues()
            val upperLeftMolars = with(Utils) { (values[1]?.coverage!! + values[7]?.coverage!!).round(2) }
            val upperRightMolars = with(Utils) { (values[3]?.coverage!! + values[9]?.coverage!!).round(2) }
            val lowerLeftMolars = with(Utils) { (values[6]?.coverage!! + values[12]?.coverage!!).round(2) }
            val lowerRightMolars = with(Utils) { (values[4]?.coverage!! + values[10]?.coverage!!).round(2) }

            val molarRequiredCoverageInSeconds = 1.2

            // All four pair sums must reach 1.2: for example 0.6 + 0.6 gives 1.2 and passes, but
            // one pair at 0.6 + 0.59, giving 1.19, fails the whole session.
            if (upperLeftMolars >= molarRequiredCoverageInSeconds &&
                    upperRightMolars >= molarRequiredCoverageInSeconds &&
                    lowerLeftMolars >= molarRequiredCoverageInSeconds &&
                    lowerRightMolars >= molarRequiredCoverageInSeconds) return true

            return false
        }

        override fun isSatisfied(dependencies: RuleEngine.RuleDependencies, result: List<SessionDataWithSummary>): Boolean {
            // One qualifying session is enough, and any stops checking at the first match.
            return result.any({ session -> hasMolarCoverage(session) })
        }

        /**
         * loadData returns the provider's current arguments in every rule, so all four rules judge
         * the same sessions.
         */
        override fun loadData(dependencies: RuleEngine.RuleDependencies): List<SessionDataWithSummary> {
            return dataProvider.arguments
        }
    }

    /**
     * @return Brush for 120s or more
     */
    class BrushUntilStopsRule(private val dataProvider: TypeWithArguments<SessionDataWithSummary>) : Rule<Boolean, SessionDataWithSummary>("BrushUntillStops", Boolean::class.java, true) {

        override fun isSatisfied(dependencies: RuleEngine.RuleDependencies, result: List<SessionDataWithSummary>): Boolean {
            val brushUntillStopsThresholdValue = 120

            // Passes if any session's duration is at least 120, so any list that passes here also
            // passes DurationRule's threshold of 90.
            return result.any({ session -> session.duration >= brushUntillStopsThresholdValue })
        }

        override fun loadData(dependencies: RuleEngine.RuleDependencies): List<SessionDataWithSummary> {
            return dataProvider.arguments
        }
    }

    /**
     * @return Brush for 90s or more
     */
    class DurationRule(private val dataProvider: TypeWithArguments<SessionDataWithSummary>) : Rule<Boolean, SessionDataWithSummary>("BrushDurationDp", Boolean::class.java, true) {
        override fun isSatisfied(dependencies: RuleEngine.RuleDependencies, result: List<SessionDataWithSummary>): Boolean {
            val durationRequired = 90
            // Returns at the first session reaching 90; an empty list, or one where every session
            // is shorter, falls through to false.
            for (session in result) {
                if (session.duration >= durationRequired) return true
            }
            return false
        }

        override fun loadData(dependencies: RuleEngine.RuleDependencies): List<SessionDataWithSummary> {
            return dataProvider.arguments
        }
    }

    /**
     * Satisfied when the first and last brushing start at least six hours apart.
     */
    class BrushingTwiceRule(private val dataProvider: TypeWithArguments<SessionDataWithSummary>) : Rule<Boolean, SessionDataWithSummary>("BrushingTwice", Boolean::class.java, true) {
        override fun isSatisfied(dependencies: RuleEngine.RuleDependencies, result: List<SessionDataWithSummary>): Boolean {
            var differenceBetweenTimeStamps: Boolean

            // Fewer than two sessions cannot span two brushings, so the result is false.
            if (result.size > 1) {
                // Taking min and max makes the result independent of list order.
                val minTimeStamp = result.minOf { it.brushingStartTime }
                val maxTimeStamp = result.maxOf { it.brushingStartTime }
                val differenceBetweenBrushings = maxTimeStamp - minTimeStamp
                // For example, starts of 1000 and 21601000 differ by exactly 21600000 and pass,
                // while equal starts give 0 and fail.
                differenceBetweenTimeStamps = differenceBetweenBrushings >= 21600000L
            } else {
                differenceBetweenTimeStamps = false
            }
            return differenceBetweenTimeStamps
        }

        override fun loadData(dependencies: RuleEngine.RuleDependencies): List<SessionDataWithSummary> {
            return dataProvider.arguments
        }
    }

}
