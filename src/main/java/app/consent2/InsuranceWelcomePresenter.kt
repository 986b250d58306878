/*
 * Drives the insurance onboarding screens. It opens the welcome screen first, opens the terms and
 * agreement screens on request, and records the consent answer. updateConsent stores the program
 * code and consent state, reports the answer to the consent manager, stores the insurance and then
 * moves on. onContinue unwinds the fragment stack or finishes the activity.
 */
package app.consent2

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import com.philips.platform.pif.chi.datamodel.ConsentDefinition
import com.philips.platform.pif.chi.datamodel.ConsentStates
import insurance.onboarding.InsuranceValidationPresenter
import insurance.onboarding.InsuranceView

open class InsuranceWelcomePresenter(
    insuranceWelcomeView: InsuranceView,
    private val consentManager: ZalvoriaConsentManager
) :
    InsuranceValidationPresenter(insuranceWelcomeView) {

    override fun initStartState() {
        showFragment(WelcomeFragment.newInstance())
    }

    /**
     * With more than one back stack entry it pops one, for example 3 to 2; with one or none it
     * finishes the activity. Nothing happens if the view's context is not a FragmentActivity.
     */
    override fun onContinue() {
        val context = view.context
        if (context is FragmentActivity) {
            if (context.supportFragmentManager.backStackEntryCount > 1) popBackStack()
            else view.finishActivity()
        }
    }



    override fun updateConsent(accepted: Boolean) {
        val appContext: Context = view.context
        val sharedPreferencesHelper: SharedPreferencesHelper =
            SharedPreferencesHelper.getInstance(appContext)
        // The insurer's link names its program in its record
        insurance?.programCode?.let { sharedPreferencesHelper.insurancePreference.setBcbsProgramCodeKey(it) }
        // Configs are enabled from the stored key, so when the insurance has no program code the
        // key stored earlier is used.
        PayersConfig.enableConfigs(sharedPreferencesHelper.insurancePreference.getBcbsProgramCodeKey())
        // The ordinal is what gets stored, and WelcomeFragment compares it with active's ordinal
        // to decide whether to skip the terms screen.
        sharedPreferencesHelper.consentPreference.setBcbsConsentState(if (accepted) ConsentStates.active.ordinal else ConsentStates.rejected.ordinal)

        val bcbsConsent: ConsentDefinition = Consent.BCBS_CONSENT.consentDefination

        consentManager.updateConsent(bcbsConsent , accepted)
        storeInsurance(accepted)
        navigateNext()

    }

    private fun showFragment(fragment: Fragment) {
        val context = view.context
        if (context is FragmentActivity) showFragment(context, fragment)
    }

    fun showUserAgreement(activity: FragmentActivity?) {
        showFragment(
            WebAgreementFragment.newInstance(
                "https://insurer.example/user-agreement.html",
                activity?.resources?.getString(R.string.DELTA_DENTAL_USER_AGREEMENT),
                false,
                "BCBS User Agreement"
            )
        )
    }

    fun showBcbsConsent() {
        showFragment(BcbsConsentFragment.newInstance())
    }
}
