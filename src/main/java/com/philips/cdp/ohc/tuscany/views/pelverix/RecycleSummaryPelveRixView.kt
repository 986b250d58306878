/*
 * A summary mouth-map view that turns off the parent's mouth-map setup and global-layout handling
 * and recomputes tooth rectangles on every measure pass instead.
 */
package com.philips.cdp.ohc.tuscany.views.pelverix

import android.content.Context
import android.util.AttributeSet

class RecycleSummaryPelveRixView : SummaryPelveRixView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setUpMouthMap() {}

    override fun onGlobalLayout() {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super.onMeasure so the measured size is already set.
        calculateTeethRects()
    }

    /**
     * True gives full opacity and false gives half opacity.
     */
    fun setGreyedOut(enable: Boolean) {
        this.alpha = if (enable) 1.0f else 0.5f
    }
}
