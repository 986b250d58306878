/*
 * Sets the positive button's label from the item.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view.viewHolder

import android.view.View
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import com.philips.cdp.ohc.tuscany.views.Button
import com.philips.ohc.sonicpro.R

class PositiveButtonHolder(private val itemView: View) {
    /**
     * This returns null and changes nothing when buttonText is null.
     */
    fun bind(detailContentModel: DetailContentModel) = detailContentModel.buttonText?.let {
        val positiveButton = itemView.findViewById<Button>(R.id.button_positive)
        positiveButton.text = it
    }
}
