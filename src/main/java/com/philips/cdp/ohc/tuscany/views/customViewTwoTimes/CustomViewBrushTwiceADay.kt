/*
 * An image view whose measured height follows its measured width rather than its own height spec.
 */
package com.philips.cdp.ohc.tuscany.views.customViewTwoTimes

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CustomViewBrushTwiceADay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is two thirds of the width, keeping the width's measure mode
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Integer division rounds the third down, so width 300 gives height 200 and width 100
        // gives 100 - 33 = 67.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width - (width / 3), MeasureSpec.getMode(widthMeasureSpec)))
    }
}
