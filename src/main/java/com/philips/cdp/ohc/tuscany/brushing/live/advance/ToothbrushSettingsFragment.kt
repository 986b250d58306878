/*
 * Reuses the before-brushing screen as a settings page. It turns off nurturing content, device
 * search and BLE consent by overriding them with empty bodies, and sets up its own bottom sheet.
 */
package com.philips.cdp.ohc.tuscany.brushing.live.advance

class ToothbrushSettingsFragment : BeforeBrushingFragment() {

    val isSwipeEnabled: Boolean
        get() = false

    override fun getPageName(): String
        = "Toothbrush Settings"


    override fun onBackPressed(): Boolean {
        return false
    }

    override fun initUiOnViewCreated() {
        // Set before super.initUiOnViewCreated so that the base setup runs with this saved state
        // already set.
        setSavedState(3)
        super.initUiOnViewCreated()
    }

    override fun setupBottomSheet() {
        val behaviour = bottomSheetBehaviour

        // Bottom sheet setup is skipped entirely when no behaviour is available.
        behaviour?.setup(
                binding.hcBottomSheet.root as android.view.ViewGroup,
                requireContext(),
                peekHeight,
                true,
                handleSettingStatusListener = advanceViewModel.view!!
        )
    }


    override fun showNurturingContent() {
    }

    override fun startDeviceSearch() {
    }

    override fun showBleConsent() {
    }
}
