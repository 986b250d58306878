/*
 * Shows an item's text as HTML in the body TextView, with clickable links.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view.viewHolder

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import com.philips.ohc.sonicpro.R
import richtext.setHtmlText

class BodyTextHolder(private val view: View) {

  fun bind(item: DetailContentModel) {
    val bodyText = item.text
    // Items with null text leave the view unchanged.
    if (bodyText != null) {
      val textView = view.findViewById<TextView>(R.id.body_text)
      textView.setHtmlText(bodyText)
      // LinkMovementMethod is needed for links in the HTML to respond to taps.
      textView.movementMethod = LinkMovementMethod.getInstance()
    }
  }
}
