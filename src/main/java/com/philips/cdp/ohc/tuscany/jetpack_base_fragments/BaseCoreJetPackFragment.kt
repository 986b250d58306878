/*
 * Provides an abstract Fragment base that draws its whole screen with Compose. onCreateView wraps
 * InitComposable in DlsTheme, which builds a white Scaffold. The Scaffold's top bar shows the
 * toolbar only when shouldShowToolbar returns true, and its content is the subclass's
 * BodyScaffoldComposable. Subclasses also supply the toolbar title resource and a page name. On
 * every resume the system bar style is applied and a non-null page name is tracked.
 */
package com.philips.cdp.ohc.tuscany.jetpack_base_fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.ohc.sonicpro.R
import app.systembar.SystemBarStyle
import app.systembar.SystemBarStyler
import app.theme.DlsTheme
import feedback.ApptentiveManager

abstract class BaseCoreJetPackFragment : Fragment() {


    /**
     * The default of false means the back press was not handled here; nothing in this class calls
     * it.
     */
    open fun onBackPressed(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Subclasses supply only BodyScaffoldComposable; this ComposeView provides the theme, scaffold and
        // toolbar.
        return ComposeView(requireContext()).apply {
            setContent {
                DlsTheme {
                    // shouldShowToolbar is passed as a lambda, so it is re-read inside topBar on
                    // each composition, while the title resource id is read once, when the view is
                    // created.
                    InitComposable(
                        shouldShowToolbar = { shouldShowToolbar() },
                        getToolbarTitleResId(),
                        onBackButtonClicked = {
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        },
                    )
                }
            }
        }
    }

    @Composable
    abstract fun BodyScaffoldComposable()

    @Composable
    fun InitComposable(
        shouldShowToolbar: () -> Boolean,
        titleResId: Int?,
        onBackButtonClicked: () -> Unit,
    ) {
        // mergeDescendants and isTraversalGroup make accessibility services treat the whole screen
        // as one semantics group.
        Scaffold(modifier = Modifier.semantics(mergeDescendants = true) { isTraversalGroup = true }
            .background(Color.White), topBar = {
            if (shouldShowToolbar()) {
                InitToolBar(isBackButtonEnabled(), onBackButtonClicked, titleResId)
            }
        }, content = {
            BodyScaffoldComposable()
        })
    }

    abstract fun shouldShowToolbar(): Boolean
    abstract fun getToolbarTitleResId(): Int?
    open fun getSystemBarStyle(): SystemBarStyle =
        SystemBarStyle(
            R.color.toolbar_background,
            false
        )

    open fun isBackButtonEnabled(): Boolean = true
    abstract fun getPageName(): String?

    override fun onResume() {
        // Styling runs on every resume, so coming back from another screen restores this
        // fragment's bar colours.
        setSystemBarColor()
        super.onResume()
        // A null page name skips analytics tracking for this screen.
        getPageName()?.let { AnalyticsTracker.trackPage(it) }
    }

    fun trackEvent(event: String) {
        ApptentiveManager.engageEvent(event)
    }

    /**
     * The style is applied to the window when an activity exists, and the status bar colour is
     * also set only if the host is a BaseCoreActivity.
     */
    private fun setSystemBarColor() {
        activity?.window?.let {
            SystemBarStyler().applySystemBarStyle(
                requireContext(),
                it,
                getSystemBarStyle()
            )
        }
        (activity as? BaseCoreActivity)?.setStatusBarColor(getSystemBarStyle().statusBarColor)
    }
}
