package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot

import android.view.View
import analytics3.AnalyticsHelper
import com.philips.cdp.ohc.tuscany.FullScreenDialogFragment
import com.philips.ohc.sonicpro.R
import app.databinding.ErrorContentBinding
import app.systembar.SystemBarStyle
import app.elvivik.support.setInvisible

/**
 * First troubleshooting screen shown when a connection attempt fails.
 *
 * <p>The close button is hidden; <b>Try Again</b> dismisses the dialog.
 */
class FirstTroubleshootFragment : FullScreenDialogFragment() {

    private var _binding: ErrorContentBinding? = null
    private val binding: ErrorContentBinding
        get() = _binding!!

    override fun getLayoutId() = R.layout.fragment_first_troubleshoot

    override fun getPageName() = "Connection Fail 1"

    override fun getSystemBarStyle(): SystemBarStyle =
        SystemBarStyle(statusBarColor = R.color.white, isStatusBarColorLight = true)

    override fun bindView(rootView: View) {
        _binding = ErrorContentBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        // The close button is hidden, which leaves Try Again as the only button on this screen
        // that dismisses it.
        binding.toolbar.backButton.setInvisible()

        binding.btnTryAgain.setOnClickListener {
            // The event is tracked after dismiss() has been called. Dismissing does not stop the
            // rest of this listener from running.
            dismiss()
            AnalyticsHelper.trackSendData("tryAgainToConnect")
        }
    }

    /**
     * Restores the system bar appearance when the fragment’s view is destroyed.
     */
    override fun onDestroyView() {
        // The system bar is restored before the base class tears down the view.
        restoreSystemBar()
        super.onDestroyView()
    }

    override fun unbindView() {
        _binding = null
    }
}
