package com.philips.cdp.ohc.tuscany.payers.home.pendingConsents.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Draws the image with a height that follows its width rather than its own height constraint.
 */
class PendingConsentImageView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attributes, defStyleAttr) {

    /*
     * Overriding the onMeasure this way ensures that the ImageView will be a square
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed twice, so the height the parent offers is never used.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
