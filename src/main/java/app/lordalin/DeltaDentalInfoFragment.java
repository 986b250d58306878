/*
 * Shows the screen that explains what the insurance consent means. It has two descriptions whose
 * phrases link out to web pages. The first description links its privacy-notice phrase to a URL
 * read from product configuration under "privacy.notice", with a fallback supplied. The second
 * links a privacy notice and a user agreement to fixed URLs. Every link ends in
 * showConsentFragment, which replaces the root layout with a WebContentFragment and adds it to the
 * back stack, so Back returns here. The titles, URLs and resource ids come from protected getters
 * that a subclass can override.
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

import androidx.fragment.app.FragmentTransaction;

import app.elvivik.support.SpanUtils;

import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.ohc.sonicpro.R;

public class DeltaDentalInfoFragment extends BaseConsentFragment {
    /**
     * Forwards to the private showConsentFragment of the given fragment, passing fromProdConfig as
     * its adjustByLocale argument.
     */
    static void openScreen(DeltaDentalInfoFragment fragment, String url, int title, boolean fromProdConfig, String webTitle) {
        fragment.showConsentFragment(url, title, fromProdConfig, webTitle);
    }

    /**
     * Links made here pass false for adjustByLocale. The configured privacy-notice link passes
     * true instead.
     */
    private ClickableSpan createLinkSpan(final String url, final int title, final String webViewTitle) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openScreen(DeltaDentalInfoFragment.this, url, title, false, webViewTitle);
            }
        };
    }

    public static DeltaDentalInfoFragment newInstance() {
        return new DeltaDentalInfoFragment();
    }

    private void applyLinks(TextView textView, SpannableString link) {
        textView.setText(link);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The title resource is turned into a string immediately, so it must be a valid string id. The
     * fragment's class name is used as both the transaction tag and the back-stack entry name.
     */
    private void showConsentFragment(String url, int title, boolean adjustByLocale, String webViewTitle) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        WebContentFragment content = WebContentFragment.newInstance(url, getResources().getString(title), adjustByLocale, webViewTitle);
        transaction.replace(R.id.root_layout, content, content.getClass().getName());
        transaction.addToBackStack(content.getClass().getName());
        transaction.commit();
    }

    @Override
    protected void setTitleText(TextView titleView) {
        titleView.setText(getActivity().getResources().getString(R.string.DELTA_DENTAL_TC_TITLE));
    }

    protected String getPrivacyNoticeTitle() {
        return "DD Privacy Notice";
    }

    protected String getUserAgreementTitle() {
        return "DD User Agreement";
    }

    protected String getPrivacyNoticeUrl() {
        return "https://www.insurer.example/about/privacy/hipaa-privacy.html";
    }

    protected String getUserAgreementUrl() {
        return "https://www.insurer.example/partner/BrushSmartPilotUserAgreement.html";
    }

    protected int getUserAgreementTitleRes() {
        return R.string.DELTA_DENTAL_USER_AGREEMENT;
    }

    protected int getPrivacyNoticeTitleRes() {
        return  R.string.DELTA_DENTAL_USER_AGREEMENT;
    }

    /**
     * The URL is looked up only when the phrase is tapped. The lookup hands its result to
     * openPrivacyNotice, which opens the page with adjustByLocale true and the app privacy-notice
     * string as its title.
     */
    protected void linkifyPrivacyNotice(TextView info) {
        String fullText = info.getText().toString();
        String privacyNotice = getResources().getString(R.string.DELTA_DENTAL_APP_PRIVACY_NOTICE);
        SpannableString message = new SpannableString(info.getText());
        ClickableSpan span = new ClickableSpan() {
            private void openPrivacyNotice(String url) {
                openScreen(DeltaDentalInfoFragment.this, url, R.string.DELTA_DENTAL_APP_PRIVACY_NOTICE, true, getPrivacyNoticeTitle());
            }

            @Override
            public void onClick(View widget) {
                ProductConfigUtils.getProductUrl("privacy.notice", this::openPrivacyNotice, "https://www.vendor.example");
            }
        };
        SpanUtils.setSpanFirst(message, fullText, privacyNotice, span);
        applyLinks(info, message);
    }

    /**
     * The two phrases come from resources and the spans are placed against the plain text, so the
     * layout text must contain both phrases for both links to appear.
     */
    protected void linkifyPrivacyAndAgreement(TextView info) {
        String fullText = info.getText().toString();
        String privacyNotice = getResources().getString(R.string.DELTA_DENTAL_PRIVACY_NOTICE);
        String userAgreement = getResources().getString(getUserAgreementTitleRes());
        SpannableString message = new SpannableString(info.getText());
        ClickableSpan privacyNoticeSpan = createLinkSpan(getPrivacyNoticeUrl(), R.string.DELTA_DENTAL_PRIVACY_NOTICE, getPrivacyNoticeTitle());
        ClickableSpan userAgreementSpan = createLinkSpan(getUserAgreementUrl(), getPrivacyNoticeTitleRes(), getUserAgreementTitle());
        SpanUtils.setSpanFirst(message, fullText, privacyNotice, privacyNoticeSpan);
        SpanUtils.setSpanFirst(message, fullText, userAgreement, userAgreementSpan);

        applyLinks(info, message);
    }

    protected void trackWhatDoesThis() {
        AnalyticsTracker.trackPage("DD What Does This Mean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dd_consent_meaning_layout, container, false);
        TextView privacyAndUserAgreementText = contentView.findViewById(R.id.description);
        TextView dataInformationText = contentView.findViewById(R.id.description2);
        setupViews();
        // Despite its local name, the first description gets only the privacy-notice link. The
        // second description gets both links.
        linkifyPrivacyNotice(privacyAndUserAgreementText);
        linkifyPrivacyAndAgreement(dataInformationText);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        trackWhatDoesThis();
    }
}
