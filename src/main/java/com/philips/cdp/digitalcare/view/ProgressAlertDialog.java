/*
 * In onCreate it builds an indeterminate ProgressBar, centres it in a FrameLayout and sets that as
 * the dialog's only view, with no title or buttons.
 */
package com.philips.cdp.digitalcare.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A dialog with a spinning progress indicator, shown while consumer care loads data.
 */
public class ProgressAlertDialog extends AlertDialog {

    public ProgressAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // setView has to come before super.onCreate, because AlertDialog installs its content
        // there; set after it, the spinner would not show.
        setView(container);
        super.onCreate(savedInstanceState);
    }
}
