/*
 * Bottom sheet where the user picks stock levels and a sort order, then gets them back as a
 * ProductFilter. Incoming selections arrive as a parcelable argument and reach the layout through
 * data binding. On apply, a fresh filter is built from the checkbox states, reported to analytics
 * and sent to the target fragment's onActivityResult before the sheet dismisses. Reset only
 * unchecks the boxes and sends nothing.
 */
package com.philips.platform.mec.screens.catalog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.philips.platform.ecs.microService.model.filter.ECSSortType
import com.philips.platform.ecs.microService.model.filter.ECSStockLevel
import com.philips.platform.ecs.microService.model.filter.ProductFilter
import analytics.tracking.AnalyticsTracker2
import analytics.tracking.AnalyticsValues
import mec.databinding.ProductFilterBinding
import java.util.LinkedHashSet

class ProductFilterDialogFragment : BottomSheetDialogFragment() {

    private lateinit var binding: ProductFilterBinding

    companion object {
        /**
         * Bundle key for both the incoming filter argument and the filter returned in the result
         * intent.
         */
        const val SELECTED_FILTERS = "SELECTED_FILTERS"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProductFilterBinding.inflate(inflater, container, false)

        //Get Passed Filters and set
        val passedFilters = arguments?.getParcelable<ProductFilter>(SELECTED_FILTERS)
        binding.filter = passedFilters

        binding.applyButton.setOnClickListener {
            // Starts with no sort and an empty stock set, so the result reflects only the current
            // checkbox states, not the passed filter.
            val filter = ProductFilter(null, LinkedHashSet())

            if (binding.inStockCheckBox.isChecked)
                filter.stockLevelSet?.add(ECSStockLevel.InStock)
            else
                filter.stockLevelSet?.remove(ECSStockLevel.InStock)

            if (binding.lowStockCheckBox.isChecked)
                filter.stockLevelSet?.add(ECSStockLevel.LowStock)
            else
                filter.stockLevelSet?.remove(ECSStockLevel.LowStock)

            if (binding.outOfStockCheckBox.isChecked)
                filter.stockLevelSet?.add(ECSStockLevel.OutOfStock)
            else
                filter.stockLevelSet?.remove(ECSStockLevel.OutOfStock)

            // Sort boxes are not exclusive here; when several are checked the last one in this
            // sequence wins, e.g. top rated plus price descending gives priceDescending.
            if (binding.topRatedCheckBox.isChecked)
                filter.sortType = ECSSortType.topRated

            if (binding.priceAscCheckBox.isChecked)
                filter.sortType = ECSSortType.priceAscending

            if (binding.priceDescCheckBox.isChecked)
                filter.sortType = ECSSortType.priceDescending

            if (binding.discountAscCheckBox.isChecked)
                filter.sortType = ECSSortType.discountPercentageAscending

            if (binding.discountDescCheckBox.isChecked)
                filter.sortType = ECSSortType.discountPercentageDescending

            // Analytics reads the checkboxes directly rather than the built filter.
            AnalyticsTracker2.trackFilterApplied(getSortTypeKey(), buildSelectedFiltersLabel())

            // Send the filtered list to the fragment
            val intent = Intent().putExtras(Bundle().apply { putParcelable(SELECTED_FILTERS, filter) })
            // Delivery depends on a target fragment set by the caller; without one nothing is
            // delivered, but the sheet still dismisses.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            dismiss()
        }

        // The caller keeps its current filter, since nothing is sent until apply is pressed.
        binding.resetButton.setOnClickListener {
            // Clear all stock and sort selections
            binding.inStockCheckBox.isChecked = false
            binding.lowStockCheckBox.isChecked = false
            binding.outOfStockCheckBox.isChecked = false

            binding.topRatedCheckBox.isChecked = false
            binding.priceAscCheckBox.isChecked = false
            binding.priceDescCheckBox.isChecked = false
            binding.discountAscCheckBox.isChecked = false
            binding.discountDescCheckBox.isChecked = false
        }
        return binding.root
    }
    /**
     * Returns the analytics value of the first checked sort box, checking price ascending, price
     * descending, discount ascending, discount descending, then top rated; emptyValue when none is
     * checked. This order differs from the apply handler, so with several boxes checked the
     * tracked key may not match filter.sortType. binding must already be set by onCreateView.
     */
    fun getSortTypeKey() : String {
        return when {
            binding.priceAscCheckBox.isChecked -> {
                AnalyticsValues.priceLowToHighValue
            }

            binding.priceDescCheckBox.isChecked -> {
                AnalyticsValues.priceHighToLowValue
            }

            binding.discountAscCheckBox.isChecked -> {
                AnalyticsValues.discountPriceLowToHighValue
            }

            binding.discountDescCheckBox.isChecked -> {
                AnalyticsValues.discountPriceHighToLowValue
            }

            binding.topRatedCheckBox.isChecked -> {
                AnalyticsValues.ratingValue
            }
            else -> AnalyticsValues.emptyValue
        }
    }

    /**
     * Joins the checked stock options with " | ", e.g. in stock plus out of stock gives
     * inStockValue | outOfStockValue; none checked gives an empty string.
     */
    private fun buildSelectedFiltersLabel(): String {
        val options = listOf(
            AnalyticsValues.inStockValue to binding.inStockCheckBox.isChecked,
            AnalyticsValues.lowStockValue to binding.lowStockCheckBox.isChecked,
            AnalyticsValues.outOfStockValue to binding.outOfStockCheckBox.isChecked
        )

        return options
            .filter { it.second }
            .joinToString(" | ") { it.first }
    }
}
