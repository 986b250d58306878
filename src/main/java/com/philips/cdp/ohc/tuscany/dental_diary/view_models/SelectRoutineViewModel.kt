/*
 * Keeps the user's selected routines per time slot as a sorted map from a time key to a "|"-joined
 * routine string, which is exposed both as a read-only property and as a state flow. At
 * construction the map is loaded from a Gson-serialized preference. If nothing is stored yet, one
 * slot at key 0 is seeded from the three interdental display flags instead. Every write goes
 * through setSelectRoutinePreferences, which updates the map, emits a copy, recomputes the display
 * flags from all slots, re-saves the whole map and asks the backend communicator to upload.
 */
package com.philips.cdp.ohc.tuscany.dental_diary.view_models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.elvivik.support.formatTimeKey
import app.elvivik.support.ProfileUtils.markProfileUnsynced
import app.elvivik.support.parseTimeKey
import java.util.TreeMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Purpose of this class is to store all the selected routines in different time slots
 */
class SelectRoutineViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val dataCoreManager : BackendCommunicator
) : ViewModel() {
    /**
     * TreeMap keeps slots ordered by ascending time key; the private setter only stops
     * reassignment, so the map object itself can still be changed by holders of this reference.
     */
    var selectedRoutines: TreeMap<Long, String> = TreeMap()
        private set

    /** Holds all selected routines — updated when they are read and via [setSelectRoutinePreferences] */
    private val _routinesMutableFlow = MutableStateFlow<Map<Long, String>>(emptyMap())
    private var routinesFlow: StateFlow<Map<Long, String>> = _routinesMutableFlow.asStateFlow()

    init {
        readSelectRoutinePreferences()
    }

    private fun readSelectRoutinePreferences() {
        // A null value means nothing was saved yet, which sends control to loadDefaultRoutines
        // through the elvis operator; the let block itself always yields a non-null Job.
        val ser = sharedPreferencesHelper.dynamicStreamPreference.selectRoutinePreferences
        ser?.let {
            val json = Gson().fromJson<HashMap<String, String>>(
                it,
                object : TypeToken<HashMap<String, String>>() {}.type
            )
            for ((key, value) in json) {
                // Keys come back as strings written by formatTimeKey in
                // setSelectRoutinePreferences and are turned back into Long slots here; a key
                // already present is overwritten.
                selectedRoutines[parseTimeKey(key)] = value
            }
            viewModelScope.launch {
                // toMap emits a snapshot copy, so observers never hold the live TreeMap.
                _routinesMutableFlow.emit(selectedRoutines.toMap())
            }
        } ?: loadDefaultRoutines()
    }

    /**
     * Example: with the flossing and tongue-clean flags on and mouth rinse off, slot 0 gets
     * "Flossing|TongueCleaning"; with all three off it gets an empty string.
     */
    private fun loadDefaultRoutines(): MutableList<String> {
        val finalData: MutableList<String> = ArrayList()
        if (sharedPreferencesHelper.getInterdentalDisplayFlag("flossing_display")) {
            finalData.add("Flossing")
        }
        if (sharedPreferencesHelper.getInterdentalDisplayFlag("mouthrinse_display")) {
            finalData.add("MouthRinse")
        }
        if (sharedPreferencesHelper.getInterdentalDisplayFlag("tongueclean_display")) {
            finalData.add("TongueCleaning")
        }
        val finalDataString = finalData.joinToString("|")
        // Saving through the setter persists the defaults, so the next construction takes the
        // stored-preference branch; it also marks the profile unsynced and triggers an upload.
        setSelectRoutinePreferences(0L, finalDataString)

        return finalData
    }

    fun setSelectRoutinePreferences(timeInMillis: Long, selectedRoutinesListString: String) {
        /** Flag user data as unsynced **/
        markProfileUnsynced()
        // Reusing a timeInMillis replaces that slot's routines rather than adding a slot.
        selectedRoutines[timeInMillis] = selectedRoutinesListString
        /** Emit updated routines to all observers */
        viewModelScope.launch {
            _routinesMutableFlow.emit(selectedRoutines.toMap())
        }
        // Flags are set by substring match across all slots, so a flag stays on while any slot
        // still holds that routine.
        sharedPreferencesHelper.setInterdentalDisplayFlag(
            "flossing_display",
            selectedRoutines.values.any { it.contains("Flossing") }
        )
        sharedPreferencesHelper.setInterdentalDisplayFlag(
            "mouthrinse_display",
            selectedRoutines.values.any { it.contains("MouthRinse") }
        )
        sharedPreferencesHelper.setInterdentalDisplayFlag(
            "tongueclean_display",
            selectedRoutines.values.any { it.contains("TongueCleaning") }
        )
        // The whole map is serialized on every call, not only the changed slot, and the stored
        // string replaces the previous one.
        val json: MutableMap<String, String> = HashMap()
        for ((key, value) in selectedRoutines) {
            json[formatTimeKey(key)] = value
        }
        sharedPreferencesHelper.dynamicStreamPreference
            .setSelectRoutinePreferences(Gson().toJson(json))
        // Upload is requested only after the new state is saved locally.
        dataCoreManager.triggerUploadIfReady()
    }
}
