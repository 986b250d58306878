// Stands in for the shop library's landing screen (the library's own screens are not in this build):
// the products of the launch's CTNs, each fetched from the shop service (price, stock) and the
// product catalogue (name, catalogues) by the project's own requests, shown with the project's
// catalogue adapter and rows; the project's filter sheet narrows and sorts them; a row opens the
// product, "My orders" the order history.
package com.philips.platform.mec.integration

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.tracking.AvailabilityChecker
import app.base.ErrorInfo
import app.base.ErrorResult
import app.error.EcsError
import callback.EcsCallback
import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.model.filter.ECSSortType
import com.philips.platform.ecs.microService.model.filter.ECSStockLevel
import com.philips.platform.ecs.microService.model.filter.ProductFilter
import com.philips.platform.ecs.microService.model.product.ECSProduct
import com.philips.platform.ecs.microService.model.product.ECSProducts
import com.philips.platform.ecs.microService.request.ProductSummaryRequest
import com.philips.platform.mec.common.ItemClickListener
import com.philips.platform.mec.common.MECRequestType
import com.philips.platform.mec.screens.MecBaseFragment
import com.philips.platform.mec.screens.catalog.CatalogAdapter
import com.philips.platform.mec.screens.catalog.CatalogFilterUtils
import com.philips.platform.mec.screens.catalog.CatalogItemViewModel
import com.philips.platform.mec.screens.catalog.ProductFilterDialogFragment
import com.philips.platform.mec.utils.MECDataHolder
import com.philips.platform.uid.view.widget.Button
import com.philips.platform.uid.view.widget.Label

class MECLandingFragment : MecBaseFragment(), ItemClickListener {

    private val products = ArrayList<ECSProduct>()
    private var filter = ProductFilter(null, LinkedHashSet())
    private lateinit var resultLabel: Label
    private lateinit var itemList: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        resultLabel = Label(context)
        val buttons = LinearLayout(context)
        buttons.addView(button("Filter") { openFilter() })
        buttons.addView(button("My orders") { open(this, MECOrdersFragment()) })
        itemList = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        root.addView(buttons)
        root.addView(resultLabel)
        root.addView(itemList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (products.isEmpty()) load(requireArguments().getStringArrayList(CTNS) ?: arrayListOf()) else show()
    }

    override fun onResume() {
        super.onResume()
        setTitleAndBackButtonVisibility(com.philips.ohc.sonicpro.R.string.PROD_SHOP, true)
        setCartIconVisibility(false)
    }

    private fun button(text: String, onClick: () -> Unit) = Button(requireContext()).apply {
        this.text = text
        setOnClickListener { onClick() }
    }

    /** Each CTN's product from the shop service, then all their summaries from the product catalogue. */
    private fun load(ctns: List<String>) {
        resultLabel.text = "Loading products"
        val fetched = HashMap<String, ECSProduct>()
        var answered = 0
        val done = {
            answered++
            if (answered == ctns.size) summarize(ctns.mapNotNull { fetched[it] })
        }
        for (ctn in ctns) {
            try {
                MECDataHolder.getEcsServices().getMicroService().fetchProduct(ctn, object : EcsCallback<ECSProduct, EcsError> {
                    override fun onResponse(result: ECSProduct) {
                        fetched[ctn] = result
                        done()
                    }

                    override fun handleError(error: EcsError) {
                        done()
                    }
                })
            } catch (e: ECSException) {
                resultLabel.text = e.message
                processError(toErrorResult(e.message, e.errorCode, e.errorType.name), true)
                return
            }
        }
    }

    private fun summarize(fetched: List<ECSProduct>) {
        if (!isAdded) return
        if (fetched.isEmpty()) {
            showResult(emptyList())
            return
        }
        ProductSummaryRequest(fetched, object : EcsCallback<ECSProducts, EcsError> {
            override fun onResponse(result: ECSProducts) {
                showResult(CatalogFilterUtils().filterActiveProducts(result.commerceProducts))
            }

            override fun handleError(error: EcsError) {
                if (!isAdded) return
                showResult(emptyList())
                processError(toErrorResult(error.errorMessage, error.errorCode, error.errorType?.name), true)
            }
        }).execute()
    }

