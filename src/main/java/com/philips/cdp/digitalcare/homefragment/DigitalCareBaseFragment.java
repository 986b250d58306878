package com.philips.cdp.digitalcare.homefragment;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of consumer care's screens. Each screen names its title, which becomes the activity's title
 * while the screen is shown, and the page name it is tracked under, and lays itself out again when
 * the configuration (such as the orientation) changes. Each screen handles its own clicks.
 */
public abstract class DigitalCareBaseFragment extends Fragment implements View.OnClickListener {

    public abstract String getActionbarTitle();

    public abstract String setPreviousPageName();

    public abstract void setViewParams(Configuration config);

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().setTitle(getActionbarTitle());
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setViewParams(newConfig);
    }
}
