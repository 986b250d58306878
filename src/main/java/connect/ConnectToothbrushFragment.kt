/*
 * Shows the onboarding page confirming a toothbrush connection. It combines a ConnectViewModel,
 * which supplies product assets and saves consent, with the inherited onBoardingViewModel, which
 * supplies device models. The binding exists only between bindView and unbindView, and
 * initUiOnViewCreated relies on it. The handle name comes from the product asset when the device
 * is missing, otherwise from reloaded device models. Tapping next saves consent, then advances the
 * onboarding state.
 */
package connect

import android.view.View
import android.view.accessibility.AccessibilityEvent

import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.utility.productconfig.DeviceModel
import com.philips.ohc.sonicpro.R

import app.databinding.HandleConnectedBinding

import handle.models.HandleAsset

import org.koin.androidx.viewmodel.ext.android.viewModel

import app.elvivik.support.setVisible

class ConnectToothbrushFragment : OnBoardingBaseFragment() {
    private val viewModel: ConnectViewModel by viewModel()
    private var _binding: HandleConnectedBinding? = null
    /**
     * Throws if read before bindView or after unbindView.
     */
    private val binding get() = _binding!!

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_connect_toothbrush
    }

    override fun getPageName(): String {
        return "Connection Success"
    }

    override fun bindView(rootView: View) {
        _binding = HandleConnectedBinding.bind(rootView)
    }

    override fun unbindView() {
        _binding = null
    }

    override fun initUiOnViewCreated() {
        // Clears any earlier selection before the handle name is resolved again below.
        onBoardingViewModel.clearSelectedDevice()
        bindProductAsset(viewModel.product)
        binding.nextButton.setOnClickListener(::onProceedClick)

        showDeviceMismatch()
        observeConnectedDevice()

    }

    override fun onPause() {
        super.onPause()
        binding.rvConnected.stop()
    }

    override fun onResume() {
        super.onResume()
        binding.rvConnected.start()
    }

    private fun onProceedClick(view: View) {
        proceed()
    }

    private fun observeConnectedDevice() {
        // When onboarding is not recorded, the product's own name is shown instead of loading
        // device models.
        if (viewModel.isDeviceMissing()) {
            showHandleName(getString(viewModel.product.name))
        } else {
            onBoardingViewModel.reloadDeviceModels()
            // Observed with this fragment as lifecycle owner, so updates stop when it is
            // destroyed.
            onBoardingViewModel.getDeviceModels()
                .observe(this, ::onDevicesLoaded)
        }
    }

    private fun onDevicesLoaded(devices: List<DeviceModel>?) {
        // Only a single loaded device names the handle; null, empty or several-device lists leave
        // the name views unchanged.
        if (devices != null && devices.size == 1) {
            showHandleName(devices[0].modelName)
        }
    }

    fun proceed() {
        // Consent is saved before moveToNextState, so the next state already has it stored.
        viewModel.saveGdprConsent()
        moveToNextState()
    }

    private fun showDeviceMismatch() {
        getExtraData()?.let { data ->
            val isDeviceMismatch = data["isDeviceMismatch"]
            // Mismatch text needs both the isDeviceMismatch flag and a missing device.
            if (isDeviceMismatch != null && isDeviceMismatch as Boolean && viewModel.isDeviceMissing()) {
                binding.subheading.text = getString(viewModel.product.brushMismatchRes)
            }
            // The focus event is sent whenever extra data exists, even without a mismatch.
            binding.subheading.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    private fun bindProductAsset(asset: HandleAsset) {
        binding.heading.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        binding.rvConnected.setCentreImage(asset.automaticImageRes)
        binding.rvConnected.start()
    }

    private fun showHandleName(handleName: String) {
        onBoardingViewModel.setDeviceModelName(handleName)
        binding.handleNameText.text = handleName
        binding.yourToothbrushText.setVisible()
        binding.handleNameText.setVisible()
    }

}
