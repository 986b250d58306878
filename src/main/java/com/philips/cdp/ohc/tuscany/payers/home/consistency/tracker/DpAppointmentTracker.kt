/*
 * Reads the user's insurance record, turns its stored DP appointment status into a TrackingStatus
 * (Activate, Completed or NotActive) and publishes that status through statusLiveData. When the
 * stored status maps to NotActive, getStatus runs the inherited rule evaluation. A 7-day streak in
 * either applied rule promotes the record to "Active", saves it and registers a greeting event.
 * For an active status, isShowPrompt uses the stored response and response timestamp to set
 * showPrompt. updateAnswers and updateStatus write user input back to the record and republish the
 * status.
 */
package com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker

import android.content.Context
import androidx.lifecycle.MutableLiveData
import brushing.consistency.ConsistencyDayData
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.BcbsRuleExecutor
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.DpAppointmentTracker.TrackingStatus.Activate
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.DpAppointmentTracker.TrackingStatus.Completed
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.DpAppointmentTracker.TrackingStatus.NotActive
import com.philips.cdp.ohc.tuscany.payers.PayersPreferences
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.insurance.DateUtils2
import greeting.GreetingMessageController
import java.util.Date

class DpAppointmentTracker(
    context: Context,
    bcbsRuleExecutor: BcbsRuleExecutor,
    greetingMessageController: GreetingMessageController,
    payersSharedPreferences: PayersPreferences
) : ConsistencyTracker(context, bcbsRuleExecutor, greetingMessageController) {

    private val sharedPreferences = payersSharedPreferences

    /**
     * getEvaluationPeriod reads this value. It is 30 by default and is set to 10 only while
     * executeRulesToShowPrompt runs, so any evaluation during that time uses 10.
     */
    private var promptIntervalDays = 30

    companion object {}

    sealed class TrackingStatus {
        /**
         * statusFromInsurance compares the default status strings with
         * insurance.dpAppointmentStatus. showPrompt is mutable so that getStatus can set it after
         * the object is built.
         */
        data class Activate(
            val status: String = "Active",
            val response: String? = null,
            var showPrompt: Boolean = false
        ) : TrackingStatus()

        data class Completed(val status: String = "Completed") : TrackingStatus()
        data class NotActive(val status: String = "NotActive") : TrackingStatus()
    }

    /**
     * Holds two yes/no answers and compares them by value. updateAnswers encodes them as a
     * two-character response.
     */
    class Answers(val ans1: Boolean, val ans2: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Answers) return false

            if (ans1 != other.ans1) return false
            if (ans2 != other.ans2) return false

            return true
        }

        override fun hashCode(): Int {
            var result = ans1.hashCode()
            result = 31 * result + ans2.hashCode()
            return result
        }

        override fun toString(): String {
            return "DpAppointmentAnswers(ans1=$ans1, ans2=$ans2)"
        }
    }

    var statusLiveData = MutableLiveData<TrackingStatus>()
        private set

    override fun getEvaluationPeriod(): Int = clampEvaluationPeriod(promptIntervalDays)

    /**
     * These keys must match the ones hasBrushingData looks up in the evaluation result.
     */
    override fun getAppliedRules(): MutableList<String> = mutableListOf("BrushDurationDp", "BrushingTwice")

    /**
     * The JVM names keep the generated setter from clashing with the explicit setAnswers(Answers?)
     * method below.
     */
    @get:JvmName("answersValue") @set:JvmName("setAnswersValue") var answers: Answers? = null

    fun setAnswers(answers: Answers?) {
        this.answers = answers
    }

    /**
     * With no insurance record the status stays NotActive. A stored status of null, "NotActive" or
     * any unknown string maps to NotActive, so trackBehaviour runs for all of them.
     */
    override suspend fun getStatus() {
        var status: TrackingStatus = NotActive()
        TuscanyLog.d("DpAppointmentTracker","getStatus: posting getStatus called ")
        val insurance = fetchInsurance()
        if (insurance != null) {
            status = statusFromInsurance(insurance)
            TuscanyLog.d("DpAppointmentTracker","getStatus: posting current status  $status")
            if (status is NotActive) {
                status = trackBehaviour(insurance)
            }
        }
        TuscanyLog.d("DpAppointmentTracker","getStatus: posting value $status")
        if (status is Activate) {
            status.showPrompt = isShowPrompt(insurance?.dpAppointmentResponse)
            TuscanyLog.d("DpAppointmentTracker","getStatus: showPrompt"+status.showPrompt)
        }

        statusLiveData.postValue(status)
    }

    private suspend fun trackBehaviour(insurance: Insurance): TrackingStatus{
        val evaluationResult = evaluateRules()
        val resultStatus = resolveStatus(insurance.dpAppointmentStatus, evaluationResult)
        // The record is written only on a change, so the save and the greeting event happen once
        // per transition. For example, a null status with no streak is saved as "NotActive" but
        // fires no event.
        if ((insurance.dpAppointmentStatus == null || resultStatus != insurance.dpAppointmentStatus)) {
            insurance.dpAppointmentStatus = resultStatus
            updateUserState2(insurance)
            recordShowTime(resultStatus)
            TuscanyLog.d("DpAppointmentTracker","trackBehaviour updating  state ${insurance.dpAppointmentStatus}")
        }
        TuscanyLog.d("DpAppointmentTracker","trackBehaviour : isShowPrompt ${isShowPrompt(insurance.dpAppointmentResponse)}")
        return statusFromInsurance(insurance)
    }

    private fun statusFromInsurance(insurance: Insurance): TrackingStatus {
        TuscanyLog.d("DpAppointmentTracker","updateStatues getStatus ${insurance.dpAppointmentStatus}")
        return when (insurance.dpAppointmentStatus) {
            // Any value other than "Active" or "Completed", including null, falls through to
            // NotActive.
            Activate().status -> Activate(response = insurance.dpAppointmentResponse)
            Completed().status -> Completed()
            else -> NotActive()
        }
    }

    suspend fun isShowPrompt(response: String?) : Boolean{
        val regTime = sharedPreferences.getRespTimeStamp()
        // A zero timestamp is treated as none recorded, so there is no prompt until both the
        // timestamp and a response exist.
        if (response == null || regTime == 0L) { return false }
        TuscanyLog.i("DpAppointmentTracker","isShowPrompt : regTime $regTime")
        val diffDays = DateUtils2.getDiffInDaysLong(regTime, Date().time)
        TuscanyLog.i("DpAppointmentTracker","isShowPrompt : diffDays $diffDays")
        // The response "11" (both answers true) prompts from one day on. Any other response waits
        // more than 10 days and then also needs a 7-day streak in a 10-day window. For example,
        // "10" after 12 days goes to executeRulesToShowPrompt.
        if (response == "11" && diffDays >= 1) {return true}
        if (diffDays > 10) {
            return executeRulesToShowPrompt()
        }
        return false
    }


    // Evaluates the rules over a shorter 10 day period, then restores the default period
    private suspend fun executeRulesToShowPrompt(): Boolean {
        // evaluationPeriod is read from this field, so evaluateRules sees a 10 day window until
        // the finally block puts back 30.
        promptIntervalDays = 10
        // The finally block restores 30 even if evaluateRules throws or the coroutine is
        // cancelled.
        val status = try {
            evaluateRules()
        } finally {
            promptIntervalDays = 30
        }
        return hasBrushingData(status)
    }

    private fun resolveStatus(
        currentStatus: String?,
        evaluationResult: Map<String, List<ConsistencyDayData>>
    ): String {
        // Only a null or NotActive status can be promoted. Active and Completed are returned
        // unchanged, so this path never moves a record back from Completed.
        val shouldStartTracking =
            (currentStatus == null || currentStatus == NotActive().status) && hasBrushingData(
                evaluationResult
            )
        return if (shouldStartTracking) {
            Activate().status
        } else {
            currentStatus
                ?: NotActive().status
        }
    }

    /**
     * A missing rule key passes null to hasStreak. The result is true when either rule reaches the
     * 7-day streak.
     */
    private fun hasBrushingData(evaluationResult: Map<String, List<ConsistencyDayData>>): Boolean =
        hasStreak(evaluationResult["BrushingTwice"], 7) ||
        hasStreak(evaluationResult["BrushDurationDp"], 7)


    // Stores both answers as a two digit "0"/"1" response
    suspend fun updateAnswers() {
        // A null answers object encodes as "00".
        val ans1 = if (answers?.ans1 == true) "1" else "0"
        val ans2 = if (answers?.ans2 == true) "1" else "0"
        // Without an insurance record nothing is saved or posted.
        fetchInsurance()?.let { insurance ->
            insurance.dpAppointmentResponse = ans1 + ans2
            updateUserState2(insurance)
            statusLiveData.postValue(statusFromInsurance(insurance))
        }
    }

    /**
     * The state is stored as given. A null or unrecognised value is published as NotActive.
     */
    suspend fun updateStatus(state: String?) {
        TuscanyLog.d("DpAppointmentTracker","DpAppointmentTracker updateStatues status $state")
        fetchInsurance()?.let { insurance ->
            insurance.dpAppointmentStatus = state
            updateUserState2(insurance)
            statusLiveData.postValue(statusFromInsurance(insurance))
        }
    }

    /**
     * Called only on a status change in trackBehaviour, so the special event is registered once
     * per transition to "Active".
     */
    private fun recordShowTime(status: String) {
        if (status == Activate().status) {
            TuscanyLog.d("DpAppointmentTracker","setDpAppointmentShownTime : $status")
            messageController.registerSpecialEvent(GreetingMessageController.SpecialEvent.DpAppointment())
        }
    }
}
