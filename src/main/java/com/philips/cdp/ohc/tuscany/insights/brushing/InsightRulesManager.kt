package com.philips.cdp.ohc.tuscany.insights.brushing

import com.contentful.vault.Resource
import com.philips.cdp.ohc.tuscany.contentful.models.Bucket3ItemModel
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.home.rules_use_case.Bucket4Model
import com.philips.cdp.ohc.tuscany.insights.brushing.rules.weekly_rules.WeeklyBucketType
import com.philips.cdp.ohc.tuscany.insights.constants.Bucket4CardType
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.utils.SessionAverageCalculation
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.elvivik.support.DateHelper
import datetime.currentWeekDayCount
import datetime.getDayStartMillis
import app.elvivik.support.TimeUtils.toLocalTimestamp as getLocalTimeMillis
import java.util.Calendar
import java.util.Date
import java.util.TreeMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import weekly.summary.WeeklyRuleSummary

/**
 * Manages insight execution, caching, and listener callbacks across brushing sessions and weekly summaries.
 *
 * @param insightDBHelper Handles persistence for insight cache entries.
 * @param insightContentfulHelper Fetches content payloads from Contentful.
 * @param insightRulesHelper Selects rule matches for sessions and buckets.
 * @param executionDispatcher Dispatcher used for data access and rule evaluation.
 * @param resultNotifyDispatcher Dispatcher used to notify listeners.
 */
