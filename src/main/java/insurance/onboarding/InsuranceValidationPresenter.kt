/*
 * Adds onboarding-state tracking and payers validation to the insurance welcome presenter. Accept
 * and reject first mark payers validation as required, unless a payers configuration exists and is
 * disabled. They then run the base consent update, which ends in navigateNext. The overridden
 * navigateNext advances the stored onboarding state along the insurance path. When validation is
 * required, it also swaps the navigation target for the insurance registration screen, before the
 * base class starts that target and finishes the view.
 */
package insurance.onboarding

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.insurance.InsuranceValidator
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.PayersValidationHandler
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.tuscany.payers.insurance.StateTransitionMap
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceRegistrationActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

open class InsuranceValidationPresenter(insuranceWelcomeView: InsuranceView) :
    InsuranceWelcomePresenter(insuranceWelcomeView) {

    private fun setNextState(context: Context) {
        TuscanyLog.v(TAG, "setNextState called  ")
        val prefInstance = SharedPreferencesHelper.getInstance(context)
        val onboardingNewCurrentState =
            prefInstance.onboardingPreference.onboardingNewCurrentState
        // Runs only while onboarding is unfinished. If the current value is not a known state, -1
        // is stored.
        if (!prefInstance.onboardingPreference.isOnboardingComplete()) {
            TuscanyLog.v(TAG, "setNextState :INSURANCE  ")
            prefInstance.onboardingPreference.onBoardingCurrentPath = "INSURANCE"
            prefInstance.onboardingPreference.onboardingNewCurrentState = findNextState(
                onboardingNewCurrentState
            )?.value ?: -1
        }
        // This check runs even after onboarding is complete, and it replaces any navigator read
        // from the intent extras.
        if (InsuranceValidator.isValidationRequired(view.context)) {
            TuscanyLog.i(TAG, "setNextState : launching payers registration  ")
            navigatorIntent = createRegistrationIntent()
        }
    }

    private fun findNextState(currentState: Int): OnBoardingStates? {
        // Returns the mapped successor of the current state. A known state with no entry stays
        // where it is.
        val stateMap = StateTransitionMap().build()
        return stateMap[OnBoardingStates.fromValue(currentState)]
            ?: OnBoardingStates.fromValue(currentState)
    }

    private fun createRegistrationIntent(): Intent {
        val intent = Intent()
        view.context?.let {
            intent.setClass(
                it,
                InsuranceRegistrationActivity::class.java
            )
        }
        // Assigning flags replaces any earlier ones; NEW_TASK and CLEAR_TASK are then added, so
        // registration starts in a fresh task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return intent
    }

    private fun checkPayersValidation() {
        val configuration = PayersConfig.getEnabledConfiguration()
        if (configuration != null && !configuration.isEnabled()) return
        view.context?.let {
            PayersValidationHandler.setValidationRequired(
                it
            )
        }
    }

    override fun navigateNext() {
        view.context?.let { setNextState(it) }
        super.navigateNext()
    }

    override fun onAccept(activity: FragmentActivity?) {
        checkPayersValidation()
        super.onAccept(activity)
    }

    override fun onReject() {
        checkPayersValidation()
        super.onReject()
    }

    companion object {
        private const val TAG = "InsuranceValidationPresenter"
    }
}
