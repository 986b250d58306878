/*
 * Shows a full-screen Compose page after the first brushing, with no toolbar title or toolbar, a
 * white status bar and the page name used by the base fragment. The back press always sends the
 * user home.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments

import androidx.compose.runtime.Composable
import app.systembar.SystemBarStyle
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.DrawPostFirstBrushingComposable
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject

class GuidedBrushingUnlockedJetPackFragment : BaseCoreJetPackFragment() {

    private val homeNavigation: HomeNavigation by inject()

    @Composable
    override fun BodyScaffoldComposable() {
        DrawPostFirstBrushingComposable(homeNavigation)
    }

    override fun getToolbarTitleResId(): Int? = null
    override fun shouldShowToolbar() = false
    override fun getPageName() = "GuidedBrushingUnlocked"

    override fun getSystemBarStyle() = SystemBarStyle(
        statusBarColor = R.color.white,
        true
    )

    override fun onBackPressed(): Boolean {
        // Always navigates home and returns true, so the press counts as handled here.
        homeNavigation.navigateHome()
        return true
    }

}
