/*
 * Screen shown while the insurance registration runs and after it succeeds. onCreate builds a
 * DeltaDentalRegistrationChecker around the host and this fragment. onCreateView shows the success
 * view at once if registration was saved earlier, stores consent when online, and calls
 * checkAndRegister. The checker then reports back through onRegisterSuccess or onRegisterFailure.
 * Success swaps the progress view for the success view and saves the registered flag. Registration
 * or consent failures show dialog 30, and a false result from the check shows dialog 31.
 */
package app.lordalin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import alertdialog2.PositiveButtonListener;

import app.elvivik.support.TuscanyUtils;
import app.di.AppKoinModules;

import com.philips.cdp.ohc.tuscany.gdpr.Consent;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;
import com.philips.platform.appinfra.consentmanager.PostConsentCallback;
import com.philips.platform.pif.chi.ConsentError;

public class DeltaDentalRegisterSuccessFragment extends BaseConsentFragment implements RegisterView, PostConsentCallback {
    /**
     * True between onPause and onResume. While it is set, showErrorDialog dismisses any current
     * dialog instead of opening a new one.
     */
    private boolean paused;
    /**
     * The last dialog opened here. It is kept so its own positive button, or a later error
     * arriving while paused, can dismiss it.
     */
    private ZalvoriaErrorDialog dialog = null;
    protected DeltaDentalRegistrationChecker presenter;
    private View registeredView;
    private View progressView;

    public static DeltaDentalRegisterSuccessFragment newInstance() {
        return new DeltaDentalRegisterSuccessFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DeltaDentalRegistrationChecker(activityHost, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setScreenName("DeltaDental Registration success");
        View view = inflater.inflate(R.layout.dd_registration_success, container, false);
        registeredView = view.findViewById(R.id.ur_notification_success);
        progressView = view.findViewById(R.id.ur_notification_progress);
        // Read before checkAndRegister runs, so a registration that completes in this pass
        // switches the views later through onRegisterSuccess.
        if (presenter.isRegistered()) {
            progressView.setVisibility(View.GONE);
            registeredView.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.registration_button).setOnClickListener(v -> acceptAndContinue());

        if (TuscanyUtils.isNetworkAvailable(getActivity())) {
            requestConsent();
        }
        // checkAndRegister may call onRegisterSuccess straight away, which is why both views are
        // looked up before this point.
        if (!presenter.checkAndRegister()) {
            showErrorDialog(31);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (!presenter.isRegistered()) {
            trackProgressPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    private void acceptAndContinue() {
        trackReceivedHandle();
        activityHost.proceedToApp(getActivity());
    }

    /**
     * Example: a failure that arrives while paused opens nothing and only dismisses a dialog
     * already on screen. The error is not kept to show later.
     */
    private void showErrorDialog(final int errorCode) {
        if (!paused) {
            dialog = activityHost.showDialog(errorCode, new PositiveButtonListener() {
                @Override
                public void onPositiveButtonClick() {
                    dialog.dismiss();
                    openApp();
                    TuscanyLog.d("Dialog", "Dismissing Zalvoria Dialog from Reg Success Fragment");
                }
            });
        } else if (dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void onRegisterSuccess() {
        trackPage();
        progressView.setVisibility(View.GONE);
        registeredView.setVisibility(View.VISIBLE);
        // The flag saved here is what isRegistered reads on the next visit, which then shows the
        // success view immediately.
        saveRegisteredState();
    }

    @Override
    public void onRegisterFailure() {
        showErrorDialog(30);
    }

    @Override
    public void onPostConsentFailed(ConsentError error) {
        showErrorDialog(30);
    }

    @Override
    public void onPostConsentSuccess() {
    }

    protected void openApp() {
        activityHost.launchApp(getActivity());
    }

    protected void requestConsent() {
        // Stores this consent as accepted and reports the result back to this fragment, where only
        // a failure has any effect.
        AppKoinModules.INSTANCE.getDependencies().getPlfCatk().getConsentManagerInterface().storeConsentState(Consent.DELTADENTAL.getConsentDefination(), true, this);
    }

    protected void trackPage() {
        AnalyticsTracker.trackPage("deltaDentalRegisterSuccess");
    }

    protected void trackReceivedHandle() {
        AnalyticsTracker.trackAction("receivedMyHandleOnDeltaDental");
    }

    protected void trackProgressPage() {
        AnalyticsTracker.trackPage("deltaDentalRegisterProgress");
    }

    protected void saveRegisteredState() {
        SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(getActivity());
        spHelper.insurancePreference.setDeltaDentalRegistered(true);
    }
}
