/*
 * Shows the welcome screen by reusing a shared welcome layout, hiding one of its two panels,
 * showing the other and setting this flow's continue text. Continue moves the host flow forward
 * when a network is available; otherwise it asks the host for dialog 31 with no target fragment.
 * Back returns to the host's previous step, and page tracking reports "HS Welcome".
 */
package app.evlefen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.ohc.sonicpro.R;

import app.elvivik.support.TuscanyUtils;

import insurance.BleActivityViewModel;

public class EvleFenWelcomeFragment extends BleActivityViewModel {

    public static EvleFenWelcomeFragment newInstance() {
        return new EvleFenWelcomeFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.delta_dental_welcome_fragment, container, false);
        final RelativeLayout relativeLayoutDd = (RelativeLayout) view.findViewById(R.id.relativewelcomedelatadental);
        final RelativeLayout relativeLayoutHs = (RelativeLayout) view.findViewById(R.id.relativewelcomehenryschein);
        // Both panels live in the same layout, so each visibility is set explicitly: one gone and
        // the other visible.
        relativeLayoutDd.setVisibility(View.GONE);
        relativeLayoutHs.setVisibility(View.VISIBLE);
        final TextView continueLable = (TextView) view.findViewById(R.id.contiune_label);
        continueLable.setText(getString(R.string.HENRY_SCHEIN_WELCOME_TEXT));
        final View continueBtn = view.findViewById(R.id.btn_continue);
        continueBtn.setOnClickListener(v -> {
            // Connectivity is checked at click time, not when the view is created.
            if (TuscanyUtils.isNetworkAvailable(getActivity())) {
                host.goToNextStep(getActivity());
            } else {
                // Passes null where EvleFenAgreeFragment passes itself, so no fragment is handed
                // to the dialog.
                host.showDialog(31, null);
            }

        });

        return view;
    }

    @Override
    public void goBack() {
        host.goToPreviousStep();
    }

    @Override
    protected void trackWelcomePage() {
        AnalyticsTracker.trackPage("HS Welcome");
    }


}
