/*
 * Keeps one registered special event in preferences and hands out its content ids one per call.
 * Registering stores the event's type string and resets the stored time and message counter,
 * unless that same type is already registered. Each getMessage call maps the stored type back to
 * an event, returns the content id at the counter, advances the counter and records the current
 * time. It returns null when the stored time is expired or the counter has passed the list. Once
 * the counter reaches the list's size, the whole registration is cleared.
 */
package greeting

import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.payers.PayersPreferences
import com.philips.cdp.ohc.utility.log.TuscanyLog
import greeting.GreetingMessageController.SpecialEvent.DpAppointment
import greeting.GreetingMessageController.SpecialEvent.RecipePanel
import greeting.GreetingMessageController.SpecialEvent.SyncAfter14Days

class GreetingMessageController(private val payersSharedPreferences: PayersPreferences) {

    companion object {
        private const val TAG = "GreetingMessageController"
        /**
         * These three keys together make up the registration, and clearEventRegistration removes
         * all of them at once.
         */
        private const val PREF_SPL_EVENT_REG_TIME = "prefSplEventRegTime"
        private const val PREF_SPL_EVENT_REG_TYPE = "prefSplEventRegType"
        private const val PREF_SPL_EVENT_NUMBER = "prefSplEventNumber"
    }

    sealed class SpecialEvent {

        data class DpAppointment(
            val type: String = "DpAppointment",
            val contentIds: ArrayList<String?> = arrayListOf(
                "BCBS_Greeting_DPAppoint_CardIsTriggered",
                "BCBS_Greeting__1Day_After_DPAppoint_CardIsTriggered"
            )
        ) : SpecialEvent()

        /**
         * The first entry is null, so the first message handed out for this event is null, though
         * the counter still advances.
         */
        data class RecipePanel(
            val type: String = "RecipePanel",
            val contentIds: ArrayList<String?> = arrayListOf(
                null,
                "BCBS_Greeting_After_2x_HabitRecipePanel"
            )
        ) : SpecialEvent()

        data class SyncAfter14Days(
            val type: String = "SyncAfter14Days",
            val contentIds: ArrayList<String?> = arrayListOf(
                "BCBS_Greeting_No_Data_For14days_Or_More"
            )
        ) : SpecialEvent()
    }

    private fun activateEvent(type: String) {
        val registeredId = payersSharedPreferences.getString(PREF_SPL_EVENT_REG_TYPE, null)
        TuscanyLog.v(TAG, "activateEventMessage  called  $registeredId")
        // Registering the type that is already active keeps its counter and time, so repeated
        // registration does not restart the sequence.
        if (registeredId != null && registeredId == type) {
            return
        }
        TuscanyLog.v(TAG, "activateEventMessage  called activating $type")
        payersSharedPreferences.remove(PREF_SPL_EVENT_REG_TIME)
        payersSharedPreferences.putString(PREF_SPL_EVENT_REG_TYPE, type)
        payersSharedPreferences.remove(PREF_SPL_EVENT_NUMBER)
    }

    private fun clearEventRegistration() {
        payersSharedPreferences.remove(PREF_SPL_EVENT_REG_TIME)
        payersSharedPreferences.remove(PREF_SPL_EVENT_REG_TYPE)
        payersSharedPreferences.remove(PREF_SPL_EVENT_NUMBER)
    }

    private fun nextContentId(contentIds: ArrayList<String?>): String? {
        val timestamp = payersSharedPreferences.getLong(PREF_SPL_EVENT_REG_TIME, 0)
        val currentMsg = payersSharedPreferences.getInt(PREF_SPL_EVENT_NUMBER, 0)

        TuscanyLog.d(TAG, "timestamp : ${TimeUtils.formatTimestamp(timestamp)}")
        TuscanyLog.d(TAG, "currentMsg : $currentMsg")

        // Null comes back when the stored time is expired or the counter is past the last index.
        // The registration is cleared only when the counter has run past the list, so an expired
        // time alone leaves it in place. For RecipePanel with two ids and an unexpired time:
        // counter 0 returns null and stores 1, counter 1 returns the second id and stores 2, and
        // counter 2 clears everything.
        if (TimeUtils.isExpired(timestamp) || currentMsg > contentIds.size - 1) {
            if (currentMsg >= contentIds.size) {
                clearEventRegistration()
            }
            return null
        }

        // The time is refreshed on every message handed out, so expiry is measured from the last
        // message, not from registration.
        payersSharedPreferences.putLong(PREF_SPL_EVENT_REG_TIME, System.currentTimeMillis())
        payersSharedPreferences.putInt(PREF_SPL_EVENT_NUMBER, currentMsg + 1)
        return contentIds[currentMsg]
    }

    private fun specialEventFor(type: String): SpecialEvent? {
        return when (type) {
            // Matching compares against the type strings of default instances. Only events
            // registered with their default type map back, and any other string yields null.
            DpAppointment().type -> DpAppointment()
            RecipePanel().type -> RecipePanel()
            SyncAfter14Days().type -> SyncAfter14Days()
            else -> null // unknown event
        }
    }

    private fun getSpecialEventContentId(): String? {
        val registeredId = payersSharedPreferences.getString(PREF_SPL_EVENT_REG_TYPE, null)
        TuscanyLog.v(TAG, "getSpecialEventContentId  called registeredId $registeredId")

        if (registeredId != null) {
            return when (val event = specialEventFor(registeredId)) {
                is DpAppointment -> nextContentId(event.contentIds)
                is RecipePanel -> nextContentId(event.contentIds)
                is SyncAfter14Days -> nextContentId(event.contentIds)
                else -> null
            }
        }
        return null
    }

    /**
     * Each call uses up a message, because it advances the stored counter.
     */
    fun getMessage(): String? {
        TuscanyLog.d(TAG, "getMessage  called ")
        return getSpecialEventContentId()
    }

    fun isRegistrationExpired(): Boolean {
        // Uses zero when no time is stored.
        return TimeUtils.isExpired(payersSharedPreferences.getLong(PREF_SPL_EVENT_REG_TIME, 0L))
    }

    fun registerSpecialEvent(specialEvent: SpecialEvent) {
        TuscanyLog.i(TAG, " brushingAfter14Days registered event$specialEvent")
        // The when is exhaustive over the sealed class, so a new subclass needs a branch here, and
        // also one in specialEventFor to be read back.
        val type = when (specialEvent) {
            is DpAppointment -> specialEvent.type
            is RecipePanel -> specialEvent.type
            is SyncAfter14Days -> specialEvent.type
        }
        activateEvent(type)
    }
}
