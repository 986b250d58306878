/*
 * Checks the third rule bucket through a RuleEngine. With an empty SessionRuleCollector, both the
 * Bucket_3_Rules group and the PERFECT_BRUSHING rule yield only that rule's text. An unknown rule
 * or group name yields nothing.
 */
package app.types

import com.philips.cdp.ohc.tuscany.insights.brushing.SessionRuleCollector
import com.philips.cdp.ohc.tuscany.insights.constants.RuleId
import org.junit.Assert.assertEquals
import org.junit.Test
import ruleengine.RuleEngine

class Bucket3RuleSetTest {

    private val engine = RuleEngine(null).apply { registerRuleSet(Bucket3RuleSet(SessionRuleCollector())) }

    /**
     * Gathers what a run hands to its listener. Each result list passed in is appended in order,
     * and the listener's first argument is ignored. Only results delivered before `run` returns
     * are counted.
     */
    private fun results(run: (RuleEngine.RuleResultListener<Any?>) -> Unit): List<Any?> {
        val results = mutableListOf<Any?>()
        run { _, result -> results.addAll(result) }
        return results
    }

    @Test
    fun theGroupGivesTheEffectsOfOnlyTheRulesThatHold() {
        // With no session only the perfect brushing rule holds.
        val group = results { engine.getRuleGroup("Bucket_3_Rules").executeGroup("Bucket_3_Rules", it) }

        assertEquals(listOf(RuleId.PERFECT_BRUSHING.getRuleText()), group)
    }

    @Test
    fun aRuleIsFoundByItsConditionIdAndAnUnknownOneGivesNothing() {
        val perfect = results { engine.getRule("PERFECT_BRUSHING").execute("PERFECT_BRUSHING", it) }
        val unknown = results { engine.getRule("NO_SUCH_RULE").execute("NO_SUCH_RULE", it) }
        // An unknown rule and an unregistered group both collect nothing, whether the listener is
        // never called or is called with an empty list.
        val unregistered = results { engine.getRuleGroup("No_Such_Group").executeGroup("No_Such_Group", it) }

        assertEquals(listOf(RuleId.PERFECT_BRUSHING.getRuleText()), perfect)
        assertEquals(emptyList<Any?>(), unknown)
        assertEquals(emptyList<Any?>(), unregistered)
    }
}
