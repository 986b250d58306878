/*
 * Subclasses the platform UID Switch without adding behaviour, passing each constructor form
 * straight to its super constructor.
 */
package com.philips.cdp.ohc.tuscany.views

import android.content.Context
import android.util.AttributeSet

class Switch : com.philips.platform.uid.view.widget.Switch {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