class InsightRulesManager(
    private val insightDBHelper: InsightDbHelper,
    private val insightContentfulHelper: InsightContentfulHelper,
    private val insightRulesHelper: InsightRulesHelper,
    private val executionDispatcher: CoroutineDispatcher,
    private val resultNotifyDispatcher: CoroutineDispatcher
) {

    // Maps group IDs to the listeners to notify.
    private val listenersByGroup: MutableMap<String, ArrayList<InsightListener>> = LinkedHashMap()

    private val ruleExecutionListeners = ArrayList<RuleExecutionListener>()

    /**
     * Registers for rule refresh notifications.
     */
    init {
        // Registered once per instance. This class never removes it.
        insightRulesHelper.addListener(this::notifyDataRefreshed)

    }

    /**
     * Notifies all execution listeners that rule data has been refreshed.
     */
    private fun notifyDataRefreshed() {
        log("onDataRefresh : " + ruleExecutionListeners.size + " $ruleExecutionListeners")
        for (ruleExecutionListener in ruleExecutionListeners) {
            ruleExecutionListener.onRulesRefreshed()
        }
    }

    /**
     * Builds the cache key for the current week.
     */
    private fun buildCacheKey(): String = DateHelper.run {
        "${getCurrentWeekOfYear()}|${getCurrentYear()}"
    }

    /**
     * Maps content IDs to card types.
     */
    private fun mapContentIdToCardType(contentID: String): Bucket4CardType {
        // The first match wins, so the order of these checks matters. For example, an ID
        // containing both "Default" and "Pressure" maps to DEFAULT. Any ID matching no keyword
        // falls through to DONUT.
        return when {
            contentID.contains("Default") -> Bucket4CardType.DEFAULT
            contentID.contains("NoIMU") -> Bucket4CardType.PELVERIX_NO_IMU
            contentID.contains("Pressure") -> Bucket4CardType.PELVERIX_PRESSURE
            contentID.contains("Scrubbing") -> Bucket4CardType.PELVERIX_SCRUBBING
            contentID.contains("Missed") || contentID.contains("Offline") -> Bucket4CardType.PELVERIX_COVERAGE
            else -> Bucket4CardType.DONUT
        }
    }

    /**
     * Only the P1-P3 group maps to DONUT. Every other group, including unknown ones, maps to
     * PELVERIX_COVERAGE.
     */
    private fun mapGroupIdToCardType(groupId: String): Bucket4CardType {
        return when (groupId) {
            "Bucket_4_Rules_P1_P3" -> Bucket4CardType.DONUT
            else -> Bucket4CardType.PELVERIX_COVERAGE
        }
    }

    /**
     * Fetches Bucket3 content and persists/pushes the resulting insight.
     */
    private fun handleSessionContentIDFetchedFromRuleEngine(
        scope: CoroutineScope,
        groupId: String,
        ruleId: String,
        contentID: String,
        timeStamp: Long,
        timeZone: String?
    ) {
        scope.launch(executionDispatcher) {
            // Nothing is stored unless a random content ID is found. The insight is stored even if
            // the Bucket3 item then fails to load, in which case listeners are not notified.
            insightContentfulHelper.fetchRandomContentIDForBucket3(contentID)?.let { contentfulId ->
                insightDBHelper.storeInsightWithSession(groupId, ruleId, contentfulId, timeStamp)
                insightContentfulHelper.fetchBucket3Item(contentfulId)?.let { item ->
                    notifyCallbacks(
                        scope,
                        groupId,
                        item,
                        getDayStartMillis(getLocalTimeMillis(timeStamp, timeZone))
                    )
                }
            }
        }
    }

    /**
     * Sends the insight to the group's listeners on the result dispatcher.
     */
    private fun notifyCallbacks(scope: CoroutineScope, groupId: String, insight: Resource, insightFor: Any?) {
        // With no listener registered for the group, the insight is dropped rather than buffered.
        listenersByGroup[groupId]?.let { listeners ->
            scope.launch(resultNotifyDispatcher) {
                for (listener in listeners) {
                    listener.onInsightUpdated(insight, insightFor)
                }
            }
        }
    }

    /**
     * Clears the P4-P7 insight for the current week and notifies listeners with an empty card.
     */
    private fun runBucket4P4P7Rule(scope: CoroutineScope) {
        // Deletes this week's P4-P7 insight and sends an empty card so listeners can clear what
        // they show.
        insightDBHelper.deleteInsight("Bucket_4_Rules_P4_P7", buildCacheKey()) {
            notifyCallbacks(
                scope,
                "Bucket_4_Rules_P4_P7",
                CardDetail(),
                Bucket4CardType.PELVERIX_COVERAGE
            )
        }
    }

    suspend fun updateInsightForSession(
        groupId: String, contentID: String, timeStamp: Long
    ): Bucket3ItemModel {
        var bucket3ItemModel = Bucket3ItemModel()
        // Returns an empty model when no content ID is picked. Nothing is stored in that case.
        val contentfulId = insightContentfulHelper.fetchRandomContentIDForBucket3(contentID) ?: return bucket3ItemModel
        // The stored insight is kept even when the item fetch below returns null and the empty
        // model is returned.
        insightDBHelper.storeInsightWithSession(groupId, contentID, contentfulId, timeStamp)
        insightContentfulHelper.fetchBucket3Item(contentfulId)?.let { bucket3ItemModel = it }
        return bucket3ItemModel
    }

    /**
     * Stores the weekly averages, executes weekly progress rules and notifies listeners with results.
     */
    fun executeWeeklyProgressRule(
        scope: CoroutineScope, groupId: String, weekSessions: ArrayList<SessionDataWithSummary>,
        weekID: String, isCurrentWeek: Boolean, rawSessions: TreeMap<String, ArrayList<SessionDataWithSummary>>
    ) {
        // Past weeks always count all 7 days, while the current week counts only the days elapsed
        // so far. Frequency therefore averages over days actually available: 6 sessions on day 3
        // gives 2 per day rather than 6/7.
        val daysCompleted = if (isCurrentWeek) currentWeekDayCount() else 7
        SessionAverageCalculation.run {
            insightDBHelper.saveWeeklyAverages(
                getAverageFrequency(rawSessions, daysCompleted),
                getAveragePressure(weekSessions),
                getAverageDuration(weekSessions),
                getAverageScrubbing(weekSessions),
                weekID
            )
        }

        val weeklyRuleSummary = WeeklyRuleSummary(weekSessions, isCurrentWeek, rawSessions)

        val weeklyInsightMap = weeklyRuleSummary.getRulesByBucket()
        scope.launch(executionDispatcher) {
            for (type in weeklyInsightMap.keys) {
                weeklyInsightMap[type]?.let { bucketId ->
                    insightContentfulHelper.fetchRandomContentIDForCard(bucketId)?.let { bucket4Id ->
                        insightContentfulHelper.fetchContentCard(bucket4Id)?.let { cardDetail ->
                            insightDBHelper.saveContentfulIdIfNeeded(type.getBucketId(), bucketId, bucket4Id, weekID) {
                                log("executeWeeklyProgressRule notify call")
                                // Weekly results identify themselves by the week ID and bucket
                                // type.
                                notifyCallbacks(scope, groupId, cardDetail, Pair(weekID, type))
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Fetches Bucket3 content when there is no session.
     */
    fun fetchContentForNoSession(scope: CoroutineScope, groupId: String, contentID: String) {
        scope.launch(executionDispatcher) {
            insightContentfulHelper.fetchRandomContentIDForBucket3(contentID)?.let { contentId ->
                insightContentfulHelper.fetchBucket3Item(contentId)?.let { item ->
                    notifyCallbacks(scope, groupId, item, System.currentTimeMillis())
                }
            }
        }
    }

    /**
     * Fetches card content for a content ID; outside the default bucket the result is stored for the current week.
     */
    fun fetchContentUsingContentId(scope: CoroutineScope, groupId: String, contentID: String) {
        scope.launch(executionDispatcher) {
            insightContentfulHelper.fetchRandomContentIDForCard(contentID)?.let { contentfulId ->
                if (groupId != "Bucket_4_Default") {
                    insightDBHelper.saveContentfulId(groupId, contentID, contentfulId, buildCacheKey())
                }
                insightContentfulHelper.fetchContentCard(contentfulId)?.let { cardDetail ->
                    notifyCallbacks(scope, groupId, cardDetail, mapContentIdToCardType(contentfulId))

                }
            }
        }
    }

    /**
     * Fetches the current week cached insight content.
     */
    fun fetchCurrentWeekContentFromInsightDB(scope: CoroutineScope, groupId: String) {
        insightDBHelper.getContentfulIdForBucket(buildCacheKey(), groupId) { contentfulId ->
            if (contentfulId == null) return@getContentfulIdForBucket
            scope.launch(executionDispatcher) {
                insightContentfulHelper.fetchContentCard(contentfulId)?.let { cardDetail ->
                    notifyCallbacks(scope, groupId, cardDetail, mapContentIdToCardType(contentfulId))
                }
            }
        }
    }

    /**
     * Fetches Bucket3 content for a cached session insight.
     */
    fun fetchSessionContentFromInsightDB(scope: CoroutineScope, groupId: String, timeStamp: Long, timeZone: String?) {
        insightDBHelper.getContentfulIdForSession(groupId, timeStamp) { contentfulId ->
            scope.launch(executionDispatcher) {
                // A null ID means no insight is cached for this session, so listeners are not
                // notified.
                if (contentfulId != null) {
                    insightContentfulHelper.fetchBucket3Item(contentfulId)?.let { item ->
                        notifyCallbacks(
                            scope, groupId, item, getDayStartMillis(getLocalTimeMillis(timeStamp, timeZone))
                        )
                    }
                }
            }
        }
    }

    /**
     * Asynchronously fetches sessions for a date range and passes them to the callback.
     */
    fun fetchSessionsForWeek(
        scope: CoroutineScope, startDate: Date, endDate: Date, fetchCallback: (List<SessionDataWithSummary>) -> Unit
    ) {
        scope.launch(executionDispatcher) {
            val weekSessions = insightRulesHelper.getSessionsForWeek(startDate, endDate)
            // The result is handed back on the notify dispatcher, while the query runs on the
            // execution dispatcher.
            scope.launch(resultNotifyDispatcher) {
                fetchCallback(weekSessions)
            }
        }
    }

    /**
     * Retrieves cached weekly content for all weekly bucket types.
     * Weekly rules have to run again when nothing is cached or the first day of the week has changed.
     */
    fun fetchWeeklyContentFromInsightDB(
        scope: CoroutineScope, groupId: String, weekID: String, shouldExecuteWeeklyRules: () -> Unit
    ) {
        // Limits the weekly lookup to the bucket IDs of all weekly bucket types.
        val bucketIds = ArrayList<String>().apply {
            for (type in WeeklyBucketType.entries) {
                add(type.getBucketId())
            }
        }
        // When nothing is cached, rules are re-executed directly in the DB callback without
        // switching to the execution dispatcher.
        insightDBHelper.getInsightsForWeek(weekID, bucketIds) { insightList ->
            if (insightList.isNotEmpty()) {
                scope.launch(executionDispatcher) {
                    // The cached weekly insights were computed under some first day of the week.
                    // If the default calendar now starts the week on another day, the cache is
                    // stale. The first mismatch triggers one re-execution and stops the loop, but
                    // cards already notified before it stay delivered.
                    val currentFirstDayOfWeek = Calendar.getInstance().firstDayOfWeek
                    for (insight in insightList) {
                        if (insight.firstDayOfWeek != currentFirstDayOfWeek) {
                            shouldExecuteWeeklyRules()
                            break
                        }

                        insight.contentFulId?.let { contentFulId ->
                            insightContentfulHelper.fetchContentCard(contentFulId)?.let { cardDetail ->
                                log("fetchWeeklyContentFromInsightDB notify call")
                                // Cached weekly insights must carry a bucket ID. A null here
                                // throws inside the coroutine.
                                val bucketId = insight.bucketId!!
                                val lookup = WeeklyBucketType.lookup
                                val type = lookup.findByBucketId(bucketId)
                                notifyCallbacks(
                                    scope, groupId, cardDetail, Pair(weekID, type)
                                )
                            }

                        }
                    }
                }
            } else shouldExecuteWeeklyRules()
        }
    }

    fun log(msg: String) {
        TuscanyLog.i("InsightRulesManager", msg)
    }

    /**
     * Registers a listener for a group's insights, skipping duplicates.
     */
    fun registerListener(groupId: String, listener: InsightListener) {
        // A new list is created for an unseen group and is put back into the map below. Equal
        // listeners are added only once.
        val listeners = listenersByGroup[groupId] ?: ArrayList()
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        listenersByGroup[groupId] = listeners
    }

    fun registerRuleExecutionListener(listener: RuleExecutionListener) {
        log("registerRuleExecutionListener : $listener")
        // Equal listeners are registered only once.
        if (!ruleExecutionListeners.contains(listener)) {
            ruleExecutionListeners.add(listener)
        }
    }

    fun unregisterListener(groupId: String, listener: InsightListener) {
        listenersByGroup[groupId]?.remove(listener)
        val listeners = listenersByGroup[groupId]
        val size = listeners?.size ?: 0
        // The group entry is dropped once its last listener is gone, or if it never existed, so
        // notifications for it stop launching coroutines.
        if (size == 0) {
            listenersByGroup.remove(groupId)
        }
    }

    fun unregisterRuleExecutionListener(listener: RuleExecutionListener) {
        ruleExecutionListeners.remove(listener)
    }

    /**
     * Executes a session-triggered rule and routes the result into listener callbacks.
     */
    fun processSession(scope: CoroutineScope, groupId: String, session: SessionDataWithSummary) {
        insightRulesHelper.executeForSession(groupId, session) { ruleId ->
            ruleId?.let {
                // The matched rule ID is passed as both the rule ID and the content ID, so the
                // rule ID is what gets resolved to Bucket3 content.
                handleSessionContentIDFetchedFromRuleEngine(
                    scope, groupId, it, ruleId, session.brushingStartTime, session.timeZone
                )
            }
        }
    }

    /**
     * Evaluates the Bucket 4 rules; clears the insight when no rule matches, otherwise fetches its content.
     */
    fun processBucket4UseCases(scope: CoroutineScope, groupId: String, bucket4UseCaseModel: MutableList<Bucket4Model>) {
        insightRulesHelper.executeForBuckets(groupId, bucket4UseCaseModel) { ruleId ->
            if (ruleId == null) {
                insightDBHelper.deleteInsight(groupId, buildCacheKey()) {
                    notifyCallbacks(scope, groupId, CardDetail(), mapGroupIdToCardType(groupId))
                }
            } else {
                fetchContentUsingContentId(scope, groupId, ruleId)
            }
        }
    }

    /**
     * Executes only the specified rule against the Bucket 4 use cases, then runs the P4-P7 rule.
     */
    fun processRuleUseCases(
        scope: CoroutineScope, groupId: String, ruleID: String, bucket4UseCaseModel: MutableList<Bucket4Model>
    ) {
        insightRulesHelper.executeRuleForBuckets(ruleID, bucket4UseCaseModel) { ruleId ->
            if (ruleId != null) fetchContentUsingContentId(scope, groupId, ruleId)
        }
        // Runs unconditionally once the single-rule request has been issued, whether or not that
        // rule matched.
        runBucket4P4P7Rule(scope)
    }

    /**
     * Listener notified when rule data has been refreshed.
     */
    interface RuleExecutionListener {
        fun onRulesRefreshed()
    }

    /**
     * Listener for insight updates with additional contextual metadata.
     */
    fun interface InsightListener {
        /**
         * Called with the insight and what it is for: a timestamp, a card type or a week/bucket pair.
         */
        fun onInsightUpdated(insight: Resource, insightFor: Any?)
    }

    companion object
}
