/*
 * Onboarding screen for an unsupported device: it inflates fragment_device_not_supported, binds it
 * as ConnectDeviceBinding and makes connectNewDevice go back.
 */
package onboarding.unsupported

import android.view.View
import app.databinding.ConnectDeviceBinding
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.ohc.sonicpro.R

class UnsupportedDeviceFragment : OnBoardingBaseFragment() {

    companion object {
        private const val UNSUPPORTED = "Handle Not Supported"
    }

    private var binding: ConnectDeviceBinding? = null

    private fun onBackClicked(view: View) = onBackPressed()

    override fun bindView(rootView: View) {
        binding = ConnectDeviceBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        // Does nothing unless bindView has set binding first; unbindView clears it so the fragment
        // keeps no view reference after teardown.
        binding?.connectNewDevice?.setOnClickListener { this.onBackClicked(it) }
    }

    override fun getPageName(): String {
        return UNSUPPORTED
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_not_supported
    }

    override fun unbindView() {
        binding = null
    }
}
