package com.philips.cdp.ohc.tuscany.insights.brushing

import com.philips.cdp.ohc.tuscany.home.rules_use_case.Bucket4Model
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import ruleengine.RuleEngine
import app.types.Bucket3RuleSet
import app.types.Bucket4RulesP1P3Module
import app.types.Bucket4RulesP4P7Module
import app.types.OfflineNonImuRuleSet
import java.util.Date

/**
 * Runs rule groups over arguments held in shared collectors, and fetches the sessions those rules
 * consume.
 */
class InsightRulesHelper(
    private val regularUseDataRepo: ReportDataSource,
    private val ruleEngine: RuleEngine
) {

    companion object

    private val sessionRuleCollector = SessionRuleCollector()

    private val bucketRuleCollector = BucketRuleCollector()

    /**
     * Two rule sets share each collector, so setArguments on one collector feeds both of them.
     */
    init {
        ruleEngine.registerRuleSet(Bucket3RuleSet(sessionRuleCollector))
        ruleEngine.registerRuleSet(OfflineNonImuRuleSet(sessionRuleCollector))
        ruleEngine.registerRuleSet(Bucket4RulesP1P3Module(bucketRuleCollector))
        ruleEngine.registerRuleSet(Bucket4RulesP4P7Module(bucketRuleCollector))
    }

    private fun logInfo(message: String) {
        TuscanyLog.i("InsightRulesHelper", message)
    }

    /**
     * Only the first result is passed on. An empty result yields null.
     */
    private fun executeRuleGroup(groupId: String, execute: CallContentFulIdAction) {
        ruleEngine.getRuleGroup(groupId).executeGroup(groupId) { _, result ->
            if (result.isNotEmpty()) {
                execute.invoke(result[0].toString())
            } else {
                execute.invoke(null)
            }
        }
    }

    /**
     * Unlike executeRuleGroup, an empty result never invokes the callback.
     */
    private fun executeRule(ruleId: String, execute: CallContentFulIdAction) {
        ruleEngine.getRule(ruleId).execute(ruleId) { _, result ->
            if (result.isNotEmpty()) {
                execute.invoke(result[0].toString())
            }
        }
    }

    fun executeForSession(groupId: String, session: SessionDataWithSummary, executeCallback: CallContentFulIdAction) {
        // The arguments must be set before execution because the rule sets read them from the
        // collector. A later call replaces them.
        sessionRuleCollector.arguments = listOf(session)
        executeRuleGroup(groupId, executeCallback)
    }

    fun executeForBuckets(groupId: String, bucket4ModelList: List<Bucket4Model>, executeCallback: CallContentFulIdAction) {
        bucketRuleCollector.arguments = bucket4ModelList
        executeRuleGroup(groupId, executeCallback)
    }

    fun executeRuleForBuckets(ruleId: String, bucket4ModelList: List<Bucket4Model>, executeCallback: CallContentFulIdAction) {
        bucketRuleCollector.arguments = bucket4ModelList
        executeRule(ruleId, executeCallback)
    }

    suspend fun getSessionsForWeek(startDate: Date, endDate: Date): List<SessionDataWithSummary> {
        return suspendCancellableCoroutine {  cancellableContinuation ->
            var executed = false
            cancellableContinuation.invokeOnCancellation {
                logInfo("getSessionsForWeek coroutine cancelled : ${it?.cause?.localizedMessage}")
            }
            regularUseDataRepo.fetchSessionsForRange(startDate, endDate) {
                val response = ArrayList<SessionDataWithSummary>()
                // Sessions from all keys are flattened into one list. Null values are treated as
                // empty.
                for (values in it.values) {
                    response.addAll(values ?: emptyList())
                }
                // The flag and the isActive check make sure the continuation resumes at most once,
                // even if the fetch callback fires again or after cancellation.
                if (cancellableContinuation.isActive && !executed) {
                    logInfo("getSessionsForWeek coroutine resumed")
                    executed = true
                    cancellableContinuation.resume(response)
                }
            }
        }
    }

    fun addListener(listener: ReportDataSource.DataRefreshListener) {
        regularUseDataRepo.setDataRefreshListener(listener)
    }
}
