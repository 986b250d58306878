package app.lordalin;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.philips.cdp.ohc.tuscany.gdpr.Consent;
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;
import com.philips.platform.appinfra.consentmanager.PostConsentCallback;
import com.philips.platform.pif.chi.ConsentError;

import alertdialog2.PositiveButtonListener;
import app.elvivik.support.TuscanyUtils;
import app.di.AppKoinModules;
import insurance.BleActivityViewModel;
import insurance.onboarding.InsuranceView;
import insurance.onboarding.InsuranceWelcomePresenter;

/**
 * Runs the dental partner flow: welcome, agreement, sign-in and partner registration, then the
 * app. Progress is stored as ordinals of the partner's state enum in insurance preferences, so the
 * flow resumes where it stopped; consent acceptance is stored separately in consent preferences.
 * This class is the Delta Dental flow; other partners override the storage and the pages.
 */
public class HostActivity extends InsuranceWelcomePresenter {
    private static final String TAG = "HostActivity";

    /**
     * The pages of the flow, in order.
     */
    public enum Step {
        WELCOME,
        AGREEMENT,
        LOGIN,
        REGISTER
    }

    protected final InsuranceView host;
    private DeltaDentalView flowView;
    private Step currentStep = Step.WELCOME;

    public HostActivity(final InsuranceView host, final DeltaDentalView view) {
        super(host);
        this.host = host;
        this.flowView = view;
    }

    public void attach(final DeltaDentalView view) {
        flowView = view;
    }

    /**
     * Starts the flow on the page the stored progress points at.
     */
    public void init() {
        resetLaunchFlag();
        resetUserDetailsFlag();
        final FragmentActivity activity = getActivity();
        if (hasUrComplete()) {
            saveStep(Step.REGISTER);
            showRegisterStep(activity);
        } else if (!isBeforeConsentAccepted()) {
            // Consent was given earlier but sign-in never finished: ask for the account again.
            saveStep(Step.LOGIN);
            showRegistrationStep(activity);
        } else {
            saveStep(Step.WELCOME);
            showWelcomeStep(activity);
        }
    }

    /**
     * The page the flow is on: a sign-in the partner's stored progress records as complete puts it
     * on the registration step, whichever page saved the step.
     */
    public Step getCurrentStep() {
        return currentStep.compareTo(Step.REGISTER) < 0 && hasUrComplete() ? Step.REGISTER : currentStep;
    }

    protected void saveStep(final Step step) {
        TuscanyLog.d(TAG, "step " + step);
        currentStep = step;
    }

    /**
     * Moves to the page after the current one. Leaving the agreement records the consent; leaving
     * the registration page ends the flow in the app.
     */
    public void goToNextStep(final FragmentActivity activity) {
        switch (getCurrentStep()) {
            case WELCOME:
                saveStep(Step.AGREEMENT);
                showAgreementStep(activity);
                break;
            case AGREEMENT:
                if (isConsentNotAccepted()) {
                    requestConsent();
                }
                markInsuranceConsentAccepted();
                keepInsurance();
                saveStep(Step.LOGIN);
                if (hasUrComplete()) {
                    onUrComplete(activity);
                } else {
                    showLoginStep(activity);
                }
                break;
            case LOGIN:
                onUrComplete(activity);
                break;
            case REGISTER:
                markHandleReceived(activity);
                launchApp(activity);
                break;
        }
    }

    /**
     * Goes one page back; from the first page shown the flow is left.
     */
    public void goToPreviousStep() {
        final FragmentActivity activity = getActivity();
        if (currentStep == Step.WELCOME || activity.getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            host.finishActivity();
            return;
        }
        saveStep(Step.values()[currentStep.ordinal() - 1]);
        popBackStack();
    }

    /**
     * Back pressed on the activity: a page opened from a step (web page, explanation) is closed,
     * otherwise the flow goes one step back.
     */
    public void navigateBack() {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final Fragment top = fragmentManager.findFragmentById(R.id.root_layout);
        if (top instanceof WebContentFragment || top instanceof DeltaDentalInfoFragment) {
            fragmentManager.popBackStack();
        } else {
            goToPreviousStep();
        }
    }

    /**
     * The user accepted on the current page and continues towards the app.
     */
    public void proceedToApp(final FragmentActivity activity) {
        goToNextStep(activity);
    }

