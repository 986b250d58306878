// Stands in for the consent settings component's help screen: the description of a consent.
package com.philips.platform.csw.permission.help;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class HelpFragment extends Fragment {
    public static final String HELP_TEXT = "help_text";

    public static void openFragment(Fragment fragment, FragmentManager fragmentManager, int containerViewId, Bundle arguments) {
        if (fragmentManager == null) {
            return;
        }
        fragment.setArguments(arguments);
        String tag = fragment.getClass().getSimpleName();
        fragmentManager.beginTransaction()
                .replace(containerViewId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.setClickable(true);
        TextView description = new TextView(requireContext());
        description.setPadding(padding, padding, padding, padding);
        scrollView.addView(description);
        bindDescription(description);
        return scrollView;
    }

    public void bindDescription(TextView description) {
        if (getArguments() != null) {
            description.setText(getArguments().getString(HELP_TEXT));
        }
    }
}
