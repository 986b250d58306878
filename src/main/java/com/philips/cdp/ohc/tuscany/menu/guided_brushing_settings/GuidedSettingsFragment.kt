package com.philips.cdp.ohc.tuscany.menu.guided_brushing_settings

import android.view.View
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import app.databinding.FocusAreaBinding
import app.elvivik.support.setGone
import focusarea.FocusAreaFragment
import meldadex.MolarLocationSettingFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Open so subclasses can supply a different focus area screen through createFocusAreaFragment.
 */
open class GuidedSettingsFragment : BaseFragment() {
    private var binding: FocusAreaBinding? = null
    private val getBinding: FocusAreaBinding
        get() = binding!!
    private val viewModel by viewModel<GuidedSettingsViewModel>()
    private val homeNavigation: HomeNavigation by inject()

    override fun getPageName(): String = "guidedSetting"

    override fun onBackPressed(): Boolean {
        // Marks the profile unsynchronized and requests an upload on every back press, before the
        // base class handles it.
        viewModel.uploadUnsyncMoments()
        return super.onBackPressed()
    }

    override fun unbindView() {
        binding = null
    }

    override fun bindView(rootView: View) {
        binding = FocusAreaBinding.bind(rootView)
    }

    override fun getLayoutId(): Int = R.layout.guided_settings_fragment

    override fun initUiOnViewCreated() {
        setupToolbar()
        updateVisibility()
    }

    /**
     * This function updates the visibility of UI elements based on certain conditions,
     * specifically whether the device supports IMU and if the Payer feature is enabled.
     */
    private fun updateVisibility() {
        // Molar guidance is hidden when IMU is unsupported or the payer fast configuration is on.
        // The focus area depends only on IMU support.
        if (!viewModel.isImuSupported() || viewModel.isPayerEnabled()) {
            getBinding.molarGuidance.setGone()
        }
        if (!viewModel.isImuSupported()) {
            getBinding.focusArea.setGone()
        }
        // Listeners are attached even to hidden views; gone views receive no clicks.
        setupMolarGuidanceClick()
        setupFocusAreaClick()
    }


    /**
     * Sets up a click listener for the focus area UI element.
     * When the focus area is clicked, this listener triggers the onFocusAreaClicked method.
     */
    private fun setupFocusAreaClick() {
        getBinding.focusArea.setOnClickListener {
            onFocusAreaClicked(it)
        }
    }

    /**
     * Handles the click event for the focus area UI element.
     * When clicked, it navigates to a new fragment that represents the focus area.
     * @param it The View that was clicked.
     */
    private fun onFocusAreaClicked(it: View) {
        this.homeNavigation.showFragment(createFocusAreaFragment())
    }

    /**
     * Override hook; the default is a plain FocusAreaFragment.
     */
    open fun createFocusAreaFragment(): Fragment = FocusAreaFragment()

    /**
     * Sets up a click listener for the molar guidance UI element.
     * When the molar guidance is clicked, this listener triggers the onMolarGuidanceClicked method.
     */
    private fun setupMolarGuidanceClick() {
        getBinding.molarGuidance.setOnClickListener {
            onMolarGuidanceClicked(it)
        }
    }

    /**
     * Handles the click event for the molar guidance UI element.
     * When clicked, it navigates to a new fragment that represents the molar guidance.
     * @param it The View that was clicked.
     */
    private fun onMolarGuidanceClicked(it: View) {
        this.homeNavigation.showFragment(MolarLocationSettingFragment())
    }

    /**
     * Initializes the toolbar for the fragment.
     */
    private fun setupToolbar() {
        getBinding.titleBar.backButton.setOnClickListener { onBackClicked(it) }
        // The screen title is set on the title bar.
        getBinding.titleBar.title.setText(R.string.GUIDED_BRUSHING)
    }

    /**
     * Called when the back button is clicked.
     */
    private fun onBackClicked(it: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
