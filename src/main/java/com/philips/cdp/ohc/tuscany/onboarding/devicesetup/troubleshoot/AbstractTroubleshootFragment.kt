/*
 * Base for a troubleshooting error page whose subclasses decide what its two buttons do. The host
 * calls bindView to attach the binding, then initUiOnViewCreated, which shows the device icon from
 * TroubleshootViewModel, italicizes the title and routes the primary and secondary buttons to
 * onPrimaryAction and onSecondaryAction. unbindView then drops the binding.
 */
package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot

import android.graphics.Typeface
import android.view.View
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.ohc.sonicpro.R
import app.databinding.TroubleshootErrorBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.systembar.SystemBarStyle

abstract class AbstractTroubleshootFragment : BaseFragment() {

    private var _binding: TroubleshootErrorBinding? = null
    /**
     * Throws if read before bindView or after unbindView, because the backing field is null
     * outside that window.
     */
    val binding: TroubleshootErrorBinding
        get() = _binding!!

    private val viewModel: TroubleshootViewModel by viewModel()

    override fun getLayoutId(): Int {
        return R.layout.troubleshoot_error_22_fragment
    }

    override fun getPageName(): String {
        return "Connection Help"
    }

    override fun getSystemBarStyle(): SystemBarStyle =
        SystemBarStyle(statusBarColor = R.color.white, isStatusBarColorLight = true)

    override fun bindView(rootView: View) {
        _binding = TroubleshootErrorBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        bindIcon()
        applyTitleStyle()
        bindClickListeners()
    }

    abstract fun onPrimaryAction()
    abstract fun onSecondaryAction()

    private fun bindIcon() {
        // statusIcon is resolved again on each read. When no icon applies, the view is set to GONE
        // so it takes no space.
        viewModel.statusIcon?.let {
            binding.icon.setImageDrawable(it)
        } ?: run {
            binding.icon.visibility = View.GONE
        }
    }

    private fun applyTitleStyle() {
        binding.title.setTypeface(null, Typeface.ITALIC)
    }

    private fun bindClickListeners() {
        binding.primaryButton.setOnClickListener { onPrimaryAction() }
        binding.secondaryButton.setOnClickListener { onSecondaryAction() }
    }

    /**
     * Returns true for every back press, whatever state the page is in.
     */
    override fun onBackPressed(): Boolean = true

    override fun unbindView() {
        _binding = null
    }
}
