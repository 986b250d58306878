// Stands in for the shop library's product screen (its product-detail pages are not in this build):
// the product's name and price, its images and videos from the project's assets request in the
// project's asset pager, and Buy: the product goes to the cart, the delivery step is pick-up at a
// collection point (the project's collection-points screen), then the order is placed and paid
// online. The payment provider is not rebuilt: it takes no payment and hands the user back to the
// order's callback, where the shop's billing answers the order unpaid; the project's payment
// confirmation screen shows that answer, and its Continue opens the order history.
package com.philips.platform.mec.integration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import analytics.tracking.AddressFormState
import app.ecs.api.CartApi
import app.ecs.api.OrderSubmitApi
import app.error.EcsError
import app.mec.pager.AssetPagerAdapter
import callback.EcsCallback
import com.philips.cdp.prxclient.datamodels.assets.Asset
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.model.cart.ApplicablePaymentMethod
import com.philips.platform.ecs.microService.model.cart.DeliveryMode
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import com.philips.platform.ecs.microService.model.common.Address
import com.philips.platform.ecs.microService.model.payments.ECSOrderDetail
import com.philips.platform.ecs.microService.model.submitOrder.ECSOrder
import com.philips.platform.ecs.microService.model.product.ECSProduct
import com.philips.platform.ecs.microService.request.ProductAssetsRequest
import com.philips.platform.mec.common.VideoPlayItemClickListener
import com.philips.platform.mec.screens.MecBaseFragment
import com.philips.platform.mec.screens.address.CollectionPointsFragment
import com.philips.platform.mec.screens.catalog.CatalogBindings
import com.philips.platform.mec.screens.payment.MECPaymentConfirmationFragment
import com.philips.platform.uid.view.widget.Button
import com.philips.platform.uid.view.widget.Label
import ecs.checkout.CheckoutInfo

class MECProductDetailFragment : MecBaseFragment(), VideoPlayItemClickListener {

    private lateinit var product: ECSProduct
    private lateinit var pager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        @Suppress("DEPRECATION")
        product = requireArguments().getParcelable(AddressFormState.productKey())!!
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        root.addView(Label(context).apply { text = product.summary?.productTitle ?: product.attributes?.title ?: product.ctn })
        root.addView(Label(context).apply { text = product.ctn })
        root.addView(Label(context).also { CatalogBindings.setPrice(it, product) })
        root.addView(Label(context).also { CatalogBindings.setDiscountedPrice(it, product) })
        root.addView(Button(context).apply {
            text = "Buy: pick up at a collection point"
            setOnClickListener { buy() }
        })
        pager = ViewPager(context).apply { id = View.generateViewId() }
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The payment confirmation's Continue hands its status back here: the orders follow.
        parentFragmentManager.setFragmentResultListener(PAYMENT_CONFIRMATION, this) { _, _ ->
            MECLandingFragment.open(this, MECOrdersFragment())
        }
    }

    override fun onResume() {
        super.onResume()
        setTitleAndBackButtonVisibility(com.philips.ohc.sonicpro.R.string.PROD_SHOP, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val assets = product.assets?.asset
        if (assets != null) {
            showAssets(assets)
            return
        }
        ProductAssetsRequest(product, object : EcsCallback<ECSProduct, EcsError> {
            override fun onResponse(result: ECSProduct) = showAssets(result.assets?.asset ?: emptyList())
        }).fetchAssets()
    }

    private fun showAssets(assets: List<Asset>) {
        if (isAdded) pager.adapter = AssetPagerAdapter(assets, this)
    }

    private fun buy() {
        MECShopSession.signIn({
            try {
                CartApi().addProductToCart(product.ctn, 1, object : EcsCallback<ECSShoppingCart, EcsError> {
                    override fun onResponse(result: ECSShoppingCart) {
                        if (isAdded) openCollectionPoints()
                    }

                    override fun handleError(error: EcsError) = failed(error)
                })
            } catch (e: ECSException) {
                refused(e)
            }
        }, ::refused, ::failed)
    }

    /** The delivery step: pick-up at a collection point the user searches by postal code. */
    private fun openCollectionPoints() {
        val fragment = CollectionPointsFragment()
        fragment.arguments = bundleOf("KEY_DELIVERY_MODE" to DeliveryMode(PICKUP_DELIVERY_MODE))
        @Suppress("DEPRECATION")
        fragment.setTargetFragment(this, 1002)
        MECLandingFragment.open(this, fragment)
    }

    /** The collection-points screen set the cart's delivery address: the order is placed. */
    @Deprecated("The collection-points screen answers its target fragment")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 1002 || resultCode != Activity.RESULT_OK) return
        try {
            // The cart holds the collection point's address, which the order is delivered to.
            OrderSubmitApi().submitOrder(CheckoutInfo(null, Address(), PAY_ONLINE, true),
                object : EcsCallback<ECSOrder, List<EcsError>> {
                    override fun onResponse(result: ECSOrder) = validatePayment(result)

                    override fun handleError(error: List<EcsError>) {
                        error.firstOrNull()?.let { failed(it) }
                    }
                })
        } catch (e: ECSException) {
            refused(e)
        }
    }

    /** The provider's return to the order's callback: the shop validates the payment of the order. */
    private fun validatePayment(order: ECSOrder) {
        val callback = order.data?.attributes?.callbackUrl ?: return
        try {
            OrderSubmitApi().submitRedirection("$callback?orderId=${order.data?.attributes?.orderId ?: order.data?.id}",
                object : EcsCallback<ECSOrderDetail, EcsError> {
                    override fun onResponse(result: ECSOrderDetail) {
                        if (!isAdded) return
                        val confirmation = MECPaymentConfirmationFragment()
                        confirmation.arguments = bundleOf(AddressFormState.orderDetailKey to result,
                            AddressFormState.paymentMethodKey to ApplicablePaymentMethod(PAY_ONLINE))
                        MECLandingFragment.open(this@MECProductDetailFragment, confirmation)
                    }

                    override fun handleError(error: EcsError) = failed(error)
                })
        } catch (e: ECSException) {
            refused(e)
        }
    }

    private fun refused(e: ECSException) {
        processError(MECLandingFragment.toErrorResult(e.message, e.errorCode, e.errorType.name), true)
    }

    private fun failed(error: EcsError) {
        if (isAdded) processError(MECLandingFragment.toErrorResult(error.errorMessage, error.errorCode, error.errorType?.name), true)
    }

    /** A tapped image or video opens in the phone's viewer. */
    override fun onItemClick(item: Any) {
        val url = (item as? Asset)?.asset ?: return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object {
        /** The delivery mode of pick-up at a collection point, as the shop service names it. */
        const val PICKUP_DELIVERY_MODE = "pickup"

        private const val PAYMENT_CONFIRMATION = "MECPaymentConfirmationFragment"

        /** Paid online by card, through the payment provider. */
        const val PAY_ONLINE = "card"

        fun newInstance(product: ECSProduct) =
            MECProductDetailFragment().apply { arguments = bundleOf(AddressFormState.productKey() to product) }
    }
}
