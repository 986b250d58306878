/*
 * Lets the user search for collection points for the delivery mode passed in the fragment
 * arguments, pick one from the results and confirm it. The search text and the km/mile toggle go
 * to collectionPointsViewModel.search. Results come back through collectionPointsObserver, which
 * reveals the list sections. Confirming sends the chosen point's address to
 * addressViewModel.setDeliveryAddress. The resulting cart arrives through cartObserver, which
 * hands the cart and delivery mode to the target fragment and pops this screen. Both view models
 * report errors to processError, and binding and the view models are lateinit, so onCreateView
 * must run before any handler.
 */
package com.philips.platform.mec.screens.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsTracker
import analytics.tracking.AddressFormState
import utils.DialogUtils
import app.checkout.BaseState
import app.checkout.BindingAdapters
import app.checkout.CollectionPointsViewModel
import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.ecs.integration.CollectionPointsInput
import com.philips.platform.ecs.microService.model.cart.DeliveryMode
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import com.philips.platform.ecs.microService.model.collectionPoints.CollectionPoint
import com.philips.platform.mec.common.ItemClickListener
import com.philips.platform.mec.common.MECRequestType
import com.philips.platform.mec.screens.MecBaseFragment
import mec.databinding.CollectionPointsBinding
import mec.R.string as StringResources
import app.base.ErrorResult as InputState
import java.util.ArrayList

class CollectionPointsFragment : MecBaseFragment(), ItemClickListener {
    private lateinit var binding: CollectionPointsBinding
    private lateinit var collectionPointsViewModel: CollectionPointsViewModel
    private lateinit var addressViewModel: BindingAdapters
    /**
     * Read from the arguments in onCreateView; while it is null, performSearch neither clears the
     * selection nor starts a request.
     */
    private var deliveryMode: DeliveryMode? = null
    /**
     * Set only by onItemClick and reset to null at the start of each search, so a point picked
     * from an earlier result list cannot be confirmed.
     */
    private var mSelectedCollectionPoint: CollectionPoint? = null
    private val TAG = "CollectionPointsFragment"

    private val collectionPointsObserver =
        Observer<List<CollectionPoint?>> { collectionPoints -> onCollectionPointsLoaded(this, collectionPoints) }
    private val cartObserver = Observer<ECSShoppingCart> { ecsShoppingCart -> onCartReceived(this, ecsShoppingCart) }

