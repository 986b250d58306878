// Stands in for the DLS widget library's ValidationEditText: the text field of an input validation layout.
package com.philips.platform.uid.view.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ValidationEditText extends EditText {
    public ValidationEditText(Context context) {
        super(context);
    }

    public ValidationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValidationEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
