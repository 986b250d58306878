package app.lordalin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.ohc.sonicpro.R;

import java.util.Collections;
import java.util.Locale;

/**
 * Shows a partner's web page (agreement, privacy notice) inside the flow, with its title in the
 * toolbar. Back closes the page and returns to the step that opened it.
 */
public class WebContentFragment extends BaseConsentFragment {
    private static final String URL_KEY = "URL";
    private static final String TITLE_KEY = "TITLE";
    private static final String ADJUST_BY_LOCALE_KEY = "ADJUST_BY_LOCALE";
    private static final String PAGE_NAME_KEY = "PAGE_NAME";

    /**
     * adjustByLocale asks the page in the app's language; pageName is the name tracked for the
     * page view.
     */
    public static WebContentFragment newInstance(String url, String title, boolean adjustByLocale, String pageName) {
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        args.putString(TITLE_KEY, title);
        args.putBoolean(ADJUST_BY_LOCALE_KEY, adjustByLocale);
        args.putString(PAGE_NAME_KEY, pageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        setScreenName(args.getString(PAGE_NAME_KEY));
        contentView = inflater.inflate(R.layout.fragment_ddweb_agrement, container, false);
        setupViews();
        WebView webView = contentView.findViewById(R.id.webview);
        // Links stay inside this page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = args.getString(URL_KEY);
        if (url != null) {
            if (args.getBoolean(ADJUST_BY_LOCALE_KEY)) {
                webView.loadUrl(url, Collections.singletonMap("Accept-Language", Locale.getDefault().toLanguageTag()));
            } else {
                webView.loadUrl(url);
            }
        }
        return contentView;
    }

    @Override
    protected void setTitleText(TextView titleView) {
        titleView.setText(requireArguments().getString(TITLE_KEY));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getScreenName() != null) {
            AnalyticsTracker.trackPage(getScreenName());
        }
    }

    /**
     * The page is not a step of the flow: back only closes it.
     */
    @Override
    public void goBack() {
        requireActivity().getSupportFragmentManager().popBackStack();
    }
}
