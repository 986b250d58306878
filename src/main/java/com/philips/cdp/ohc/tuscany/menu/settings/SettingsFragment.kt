/*
 * Builds the settings screen: after the base class calls bindView, initUiOnViewCreated wires the
 * toolbar and shows rows according to checks answered by SettingsViewModel. The privacy row needs
 * a logged-in user, and a successful re-login continues to the GDPR screen. The data extraction
 * row starts the view model's extraction flow and launches EUDataActService.
 */
package com.philips.cdp.ohc.tuscany.menu.settings

import android.view.View
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.databinding.SettingsBinding
import com.philips.cdp.ohc.tuscany.BaseConsentFragment
import com.philips.cdp.ohc.tuscany.data_extraction.EUDataActService
import com.philips.cdp.ohc.tuscany.gdpr.GdprFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BaseConsentFragment() {

    private val homeNavigation by inject<HomeNavigation>()
    private val viewModel by viewModel<SettingsViewModel>()
    private var _binding : SettingsBinding? = null
    /**
     * Valid only between bindView and unbindView; reading it outside that window throws because of
     * the non-null assertion.
     */
    private val binding: SettingsBinding get() = _binding!!

    private fun setupBrushReorderSettings() {
        if (viewModel.isModelSupported()) {
            // The binding exposes this row as nullable, so the assertion throws if the bound
            // layout has no such view.
            val view = binding.brushReorderSettings!!
            view.setVisible()
            view.setOnClickListener {
                homeNavigation.navigate(BrushHeadReorderSettingsFragment())
            }
        }
    }

    private fun setupPrivacySettings() {
        binding.privacySettings.setVisible()
        // The click target is privacySettings2, a different view from the privacySettings row made
        // visible above.
        binding.privacySettings2.setOnClickListener {
            openPrivacy()
        }
    }

    private fun openPrivacy() {
        // When logged out, the base class dialog is shown instead of navigating.
        if (!viewModel.isUserLoggedIn()) {
            showUserLoggedOutDialog()
        } else {
            homeNavigation.navigate(GdprFragment())
        }
    }

    private fun setupToolbar() {
        val binding = binding.titleBar
        binding.backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.title.setText(R.string.ONBG_FEATURE_TOUR_PG6)
    }

    private fun setupDataExtraction()  {
        binding.dataExtractionSettings.setOnClickListener {
            // Both run on each tap: the view model begins device selection and the service is
            // launched with the hosting activity.
            viewModel.runDataExtraction()
            EUDataActService.launch(requireActivity())
        }
    }

    override fun onReLoginComplete(reLoginSuccess: Boolean) {
        // On a failed re-login nothing happens and the user stays on this screen.
        if (reLoginSuccess) {
            homeNavigation.navigate(GdprFragment())
        }
    }

    override fun getLayoutId(): Int = R.layout.settings_fragment

    override fun bindView(rootView: View) {
        _binding = SettingsBinding.bind(rootView)
    }

    override fun unbindView() {
        _binding = null
    }

    override fun initUiOnViewCreated() {
        setupToolbar()
        // Privacy and brush reorder rows are set up only when this check returns false, that is
        // when ProductSupportChecker.isPhCloudUnsupported reports false.
        if (!viewModel.isFeatureEnabledForProduct()) {
            setupPrivacySettings()
            setupBrushReorderSettings()
        }
        // Visibility is set in both branches, so the row never relies on its layout default.
        if (viewModel.isDataExtractionEnabled()) {
            binding.dataExtractionSettings.setVisible()
            setupDataExtraction()
        } else {
            binding.dataExtractionSettings.setGone()
        }
    }

    override fun getPageName(): String = "settingsdrilldown"
}
