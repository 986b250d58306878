/*
 * Base for onboarding screens sharing one OnBoardingViewModel scoped to the activity, so screens
 * in the same activity get the same instance. On view creation it publishes toolbar state, hiding
 * the back button in the first state, before the superclass setup runs; forward moves go through
 * moveToNextState, back presses through handleBack.
 */
package com.philips.cdp.ohc.tuscany.jetpack_base_fragments

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels

import app.systembar.SystemBarStyle
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.ohc.sonicpro.R

abstract class OnBoardingBaseJetPackFragment: OpenUrlBaseJetPackFragment() {
    
    val viewModel: OnBoardingViewModel by activityViewModels()

    private fun initObservers() {
        observeUiState()
    }

    override fun getSystemBarStyle(): SystemBarStyle = SystemBarStyle(R.color.white, true)
    fun moveToNextState(extraData: HashMap<String, Any>? = null) {
        viewModel.navigateWithExtras(extraData)
    }
    open fun observeUiState() {
        viewModel.toolbarData.value = createScreenState()
    }
    open fun createScreenState(): ToolbarData {
        return ToolbarData().apply {
            showBackButton = !viewModel.isFirstState()
        }
    }

    /**
     * When isBackButtonEnabled() is false, returns false without touching the view model, leaving
     * the press unhandled; otherwise the view model steps back and the press counts as consumed.
     */
    override fun onBackPressed(): Boolean {
        if(!isBackButtonEnabled()) {
            return false
        }
        viewModel.handleBack()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Toolbar state is written before super.onViewCreated, so the superclass setup runs with
        // it already set.
        initObservers()
        super.onViewCreated(view, savedInstanceState)
    }
}
