/*
 * Shows the second consent layer. It inflates the shared meaning layout, fills the description
 * views and three bullet views with this flow's strings, sets the title, and turns the privacy and
 * agreement mentions into links. The inherited fragment gets this flow's link targets and titles
 * through the getter overrides. Back pops the fragment back stack instead of asking the host to
 * change step. EvleFenFlow creates it through createMeaningFragment.
 */
package app.evlefen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.ohc.sonicpro.R;

import app.lordalin.DeltaDentalInfoFragment;

public class EvleFenMeaningFragment extends DeltaDentalInfoFragment {
    public static EvleFenMeaningFragment newInstance3() {
        EvleFenMeaningFragment fragment = new EvleFenMeaningFragment();
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dd_consent_meaning_layout, container, false);
        final TextView description = (TextView) rootView.findViewById(R.id.description);
        description.setText(R.string.HENRY_SCHEIN_TC_SECOND_LAYER_FIRST);
        final TextView bullet1 = (TextView) rootView.findViewById(R.id.dd_consent_meaning_bullet1);
        bullet1.setText(R.string.HENRY_SCHEIN_TC_SECOND_LAYER_FIRST_BULLET);
        final TextView bullet2 = (TextView) rootView.findViewById(R.id.dd_consent_meaning_bullet2);
        bullet2.setText(R.string.HENRY_SCHEIN_TC_SECOND_LAYER_SECOND_BULLET);
        final TextView bullet3 = (TextView) rootView.findViewById(R.id.dd_consent_meaning_bullet3);
        bullet3.setText(R.string.HENRY_SCHEIN_TC_SECOND_LAYER_THIRD_BULLET);
        final TextView descriptio3 = (TextView) rootView.findViewById(R.id.description3);
        descriptio3.setText(R.string.HENRY_SCHEIN_TC_SECOND_LAYER_THIRD);
        final TextView description2 = (TextView) rootView.findViewById(R.id.description2);
        description2.setText(R.string.HENRY_SCHEIN_TC_SECOND_LAYER_SECOND);
        // Runs once the body texts are set and before the title view is looked up and filled.
        setUpHeader();
        final TextView title = (TextView) rootView.findViewById(R.id.hamburger_title);
        // The title is read through getActivity(), so the fragment must be attached while its view
        // is built.
        title.setText(getActivity().getResources().getString(R.string.HENRY_SCHEIN_CONSENT_TITLE));
        // Linking runs after every setText call, so the links sit on the final strings and are not
        // replaced.
        linkifyPrivacyNotice(description);
        linkifyPrivacyAndAgreement(description2);
        return rootView;
    }

    @Override
    public void goBack() {
        // Pops only the fragment manager's back stack, so the host flow keeps its current step,
        // unlike goBack in the agree and welcome fragments.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void trackWhatDoesThis() {
        AnalyticsTracker.trackPage("HS What Does It Mean");
    }

    @Override
    protected String getPrivacyNoticeTitle() {
        return "HS Privacy Notice";
    }

    @Override
    protected String getUserAgreementTitle() {
        // Same string that EvleFenFlow.createUserAgreementFragment passes as its last argument.
        return "HS User Agreement";
    }

    @Override
    protected String getPrivacyNoticeUrl() {
        return "https://notice.example/";
    }

    @Override
    protected String getUserAgreementUrl() {
        return "https://agreement.example/";
    }

    @Override
    protected int getPrivacyNoticeTitleRes() {
        return R.string.HENRY_SCHEIN_USER_AGREEMENT_TITLE;
    }

    @Override
    protected int getUserAgreementTitleRes() {
        return R.string.HENRY_SCHEIN_USER_AGREEMENT;
    }
}
