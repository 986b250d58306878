package com.philips.cdp.productselection.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for one view: every touch event is handed to {@link #onTouch(MotionEvent)}, whose
 * result is the listener's result.
 */
public abstract class TouchListener implements View.OnTouchListener {

    private final View view;

    public TouchListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onTouch(event);
    }

    public abstract boolean onTouch(MotionEvent event);
}
