package com.philips.cdp.ohc.tuscany.menu.product_details.dfu.tuscany;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the brush-head cards in the explore dialog (explore_brush_heads_dialog).
 */
public class OnboardingCustomViewPager extends ViewPager {

    public OnboardingCustomViewPager(Context context) {
        super(context);
    }

    public OnboardingCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
