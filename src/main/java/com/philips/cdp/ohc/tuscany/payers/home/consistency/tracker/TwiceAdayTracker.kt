/*
 * Tracks two brushing habits over an evaluation period and publishes the outcome through
 * stateLiveData. getStatus loads the insurance record and passes it to trackBehaviour, which
 * evaluates the BrushingTwice and BrushUntillStops rules and keeps only the most recent entries
 * for display. trackBehaviour also promotes the stored user state to 2xAchieved when hasStreak
 * allows it. It then picks localized streak or lapse messages by counting consecutive days.
 * checkAndUpdate reads whatever getStatus last posted to decide whether to mark the user
 * 2xInvited, and both paths persist the state on the Insurance through updateUserState2.
 */
package com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker

import android.content.Context

import androidx.lifecycle.MutableLiveData

import brushing.consistency.BrushingConsistencyData
import brushing.consistency.ConsistencyDayData

import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.PayerStreakItemContainer
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.BcbsRuleExecutor
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

import greeting.GreetingMessageController

import app.elvivik.support.isToday

class TwiceAdayTracker(
    context: Context,
    private val bcbsRuleExecutor: BcbsRuleExecutor,
    greetingMessageController: GreetingMessageController,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val payerStreakItemContainer: PayerStreakItemContainer
) : ConsistencyTracker(context, bcbsRuleExecutor, greetingMessageController) {
    companion object {
        // Number of most recent days kept for display
        private const val DISPLAY_LIMIT = 6
    }

    /**
     * Each subclass carries its persisted string as a default value, so code builds a throwaway
     * instance just to read that string.
     */
    sealed class UserState {
        data class Default(val state : String = "Default") : UserState()
        data class User2XInvited(val state : String = "2xInvited") : UserState()
        data class User2XAchieved(val state : String = "2xAchieved") : UserState()
    }

    override fun getEvaluationPeriod(): Int {
        return clampEvaluationPeriod(30)
    }

    /**
     * Starts with an empty BrushingConsistencyData so observers get a non-null value before
     * getStatus runs, and only this class can replace it.
     */
    var stateLiveData: MutableLiveData<BrushingConsistencyData> = MutableLiveData(BrushingConsistencyData())
        private set

    /**
     * These names are the keys that trackBehaviour reads from the map returned by evaluateRules.
     */
    override fun getAppliedRules(): MutableList<String> {
            val list = mutableListOf<String>()
            list.add("BrushUntillStops")
            list.add("BrushingTwice")
            return list
        }

    private suspend fun trackBehaviour(insurance: Insurance): BrushingConsistencyData {
        val behaviour = evaluateRules()

        // This entry is only logged and feeds nothing else.
        val twiceADay = behaviour["MolarFirst"]

        TuscanyLog.d("TwiceAdayTracker","TwiceAdayTracker results size "+twiceADay?.size)

        // With a period of 30, this drops the first 24 entries and leaves the last DISPLAY_LIMIT
        // (6). A period of 6 or less keeps every entry.
        val dataSize = getEvaluationPeriod().run { if(this > DISPLAY_LIMIT) this-DISPLAY_LIMIT else 0 }

        // drop returns a new list, so the in-place reversal done later by countConsecutive does
        // not reorder these display lists.
        val brushTwiceAday = behaviour["BrushingTwice"]?.drop(dataSize) ?: throw IllegalStateException("")
        val brushUntilStops = behaviour["BrushUntillStops"]?.drop(dataSize) ?: throw IllegalStateException("")

        val data = BrushingConsistencyData(brushUntilStops = brushUntilStops, brushTwiceAday = brushTwiceAday)

        val status = resolveStatus(insurance.userState,data)

        // The insurance record is written back only when resolveStatus changed the state.
        if(status != insurance.userState) {
            insurance.userState = status
            updateUserState2(insurance)
            TuscanyLog.d("TwiceAdayTracker","TwiceAdayTracker updating value "+data.userState)
        }

        // Messages are computed from the full, untrimmed rule lists, not from the six display
        // entries.
        data.brushUntilStopsMsg = getMessage(behaviour["BrushUntillStops"],R.array.BrushUntilStopsStreaks,R.array.BrushUntilStopsLapses)
        data.brushTwiceAdayMsg = getMessage(behaviour["BrushingTwice"],R.array.BrushTwiceADayStreaks,R.array.BrushTwiceADayLapses)
        data.userState = toUserState(insurance.userState)

        return data
    }



    private suspend fun getMessage(list: MutableList<ConsistencyDayData>?, resIdStreak: Int, resIdLapse: Int): String?{
        TuscanyLog.d("TwiceAdayTracker","TwiceAdayTracker getMessageContentId "+list?.size)
        // The entry before the last one decides the mode. For example, in [F, T, T, X] that entry
        // is T, so the code counts a streak. With fewer than two entries it falls back to a lapse.
        val isStreak = if(list.isNullOrEmpty().not() && list!!.lastIndex>0){
            list[list.lastIndex -1].isActive
        }
        else{
            false
        }
        // When that entry's isActive is null, no message is produced.
        if(isStreak != null) {
            val count = countConsecutive(list, isStreak)
            if(isStreak)
            {
                return getStreakMessage(resIdStreak,count)

            }
            return getLapseMessage(resIdLapse,count)

        }
        return null
    }

    private suspend fun getStreakMessage(resId: Int, count : Int): String? {
        val contentIDs = context.resources.getStringArray(resId)
        // Counts 1 to 14 each get their own entry. Larger counts share fixed slots: 25 maps to
        // index 16, and 29 or more map to index 18. The array therefore needs at least 19 entries,
        // and a count of 0 yields no message.
        val contentId = when(count){
            in 1..14 -> {
                contentIDs[count-1]
            }
            in 15..20 -> {
                contentIDs[14]
            }
            21 -> {
                contentIDs[15]
            }
            in 22..27 -> {
                contentIDs[16]
            }
            28 -> {
                contentIDs[17]
            }
            in 29..Int.MAX_VALUE -> {
                contentIDs[18]
            }
            else -> {
                null
            }
        }

        TuscanyLog.d("TwiceAdayTracker","getStreakMessage $contentId")
        if(contentId == null){
            return null
        }
        // The content ID is resolved to text through the stored locale, and a missing item gives
        // null.
        val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb
        return payerStreakItemContainer.fetchContentBasedOnContentId(locale,contentId)?.content
    }

    private suspend fun getLapseMessage(resId: Int, count : Int): String?{
        val contentIDs = context.resources.getStringArray(resId)
        // Counts 1 to 6 map directly to entries, 7 to 13 use the second-to-last entry and 14 to 20
        // use the last. A count of 0 or above 20 gives no message.
        val contentId = when(count){
            in 1..6 -> {
                contentIDs[count-1]
            }
            in 7..13 -> {
                contentIDs[contentIDs.lastIndex-1]
            }
            in 14..20 -> {
                contentIDs.last()
            }
            else -> {
                null
            }
        }

        TuscanyLog.d("TwiceAdayTracker","getLapseMessage $contentId")
        if(contentId == null){
            return null
        }

        val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb
        return payerStreakItemContainer.fetchContentBasedOnContentId(locale,contentId)?.content
    }

    /**
     * Reverses the caller's list in place so the newest entry comes first, skips that newest
     * entry, and counts matching days until the first mismatch. For [F, T, T, X] this gives [X, T,
     * T, F], and after the skip the count for true is 2.
     */
    private fun countConsecutive(list: MutableList<ConsistencyDayData>?, isStreak: Boolean): Int{
        list?.reverse()
        var count = 0
        for (data in list?.drop(1)!!)
            // A null isActive is treated as inactive when compared.
            if (data.isActive.run { this?:false } == isStreak) {
                count++
            }
            else break
        return count
    }

    /**
     * Looks at the last posted brushTwiceAday list without its final entry. It needs at least
     * three remaining entries.
     */
    private fun isEligibleForUpdate(): Boolean {
        val markData = stateLiveData.value?.brushTwiceAday?.dropLast(1)
        if (markData.isNullOrEmpty().not() && markData!!.size >= 3) {
            if (isSyncDue(markData)) {
                // The two entries before the newest remaining one must both be false or null.
                if (markData[markData.size - 3].isActive != true && markData[markData.size - 2].isActive != true)
                    return true
            }
        }
        return false
    }

    /**
     * Either condition is enough: the last sync happened today, or the newest remaining entry has
     * a known isActive value.
     */
    private fun isSyncDue(markData: List<ConsistencyDayData>): Boolean {
        val cond1 = sharedPreferencesHelper.syncPreference.lastHandleSyncTimeStamp.isToday
        val cond2 = markData[markData.size -1].isActive != null
        return cond1 || cond2
    }


    /**
     * Once the state is 2xAchieved it never changes here. Otherwise it becomes 2xAchieved when
     * hasStreak returns true for brushTwiceAday with 2. A null old state becomes Default.
     */
    private fun resolveStatus(oldState : String?, newState: BrushingConsistencyData): String {
        return if(oldState != UserState.User2XAchieved().state && hasStreak(newState.brushTwiceAday,2)){
            UserState.User2XAchieved().state
        }
                else oldState ?: UserState.Default().state

    }

    /**
     * Unknown or empty strings map to Default.
     */
    private fun toUserState(state: String) : UserState{
        return when(state){
            UserState.User2XInvited().state -> UserState.User2XInvited()
            UserState.User2XAchieved().state -> UserState.User2XAchieved()
            else -> UserState.Default()
        }
    }

    /**
     * Returns early without touching the live data if there is no insurance record.
     */
    suspend fun updateStatues(state: String){
        TuscanyLog.d("TwiceAdayTracker","TwiceAdayTracker updateStatues status $state")
        val insurance  = fetchInsurance() ?: return
        insurance.userState = state
        updateUserState2(insurance)

        val stateLiveDataValue = stateLiveData.value
        if (stateLiveDataValue != null) {
            // Mutates the current value object in place. Reassigning the same object below is what
            // makes LiveData notify observers.
            stateLiveDataValue.userState = toUserState(state)
        }
        // we have to trigger the live data to update the state
        stateLiveData.value = stateLiveData.value
    }

    /**
     * Relies on stateLiveData already holding data from getStatus. With the initial empty value,
     * the size check fails and nothing changes.
     */
    suspend fun checkAndUpdate() {
        if(isEligibleForUpdate()){
            updateStatues(UserState.User2XInvited().state)
        }
    }

    /**
     * MutableLiveData.setValue must be called on the main thread, so this coroutine has to run
     * there.
     */
    override suspend fun getStatus() {
        val insurance = fetchInsurance()

        if (insurance == null) {
            stateLiveData.value = BrushingConsistencyData()
            return
        }

        val consistencyData =
            trackBehaviour(insurance)

        TuscanyLog.d("TwiceAdayTracker","TwiceAdayTracker posting value ${consistencyData.userState}")

        stateLiveData.value = consistencyData

    }

    /**
     * Registers a RecipePanel special event with the message controller inherited from
     * ConsistencyTracker.
     */
    fun postGreetingMessage() {
        val greetingEvent = GreetingMessageController.SpecialEvent.RecipePanel()
        messageController.registerSpecialEvent(greetingEvent)
    }
}
