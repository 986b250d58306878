/*
 * Second connection-failure dialog page. It holds a TryAgainBinding from bindView until
 * unbindView, and once the view exists it wires the close button, Try Again and the settings link.
 */
package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot

import android.content.Intent
import android.provider.Settings
import android.view.View
import analytics3.AnalyticsHelper
import com.philips.cdp.ohc.tuscany.FullScreenDialogFragment
import com.philips.ohc.sonicpro.R
import app.databinding.TryAgainBinding
import app.systembar.SystemBarStyle

open class SecondTroubleshootFragment : FullScreenDialogFragment() {

    private var _binding: TryAgainBinding? = null
    /**
     * Throws if read outside the bindView to unbindView window.
     */
    private val binding: TryAgainBinding
        get() = _binding!!

    /** Returns the layout resource used by this fragment. */
    override fun getLayoutId() = R.layout.fragment_second_troubleshoot

    override fun getPageName() = "Connection Fail 2"

    override fun getSystemBarStyle(): SystemBarStyle =
        SystemBarStyle(statusBarColor = R.color.white, isStatusBarColorLight = true)

    override fun bindView(rootView: View) {
        _binding = TryAgainBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        binding.toolbar.closeBtn.setOnClickListener { dismiss() }

        // Try Again records the analytics event before dismissing, while the close button
        // dismisses without recording anything.
        binding.btnTryAgain.setOnClickListener {
            AnalyticsHelper.trackSendData("tryAgainToConnect")
            dismiss()
        }

        // Opens the system Bluetooth settings
        binding.goToSettingsText.setOnClickListener {
            // The dialog is not dismissed here, so it is still shown when the user returns from
            // the system Bluetooth settings.
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
    }

    override fun unbindView() {
        _binding = null
    }
}
