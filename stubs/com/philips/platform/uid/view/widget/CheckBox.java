// Stands in for the DLS widget library's CheckBox: a check box whose box drawables can be set per state.
package com.philips.platform.uid.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CheckBox extends AppCompatCheckBox {
    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the box drawn for each checked/enabled combination; a null drawable leaves that state blank. */
    public void setCheckBoxDrawables(Drawable checkedEnabled, Drawable checkedDisabled,
                                     Drawable uncheckedEnabled, Drawable uncheckedDisabled) {
        StateListDrawable box = new StateListDrawable();
        addState(box, new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checkedEnabled);
        addState(box, new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled}, checkedDisabled);
        addState(box, new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled}, uncheckedEnabled);
        addState(box, new int[]{-android.R.attr.state_checked, -android.R.attr.state_enabled}, uncheckedDisabled);
        setButtonDrawable(box);
    }

    private static void addState(StateListDrawable box, int[] state, Drawable drawable) {
        if (drawable != null) {
            box.addState(state, drawable);
        }
    }
}
