/*
 * Image view whose height is measured under the same constraints as its width.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class HowItWorksImage @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr:
    Int = 0,
) : AppCompatImageView(context, attributes, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec for both dimensions means an exactly sized width gives a square
        // view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
