/*
 * Displays a help page whose title, description and image all come from resource ids given at
 * creation. The ids are stored in the fragment arguments, so they are read again on every view
 * creation. The binding is only usable after bindView and before unbindView, and
 * initUiOnViewCreated reads it to fill the views and wire the back button to the activity's back
 * dispatcher.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import android.os.Bundle
import android.view.View
import app.elvivik.support.loadResourceImage
import app.databinding.HowItWorksBinding
import app.systembar.SystemBarStyle
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.ohc.sonicpro.R

class HowItWorksFragment : BaseFragment() {
    private var _binding: HowItWorksBinding? = null
    /**
     * Throws if read before bindView or after unbindView.
     */
    private val binding: HowItWorksBinding
        get() = _binding!!

    companion object {
        /**
         * Each argument is a resource id, and a key that was never set reads back as 0 through
         * Bundle.getInt.
         */
        fun newInstance(title: Int, desc: Int, image: Int) = HowItWorksFragment().apply {
            arguments = Bundle().apply {
                putInt("title", title)
                putInt("desc", desc)
                putInt("image", image)
            }
        }
    }

    override fun getLayoutId(): Int
        = R.layout.how_it_works_fragment
    /**
     * Maps the title id to a fixed page name and falls back to a generic name for other titles. It
     * returns null when no arguments are set.
     */
    override fun getPageName(): String?
        = arguments?.let {
            when (it.getInt("title")) {
                R.string.APP_CONTROL_ADAPTIVE_INTENSITY -> "Adaptive Intensity"
                R.string.APP_CONTROL_SCRUBBING_FEEDBACK -> "Scrubbing Feedback"
                else -> "HowItWorksScreen"
            }
        }
    override fun getSystemBarStyle(): SystemBarStyle
        = SystemBarStyle(
            statusBarColor = R.color.white,
            isStatusBarColorLight = true
        )

    override fun bindView(rootView: View) {
        _binding = HowItWorksBinding.bind(rootView)
    }

    override fun unbindView() {
        _binding = null
    }

    override fun initUiOnViewCreated() {
        binding.apply {
            arguments?.let { bundle ->
                title.setText(bundle.getInt("title"))
            }
            arguments?.let { bundle ->
                desc.setText(bundle.getInt("desc"))
            }
            arguments?.let { bundle ->
                howItWorksImage.loadResourceImage(
                    requireContext(),
                    bundle.getInt("image")
                )
            }
            toolbar.backButton.setOnClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }
}