    companion object {

        private fun onSearchButtonClicked(fragment: CollectionPointsFragment, v: View) {
            fragment.performSearch()
        }

        private fun onConfirmButtonClicked(fragment: CollectionPointsFragment, v: View) {
            fragment.confirmCollectionPoint()
        }

        /**
         * Any toggle change reruns the search with the current query, so switching units refreshes
         * the list at once.
         */
        private fun onDistanceUnitChanged(fragment: CollectionPointsFragment, v: CompoundButton, isChecked: Boolean) {
            fragment.performSearch()
        }

        /**
         * Makes visible again the sections that a failed fetch hid in processError, then wraps the
         * list in BaseState for the layout binding.
         */
        private fun onCollectionPointsLoaded(fragment: CollectionPointsFragment, collectionPoints: List<CollectionPoint?>) {
            var binding = fragment.binding
            binding.rootLayout.visibility = View.VISIBLE
            binding.subtitleLabel.visibility = View.VISIBLE
            binding.toggle.visibility = View.VISIBLE
            binding.container.visibility = View.VISIBLE
            binding.viewModel = BaseState(collectionPoints)
            fragment.dismissProgressBar(binding.pointsHeader.container)
            AnalyticsTracker().tagCollectionPoints()
        }

        // Hands the updated cart and the chosen delivery mode back to the target fragment and closes this screen.
        private fun onCartReceived(fragment: CollectionPointsFragment, cart: ECSShoppingCart) {
            var bundle = Bundle()
            bundle.putParcelable(AddressFormState.cartKey(), cart)
            bundle.putParcelable("KEY_DELIVERY_MODE", fragment.deliveryMode)
            var intent = Intent()
            fragment.dismissProgressBar(fragment.binding.pointsHeader.container)
            intent.putExtra(AddressFormState.bundleKey(), bundle)
            // The target fragment gets RESULT_OK with request code 1002 and an intent whose extra
            // bundle holds the cart and deliveryMode, which can be null if the argument was
            // missing.
            fragment.targetFragment?.onActivityResult(1002, Activity.RESULT_OK, intent)
            fragment.activity?.supportFragmentManager?.popBackStack()
            AnalyticsTracker().tagSelectedCollectionPoint(fragment.mSelectedCollectionPoint)
        }
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    override fun processError(mecError: InputState?, showDialog: Boolean) {
        // Failed collection-point fetches are shown inline rather than in a dialog. The category
        // becomes USER_ERROR, the list is emptied, the result sections are hidden and the message
        // appears under the search field, or an empty message if there is none.
        if (mecError?.errorData?.requestType == MECRequestType.MEC_FETCH_COLLECTION_POINTS) {
            mecError?.errorData?.category = ErrorCategory.USER_ERROR
            super.processError(mecError, false)
            binding.viewModel = BaseState(ArrayList())
            binding.rootLayout.visibility = View.GONE
            binding.subtitleLabel.visibility = View.GONE
            binding.toggle.visibility = View.GONE
            binding.container.visibility = View.GONE
            binding.inputLayout.setErrorMessage(mecError?.errorMessage ?: "")
            binding.inputLayout.showError()
        } else {
            // setDeliveryAddress is only called from confirmCollectionPoint, so a delivery-address
            // failure is relabelled as a collection-point failure before the base class shows it
            // in a dialog.
            if (mecError?.errorData?.requestType == MECRequestType.MEC_SET_DELIVERY_ADDRESS) {
                mecError?.errorData?.requestType = MECRequestType.MEC_SET_COLLECTION_POINT
            }
            super.processError(mecError, true)
        }
        // Runs on both branches, so the spinner started by a search or a confirm always stops when
        // an error arrives.
        dismissProgressBar(binding.pointsHeader.container)
    }

    private fun hideKeyboard() {
        binding.emailInput.clearFocus()
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    private fun performSearch() {
        binding.inputLayout.hideError()
        hideKeyboard()
        binding.rootLayout.visibility = View.VISIBLE
        // A null text becomes an empty query in the search call below.
        var query = binding.emailInput.text?.toString()
        deliveryMode?.let {
            mSelectedCollectionPoint = null
            showProgressBar(binding.pointsHeader.container)
            // Checked means kilometres and unchecked means miles.
            val unit = if (binding.toggle.isChecked) CollectionPointsInput.DistanceUnit.KILOMETRE else CollectionPointsInput.DistanceUnit.MILE
            collectionPointsViewModel.search(query ?: "", it, unit)
        }
    }

    private fun confirmCollectionPoint() {
        val posAddress = mSelectedCollectionPoint?.attributes?.address
        // With no point selected, or a point without an address, no request is made. An error
        // dialog is shown instead, and only when the activity's fragment manager is available.
        if (posAddress != null) {
            addressViewModel.setDeliveryAddress(posAddress)
            showProgressBar(binding.pointsHeader.container)
        } else {
            val ft = activity?.supportFragmentManager
            if (ft != null) DialogUtils.showErrorDialog(binding.pointsList.context, ft,
                    getString(StringResources.mec_ok),
                    getString(StringResources.mec_collection_point),
                    getString(StringResources.mec_select_collection_point_error_message)
               )

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CollectionPointsBinding.inflate(inflater, container, false)
        binding.itemClickListener = this

        // Both view models are scoped to this fragment, so their data lasts only as long as this
        // screen's ViewModelStore.
        collectionPointsViewModel = ViewModelProvider(this).get(CollectionPointsViewModel::class.java)
        addressViewModel = ViewModelProvider(this).get(BindingAdapters::class.java)

        collectionPointsViewModel.getCollectionPoints().observe(
                viewLifecycleOwner, collectionPointsObserver)
        // The fragment itself is registered as the error observer on both view models.
        collectionPointsViewModel.getErrorLiveData().observe(viewLifecycleOwner, this)
        addressViewModel.getShoppingCart().observe(viewLifecycleOwner, cartObserver)
        addressViewModel.getErrorLiveData().observe(viewLifecycleOwner, this)

        // The key matches the one onCartReceived uses to send the delivery mode back. If the
        // argument is absent, deliveryMode stays null and searches do nothing.
        deliveryMode = arguments?.getParcelable("KEY_DELIVERY_MODE")
        binding.primaryButton.setOnClickListener { it -> onSearchButtonClicked(this@CollectionPointsFragment, it) }
        binding.secondaryButton.setOnClickListener { it -> onConfirmButtonClicked(this@CollectionPointsFragment, it) }
        binding.toggle.setOnCheckedChangeListener { view, isChecked -> onDistanceUnitChanged(this@CollectionPointsFragment, view, isChecked) }
        return binding.root
    }

    override fun onItemClick(item: Any) {
        // Items of any other type are ignored, so the previous selection is kept.
        if (item is CollectionPoint) mSelectedCollectionPoint = item
    }

    override fun onResume() {
        super.onResume()
        setCartIconVisibility(false)
        setTitleAndBackButtonVisibility(StringResources.mec_select_collection_point, true)
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.trackPage("collection_points")
    }
}
