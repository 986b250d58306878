/*
 * A compat button that takes its default style from a theme attribute and clears its state list
 * animator, so pressing it does not animate its elevation.
 */
package com.philips.cdp.ohc.tuscany.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.strings.ThemeAttributes;

public class XButton extends AppCompatButton {

    public XButton(Context context) {
        this(context, null);
    }

    public XButton(Context context, AttributeSet attrs) {
        this(context, attrs, ThemeAttributes.buttonStyle);
    }

    public XButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStateListAnimator(null);
    }
}
