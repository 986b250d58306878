/*
 * Shows the brush head information screen as a Compose body with no toolbar; both the view's back
 * action and onBackPressed pop this fragment off the activity's back stack, and the system bars
 * take the handle settings background.
 */
package info.screens

import androidx.compose.runtime.Composable

import app.systembar.SystemBarStyle

import bhm.composables.DrawBrushHeadInfoView

import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.ohc.sonicpro.R

class BrushHeadInfoFragment : BaseCoreJetPackFragment() {

    @Composable
    override fun BodyScaffoldComposable() {
        DrawBrushHeadInfoView {
            onBackPressed()
        }
    }

    override fun shouldShowToolbar() = false

    override fun getToolbarTitleResId(): Nothing? = null

    override fun getPageName(): String
        = "brushing:RFIDElvivikInfoView"

    override fun onBackPressed(): Boolean {
        requireActivity().supportFragmentManager.popBackStack()
        // Returning true reports the back press as handled once the pop is queued.
        return true
    }

    override fun getSystemBarStyle()
        = SystemBarStyle(statusBarColor = R.color.handle_settings_bg, isStatusBarColorLight = true, navigationBarColor = R.color.handle_settings_bg)
}
