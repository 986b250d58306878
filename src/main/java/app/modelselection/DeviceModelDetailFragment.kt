/*
 * Shows details for the device model stored as the selected device in the shared viewModel,
 * drawing them with DeviceModelDetailLayout and a tablet flag. On Done it saves the model's name
 * on the viewModel, reports a successful connection to analytics and calls moveToNextState to
 * continue onboarding. The remaining overrides give the base fragment its page name, toolbar title
 * and system bar colours.
 */
package app.modelselection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.OnBoardingBaseJetPackFragment
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.ohc.sonicpro.R
import analytics3.AnalyticsHelper
import app.systembar.SystemBarStyle

class DeviceModelDetailFragment : OnBoardingBaseJetPackFragment() {

    @Composable
    override fun BodyScaffoldComposable() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(top = dimensionResource(R.dimen.mouth_map_53))
                .background(Color.White)
        ) {
            // A model must already be selected, as DeviceModelSelectionFragment's onSelected sets
            // it; if the value is null, the !! throws a NullPointerException.
            val model = viewModel.getSelectedDevice().value!!
            DeviceModelDetailLayout(
                deviceModel = model,
                isTablet = viewModel.isDisplayTypeTablet,
                onDoneClick = {
                    viewModel.setDeviceModelName(model.modelName)
                    AnalyticsHelper.trackSuccessConnection(model.modelName)
                    moveToNextState()
                }
            )
        }
        // This call sits in the composable body, so the event is sent on every composition of this
        // screen.
        trackEvent("Device Model Detail")
    }

    override fun getPageName(): String {
        return "Cairo Toothbrush Info"
    }

    override fun getToolbarTitleResId(): Int? {
        return R.string.YOUR_TOOTHBRUSH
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
