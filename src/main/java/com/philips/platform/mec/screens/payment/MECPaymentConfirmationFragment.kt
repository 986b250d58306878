/*
 * Shows the result of a checkout payment, using the order detail and chosen payment method passed
 * in the fragment arguments. onCreateView reads those arguments and fills the header, message and
 * order number for the order's validation status. onStart sends analytics for the same status, and
 * onResume sets the title with the back button hidden. All three switch on the same four status
 * strings. Any other status, including the empty string used when the order has none, leaves the
 * layout, title and tracking unchanged.
 */
package com.philips.platform.mec.screens.payment

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.philips.platform.ecs.microService.model.cart.ApplicablePaymentMethod
import com.philips.platform.ecs.microService.model.payments.ECSOrderDetail
import com.philips.platform.mec.screens.MecBaseFragment
import com.philips.platform.mec.utils.MECDataHolder
import dr.ConsentStore
import analytics.tracking.AddressFormState
import mec.R.string as StringResources
import pq.OfflineDataParser
import mec.tracking.MecTracking as PaymentTracker
import pq.PaymentTrackingEvents
import app.base.ErrorResult as InputState
import mec.databinding.GuidedSettingsBinding

class MECPaymentConfirmationFragment: MecBaseFragment() {
    private lateinit var binding : GuidedSettingsBinding
    /**
     * Set only in onCreateView when the arguments carry the order detail key, and read by every
     * status branch and by onStart, so the fragment needs that argument before it is shown.
     */
    private lateinit var mECSOrderDetail: ECSOrderDetail
    override fun getFragmentTag(): String {
        return "MECPaymentConfirmationFragment"
    }

    /**
     * Passes every error result it receives straight to processError, with the flag set to true.
     */
    override fun onChanged(value: InputState) {
        processError(value, true)
    }

    /**
     * Copied from the order's validation status, or empty when that status is null. The when
     * blocks in onCreateView, onResume and onStart all key on it.
     */
    private lateinit var paymentStatus: String
    private lateinit var selectedPaymentMethod : ApplicablePaymentMethod
    /**
     * Finishes the checkout first, then returns the status and this fragment's tag to the caller
     * through moveToCaller.
     */
    fun showPaymentStatus(){
        finishCheckout()
        moveToCaller(paymentStatus,getFragmentTag())
    }

