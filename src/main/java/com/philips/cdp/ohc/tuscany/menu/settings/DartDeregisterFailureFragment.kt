/*
 * Shows a revoke-error result panel in the bound container. Close goes back via the back
 * dispatcher; the main button first asks the activity-scoped view model to show progress, then
 * goes back. Status bar colors reported by the panel are stored and turned into the bar style by
 * getSystemBarStyle.
 */
package com.philips.cdp.ohc.tuscany.menu.settings

import android.graphics.Color
import android.view.View
import mivavo.BottomWidgetView
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.ohc.sonicpro.R
import app.databinding.ContainerBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.systembar.SystemBarStyle

class DartDeregisterFailureFragment : BaseFragment() {

    private var binding: ContainerBinding? = null
    /**
     * Defaults until the panel reports colors through updateStatusBarColor.
     */
    private var statusBarColor: Int = Color.WHITE
    private var statusBarLight: Boolean = false
    private lateinit var resultView: BottomWidgetView
    private val viewModel by activityViewModel<BrushHeadReorderSettingsViewModel>()

    override fun bindView(rootView: View) {
        binding = ContainerBinding.bind(rootView)
    }

    override fun getLayoutId() = R.layout.layout_dart_result

    override fun getPageName(): String? = null

    override fun getSystemBarStyle(): SystemBarStyle {
        return SystemBarStyle(statusBarColor, statusBarLight, isNavigationBarColorLight = statusBarLight)
    }

    override fun initUiOnViewCreated() {
        // Needs the binding from bindView; the !! throws if unbindView already cleared it.
        resultView = BottomWidgetView(
            context = requireContext(),
            container = binding!!.container,
            onCloseButtonClicked = ::onCloseButtonClicked,
            onButtonClicked = ::onButtonClicked,
            updateStatusBarColor = ::updateStatusBarColor
        )
        resultView.showRevokeError()
    }

    override fun unbindView() {
        binding = null
    }

    private fun onCloseButtonClicked() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onButtonClicked() {
        // The view model is shared with the activity, so the progress request outlives this
        // screen.
        viewModel.showProgress()
        onCloseButtonClicked()
    }

    private fun updateStatusBarColor(statusBarColor: Int, statusBarLight: Boolean) {
        // Fields are set before refreshing because getSystemBarStyle reads them.
        this.statusBarColor = statusBarColor
        this.statusBarLight = statusBarLight
        refreshSystemBarColor()
    }
}
