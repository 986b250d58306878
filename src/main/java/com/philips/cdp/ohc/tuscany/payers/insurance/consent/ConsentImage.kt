/*
 * Image view that ignores the height spec it is given, so it always lays out square and takes its
 * size from the width the parent offers.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.consent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class ConsentImage @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attributes, defStyleAttr) {
    // Uses a third of the width spec for both dimensions.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Integer division drops any remainder, and the width's mode is kept; for example, an
        // EXACTLY 1000 px width becomes an EXACTLY 333 px spec.
        val width = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec).div(3), View.MeasureSpec.getMode(widthMeasureSpec))
        super.onMeasure(width, width)
    }
}
