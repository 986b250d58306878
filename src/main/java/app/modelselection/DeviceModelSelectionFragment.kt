/*
 * Shows the device models from the shared viewModel, wrapped into menu items, and passes them with
 * the current selection to DeviceModelSelectionLayout. Picking a model writes it into the
 * viewModel's selected-device state and then advances onboarding. DeviceModelDetailFragment reads
 * that same state with !!.
 */
package app.modelselection

import androidx.compose.runtime.Composable
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.OnBoardingBaseJetPackFragment
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.utility.productconfig.DeviceModel
import com.philips.ohc.sonicpro.R
import app.systembar.SystemBarStyle

class DeviceModelSelectionFragment() : OnBoardingBaseJetPackFragment() {
    @Composable
    override fun BodyScaffoldComposable() {

        // Rebuilt on every composition from the list's current value.
        val mList: MutableList<DeviceModelMenuItem> =
            viewModel.getDeviceModels().let { viewModel.wrapDeviceModels(it.value) };
        // This is null when nothing has been chosen yet, and it is passed to the layout as
        // selectedDeviceModel.
        val deviceModelSource: DeviceModel? = viewModel.getSelectedDevice().value

        // The choice is stored before moveToNextState, so it is already in place when the flow
        // moves on.
        DeviceModelSelectionLayout(deviceModelList = mList,
            selectedDeviceModel = deviceModelSource,
            onSelected = {
                viewModel.getSelectedDevice().value = it
                moveToNextState()
            }
        )
    }

    override fun getPageName(): String {
        return "Cairo Toothbrush Selection"
    }

    override fun getToolbarTitleResId(): Int? {
        return R.string.SELECT_YOUR_TOOTHBRUSH
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun getSystemBarStyle(): SystemBarStyle = SystemBarStyle(
        R.color.toolbar_background,
        isStatusBarColorLight = false
    )

    override fun createScreenState(): ToolbarData = ToolbarData(
        showToolbar = false,
        showBackButton = false
    )

    companion object
}
