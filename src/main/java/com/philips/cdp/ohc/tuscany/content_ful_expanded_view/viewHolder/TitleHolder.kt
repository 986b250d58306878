/*
 * Sets the title TextView from the item's text.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view.viewHolder

import android.view.View
import android.widget.TextView
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import com.philips.ohc.sonicpro.R

class TitleHolder(private val view: View) {

  fun bind(item: DetailContentModel) {
    val titleText = item.text
    // Null text keeps whatever the view already shows.
    if (titleText != null) {
      val titleTextView = view.findViewById<TextView>(R.id.title)
      titleTextView.text = titleText
    }
  }
}
