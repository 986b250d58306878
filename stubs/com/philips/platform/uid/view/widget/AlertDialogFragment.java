// Stands in for the DLS widget library's AlertDialogFragment: a dialog with title, message, own view and two buttons.
package com.philips.platform.uid.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.philips.platform.uid.R;

/**
 * In this stub the dialog's views are built in code from the Builder that create() attaches: a
 * column of title, message, the caller's own view, then a right-aligned row of negative and
 * positive buttons. Without a builder it falls back to DialogFragment's own view.
 */
public class AlertDialogFragment extends DialogFragment {
    private Builder builder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (builder == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        Context context = inflater.getContext();
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);

        LinearLayout alert = new LinearLayout(context);
        alert.setId(R.id.uid_alert);
        alert.setOrientation(LinearLayout.VERTICAL);
        alert.setPadding(padding, padding, padding, padding / 2);

        Label title = new Label(context);
        title.setId(R.id.uid_dialog_title);
        title.setTextSize(20);
        // A title given as text wins over a resource id, and an empty or missing title hides the
        // label.
        CharSequence titleText = builder.titleResId != 0 && builder.title == null
                ? context.getString(builder.titleResId) : builder.title;
        title.setText(titleText);
        title.setVisibility(titleText == null || titleText.length() == 0 ? View.GONE : View.VISIBLE);
        alert.addView(title);

        Label message = new Label(context);
        message.setId(R.id.uid_alert_message);
        message.setPadding(0, padding / 2, 0, 0);
        message.setText(builder.messageResId != 0 && builder.message == null
                ? context.getString(builder.messageResId) : builder.message);
        alert.addView(message);

        // The own view is taken off any parent first, because Android lets a view have only one
        // parent.
        if (builder.dialogView != null) {
            if (builder.dialogView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.dialogView.getParent()).removeView(builder.dialogView);
            }
            alert.addView(builder.dialogView);
        }

        LinearLayout controls = new LinearLayout(context);
        controls.setId(R.id.uid_dialog_control_area);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.setGravity(Gravity.END);
        controls.setPadding(0, padding / 2, 0, 0);
        // A button is added only when its text resource id is non-zero.
        if (builder.negativeResId != 0) {
            controls.addView(button(context, R.id.uid_dialog_negative_button, builder.negativeResId, builder.negativeListener));
        }
        if (builder.positiveResId != 0) {
            controls.addView(button(context, R.id.uid_dialog_positive_button, builder.positiveResId, builder.positiveListener));
        }
        alert.addView(controls);
        return alert;
    }

    private static Button button(Context context, int id, int textResId, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(textResId);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public static class Builder {
        private final int themeResId;
        private boolean cancelable = true;
        private int titleResId;
        private CharSequence title;
        private int messageResId;
        private CharSequence message;
        private int positiveResId;
        private View.OnClickListener positiveListener;
        private int negativeResId;
        private View.OnClickListener negativeListener;
        private View dialogView;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.themeResId = themeResId;
        }

        /** The stand-in lays out every type alike: title, message, own view, buttons. */
        public Builder setDialogType(int dialogType) {
            return this;
        }

        /** The stand-in keeps the window's own dim. */
        public Builder setDimLayer(int dimLayer) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(int titleResId) {
            this.titleResId = titleResId;
            this.title = null;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageResId) {
            this.messageResId = messageResId;
            this.message = null;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int textResId, View.OnClickListener listener) {
            this.positiveResId = textResId;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textResId, View.OnClickListener listener) {
            this.negativeResId = textResId;
            this.negativeListener = listener;
            return this;
        }

        public Builder setDialogView(View dialogView) {
            this.dialogView = dialogView;
            return this;
        }

        public AlertDialogFragment create() {
            return create(new AlertDialogFragment());
        }

        public AlertDialogFragment create(AlertDialogFragment fragment) {
            fragment.builder = this;
            fragment.setCancelable(cancelable);
            fragment.setStyle(STYLE_NO_TITLE, themeResId);
            return fragment;
        }
    }
}
