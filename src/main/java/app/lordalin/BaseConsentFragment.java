package app.lordalin;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.ohc.sonicpro.R;

/**
 * Base of the insurance consent screens: a subclass inflates its layout into contentView and
 * calls setupViews, which fills the screen's title through setTitleText. A screen given a name is
 * tracked as a page each time it resumes.
 */
public abstract class BaseConsentFragment extends Fragment {

    protected View contentView;

    private String screenName;

    protected abstract void setTitleText(TextView titleView);

    protected void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Needs contentView; a layout without a title view keeps no title.
     */
    protected void setupViews() {
        TextView titleView = contentView.findViewById(R.id.hamburger_title);
        if (titleView != null) {
            setTitleText(titleView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (screenName != null) {
            AnalyticsTracker.trackPage(screenName);
        }
    }
}
