package com.philips.cdp.ohc.tuscany.views

import android.content.Context
import android.util.AttributeSet

/**
 * Adds no behaviour; each constructor only forwards to the base widget.
 */
open class Label : com.philips.platform.uid.view.widget.Label {

    constructor (context: Context) : super(context)

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor (context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
