/*
 * Shows the pre-brush settings screen, binding its layout and routing each button through
 * DeviceSearchViewModel back to a FlowCallback defined here, which performs the navigation. A
 * click goes from a private handler to a view model method and then to the callback, which uses
 * HomeNavigation or the activity's back dispatcher. Connection updates from the activity-scoped
 * BleActivityViewModel are copied into the view model's connected LiveData, which this fragment
 * also observes.
 */
package com.philips.cdp.ohc.tuscany.brushing.live.advance

import android.view.View
import androidx.fragment.app.activityViewModels
import app.elvivik.support.setGone
import app.databinding.PreBrushBinding
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.brushing.nurturing.NurturingContentFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import focusarea.FocusAreaFragment
import meldadex.MolarLocationSettingFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.cavity.CavityScreen

abstract class BaseDeviceSearchingFragment : BaseFragment() {

    private var bindingField: PreBrushBinding? = null

    /**
     * Throws if read before bindView or after unbindView, so it is only usable while the view
     * exists.
     */
    val binding: PreBrushBinding
        get() = bindingField!!

    /**
     * Scoped to this fragment through Koin, while sharedViewModel is shared with the other
     * fragments of the hosting activity.
     */
    protected val searchViewModel: DeviceSearchViewModel by viewModel<DeviceSearchViewModel>()
    protected val sharedViewModel: BleActivityViewModel by activityViewModels()

    val navigator: HomeNavigation by inject<HomeNavigation>()


    override fun getLayoutId(): Int = R.layout.edit_pre_brush_settings

    private fun publishSettingState(b1: Boolean?) {
        searchViewModel.getConnectedState().setValue(b1)
    }

    override fun bindView(rootView: View) {
        bindingField = PreBrushBinding.bind(rootView)
    }

    private fun onStartingPointClick() {
        searchViewModel.onBackPressedAction()
    }

    private fun onSkipClick() {
        searchViewModel.openNurturing()
    }

    private fun onConnectionChanged(connected: Boolean?) {
        applyConnected(connected!!)
    }

    private fun onEditClick() {
        searchViewModel.openSettings()
    }

    private fun onNextClick() {
        searchViewModel.goToNextScreen()
    }

    // Only queries the callback's connection state; the result is not acted on.
    private fun applyConnected(connected: Boolean) {
        if (connected == true) {
            val connected1: Boolean? = searchViewModel.isConnected
            if (connected1 == true) {
                return
            } else {
                return
            }
        } else {
            return
        }
    }

    override fun initUiOnViewCreated() {
        val viewBinding: PreBrushBinding = this.binding
        // Advance mode is read from the fast-configuration flag, and in that mode the
        // starting-point edit button is removed from the layout.
        if (searchViewModel.isAdvanceMode) {
            viewBinding.editStartingPoint.setGone()
        }

        // Registered before any click listener is attached, because every view model navigation
        // method does nothing while no callback is set.
        searchViewModel.setFlowCallback(searchCallback)

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again on the next view creation.
        this.sharedViewModel.handleConnected
            .observe(getViewLifecycleOwner(), ::publishSettingState)

        viewBinding.preBrushCancel.setOnClickListener { onStartingPointClick() }

        viewBinding.preBrushNurturing.setOnClickListener { onSkipClick() }

        searchViewModel.getConnectedState().observe(
            viewLifecycleOwner,
            ::onConnectionChanged
        )

        viewBinding.editStartingPoint.setOnClickListener { onEditClick() }
        viewBinding.addFocusArea.setOnClickListener { onNextClick() }
    }

    override fun unbindView() {
        bindingField = null
    }

    /**
     * Each method is called by the matching DeviceSearchViewModel method, for example
     * goToNextScreen calls showNextScreen.
     */
    private val searchCallback = object : DeviceSearchViewModel.FlowCallback {

        override fun isConnected(): Boolean {
            // Reports connected as whether the shared view model detects a tongue-clean brush
            // head, not as the raw BLE link state.
            return sharedViewModel.isTongueCleanBrushHead()
        }

        override fun showNextScreen() {
            // The same advance-mode flag decides the next screen, so with fast configuration the
            // next screen is CavityScreen, and otherwise it is FocusAreaFragment.
            val nextFragment = if (searchViewModel.isAdvanceMode) {
                CavityScreen()
            } else {
                FocusAreaFragment()
            }
            navigator.navigateTo(nextFragment)
        }

        override fun goBack() {
            // requireActivity throws if the fragment is detached when this runs.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        override fun showNurturing() {
            navigator.navigateTo(
                NurturingContentFragment.newInstance(true)
            )
        }

        override fun showSettings() {
            navigator.navigateTo(MolarLocationSettingFragment())
        }
    }
}
