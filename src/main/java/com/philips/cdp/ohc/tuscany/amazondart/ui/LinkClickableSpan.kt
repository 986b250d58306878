package com.philips.cdp.ohc.tuscany.amazondart.ui

import android.text.style.ClickableSpan
import android.view.View
import com.philips.ohc.sonicpro.R

/**
 * A custom [ClickableSpan] implementation that invokes a callback
 * when a clickable link within an HTML string is clicked.
 */
class LinkClickableSpan(private val onLinkClick: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The tag is set before the callback so the TextView's click listener can tell this was a
        // link tap and skip its own callback.
        widget.setTag(R.id.tag_link_clicked, true)
        onLinkClick()
    }
}
