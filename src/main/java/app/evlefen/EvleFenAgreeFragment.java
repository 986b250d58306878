/*
 * Builds the consent screen for this flow on top of the inherited agree fragment. onCreateView
 * inflates the shared consent layout, puts in this flow's title, terms text and button label,
 * hides the header label, and turns the agreement mention into a link. The accept button moves the
 * host flow forward only when a network is available. Without one, it asks the host for dialog 31
 * and passes this fragment. Page tracking reports "HS Consent", and the two click-tracking hooks
 * are left empty.
 */
package app.evlefen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.ohc.sonicpro.R;

import app.elvivik.support.TuscanyUtils;

import app.lordalin.DeltaDentalAgreeFragment;

public class EvleFenAgreeFragment extends DeltaDentalAgreeFragment {
    public static EvleFenAgreeFragment newInstance2() {
        EvleFenAgreeFragment fragment = new EvleFenAgreeFragment();
        return fragment;
    }

    @Override
    protected void trackPage() {
        AnalyticsTracker.trackPage("HS Consent");
    }

    @Override
    protected void trackWhatDoesThisMeanClick() {
    }

    @Override
    protected void trackUserAgreementClick() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Set before the view is built, so the inherited tracking already has this action name
        // when the screen is used.
        setTrackingAction("EvleFen Agree Continue");

        rootView = inflater.inflate(R.layout.dd_consent_fragment, container, false);
        setUpHeader();

        final TextView title = (TextView) rootView.findViewById(R.id.hamburger_title);
        title.setText(R.string.HENRY_SCHEIN_CONSENT_TITLE);

        final TextView tcHeaderView = (TextView) rootView.findViewById(R.id.labelheader);
        tcHeaderView.setVisibility(View.GONE);
        final TextView textView = (TextView) rootView.findViewById(R.id.text_details);
        textView.setText(R.string.HENRY_SCHEIN_TC_TEXT);
        final Button btn = (Button) rootView.findViewById(R.id.accept_continue_btn);
        btn.setText(R.string.HENRY_SCHEIN_AGREE_CONSENT);
        // Clicks go through checkPermissionAndProceed, so the step advances only after the network
        // check.
        rootView.findViewById(R.id.accept_continue_btn).setOnClickListener(v -> checkPermissionAndProceed());
        // Runs after the terms text is set on the same view, so the link sits on the final text
        // and a later setText cannot replace it.
        linkifyAgreement(textView);
        return rootView;
    }

    @Override
    public void goBack() {
        host.goToPreviousStep();
    }

    /**
     * Connectivity is read at click time. With a network, the host moves to its next step. Without
     * one, it shows dialog 31 with this fragment passed in, and the current step stays unchanged.
     */
    private void checkPermissionAndProceed() {
        //Go to next state
        if (TuscanyUtils.isNetworkAvailable(getActivity())) {
            host.goToNextStep(getActivity());
        } else {
            // No network
            host.showDialog(31, this);
        }
    }

    @Override
    protected String getUserAgreementText() {
        // Returns the localized agreement string that the inherited agreement handling uses for
        // this flow.
        return getResources().getString(R.string.HENRY_SCHEIN_USER_AGREEMENT);
    }


}
