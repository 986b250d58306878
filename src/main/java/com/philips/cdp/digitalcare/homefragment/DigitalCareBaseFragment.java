package com.philips.cdp.digitalcare.homefragment;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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

    /**
     * Shows the message in a dialog with one button that closes it. Nothing is shown once the
     * screen has left its activity.
     */
    protected void showAlert(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Puts the screen in place of this one, in the same container, on the back stack, so going
     * back returns here.
     */
    protected void showFragment(Fragment fragment) {
        final String tag = fragment.getClass().getSimpleName();
        getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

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
