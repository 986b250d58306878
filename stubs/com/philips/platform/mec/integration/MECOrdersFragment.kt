// Stands in for the shop library's order history and order detail screens (not in this build):
// signs the user in to the shop service (MECShopSession), lists the user's orders
// from the project's order-history call, shows a tapped order's details from its order-detail call
// (the project's order items and voucher adapters and its order summary rows),
// and opens the project's cancel-order screen with the consumer care contact of the order's product.
package com.philips.platform.mec.integration

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import analytics.tracking.AddressFormState
import app.ecs.api.OrderHistoryApi
import app.error.EcsError
import app.order.detail.CdlsDetailsViewModel
import app.order.detail.OrderItemsAdapter
import app.order.detail.OrderSummaryBuilder
import app.order.detail.VoucherAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cart.CartSummaryItem
import com.philips.platform.mec.common.ItemClickListener
import callback.EcsCallback
import com.philips.platform.ecs.integration.OrderSortType
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.model.orderDetail.ECSOrderHistoryDetail
import com.philips.platform.ecs.microService.model.orderHistory.OrderHistory
import com.philips.platform.mec.screens.MecBaseFragment
import com.philips.platform.mec.screens.history.orderDetail.MECCancelOrderFragment
import com.philips.platform.uid.view.widget.Button
import com.philips.platform.uid.view.widget.Label

class MECOrdersFragment : MecBaseFragment() {

    private lateinit var orders: LinearLayout
    private lateinit var detail: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        orders = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        detail = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        content.addView(Label(context).apply { text = "My orders" })
        content.addView(orders)
        content.addView(detail)
        return ScrollView(context).apply { addView(content) }
    }

    override fun onResume() {
        super.onResume()
        setTitleAndBackButtonVisibility(com.philips.ohc.sonicpro.R.string.PROD_SHOP, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MECShopSession.signIn({ if (isAdded) fetchOrders() }, ::refused, ::failed)
    }

    private fun fetchOrders() {
        try {
            OrderHistoryApi().fetchOrderHistory(PAGE_SIZE, 0, OrderSortType.DATE, object : EcsCallback<OrderHistory, EcsError> {
                override fun onResponse(result: OrderHistory) = showOrders(result)
                override fun handleError(error: EcsError) = failed(error)
            })
        } catch (e: ECSException) {
            refused(e)
        }
    }

    private fun showOrders(history: OrderHistory) {
        if (!isAdded) return
        orders.removeAllViews()
        val list = history.data.orEmpty()
        if (list.isEmpty()) orders.addView(Label(requireContext()).apply { text = "You have no orders" })
        for (order in list) {
            val id = order["id"]?.toString() ?: continue
            val attributes = order["attributes"] as? Map<*, *>
            val row = Button(requireContext())
            row.text = listOfNotNull("Order $id", attributes?.get("orderPlacedAt"), attributes?.get("statusDisplay")).joinToString(" · ")
            row.setOnClickListener { fetchDetail(id) }
            orders.addView(row)
        }
    }

    private fun fetchDetail(orderId: String) {
        try {
            OrderHistoryApi().fetchOrderDetail(orderId, object : EcsCallback<ECSOrderHistoryDetail, EcsError> {
                override fun onResponse(result: ECSOrderHistoryDetail) = showDetail(orderId, result)
                override fun handleError(error: EcsError) = failed(error)
            })
        } catch (e: ECSException) {
            refused(e)
        }
    }

    /** The order's details on the project's own pieces: its items, vouchers and summary rows. */
    private fun showDetail(orderId: String, orderDetail: ECSOrderHistoryDetail) {
        if (!isAdded) return
        val context = requireContext()
        val attributes = orderDetail.data?.attributes
        detail.removeAllViews()
        detail.addView(Label(context).apply { text = "Order $orderId: ${attributes?.statusDisplay ?: ""}" })
        detail.addView(list(OrderItemsAdapter(orderDetail, object : ItemClickListener {
            override fun onItemClick(item: Any) {}
        })))
        detail.addView(list(VoucherAdapter(attributes?.appliedVouchers?.toMutableList())))
        val summary = mutableListOf<CartSummaryItem>()
        OrderSummaryBuilder().apply {
            addPromotions(orderDetail, summary)
            addVouchers(orderDetail, summary)
            addShippingCost(context, orderDetail, summary)
            getPaymentMethodName(attributes?.paymentMethod)?.let { summary.add(CartSummaryItem(it, "")) }
        }
        summary.forEach { row -> detail.addView(Label(context).apply { text = "${row.title} ${row.value}".trim() }) }
        val ctn = attributes?.items?.firstOrNull()?.ctn ?: return
        detail.addView(Button(context).apply {
            text = "Cancel order"
            setOnClickListener { openCancelOrder(orderId, ctn) }
        })
    }

    private fun list(adapter: RecyclerView.Adapter<*>) = RecyclerView(requireContext()).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }

    /** The cancel-order screen, once the consumer care contact of the order's product is known. */
    private fun openCancelOrder(orderId: String, ctn: String) {
        val cdls = ViewModelProvider(this).get(CdlsDetailsViewModel::class.java)
        cdls.getCdlsDetails().removeObservers(viewLifecycleOwner)
        cdls.getCdlsDetails().observe(viewLifecycleOwner) { details ->
            cdls.getCdlsDetails().removeObservers(viewLifecycleOwner)
            val fragment = MECCancelOrderFragment()
            fragment.arguments = bundleOf(AddressFormState.orderNumberKey() to orderId, AddressFormState.cdlsDetailsKey() to details)
            MECLandingFragment.open(this, fragment)
        }
        cdls.fetchDetails(requireContext(), ctn)
    }

    private fun refused(e: ECSException) {
        processError(MECLandingFragment.toErrorResult(e.message, e.errorCode, e.errorType.name), true)
    }

    private fun failed(error: EcsError) {
        if (isAdded) processError(MECLandingFragment.toErrorResult(error.errorMessage, error.errorCode, error.errorType?.name), true)
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
