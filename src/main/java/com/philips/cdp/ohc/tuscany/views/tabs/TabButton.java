/*
 * Tab label that switches its text color and background between a selected and an unselected style
 * each time its selected state is set.
 */
package com.philips.cdp.ohc.tuscany.views.tabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.philips.cdp.ohc.tuscany.views.StyledTextView;
import com.philips.ohc.sonicpro.R;

public class TabButton extends StyledTextView {
    public TabButton(Context context) {
        super(context);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        // The base state is updated first; the color and background are then set in code on every
        // call, overriding any set from layout XML.
        super.setSelected(selected);

        if (selected) {
            setTextColor(Color.parseColor("#074591"));
            setBackgroundResource(R.drawable.nav_tab_selected);
        } else {
            setTextColor(Color.parseColor("#66ffffff"));
            setBackgroundResource(R.drawable.nav_tab_base);
        }
    }
}