    public ZalvoriaErrorDialog showDialog(final int id, final PositiveButtonListener listener) {
        return flowView.showDialog(id, listener);
    }

    public void openUserAgreement(final FragmentActivity activity) {
        showFragment(activity, createUserAgreementFragment(activity));
    }

    public void openWhatDoesThisMean(final FragmentActivity activity) {
        showFragment(activity, createMeaningFragment());
    }

    /**
     * The partner confirmed the registration.
     */
    public void onRegisterComplete() {
        markRegistrationNotified();
    }

    /**
     * True once the partner has confirmed the user's registration and consent, so nothing needs to
     * be sent again.
     */
    public boolean isConsentAccepted() {
        return hasRegistrationNotified();
    }

    /**
     * Opens the app and closes the flow: Home for a user who has finished onboarding, otherwise
     * onboarding's partner path, which sets up the handle the partner sent.
     */
    public void launchApp(final FragmentActivity activity) {
        if (SharedPreferencesHelper.getInstance(host.getContext()).onboardingPreference.isOnboardingComplete()) {
            flowView.showSuccess();
        } else {
            flowView.showError();
        }
        activity.finish();
    }

    public void onUserRegistrationSuccess(final FragmentActivity activity) {
        onUrComplete(activity);
    }

    /**
     * Sign-in was left: the user stays on the agreement page.
     */
    public void onUserRegistrationCancelled(final FragmentActivity activity) {
        saveStep(Step.AGREEMENT);
    }

    public void onUrComplete(final FragmentActivity activity) {
        SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference
                .setDeltaDentalInsuranceState(TuscanyConstants.DELTA_DENTAL_STATE.UR_COMPLETE.ordinal());
        TuscanyUtils.setOnboardingState(host.getContext(), TuscanyConstants.ONBOARDING_STATE_NEW.DELTA_DENTAL_LINK);
        saveStep(Step.REGISTER);
        showRegisterStep(activity);
    }

    /**
     * Keeps the partner's name of the loaded insurance for the pages of the flow.
     */
    public void updatePartnerName() {
        final Insurance insurance = getInsurance();
        if (insurance != null && insurance.getInsuranceName() != null) {
            SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference
                    .setEvleFenPartnerName(insurance.getInsuranceName());
        }
    }

    /**
     * Keeps the policy number of the loaded insurance and starts the flow in the given activity.
     */
    public void updatePolicyNumber(final FragmentActivity activity) {
        final Insurance insurance = getInsurance();
        if (insurance != null && insurance.getInsuranceId() != null) {
            SharedPreferencesHelper.getInstance(activity).insurancePreference
                    .setEvleFenId(insurance.getInsuranceId());
        }
        init();
    }

    protected void resetLaunchFlag() {
        SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference.setLaunchedFromDeltaDental(false);
    }

    public void markRegistrationNotified() {
        SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference
                .setDeltaDentalInsuranceState(TuscanyConstants.DELTA_DENTAL_STATE.REGISTRATION_NOTIFIED.ordinal());
    }

    /**
     * The >= comparisons depend on the state enum's declaration order being the order of progress.
     */
    public boolean hasRegistrationNotified() {
        return SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference.getDeltaDentalInsuranceState()
                >= TuscanyConstants.DELTA_DENTAL_STATE.REGISTRATION_NOTIFIED.ordinal();
    }

    protected boolean hasUrComplete() {
        return SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference.getDeltaDentalInsuranceState()
                >= TuscanyConstants.DELTA_DENTAL_STATE.UR_COMPLETE.ordinal();
    }

    protected boolean isConsentNotAccepted() {
        return SharedPreferencesHelper.getInstance(host.getContext()).consentPreference.getDeltaLordaLinState()
                != TuscanyConstants.DELTA_DENTAL_CONSENT_STATE.CONSENT_ACCEPTED.ordinal();
    }

    protected boolean isBeforeConsentAccepted() {
        return SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference.getDeltaDentalInsuranceState()
                < TuscanyConstants.DELTA_DENTAL_STATE.CONSENT_ACCEPTED.ordinal();
    }

