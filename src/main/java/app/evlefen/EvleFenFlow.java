/*
 * Implements the onboarding steps of this insurance flow by filling the hooks of HostActivity with
 * screens from this package and with progress kept in SharedPreferencesHelper. Progress is one
 * insurance state stored as an HS_STATE ordinal, so checks compare with >= or <, and any state
 * declared later also passes an earlier check. Consent acceptance is kept separately in
 * consentPreference. The agreement, welcome, meaning, register-success and user-agreement web
 * screens come from this package. Login and registration reuse the base class's openLogin and
 * openRegistration. The base class decides when each hook runs.
 */
package app.evlefen;

import androidx.fragment.app.FragmentActivity;

import com.philips.cdp.ohc.tuscany.gdpr.Consent;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants;
import com.philips.ohc.sonicpro.R;

import app.elvivik.support.TuscanyUtils;
import app.di.AppKoinModules;
import insurance.onboarding.InsuranceView;

import app.lordalin.DeltaDentalInfoFragment;
import app.lordalin.DeltaDentalView;
import app.lordalin.HostActivity;
import app.lordalin.WebContentFragment;

public class EvleFenFlow extends HostActivity {
    public EvleFenFlow(final InsuranceView host, final DeltaDentalView view) {
        super(host, view);
    }

    @Override
    protected void resetLaunchFlag() {
        // Clears only the launched-from flag; the stored insurance and consent states are left as
        // they are.
        SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference.setLaunchedFromEvleFen(false);
    }

    @Override
    public void markRegistrationNotified() {
        // Overwrites the stored state with this ordinal, whether the previous value was lower or
        // higher.
        SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference.setHsInsuranceState(TuscanyConstants.HS_STATE.REGISTRATION_NOTIFIED.ordinal());

    }

    @Override
    public boolean hasRegistrationNotified() {
        // Compares by ordinal, so REGISTRATION_NOTIFIED and every HS_STATE constant declared after
        // it return true; reordering the enum changes the result.
        return SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference.getHsInsuranceState() >= TuscanyConstants.HS_STATE.REGISTRATION_NOTIFIED.ordinal();
    }

    @Override
    protected boolean hasUrComplete() {
        // Same ordinal comparison as hasRegistrationNotified, with UR_COMPLETE as the threshold.
        return SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference.getHsInsuranceState() >= TuscanyConstants.HS_STATE.UR_COMPLETE.ordinal();
    }

    @Override
    protected void showAgreementStep(FragmentActivity activity) {
        showFragment(activity, EvleFenAgreeFragment.newInstance2());
    }

    @Override
    public void showWelcomeStep(FragmentActivity activity) {
        showFragment(activity, EvleFenWelcomeFragment.newInstance());
    }

    @Override
    protected boolean isConsentNotAccepted() {
        // Any stored value other than the CONSENT_ACCEPTED ordinal counts as not accepted.
        return SharedPreferencesHelper.getInstance(host.getContext()).consentPreference.getHsConsentState() != TuscanyConstants.HSL_CONSENT_STATE.CONSENT_ACCEPTED.ordinal();
    }

    @Override
    protected boolean isBeforeConsentAccepted() {
        // Reads the insurance state, not consentPreference, so it can disagree with
        // isConsentNotAccepted. It is true only for states declared before CONSENT_ACCEPTED.
        return SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference.getHsInsuranceState() < TuscanyConstants.HS_STATE.CONSENT_ACCEPTED.ordinal();
    }

    @Override
    protected void showRegisterStep(FragmentActivity activity) {
        showFragment(activity, EvleFenLoginFragment.newInstance4());
    }

    @Override
    protected void showLoginStep(FragmentActivity activity) {
        openLogin(activity);
    }

    @Override
    protected void requestConsent() {
        // Stores the consent as granted through the consent manager taken from the Koin
        // dependencies; the result goes to the base class's getConsentCallback.
        AppKoinModules.INSTANCE.getDependencies().getPlfCatk().getConsentManagerInterface().storeConsentState(Consent.HENRY_SCHEIN.getConsentDefination(), true, getConsentCallback());
    }

    @Override
    protected void markConsentAccepted() {
        SharedPreferencesHelper.getInstance(host.getContext()).consentPreference.setHsConsentState(TuscanyConstants.HSL_CONSENT_STATE.CONSENT_ACCEPTED.ordinal());
    }

    @Override
    protected void markInsuranceConsentAccepted() {
        SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference
                .setHsInsuranceState(TuscanyConstants.HS_STATE.CONSENT_ACCEPTED.ordinal());
    }

    @Override
    protected void keepInsurance() {
        // Without an insurance nothing is stored. With one, its id is saved after storeInsurance
        // and updatePartnerName. EvleFenIdProvider, EvleFenHandleConnectCallback and
        // EvleFenUserDetailsStep later read that saved id.
        if (getInsurance() != null) {
            storeInsurance(true);
            updatePartnerName();
            SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference.setEvleFenId(getInsurance().getInsuranceId());
        }
    }

    @Override
    protected void markHandleReceived(final FragmentActivity activity) {
        // Uses the given activity as context, not host.getContext() as the other writers do.
        SharedPreferencesHelper.getInstance(activity).insurancePreference
                .setHsInsuranceState(TuscanyConstants.HS_STATE.HANDLE_RECEIVED.ordinal());
    }

    @Override
    protected void showRegistrationStep(final FragmentActivity activity) {
        openRegistration(activity);
    }

    @Override
    public void onUrComplete(final FragmentActivity activity) {
        // The UR_COMPLETE state is written first, through the application context, then the
        // onboarding state is set and the step is saved. Only then is the register screen shown,
        // so the stored progress is in place before the next screen reads it.
        SharedPreferencesHelper.getInstance((UtilityAppContext.getAppContext())).insurancePreference
                .setHsInsuranceState(TuscanyConstants.HS_STATE.UR_COMPLETE.ordinal());
        TuscanyUtils.setOnboardingState(host.getContext(), TuscanyConstants.ONBOARDING_STATE_NEW.HS_LINK);
        saveStep(getCurrentStep());
        showRegisterStep(activity);
    }

    @Override
    protected void resetUserDetailsFlag() {
        final SharedPreferencesHelper preferencesHelper = SharedPreferencesHelper.getInstance(host.getContext());
        // Resets the per-id flag to 0 unless it is 1: a stored 2 becomes 0, while a 1 written by
        // EvleFenUserDetailsStep.markCoCallNeeded is kept.
        if (preferencesHelper.insurancePreference.getHsNeedUserDetailsCall(preferencesHelper.insurancePreference.getEvleFenId()) != 1) {
            preferencesHelper.insurancePreference.setHsNeedUserDetailsCall(preferencesHelper.insurancePreference.getEvleFenId(), 0);
        }
    }

    @Override
    protected DeltaDentalInfoFragment createMeaningFragment() {
        return EvleFenMeaningFragment.newInstance3();
    }

    @Override
    protected WebContentFragment createUserAgreementFragment(FragmentActivity activity) {
        // Builds the web page fragment with the localized title. The last string matches the title
        // that EvleFenMeaningFragment returns from getUserAgreementTitle.
        return WebContentFragment.newInstance(
                "https://agreement.example/",
                activity.getResources().getString(R.string.HENRY_SCHEIN_USER_AGREEMENT_TITLE),
                false,
                "HS User Agreement"
        );
    }
}
