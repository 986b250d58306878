/*
 * Shows a composable explanation of how sessions are counted, with no toolbar and with the status
 * and navigation bars both set to the same color resource.
 */
package info.screens

import androidx.compose.runtime.Composable

import app.systembar.SystemBarStyle

import bhm.composables.DrawHowSessionCountedView

import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.ohc.sonicpro.R

class SessionCountFragment : BaseCoreJetPackFragment() {

    @Composable
    override fun BodyScaffoldComposable() {
        // The back action of the view goes through onBackPressed, so it pops the back stack.
        DrawHowSessionCountedView {
            onBackPressed()
        }
    }

    override fun shouldShowToolbar() = false

    /**
     * Typed Nothing?, so it can only ever return null.
     */
    override fun getToolbarTitleResId(): Nothing? = null

    override fun getPageName(): String
        = "Session Count"

    override fun onBackPressed(): Boolean {
        // Pops the activity's fragment back stack, and returning true reports the back press as
        // handled.
        requireActivity().supportFragmentManager.popBackStack()
        return true
    }

    override fun getSystemBarStyle()
        = SystemBarStyle(statusBarColor = R.color.handle_settings_bg, isStatusBarColorLight = true, navigationBarColor = R.color.handle_settings_bg)
}