    override fun handleBackEvent(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GuidedSettingsBinding.inflate(inflater, container, false)
        binding.setFragment(this)
        arguments?.let {
            if (it.containsKey(AddressFormState.orderDetailKey)) {
                binding.orderNumberLabel.visibility = View.VISIBLE
                binding.orderNumberText.visibility = View.VISIBLE
                mECSOrderDetail= it.getParcelable<ECSOrderDetail>(AddressFormState.orderDetailKey) as ECSOrderDetail
                paymentStatus = mECSOrderDetail.data?.attributes?.validationStatus ?: ""
                selectedPaymentMethod=it.getParcelable<ApplicablePaymentMethod>(AddressFormState.paymentMethodKey) as ApplicablePaymentMethod
            }
        }
        var users = MECDataHolder.userDataInterface.getUserDetails(
            arrayListOf(
                "email"
            )
        )
        // Calling toString on a missing entry gives the text null rather than throwing, so the
        // confirmation message still builds when no email comes back.
        var email = users["email"].toString()
        when (paymentStatus) {
            "SUCCESS" -> {
                var consentStore= ConsentStore()
                // The consent notice is shown only when the store reports consent for this order;
                // otherwise it is removed from the layout with GONE.
                if(consentStore.hasConsent(mECSOrderDetail))
                    binding.consentNotice.visibility=View.VISIBLE
                else binding.consentNotice.visibility=View.GONE

                binding.orderNumberLabel.visibility = View.VISIBLE
                binding.orderNumberText.text = mECSOrderDetail.data?.attributes?.orderId
                binding.orderNumberLabel.setText(StringResources.mec_your_order_number)
                val confirmationEmailMessage =
                    getString(StringResources.mec_confirmation_email_msg)

                binding.headerText.setText(StringResources.mec_thank_for_order)
                // The email is HTML-encoded before it is wrapped in bold tags, so a value like a<b
                // becomes a&lt;b. fromHtml then shows it literally, and only the added b tags
                // become bold text.
                val confirmationMsg =
                    confirmationEmailMessage + "  <b>" + TextUtils.htmlEncode(email) + "</b>"
                val finalConfirmationMsg =
                    Html.fromHtml(
                        confirmationMsg,
                        Html.FROM_HTML_MODE_COMPACT
                    )
                binding.messageText.text = finalConfirmationMsg

            }
            "CANCELLED" -> {

                // Outcomes that are not successful hide the order number label and replace the
                // header and message with texts for that status.
                binding.orderNumberLabel.visibility = View.GONE
                binding.headerText.setText(
                    StringResources.mec_payment_cancelled_header)
                binding.messageText.setText(StringResources.mec_payment_cancelled_text)

            }
            "REFUSED" -> {
                binding.orderNumberLabel.visibility = View.GONE
                binding.headerText.setText(StringResources.mec_payment_refused_header)
                binding.messageText.setText(StringResources.mec_payment_refused_text)

            }
            "FAILED" -> {

                binding.orderNumberLabel.visibility = View.GONE
                binding.headerText.setText(StringResources.mec_payment_failed_header)
                binding.messageText.setText(StringResources.mec_payment_failed_text)

            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Each known status sets its own title and passes false to keep the back button hidden; an
        // unknown status leaves the title as it was.
        when (paymentStatus) {
            "SUCCESS" -> {
                setTitleAndBackButtonVisibility(StringResources.mec_confirmation,false)
            }
            "CANCELLED" -> {
                setTitleAndBackButtonVisibility(StringResources.mec_payment_cancelled,false)

            }
            "REFUSED" -> {
                setTitleAndBackButtonVisibility(StringResources.mec_payment_refused,false)

            }
            "FAILED" -> {
                setTitleAndBackButtonVisibility(StringResources.mec_payment_failed,false)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The payment type entry comes from the selected method's id. Every status except SUCCESS
        // adds a status value to this map and sends it together with the order's items.
        var trackObject = HashMap<String, String>()
        trackObject.put(
            OfflineDataParser.paymentTypeKey,
            selectedPaymentMethod.id.toString()
        )
        when (paymentStatus) {
            "SUCCESS" -> {
                // A successful payment records the order as placed and tracks the confirmation
                // page, without using trackObject.
                PaymentTracker.trackOrder(mECSOrderDetail, OfflineDataParser.orderPlacedEvent)
                PaymentTracker.trackPage(PaymentTrackingEvents.confirmationPage)
            }
            "CANCELLED" -> {
                PaymentTracker.trackPage(PaymentTrackingEvents.cancelledPage)
                trackObject.put(OfflineDataParser.paymentStatusKey, OfflineDataParser.paymentCancelledValue)
                PaymentTracker.trackActionsWithItems(
                    trackObject,
                    mECSOrderDetail.data?.attributes?.items
                )
            }
            "REFUSED" -> {
                PaymentTracker.trackPage(PaymentTrackingEvents.refusedPage)
                trackObject.put(OfflineDataParser.paymentStatusKey, OfflineDataParser.paymentRefusedValue)
                PaymentTracker.trackActionsWithItems(
                    trackObject,
                    mECSOrderDetail.data?.attributes?.items
                )
            }
            "FAILED" -> {
                PaymentTracker.trackPage(PaymentTrackingEvents.failedPage)
                trackObject.put(OfflineDataParser.paymentStatusKey, OfflineDataParser.paymentFailedValue)
                PaymentTracker.trackActionsWithItems(
                    trackObject,
                    mECSOrderDetail.data?.attributes?.items
                )
            }
        }

    }
}
