/*
 * Loads an item's media URL for the country into the image view, with a placeholder drawable.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.philips.cdp.ohc.tuscany.contentful.urlByCountry
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import com.philips.ohc.sonicpro.R
import app.elvivik.support.loadUrlImage

class ImageHolder(private val context: Context, private val view: View) {
    fun bind(item: DetailContentModel) {
        val media = item.media
        // Items without media leave the image view untouched.
        if (media != null) {
            val imagePlaceholder = view.findViewById<ImageView>(R.id.image_placeholder)
            imagePlaceholder.loadUrlImage(context, media.urlByCountry, R.drawable.product_placeholder, true)
        }

    }
}
