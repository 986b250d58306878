/*
 * Checks a program code against PayersConfig and reports the result through a single LiveData.
 * When no configuration is enabled and the remote config is not applied, the remote config is
 * fetched first. On a match, the insurance launch flags are cleared, an analytics event is sent
 * and Success is posted. Otherwise the status is derived from connectivity and whether the remote
 * config is applied.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.program_validation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics7.ActionTracker
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.ValidationStatus
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.launch

open class ProgramValidationViewModel(private val sharedPreferences: SharedPreferencesHelper) :
    BaseViewModel() {
    /**
     * This single LiveData is shared with the fragment, and it keeps the last posted status for
     * new observers.
     */
    private val validationStatus = MutableLiveData<ValidationStatus>()

    companion object

    /**
     * Connectivity wins. Offline gives NetworkError even when the config is applied. Online with
     * the config applied gives Error("input_error"), and online without it gives
     * Error("server_error").
     */
    private fun getValidationStatus(remote_config_apply: Boolean): ValidationStatus {
        return when {
            !isInternetAvailable() -> ValidationStatus.NetworkError
            remote_config_apply -> ValidationStatus.Error("input_error")
            else -> ValidationStatus.Error("server_error")
        }
    }

    /**
     * A configStatus value of 1 counts as applied; 0 (failed) or -1 (still running) triggers a
     * fetch in validateProgramCode.
     */
    private fun isConfigApplied(): Boolean =
        (RemoteConfig.getOrCreate().getConfigStatus().value as Number).toInt() == 1

    private fun validate(programCode: String) {

        TuscanyLog.d("ProgramValidationViewModel", "validate : programCode $programCode")

        // A matching code counts as a valid program. Any other code falls through to the error
        // branch.
        if (PayersConfig.selectProgram(programCode)) {

            // All three launch flags are cleared on every successful match.
            with(sharedPreferences.insurancePreference) {
                isLaunchedFromBcbs = false
                isLaunchedFromDeltaDental = false
                isLaunchedFromEvleFen = false
            }

            ActionTracker
                .track("sendData", "campaignDetails", "common_payers:$programCode")

            // postValue is used because this can run from the remote config fetch callback.
            validationStatus.postValue(ValidationStatus.Success)
        } else
            validationStatus.postValue(getValidationStatus(isConfigApplied()))
    }

    fun getValidationStatus(): MutableLiveData<ValidationStatus> = validationStatus

    fun validateProgramCode(programCode: String) {
        // The work runs in viewModelScope, so a launch still pending when the ViewModel is cleared
        // is cancelled.
        viewModelScope.launch {
            // Fetch the remote config before validating when no program configuration is enabled yet
            when (PayersConfig.getEnabledConfiguration() == null && !isConfigApplied()) {
                // Fetches only when no configuration is enabled and none is applied yet; a failed fetch
                // skips validate and posts the failure status directly.
                true -> RemoteConfig.getOrCreate().fetchConfigWithCallback { success ->
                    if (success) validate(programCode) else validationStatus.postValue(
                        getValidationStatus(isConfigApplied())
                    )
                }
                else -> validate(programCode)
            }
        }
    }
}
