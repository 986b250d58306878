/*
 * View holder for one product row. bind sets the data-binding item, a click handler that marks the
 * item selected and notifies the listener, and a theme-based text color and background for the
 * selected or unselected state.
 */
package com.philips.cdp.prodreg.adapter

import android.content.Context
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.prodreg.register.RegisteredProduct
import com.philips.cdp.prodreg.util.ItemClickListener
import com.philips.cdp.prodreg.databinding.ProductItemBinding
import com.philips.ohc.sonicpro.R.attr as Attrs
import com.philips.ohc.sonicpro.R.drawable as Drawables

class ProductHolder(
    private val binding: ProductItemBinding,
    val itemClickListener: ItemClickListener
) : RecyclerView.ViewHolder(binding.getRoot()) {

    /**
     * Resolves a theme color attribute and returns 0 if it is missing. recycle frees the
     * TypedArray, so it must come after the read.
     */
    @ColorInt
    private fun getAttributeColor(context: Context, @AttrRes id: Int): Int {
        val attrs = context.obtainStyledAttributes(intArrayOf(id))
        val attributeColor = attrs.getColor(0, 0)
        attrs.recycle()
        return attributeColor
    }

    fun bind(
        item: RegisteredProduct,
    ) {
        binding.item = item
        binding.root.setOnClickListener(View.OnClickListener {
            // Only flags the model: the colors change on the next bind, and other products are not
            // cleared here.
            item.setSelected(true)
            itemClickListener.onItemClick(
                item
            )
        })
        // Selection decides both the text color attribute and the background drawable, so each
        // branch sets both values for recycled views.
        if (item.isSelected()) {
            binding.productName.setTextColor(
                getAttributeColor(
                    binding.root.getContext(),
                    Attrs.uidTextBoxDefaultValidatedTextColor
                )
            )
            binding.productContainer.setBackgroundResource(Drawables.product_selector)
        } else {
            binding.productName.setTextColor(
                getAttributeColor(
                    binding.root.getContext(),
                    Attrs.uidContentItemPrimaryNormalTextColor
                )
            )
            binding.productContainer.setBackgroundResource(Drawables.product_deselector)
        }
    }
}
