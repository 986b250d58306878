/*
 * Binds a catalog item to either the list or the grid item layout, telling them apart by binding
 * class. Both paths set the item and a reviews label whose wording depends on locale and review
 * count. The grid path also shows or hides the reviews block on alternating rows, and the caller's
 * reverseLayout flag picks which parity shows.
 */
package com.philips.platform.mec.screens.catalog

import android.view.View
import androidx.databinding.ViewDataBinding
import com.philips.platform.mec.common.ItemClickListener
import mec.databinding.ProductCatalogItemBinding as MecProductCatalogItemGridBinding
import mec.databinding.ProductCatalogItemListBinding as MecProductCatalogItemListBinding
import java.util.Locale
import mec.R.string as StringResources

class ProductItemViewHolder(private val binding: ViewDataBinding, private val itemClickListener: ItemClickListener) : BaseProductViewHolder(binding, itemClickListener) {
    /**
     * Null is treated like false by isStripedRow.
     */
    private var reverseLayout: Boolean? = null

    override fun bind(item: CatalogItemViewModel) {
        super.bind(item)

        val parsedReviewCount = parseReviewCount(item.reviewCount)

        if (binding is MecProductCatalogItemListBinding) {
            binding.item = item
            val ctnText = if (needsLongReviewText(parsedReviewCount)) {
                binding.rootLayout.context.getString(StringResources.mec_reviews_for_more_than_four_reviews)
            } else {
                binding.rootLayout.context.getString(StringResources.mec_reviews)
            }
            binding.ctn = ctnText
            binding.executePendingBindings()

        } else {
            // Any binding that is not the list type is cast to the grid type, so another binding
            // class throws ClassCastException here.
            binding as MecProductCatalogItemGridBinding
            binding.item = item

            val ctnText = if (needsLongReviewText(parsedReviewCount)) {
                binding.rootLayout.context.getString(StringResources.mec_reviews_for_more_than_four_reviews)
            } else {
                binding.rootLayout.context.getString(StringResources.mec_reviews)
            }
            binding.ctn = ctnText
            updateGridReviewVisibility(binding)
            binding.executePendingBindings()
        }
    }

    override fun getBinding(): ViewDataBinding {
        return binding
    }

    override fun getItemClickListener(): ItemClickListener {
        return itemClickListener
    }

    /**
     * Strips "(" and surrounding whitespace, e.g. "(12" gives 12; null gives 0, while other
     * leftover characters such as ")" make toInt throw NumberFormatException.
     */
    fun parseReviewCount(input: String?): Int {
        return input?.replace("(", "")?.trim()?.toString()?.toInt() ?: 0
    }

    /**
     * Only a Ukrainian default locale with more than 4 reviews uses the long form: 5 in "uk" gives
     * true, 4 gives false.
     */
    fun needsLongReviewText(reviewCount: Int): Boolean {
        return Locale.getDefault().language == "uk" && reviewCount > 4
    }

    fun setReverseLayout(b: Boolean?) {
        reverseLayout = b
    }

    private fun isStripedRow(): Boolean {
        // With reverseLayout true, odd adapter positions are striped, otherwise even ones; e.g.
        // position 2 is striped by default but not when reversed.
        val condition = if (reverseLayout == true) bindingAdapterPosition % 2 != 0 else bindingAdapterPosition % 2 == 0
        return condition
    }

    /**
     * Non-striped rows use GONE, so the reviews block takes no space.
     */
    private fun updateGridReviewVisibility(binding: MecProductCatalogItemGridBinding) {
        if (isStripedRow()) {
            binding.reviewsLayout.visibility = View.VISIBLE
        } else {
            binding.reviewsLayout.visibility = View.GONE
        }
    }
}
