package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot

import android.view.View
import com.philips.cdp.ohc.tuscany.FullScreenDialogFragment
import com.philips.ohc.sonicpro.R
import app.databinding.HeadingImageBinding
import app.systembar.SystemBarStyle

/**
 * Third troubleshooting screen of the connection flow.
 *
 * <p>This fragment:</p>
 * <ul>
 *   <li>Allows users to close the dialog</li>
 *   <li>Handles “Continue” action using a provided click listener</li>
 *   <li>Supports binding and unbinding of view lifecycle</li>
 * </ul>
 */
class ThirdTroubleshootFragment : FullScreenDialogFragment() {

    private var _binding: HeadingImageBinding? = null
    private val binding: HeadingImageBinding
        get() = _binding!!

    /**
     * This is set by the host. Without it, Continue does nothing.
     */
    private var nextClickListener: View.OnClickListener? = null

    override fun getLayoutId() = R.layout.fragment_third_troubleshoot

    override fun getPageName() = "Connection Fail 3"

    override fun getSystemBarStyle(): SystemBarStyle =
        SystemBarStyle(statusBarColor = R.color.white, isStatusBarColorLight = true)

    /**
     * The listener is kept in a plain field, so it is lost if the system recreates the fragment.
     * It must then be set again.
     */
    fun setNextClickListener(clickListener: View.OnClickListener) {
        nextClickListener = clickListener
    }

    override fun bindView(rootView: View) {
        _binding = HeadingImageBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        binding.toolbar.closeBtn.setOnClickListener {
            dismiss()
        }
        binding.btnContinue.setOnClickListener {
            // The button is passed as the clicked view. The dialog is not dismissed here, so
            // closing it is left to the listener.
            nextClickListener?.onClick(binding.btnContinue)
        }
    }

    override fun unbindView() {
        _binding = null
    }
}