    private fun showResult(active: List<ECSProduct>) {
        if (!isAdded) return
        products.clear()
        products.addAll(active)
        if (products.size == 1 && requireArguments().getString(LANDING_VIEW) ==
            MECFlowConfigurator.MECLandingView.MEC_PRODUCT_DETAILS_VIEW.name) {
            open(this, MECProductDetailFragment.newInstance(products[0]))
        }
        show()
    }

    /** The products the filter keeps, in its sort. */
    private fun show() {
        val levels = filter.stockLevelSet
        var shown = products.filter { levels.isNullOrEmpty() || stockLevel(it) in levels }
        shown = when (filter.sortType) {
            ECSSortType.priceAscending -> shown.sortedBy { amount(it.attributes?.price?.formattedValue) }
            ECSSortType.priceDescending -> shown.sortedByDescending { amount(it.attributes?.price?.formattedValue) }
            ECSSortType.discountPercentageAscending -> shown.sortedBy { discount(it) }
            ECSSortType.discountPercentageDescending -> shown.sortedByDescending { discount(it) }
            else -> shown
        }
        resultLabel.text = if (products.isEmpty()) "No products for this shop" else "${shown.size} of ${products.size} products"
        itemList.adapter = CatalogAdapter(shown.map { CatalogItemViewModel(it) }, this)
    }

    private fun stockLevel(product: ECSProduct): ECSStockLevel {
        val availability = product.attributes?.availability
        return when {
            !AvailabilityChecker.isAvailable(availability?.status, availability?.quantity ?: 0) -> ECSStockLevel.OutOfStock
            availability?.status?.replace("_", "")?.lowercase() == "lowstock" -> ECSStockLevel.LowStock
            else -> ECSStockLevel.InStock
        }
    }

    private fun discount(product: ECSProduct): Double {
        val price = amount(product.attributes?.price?.formattedValue)
        val discounted = amount(product.attributes?.discountPrice?.formattedValue ?: product.attributes?.price?.formattedValue)
        return if (price > 0) (price - discounted) / price else 0.0
    }

    private fun openFilter() {
        val sheet = ProductFilterDialogFragment()
        sheet.arguments = bundleOf(ProductFilterDialogFragment.SELECTED_FILTERS to filter)
        @Suppress("DEPRECATION")
        sheet.setTargetFragment(this, FILTER_REQUEST)
        sheet.show(parentFragmentManager, "ProductFilterDialogFragment")
    }

    @Deprecated("The filter sheet answers its target fragment")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != FILTER_REQUEST || resultCode != Activity.RESULT_OK) return
        @Suppress("DEPRECATION")
        data?.extras?.getParcelable<ProductFilter>(ProductFilterDialogFragment.SELECTED_FILTERS)?.let {
            filter = it
            if (view != null) show()
        }
    }

    override fun onItemClick(item: Any) {
        if (item is CatalogItemViewModel) open(this, MECProductDetailFragment.newInstance(item.product))
    }

    companion object {
        const val TAG = "MECLandingFragment"
        private const val CTNS = "ctns"
        private const val LANDING_VIEW = "landingView"
        private const val FILTER_REQUEST = 1001

        fun newInstance(ctns: ArrayList<String>, landingView: MECFlowConfigurator.MECLandingView?) =
            MECLandingFragment().apply { arguments = bundleOf(CTNS to ctns, LANDING_VIEW to landingView?.name) }

        /** Puts the next shop screen in the container of the one that opens it, on the back stack. */
        fun open(from: Fragment, next: Fragment) {
            from.parentFragmentManager.beginTransaction().replace(from.id, next).addToBackStack(null).commit()
        }

        /** The amount of a formatted price such as "€ 19,99" or "$1,019.00"; 0 without one. */
        fun amount(formatted: String?): Double {
            val number = formatted?.filter { it.isDigit() || it == '.' || it == ',' } ?: return 0.0
            val decimal = number.lastIndexOfAny(charArrayOf('.', ','))
            val digits = if (decimal >= 0 && number.length - decimal - 1 == 2) {
                number.substring(0, decimal).filter { it.isDigit() } + "." + number.substring(decimal + 1)
            } else number.filter { it.isDigit() }
            return digits.toDoubleOrNull() ?: 0.0
        }

        fun toErrorResult(message: String?, code: Int?, type: String?) = ErrorResult(message,
            ErrorInfo(null, ErrorCategory.TECHNICAL_ERROR, code ?: 0, null, type, MECRequestType.MEC_FETCH_PRODUCTS))
    }
}
