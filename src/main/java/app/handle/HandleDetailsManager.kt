/*
 * Keeps an in-memory list of HandleDetails mirrored into shared preferences as one JSON object,
 * whose ALL_HANDLE_DETAILS array holds each entry's toJson form. Public calls first load the
 * stored list when the in-memory one is empty, then change the list and rewrite the whole stored
 * array. switchDevice2 and updateHandleDetails2 also record the serial number as the stored device
 * address and a sync id as lastStoredSessionId. switchDevice2 may start a backend upload once
 * onboarding is complete.
 */
package app.handle

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.json.JSONArray
import org.json.JSONObject

class HandleDetailsManager(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val dataCoreManager: BackendCommunicator,
) {
    /**
     * Empty until first loaded. getHandleDetails returns this same instance, so changes a caller
     * makes to it are not saved until another save runs.
     */
    private var handleDetailsList: ArrayList<HandleDetails> = ArrayList()

    private fun addNewHandleDetails2(serialNumber: String, modelNumber: String) {
        // A new handle starts with sync id -1, so a later updateHandleDetails2 with any larger id,
        // such as 0, replaces it.
        val handleDetails = HandleDetails.create(serialNumber,"-1",modelNumber)
        handleDetailsList.add(handleDetails)
        TuscanyLog.d("IMU_READ", "HandleDetailsManager: addNewHandleDetails()->lastStoredSessionId: -1")
        updateOldHandleDetails2(serialNumber,"-1")
        saveHandleDetails()
        notifyOnboardingIfComplete()
    }

    private fun replaceHandleDetailsIfNewer(handleDetails: HandleDetails) {
        // Replaces only the first entry that has the same serial and a strictly smaller sync id,
        // and with no matching serial nothing is added. Both ids must be integer text or toInt
        // throws. Example: stored "3" with incoming "5" is replaced, while incoming "3" keeps the
        // stored entry.
        for ((index, value) in handleDetailsList.withIndex()) {
            if (value.serialNumber == handleDetails.serialNumber) {
                if (value.syncId!!.toInt() < handleDetails.syncId!!.toInt()) {
                    handleDetailsList[index] = handleDetails
                    return
                }
            }
        }
    }

    private fun loadHandleDetails() {
        val jsonString = sharedPreferencesHelper.dynamicStreamPreference.allHandleDetails

        // When nothing is stored, the list stays empty. A stored string that is not valid JSON, or
        // that lacks the ALL_HANDLE_DETAILS key, throws JSONException.
        if (jsonString.isNullOrEmpty()) return
        val allHandleDetails = JSONObject(jsonString)
        val allHandleDetailsArray = JSONArray(allHandleDetails.get("ALL_HANDLE_DETAILS").toString())

        for (index in 0 until allHandleDetailsArray.length()) {
            val handleDetails = JSONObject(allHandleDetailsArray.get(index).toString())
            handleDetailsList.add(HandleDetails.fromJson(handleDetails))
        }
    }

    private fun ensureLoaded() {
        // Loading only into an empty list keeps entries from being added twice. Mutating calls run
        // this first so that saveHandleDetails does not overwrite the stored list with the new
        // entries alone.
        if (handleDetailsList.isEmpty()) {
            loadHandleDetails()
        }
    }

    private fun saveHandleDetails() {
        val allHandleDetails = JSONObject()
        val allHandleDetailsArray = JSONArray()
        for (index in handleDetailsList) {
            allHandleDetailsArray.put(HandleDetails.toJson(index))
        }
        allHandleDetails.put("ALL_HANDLE_DETAILS", allHandleDetailsArray)
        sharedPreferencesHelper.dynamicStreamPreference.allHandleDetails = allHandleDetails.toString()
    }

    private fun storeActiveHandleDetails(deviceAddress: String, syncID: String) {
        TuscanyLog.d("IMU_READ", "HandleDetailsManager: storeActiveHandleDetailsToSharedPreference()->lastStoredSessionId: $syncID")
        sharedPreferencesHelper.devicePreference.storeDeviceAddressFromCloud(deviceAddress)
        // Callers pass the serial number as deviceAddress. syncID must be integer text, so "-1"
        // stores -1 and anything else non-numeric throws.
        sharedPreferencesHelper.syncPreference.lastStoredSessionId = syncID.toInt()
    }

    private fun updateOldHandleDetails2(serialNumber: String, syncID: String) {
        TuscanyLog.d("IMU_READ", "HandleDetailsManager: updateOldHandleDetails()->lastStoredSessionId: $syncID")
        storeActiveHandleDetails(serialNumber,syncID)
    }

    private fun notifyOnboardingIfComplete() {
        if (sharedPreferencesHelper.onboardingPreference.isOnboardingComplete()) {
            dataCoreManager.triggerUploadIfReady()
        }
    }

    fun getHandleDetails(): ArrayList<HandleDetails> {
        ensureLoaded()
        return handleDetailsList
    }

    fun setHandleDetails(allHandleDetails: ArrayList<HandleDetails>) {
        handleDetailsList = allHandleDetails
        saveHandleDetails()
    }

    fun switchDevice2(serialNumber: String, modelNumber: String) {
        ensureLoaded()
        val isMatch = handleDetailsList.any { it.serialNumber == serialNumber }
        // On a match the list is unchanged, so nothing is saved. The return inside forEach leaves
        // switchDevice2 after the first entry with that serial.
        when (isMatch) {
            true -> {
                handleDetailsList.forEach { handleDetail ->
                    if (handleDetail.serialNumber == serialNumber) {
                        TuscanyLog.d("IMU_READ", "HandleDetailsManager: switchDevice()->lastStoredSessionId: ${handleDetail.syncId}")
                        updateOldHandleDetails2(handleDetail.serialNumber!!,handleDetail.syncId!!)
                        notifyOnboardingIfComplete()
                        return
                    }
                }
            }
            false -> {
                addNewHandleDetails2(serialNumber,modelNumber)
            }
        }
    }

    fun updateHandleDetails2(serialNumber: String, syncID: String, modelNumber: String) {
        ensureLoaded()
        val handleDetails = HandleDetails.create(serialNumber,syncID,modelNumber)
        replaceHandleDetailsIfNewer(handleDetails)
        // Saving and storing the active details both run whether or not
        // replaceHandleDetailsIfNewer changed anything.
        saveHandleDetails()
        TuscanyLog.d("IMU_READ", "HandleDetailsManager: updateHandleDetails()->lastStoredSessionId: $syncID")
        storeActiveHandleDetails(serialNumber, syncID)
    }
}
