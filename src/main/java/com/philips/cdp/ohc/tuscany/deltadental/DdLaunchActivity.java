/*
 * Runs an insurance welcome flow whose logic lives in a HostActivity presenter, with this activity
 * acting as that presenter's view and host. The view callbacks open user registration, go home on
 * success, restart onboarding on error, and show error dialogs or a progress spinner. The
 * registration result returns through an activity-result launcher and is passed to the presenter
 * as success or cancellation. Analytics lifecycle collection starts in onResume and stops in
 * onStop and onDestroy.
 */
package com.philips.cdp.ohc.tuscany.deltadental;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.philips.cdp.ohc.tuscany.main.HomeActivity;
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity;
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath;
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity;
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceActivityBase;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.databinding.LaunchActivityBinding;

import app.lordalin.DeltaDentalView;
import app.lordalin.HostActivity;
import app.lordalin.HostProvider;
import app.lordalin.ZalvoriaErrorDialog;

import alertdialog2.PositiveButtonListener;

import insurance.onboarding.InsuranceWelcomePresenter;

import progress.ProgressDialogHelper;

public class DdLaunchActivity extends InsuranceActivityBase
        implements HostProvider, DeltaDentalView{

        private ActivityResultLauncher<Intent> activityLauncher;
        /**
         * Created once by createPresenter; setupViews, onBackNavigate, getHost and the result
         * handler all use it, so they rely on createPresenter having run first.
         */
        protected HostActivity presenter2;
        private ZalvoriaErrorDialog dialog;
        private ProgressDialogHelper progressDialog;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registration happens in onCreate because the activity-result API requires launchers
            // to be registered before the activity is started.
            activityLauncher = this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> { onLauncherResult(result); });
            // Registered after the fragment manager's own, so system Back goes through the flow's
            // step back rather than only popping the page
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackNavigate();
                }
            });
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            AnalyticsTracker.stopCollectLifecycleData();
        }

        @Override
        protected void onResume() {
            super.onResume();
            AnalyticsTracker.startCollectLifecycleData(this);
        }

        @Override
        protected void onStop() {
            super.onStop();
            AnalyticsTracker.stopCollectLifecycleData();
        }

        private void onLauncherResult(ActivityResult result) {
            // The fixed code 10 routes every launcher result into the request-code check below.
            handleActivityResult(10, result.getResultCode());
        }

        private void handleActivityResult(int requestCode, int resultCode) {
            // Result codes other than OK and CANCELED reach neither presenter call.
            if (requestCode == 10 && resultCode == RESULT_OK) {
                presenter2.onUserRegistrationSuccess(this);
            } else if (requestCode == 10 && resultCode == RESULT_CANCELED) {
                presenter2.onUserRegistrationCancelled(this);
            }
        }

        @Override
        public HostActivity getHost() {
            return presenter2;
        }

        @Override
        public void showContent() {
            Intent intent = new Intent(this, UserRegistrationActivity.class);
            // Registration goes through the launcher so its result comes back to onLauncherResult.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityLauncher.launch(intent);
        }

        @Override
        protected InsuranceWelcomePresenter createPresenter() {
            // Repeated calls return the same instance, so the presenter and host stay one object.
            if (presenter2 == null) {
                presenter2 = new HostActivity(this, this);
            }
            return presenter2;
        }

        @Override
        public androidx.viewbinding.ViewBinding getViewBinding() {
            return LaunchActivityBinding.inflate(getLayoutInflater());
        }

        @Override
        public void onBackNavigate() {
            presenter2.navigateBack();
        }

        @Override
        protected void setupViews() {
            // The presenter is initialised before this activity is attached to it as its view.
            presenter2.init();
            presenter2.attach(this);
        }

        @Override
        protected void setupListeners() {
            final Insurance insurance = presenter2.getInsurance();
            AnalyticsTracker.trackPage("InsuranceWelcomeScreen" +
                    (insurance != null ? insurance.getInsuranceName() : null));
        }

        @Override
        public void showSuccess() {
            Intent i = new Intent(this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        @Override
        public void showError() {
            Intent intent = new Intent(this, OnBoardingActivity.class);
            intent.putExtra("OnBoardingPath", OnBoardingPath.VENTURE);
            startActivity(intent);
        }

        @Override
        public ZalvoriaErrorDialog showDialog(int dialogType, PositiveButtonListener positiveButtonListener) {
            TuscanyLog.d("Dialog", "Zalvoria Dialog called with :" + dialogType);
            // Any earlier dialog is dismissed first, so at most one error dialog is held and
            // shown.
            if (dialog != null)
                dialog.dismiss();
            dialog = new ZalvoriaErrorDialog(this, getSupportFragmentManager());
            dialog.showZalvoriaDialog(dialogType,
                    (positiveButtonListener == null) ? createDismissListener(dialog) : positiveButtonListener);
            return dialog;
        }

    private PositiveButtonListener createDismissListener(ZalvoriaErrorDialog dialog) {
        return new PositiveButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                dialog.dismiss();
            }
        };
    }

        @Override
        public void showProgress() {
            // One helper is created lazily and reused for each show.
            if (progressDialog == null) {
                progressDialog = new ProgressDialogHelper();
            }
            progressDialog.show(this);
        }
        @Override
        public void hideProgressDialog() {
            // Does nothing when no progress was ever shown or the dialog is already hidden.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }
