/*
 * Shows the consent screen for the insurance partner. It inflates its layout and turns two phrases
 * in the details text into tappable links. When the accept button is pressed it does one of two
 * things. If the device is online, it records the agreement and asks the host to enter the app. If
 * it is offline, it asks the host for dialog 31, with this fragment as the positive-button
 * listener, and pressing that button pops the fragment back stack. A page view is tracked on every
 * resume, so coming back to the screen counts again.
 */
package app.lordalin;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import alertdialog2.PositiveButtonListener;

import app.elvivik.support.SpanUtils;
import app.elvivik.support.TuscanyUtils;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.ohc.sonicpro.R;

public class DeltaDentalAgreeFragment extends BaseConsentFragment implements View.OnClickListener, PositiveButtonListener {
    public static DeltaDentalAgreeFragment newInstance() {
        return new DeltaDentalAgreeFragment();
    }

    /**
     * The network is checked first, so the agreement event is sent only when the app is actually
     * entered. When offline, nothing is recorded and the user stays on this screen.
     */
    private void acceptAndContinue() {
        if (TuscanyUtils.isNetworkAvailable(getActivity())) {
            AnalyticsTracker.trackAction("sendData", "specialEvents", "agreedForDeltaDental");
            activityHost.proceedToApp(getActivity());
        } else {
            activityHost.showDialog(31, this);
        }
    }

    @Override
    protected void setTitleText(TextView titleView) {
        titleView.setText(getActivity().getResources().getString(R.string.DELTA_DENTAL_TC_TITLE));
    }

    protected String getUserAgreementText() {
        return getResources().getString(R.string.DELTA_DENTAL_USER_AGREEMENT);
    }

    /**
     * Both spans go onto a SpannableString copy of the text already in the view, so the layout
     * must set that text before this runs. The plain string is passed to SpanUtils alongside each
     * phrase read from resources, so the layout text and these resource strings have to match for
     * the links to appear.
     */
    protected void linkifyAgreement(TextView info) {
        String fullText = info.getText().toString();
        String userAgreement = getUserAgreementText();
        String meaning = getResources().getString(R.string.ONBG_WHAT_DOES_THIS_MEAN);
        SpannableString message = new SpannableString(info.getText());
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                trackUserAgreementClick();
                activityHost.openUserAgreement(getActivity());
            }
        };
        ClickableSpan meaningSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                trackWhatDoesThisMeanClick();
                activityHost.openWhatDoesThisMean(getActivity());
            }
        };
        SpanUtils.setSpanFirst(message, fullText, userAgreement, agreementSpan);
        SpanUtils.setSpanFirst(message, fullText, meaning, meaningSpan);

        info.setText(message);
        // ClickableSpans only receive taps when LinkMovementMethod is set. The transparent
        // highlight hides the pressed-link background.
        info.setMovementMethod(LinkMovementMethod.getInstance());
        info.setHighlightColor(Color.TRANSPARENT);
    }

    protected void trackUserAgreementClick() {
        AnalyticsTracker.trackAction("sendData", "specialEvents", "deltaDentalUserAgreementLinkClick");
    }

    protected void trackWhatDoesThisMeanClick() {
        AnalyticsTracker.trackAction("sendData", "specialEvents", "deltaDentalWhatDoesThisMean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setScreenName("DeltaDental Agree Continue");
        contentView = inflater.inflate(R.layout.dd_consent_fragment, container, false);
        setupViews();
        // The button gets its own lambda, so taps on it go to acceptAndContinue and not to this
        // fragment's onClick.
        contentView.findViewById(R.id.accept_continue_btn).setOnClickListener(v -> acceptAndContinue());
        linkifyAgreement((TextView) contentView.findViewById(R.id.text_details));
        return contentView;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPositiveButtonClick() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPage();
    }

    protected void trackPage() {
        AnalyticsTracker.trackPage("deltaLordaLinScreen");
    }
}
