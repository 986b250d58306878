/*
 * Holds consent-screen state for onboarding. A listener on the injected CocoStatus keeps
 * consentCompleted in step with consent initialisation. executePreRequirements runs the strategy
 * given through setStrategy and publishes Success or Error in consentState. setStrategy must be
 * called first; otherwise the null strategy yields an Error carrying "empty".
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.coco.CocoStatus
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.strategy.PrivacyStrategy
import com.philips.cdp.ohc.utility.log.TuscanyLog
import consent.screens.ConsentScreensData
import kotlinx.coroutines.launch

class BaseConsentViewModel(cocoStatus: CocoStatus) : BaseViewModel(){

    companion object

    val consentCompleted = MutableLiveData<Boolean>()
    val consentState = MutableLiveData<ConsentState>()
    private var privacyStrategy: PrivacyStrategy? = null

    sealed class ConsentState {
        data class Success(val consentList: List<ConsentScreensData>) : ConsentState()
        /**
         * The message is private, so observers can only tell that an error happened, not read its
         * text.
         */
        data class Error(private val error: String?) : ConsentState()
    }

    init {
        // Registered once at construction under a fixed key. Every status change overwrites
        // consentCompleted, and any value other than COMPLETE sets it to false.
        cocoStatus.consentInit.addListener("BaseConsentViewModel") { _, value ->
            consentCompleted.setValue(value == CocoStatus.Status.COMPLETE)
        }
    }

    fun executePreRequirements() {
        TuscanyLog.i("BaseConsentViewModel", "executePreRequirements : ")
        viewModelScope.launch {
            try {
                val list = privacyStrategy?.execute()
                // A null result (no strategy) and an empty list both go to the Error branch, so
                // the !! below is reached only with a non-empty list.
                if (list.isNullOrEmpty().not()) {
                    consentState.postValue(ConsentState.Success(list!!))
                } else {
                    consentState.postValue(ConsentState.Error("empty"))
                }
            } catch (error: Exception) {
                TuscanyLog.i("BaseConsentViewModel", "BaseConsentViewModel error ${error.message}")
                consentState.postValue(ConsentState.Error(error.message))
            }
        }

    }

    internal fun setStrategy(privacyStrategy: PrivacyStrategy) {
        this.privacyStrategy = privacyStrategy
    }
}
