/*
 * Shows the cancel-order screen. onCreateView reads the order number and CDLSDetails from the
 * arguments, renders the number in bold after a localized prefix, and makes the button open the
 * dialer. onStart sets the title and reports a page view; onChanged passes errors to processError.
 */
package com.philips.platform.mec.screens.history.orderDetail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.philips.cdp.prxclient.datamodels.cdls.CDLSDetails
import mec.databinding.MecCancelOrderBinding
import com.philips.platform.mec.screens.MecBaseFragment
import analytics.tracking.AddressFormState
import mec.R.string as StringResources
import app.base.ErrorResult as InputState
import tracking.OfflineDataParser
import mec.tracking.MecTracking as PageTracker
import tracking.TrackingConfig

class MECCancelOrderFragment : MecBaseFragment() {


    private lateinit var binding: MecCancelOrderBinding


    private fun callPhone(phone: String) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call. A phone without a dialer is ignored too.
            startActivity(Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:${phone}")
            })
        } catch (e: NullPointerException) {
            /* nothing to do, we can just ignore */
        } catch (e: ActivityNotFoundException) {
            /* nothing to do, we can just ignore */
        }
    }


    override fun getScreenName(): String {
        return "MECCancelOrderFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setCartIconVisibility(false)

        binding = MecCancelOrderBinding.inflate(inflater, container, false)

        val args = arguments
        // A missing bundle or key gives an empty order number, so the bound text and the bold
        // reference still get a string.
        val orderNumber = args?.getString(AddressFormState.orderNumberKey()) ?: ""

        binding.orderNumber = orderNumber
        // details may be null, and then the button click does nothing because of the safe calls
        // below.
        binding.details = args?.getParcelable<CDLSDetails>(AddressFormState.cdlsDetailsKey())

        binding.cancelButton.setOnClickListener {
            val trackingData = HashMap<String, String>()
            trackingData[OfflineDataParser.actionKey()] = OfflineDataParser.contactAction()
            trackingData[OfflineDataParser.orderNumberKey()] = orderNumber
            // details is read from the binding at click time, and a null phone number skips the
            // dialer.
            binding.details?.phoneNumber?.let { callPhone(it) }
        }
        val htmlText = "  <b>" + binding.orderNumber + "</b>"
        // The resource's placeholder is filled with an empty string and the bold number is
        // appended, so for order 123 the HTML ends in "  <b>123</b>".
        binding.referenceText.text = Html.fromHtml(
            String.format(
                getString(StringResources.mec_cancel_order_dls_for_your_ref_sg),
                ""
            ) + htmlText,
            Html.FROM_HTML_MODE_COMPACT
        )


        return binding.root
    }

    override fun onStart() {
        super.onStart()

        setTitleAndBackButtonVisibility(StringResources.mec_cancel_your_order, true)
        // onStart also runs when the screen becomes visible again without its view being
        // recreated, such as after the app returns from the background, so the icon is hidden here
        // as well.
        setCartIconVisibility(false)
        PageTracker.trackPage(TrackingConfig.pageName())
    }

    override fun onChanged(value: InputState) {
        processError(value, true)
    }

}
