package app.lordalin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.philips.ohc.sonicpro.R;

/**
 * Base of the partner flow's pages. The hosting activity hands over the flow (HostProvider), the
 * page's toolbar gets its title and a back action that goes one step back in the flow.
 */
public abstract class BaseConsentFragment extends Fragment {
    /**
     * The page's inflated view; subclasses set it in onCreateView before calling setupViews.
     */
    protected View contentView;
    /**
     * The same for pages that inflate into rootView and then call setUpHeader.
     */
    protected View rootView;
    /**
     * The flow this page belongs to. activityHost and host are the same object.
     */
    protected HostActivity activityHost;
    protected HostActivity host;
    private String screenName;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting activity must provide the flow; the pages cannot work without it.
        activityHost = ((HostProvider) context).getHost();
        host = activityHost;
    }

    protected void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Sets the same name as setScreenName; null clears a name an overridden page set before.
     */
    protected void setTrackingAction(String trackingAction) {
        this.screenName = trackingAction;
    }

    protected String getScreenName() {
        return screenName;
    }

    /**
     * Puts the title into the toolbar's title view and makes the toolbar's navigation icon go back.
     * Needs contentView.
     */
    protected void setupViews() {
        setUpHeader(contentView);
    }

    /**
     * setupViews for pages that keep their view in rootView.
     */
    protected void setUpHeader() {
        setUpHeader(rootView);
    }

    private void setUpHeader(View page) {
        TextView titleView = page.findViewById(R.id.hamburger_title);
        if (titleView != null) {
            setTitleText(titleView);
        }
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> goBack());
        }
    }

    /**
     * Pages with a title put it here; the default leaves the layout's text.
     */
    protected void setTitleText(TextView titleView) {
    }

    /**
     * Back from this page goes to the flow's previous step.
     */
    public void goBack() {
        activityHost.goToPreviousStep();
    }
}
