package insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.ohc.sonicpro.R;

import app.elvivik.support.TuscanyUtils;
import app.lordalin.BaseConsentFragment;

/**
 * First page of the dental partner flow: the partner's welcome with a continue button. Other
 * partners reuse it and show their own section of the shared layout.
 */
public class BleActivityViewModel extends BaseConsentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.delta_dental_welcome_fragment, container, false);
        contentView.findViewById(R.id.relativewelcomedelatadental).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.relativewelcomehenryschein).setVisibility(View.GONE);
        // Continuing needs the network; offline the host shows its offline dialog instead.
        contentView.findViewById(R.id.btn_continue).setOnClickListener(v -> {
            if (TuscanyUtils.isNetworkAvailable(getActivity())) {
                host.goToNextStep(getActivity());
            } else {
                host.showDialog(31, null);
            }
        });
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        trackWelcomePage();
    }

    protected void trackWelcomePage() {
        AnalyticsTracker.trackPage("DD Welcome");
    }
}
