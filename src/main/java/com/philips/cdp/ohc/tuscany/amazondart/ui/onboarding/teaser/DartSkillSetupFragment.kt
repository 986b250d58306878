/*
 * Renders a setup teaser screen for the DART skill as one scrollable white Compose column, with no
 * toolbar and a white system bar. The column holds a header, then a body made of a sub-header,
 * promotion text, a padded "how it works" list, a divider and a bottom section. The header's exit
 * action records an exit event and then navigates back. Every composition of the body also calls
 * InitOpenUrl and sends the screen-tracking event.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSetUpBaseFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.DrawHorizontalDivider
import com.philips.ohc.sonicpro.R
import commonui.DrawComposableList
import app.ui.jetpack.JetPackUiUtil
import app.systembar.SystemBarStyle

open class DartSkillSetupFragment : DartSetUpBaseFragment() {

    override fun getPageName(): String = "DART Skill Setup"

    /**
     * The return type Nothing? allows only null, so no title resource is ever given, which matches
     * the hidden toolbar.
     */
    override fun getToolbarTitleResId(): Nothing? = null

    override fun shouldShowToolbar(): Boolean = false

    override fun getSystemBarStyle(): SystemBarStyle = SystemBarStyle(R.color.white, true)

    @Composable
    override fun BodyScaffoldComposable() {
        JetPackUiUtil.DrawScrollableView(
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(top = dimensionResource(R.dimen.dart_teaser_22dp)),
                ) {
                    DrawHeader(
                        resourceProvider = { exitDartSkill() },
                    )
                    drawMainBody()
                }

            },
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .semantics { testTag = "dartTeaserScrollView" }
        )
        // These calls sit directly in the composable body, so they run again on every
        // recomposition, not once per display of the screen.
        InitOpenUrl()

        trackEvent("Dart Teaser Screen")
    }

    /**
     * Open so a subclass can change what exiting does. The event is tracked before goBack, so it
     * is recorded while this screen is still current.
     */
    open fun exitDartSkill() {
        dartSignUpViewModel.trackEvent("DARTSkillExit")
        homeNavigation.goBack()
    }

    @Composable
    private fun drawMainBody() {

        Column(
            modifier = Modifier.semantics { testTag = "mainBodyUi" },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            DrawSubHeader()
            DrawPromotionText(dartSignUpViewModel, {
                // The lambda runs only when the promotion text invokes it, and fetches the URL
                // stored under this key.
                fetchUrl("dart.promotion.terms.apply", 0, "")
            })
            // The list gets 40dp of padding on each side, narrower than the full-width header
            // above it.
            DrawComposableList(
                getHowItWorksComposableList(),
                Modifier.padding(
                    start = dimensionResource(R.dimen.dart_teaser_40dp),
                    end = dimensionResource(R.dimen.dart_teaser_40dp)
                )
            )
            DrawHorizontalDivider()
            dartTeaserBottomSection(true)
        }
    }
}
