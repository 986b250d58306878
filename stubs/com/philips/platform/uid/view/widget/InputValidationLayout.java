// Stands in for the DLS widget library's InputValidationLayout: a text field with an error text under it.
package com.philips.platform.uid.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * In this stub a red error label stays hidden until showError is called. It is added after the
 * inflated children, and showError adds it when the layout was built without inflation.
 */
public class InputValidationLayout extends LinearLayout {
    private final Label errorLabel;

    public InputValidationLayout(Context context) {
        this(context, null);
    }

    public InputValidationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputValidationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        errorLabel = new Label(context);
        errorLabel.setTextColor(Color.rgb(0xD0, 0x1B, 0x1B));
        errorLabel.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(errorLabel);
    }

    public void setErrorMessage(CharSequence message) {
        errorLabel.setText(message);
    }

    public void showError() {
        if (errorLabel.getParent() == null) {
            addView(errorLabel);
        }
        errorLabel.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        errorLabel.setVisibility(View.GONE);
    }

    /** Decides whether the text of the field is valid. */
    public interface Validator {
        boolean validate(CharSequence msg);
    }
}
