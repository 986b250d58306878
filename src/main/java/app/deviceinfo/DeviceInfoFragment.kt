/*
 * Fills the device info page with strings from the injected DeviceInfo and adjusts text alignment
 * for right-to-left locales. The toolbar and the four text fields are filled once, in
 * initUiOnViewCreated, through a binding that exists only between bindView and unbindView.
 */
package app.deviceinfo

import android.view.Gravity
import android.view.View
import app.elvivik.support.NumberFormatter
import app.databinding.AppInfoBinding
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject

/**
 * A page displaying information about the device and app.
 */
class DeviceInfoFragment : BaseFragment() {

    private var _binding: AppInfoBinding? = null

    /**
     * Resolved lazily by Koin on first use.
     */
    private val viewModel: DeviceInfo by inject()

    private val binding
        get() = _binding!!

    private fun bindDeviceInfo() {
        binding.apply {
            osNameTextView.text = viewModel.getOsVersion()
            deviceNameTextView.text = viewModel.getModel()
            firmwareTextView.text = viewModel.getDeviceVersion()
            appTextView.text = viewModel.getAppVersion()
        }
    }

    override fun getPageName(): String? {
        return "Device Info"
    }

    override fun initUiOnViewCreated() {
        initToolbar()
        bindDeviceInfo()

        // Compares with the "--" that DeviceInfo returns when no device version is known. Only
        // that placeholder is start-aligned in right-to-left locales.
        if (binding.firmwareTextView.text == "--" && NumberFormatter.isRtlLocale()) {
            binding.firmwareTextView.gravity = Gravity.START
        }

        if (NumberFormatter.isRtlLocale()) {
            binding.osNameTextView.gravity = Gravity.START
            binding.ctnText.gravity = Gravity.END
        }
    }

    override fun bindView(rootView: View) {
        _binding = AppInfoBinding.bind(rootView)
    }

    override fun unbindView() {
        _binding = null
    }

    override fun getLayoutId(): Int = R.layout.device_information_layout

    private fun initToolbar() {
        binding.toolbar.apply {
            title.setText(R.string.DEVICE_INFO_TITLE)
            // Back goes through the activity's back dispatcher, so registered back callbacks still
            // run.
            backButton.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        }
    }

}
