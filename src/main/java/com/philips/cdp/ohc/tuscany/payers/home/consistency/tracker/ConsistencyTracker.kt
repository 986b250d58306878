/*
 * Provides the shared machinery for payer consistency trackers: subclasses supply rule ids, an
 * evaluation length and getStatus. This base passes those rules and the window from getPeriod to
 * the rule executor and returns a list of days for each rule. It also turns two callback-based
 * insurance container calls into suspend functions, and each callback resumes its continuation.
 * Helpers clamp the window to the subscription age and detect runs of active days.
 */
package com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker

import android.content.Context
import app.elvivik.support.AppCacheHelper
import app.insurance.DateUtils2
import brushing.consistency.ConsistencyDayData
import calendar.minusDays
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.BcbsRuleExecutor
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import greeting.GreetingMessageController
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

abstract class ConsistencyTracker(
    val context: Context,
    private val ruleExecutor: BcbsRuleExecutor,
    val messageController: GreetingMessageController
) {

    suspend fun fetchRuleResult(ruleId: String) = ruleExecutor.getRuleValue(ruleId)

    suspend fun evaluateRules(): Map<String, MutableList<ConsistencyDayData>> {
        // The executor's lists are copied into mutable lists so callers may reorder them in place,
        // as countStreak does by reversing one.
        return ruleExecutor.executeRules(getAppliedRules(), getPeriod()).mapValues { it.value.toMutableList() }
    }

    abstract fun getAppliedRules(): MutableList<String>

    /**
     * Fetches the insurance for the program code of the enabled configuration.
     */
    protected suspend fun fetchInsurance(): Insurance? = suspendCancellableCoroutine { continuation ->
        try {
            // Suspends until InsuranceCallback resumes the continuation with the container's
            // answer.
            AppCacheHelper.getTaskHandler().insuranceContainerHelper.getInsuranceByProgramCode(
                    InsuranceCallback(continuation),
                    context.contentResolver,
                    PayersConfig.getEnabledConfiguration()?.programCode
            )
        } catch (ex: Exception) {
            // An exception thrown while starting the request resumes the caller with that
            // exception instead of a value.
            continuation.resumeWithException(ex)
        }
    }

    private class InsuranceCallback(
        private val continuation:
        CancellableContinuation<Insurance?>
    ) : CallerDataCallback {
        override fun onContainerResponse(responseCode: Int, data: Any?) {
            // Only data is examined, not responseCode: null or an empty list yields null,
            // otherwise the first element is returned as the insurance.
            if (data == null || (data as ArrayList<*>).isEmpty()) {
                continuation.resume(null)
                return
            }
            continuation.resume(data[0] as Insurance)
        }
    }

    /**
     * Returns the period for the job.
     *
     * Default implementation returns the full evaluation period.
     *
     * @return - Range of time to evaluate, ending one day after today.
     */
    open fun getPeriod(): Pair<Date, Date> {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        val startOfTheDay = calendar.time
        // The first bound is read after the same calendar has been shifted by minusDays, and the
        // second was read before the shift, one day after now. The pair therefore holds the
        // earlier date first despite the variable names.
        calendar.minusDays(getEvaluationPeriod())
        val endOfTheDay = calendar.time
        return Pair(endOfTheDay, startOfTheDay)
    }

    /**
     * Returns evaluation period.
     */
    abstract fun getEvaluationPeriod(): Int

    /**
     * Clamps the evaluation period to the number of days
     * since the payer configuration timestamp.
     */
    protected fun clampEvaluationPeriod(defaultEvaluationPeriod: Int): Int {
        // The day difference from the config timestamp to now is increased by one so the
        // configuration day itself counts. A difference of 5 gives 6, which is returned when the
        // default is 27, while a difference of 40 gives 41 and the default 27 is returned.
        val stateOfSubscription =
            DateUtils2.getDiffInDaysLong(
                PayersConfig.configTimestamp,
                System.currentTimeMillis()
            ) + 1
        return if (stateOfSubscription > defaultEvaluationPeriod) {
            defaultEvaluationPeriod
        } else {
            stateOfSubscription.toInt()
        }
    }

    /**
     * Checks if [days] active entries occur consecutively in [data].
     * Will return true if at least 1 such streak is found.
     */
    fun hasStreak(data: List<ConsistencyDayData>?, days: Int): Boolean {
        var consecutivePositives = 0
        if (data.isNullOrEmpty()) {
            return false
        }
        for (item in data) {
            // A null isActive counts as inactive and resets the run. For days = 3 with active,
            // active, inactive, active, active, active, the run reaches 3 on the sixth entry and
            // returns true. When days is 0 or less, any non-empty list returns true on its first
            // entry.
            if (item.isActive == true) {
                consecutivePositives++
            } else {
                consecutivePositives = 0
            }
            if (consecutivePositives >= days) {
                return true
            }
        }
        return false
    }

    fun resetRules() {
        ruleExecutor.registerListeners()
    }

    /**
     * Performs jobs on behalf of the tracker
     */
    abstract suspend fun getStatus()

    /**
     * Updates the user state of [insurance].
     */
    protected suspend fun updateUserState2(insurance: Insurance): Boolean = suspendCancellableCoroutine { continuation ->
        AppCacheHelper.getTaskHandler().insuranceContainerHelper.updateUserState(UserStateCallback(continuation), context.contentResolver, insurance)
    }

    private class UserStateCallback(
        private val continuation: CancellableContinuation<Boolean>
    ) : CallerDataCallback {
        override fun onContainerResponse(responseCode: Int, data: Any?) {
            // Resumes with true for any response, whatever responseCode or data holds, so
            // updateUserState2 reports only that the container answered.
            continuation.resume(true)
        }
    }

}