    protected void requestConsent() {
        AppKoinModules.INSTANCE.getDependencies().getPlfCatk().getConsentManagerInterface().storeConsentState(Consent.DELTADENTAL.getConsentDefination(), true, getConsentCallback());
    }

    /**
     * The consent is stored as accepted locally only once the consent service took it.
     */
    protected PostConsentCallback getConsentCallback() {
        return new PostConsentCallback() {
            @Override
            public void onPostConsentSuccess() {
                markConsentAccepted();
            }

            @Override
            public void onPostConsentFailed(final ConsentError error) {
                TuscanyLog.d(TAG, "consent not stored: " + error);
            }
        };
    }

    protected void markConsentAccepted() {
        SharedPreferencesHelper.getInstance(host.getContext()).consentPreference
                .setDeltaLordaLinState(TuscanyConstants.DELTA_DENTAL_CONSENT_STATE.CONSENT_ACCEPTED.ordinal());
    }

    protected void markInsuranceConsentAccepted() {
        final SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(host.getContext());
        // Only the first acceptance is written, so later progress is never moved back.
        if (helper.insurancePreference.getDeltaDentalInsuranceState() < TuscanyConstants.DELTA_DENTAL_STATE.CONSENT_ACCEPTED.ordinal()) {
            helper.insurancePreference.setDeltaDentalInsuranceState(TuscanyConstants.DELTA_DENTAL_STATE.CONSENT_ACCEPTED.ordinal());
        }
    }

    /**
     * Stores the partner's insurance of the link with the accepted consent, and keeps its id for the
     * partner's registration.
     */
    protected void keepInsurance() {
        final Insurance insurance = getInsurance();
        if (insurance != null) {
            storeInsurance(true);
            SharedPreferencesHelper.getInstance(host.getContext()).insurancePreference
                    .setDeltaDentalInsuranceId(insurance.getInsuranceId());
        }
    }

    protected void markHandleReceived(final FragmentActivity activity) {
        SharedPreferencesHelper.getInstance(activity).insurancePreference
                .setDeltaDentalInsuranceState(TuscanyConstants.DELTA_DENTAL_STATE.HANDLE_RECEIVED.ordinal());
    }

    /**
     * A stored 1 is kept. Any other value for the current id is reset to 0.
     */
    protected void resetUserDetailsFlag() {
        final SharedPreferencesHelper preferencesHelper = SharedPreferencesHelper.getInstance(host.getContext());
        final String insuranceId = preferencesHelper.insurancePreference.getDeltaDentalInsuranceId();
        if (preferencesHelper.insurancePreference.getDeltaDentalNeedCoCall(insuranceId) != 1) {
            preferencesHelper.insurancePreference.setDeltaDentalNeedCoCall(insuranceId, 0);
        }
    }

    public void showWelcomeStep(final FragmentActivity activity) {
        showFragment(activity, new BleActivityViewModel());
    }

    protected void showAgreementStep(final FragmentActivity activity) {
        showFragment(activity, DeltaDentalAgreeFragment.newInstance());
    }

    protected void showLoginStep(final FragmentActivity activity) {
        openLogin(activity);
    }

    protected void showRegistrationStep(final FragmentActivity activity) {
        openRegistration(activity);
    }

    protected void showRegisterStep(final FragmentActivity activity) {
        showFragment(activity, DeltaDentalRegisterSuccessFragment.newInstance());
    }

    /**
     * Sign-in and account creation both run in the user registration screen that the view opens.
     */
    protected void openLogin(final FragmentActivity activity) {
        flowView.showContent();
    }

    protected void openRegistration(final FragmentActivity activity) {
        flowView.showContent();
    }

    protected DeltaDentalInfoFragment createMeaningFragment() {
        return DeltaDentalInfoFragment.newInstance();
    }

    protected WebContentFragment createUserAgreementFragment(final FragmentActivity activity) {
        return WebContentFragment.newInstance(
                "https://www.insurer.example/partner/BrushSmartPilotUserAgreement.html",
                activity.getResources().getString(R.string.DELTA_DENTAL_USER_AGREEMENT),
                false,
                "DD User Agreement"
        );
    }

    /**
     * The flow's pages live in the view's activity.
     */
    private FragmentActivity getActivity() {
        final Context context = host.getContext();
        return (FragmentActivity) context;
    }
}
