/*
 * Shows the customer care page, with a call button and a link to digital care. Tapping call places
 * a phone call at once when CALL_PHONE is already granted. Otherwise it asks for the permission
 * and calls only once the permission is granted. The view binding lives between bindView and
 * unbindView, and the permission launcher lives between onCreateView and onDestroy.
 */
package app.customercare

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.databinding.CustomerCareBinding
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.coco.consumercare.DigitalCareHostFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject

class JapanCustomerCareFragment: BaseFragment() {

    companion object {}

    /**
     * Registered in onCreateView and unregistered in onDestroy; as lateinit, it throws if used
     * before onCreateView.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    private var _binding: CustomerCareBinding? = null

    val homeNavigation: HomeNavigation by inject()

    /**
     * Throws a NullPointerException if read before bindView or after unbindView.
     */
    private val binding get () = _binding!!

    private fun onToolbarBackClicked(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onCallClicked(view: View) {
        requestCallPermissionOrCall()
    }

    private fun onDigitalCareClicked(view: View) {
        // Each tap navigates through the injected HomeNavigation with a new
        // DigitalCareHostFragment.
        homeNavigation.navigateTo(DigitalCareHostFragment())
    }

    private fun hasCallPermission() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED

    private fun requestCallPermissionOrCall() {
        if (hasCallPermission()) {
            callCustomerCare()
        } else {
            // The user's answer arrives later in onPermissionResult, not here.
            permissionLauncher.launch(Manifest.permission.CALL_PHONE)
        }
    }

    private fun onPermissionResult(isGranted: Boolean) {
        // A refusal does nothing.
        if (isGranted) {
            callCustomerCare()
        }
    }

    private fun callCustomerCare() {
        // ACTION_CALL places the call without showing the dialer, which is why CALL_PHONE must be
        // granted first.
        val dialIntent = Intent(Intent.ACTION_CALL)
        dialIntent.data = Uri.parse("tel:0120-000-000")
        startActivity(dialIntent)
    }

    private fun initToolbar() {
        binding.toolbar.run {
            title.setText(R.string.HMBG_SUPPORT)
            backButton.setOnClickListener(::onToolbarBackClicked)
        }
    }

    override fun bindView(rootView: View) {
        _binding = CustomerCareBinding.bind(rootView)
    }

    override fun getLayoutId(): Int = R.layout.japan_customer_care_details

    override fun getPageName(): String? = null

    override fun initUiOnViewCreated() {
        initToolbar()
        binding.run {
            callButton.setOnClickListener(::onCallClicked)
            okButton.setOnClickListener(::onDigitalCareClicked)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onPermissionResult)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        permissionLauncher.unregister()
        super.onDestroy()
    }

    override fun unbindView() {
        _binding = null
    }
}
