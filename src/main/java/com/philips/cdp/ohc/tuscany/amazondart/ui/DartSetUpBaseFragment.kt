/*
 * Draws the bottom section shared by sign-up screens and sends each tap there to navigation. A
 * sign-up tap refreshes the view model's internet state, then reads its signUpState. With no
 * internet it shows a network error dialog whose dismissal resets the state to INIT; with internet
 * it records an analytics event and pushes the progress fragment. The dialog is built in onCreate
 * and dismissed in onStop, so any path that touches it relies on onCreate having run. URLs that
 * reach openUrl open in a browser dialog pushed on the home stack.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.sp
import analytics2.AnalyticsEvents
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.DartError
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.DartTeaserExpandedFragment
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.OpenUrlBaseJetPackFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import com.philips.filament.components.button.DlsTextButton
import fonts.FontFamilies
import app.urls.UrlData
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import typography.TextStyles

abstract class DartSetUpBaseFragment : OpenUrlBaseJetPackFragment() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dartDialog: DartDialog
    protected val homeNavigation: HomeNavigation by inject()
    /**
     * Koin supplies this view model scoped to this fragment; its signUpState decides what a
     * sign-up tap does.
     */
    val dartSignUpViewModel: DartSignUpViewModel by viewModel()

    /**
     * handleSignUpState sees whatever signUpState holds right after updateInternetState returns.
     * Subclasses may override the whole tap.
     */
    open fun onSignUpNowClick() {
        dartSignUpViewModel.updateInternetState()
        handleSignUpState(dartSignUpViewModel.signUpState.value)
    }

    private fun showServiceDialog(serviceID: String, titleID: Int) {
        fetchUrl(serviceID, titleID)
    }

    /**
     * Only NO_INTERNET and INTERNET lead anywhere; any other state, such as INIT, is just logged
     * and the tap does nothing.
     */
    private fun handleSignUpState(dartSignUpStateHoist: DartSignUp): Unit = run {
        when (dartSignUpStateHoist) {
            DartSignUp.NO_INTERNET -> {
                // Reset the sign-up state once the network error dialog is dismissed
                dartDialog.showErrorDialog(DartError.NETWORK_ERROR) { onNoInternetDismiss(this) }
            }

            DartSignUp.INTERNET -> {
                AnalyticsEvents.trackSpecialEvent("DARTSkillStart")
                navigateToHome()
            }

            else -> {
                TuscanyLog.d("DART", "InitDartSetupClick: unknown condition")
            }
        }
    }

    /**
     * Setting INIT after closing the dialog means the next tap checks the connection again rather
     * than reusing the old result.
     */
    private fun onNoInternetDismiss(dartSetUpFragment: DartSetUpBaseFragment) {
        dartSetUpFragment.dartDialog.dismiss()
        dartSetUpFragment.dartSignUpViewModel.setSignUpState(DartSignUp.INIT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dartDialog =
            DartDialog(requireContext(), requireActivity().supportFragmentManager)
        TuscanyLog.i("DART", "DartSetUpBaseFragment: onCreate")
    }

    override fun onStop() {
        super.onStop()
        // Closes the dialog so it does not stay up once the fragment is no longer visible.
        dartDialog.dismiss()
    }

    @Composable
    fun dartTeaserBottomSection(
        showHowItWorks: Boolean = false,
    ) {
        Column(
            modifier = Modifier.padding(
                start = dimensionResource(id = R.dimen.dart_teaser_40dp),
                end = dimensionResource(id = R.dimen.dart_teaser_40dp),
                top = dimensionResource(id = R.dimen.dart_teaser_16dp),
                bottom = dimensionResource(id = R.dimen.dart_teaser_4dp)
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DlsTextButton(
                text = stringResource(id = R.string.DART_SIGN_UP_NOW),
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics {
                        // The same fixed string serves as both the accessibility description and
                        // the UI test tag.
                        contentDescription = "dartTeaserSignUpNowButton"
                        testTag = "dartTeaserSignUpNowButton"
                        role = Role.Button
                    },
                onClick = { onSignUpNowClick() }
            )
            // Callers get the how-it-works link only by passing true; the default hides it.
            if (showHowItWorks) {
                HyperLinkText(
                    hyperlinkText = stringResource(id = R.string.DART_HOW_IT_WORKS),
                    textStyle = TextStyles(1.0).titleMediumEmphasized,
                    modifier = Modifier
                        .semantics { testTag = "howitWorksText" }
                        .padding(top = dimensionResource(id = R.dimen.dart_teaser_14dp))
                        .padding(horizontal = dimensionResource(id = R.dimen.dart_teaser_30dp)),
                    linkColor = R.color.button_border_color,
                    onClick = { openTeaser() }
                )
            }
            // Tapping the span asks the parent's fetchUrl for the "privacy.notice" service with
            // the privacy-notice title.
            DrawDartTeaserSpanAbleText(
                Modifier.padding(
                    top = dimensionResource(id = R.dimen.dart_teaser_14dp),
                    start = dimensionResource(id = R.dimen.dart_teaser_18dp),
                    end = dimensionResource(id = R.dimen.dart_teaser_18dp)
                ),
                dimensionResource(id = R.dimen.dart_teaser_12sp).value.sp,
                colorResource(id = R.color.dart_teaser_link),
                FontFamilies.fontFamily(),
                { showServiceDialog("privacy.notice", R.string.ABT_PRIVACY_NOTICE) }
            )
        }
    }

    /**
     * Subclasses can override this to change where a successful sign-up tap leads.
     */
    open fun navigateToHome() {
        homeNavigation.push(DartProgressFragment())
    }


    override fun openUrl(url: UrlData) {
        // An empty or null url returns with no navigation, so no blank browser dialog is pushed.
        if (TextUtils.isEmpty(url.url)) return
        homeNavigation.push(
            BrowserDialogFragment.newInstance(
                url.url,
                url.titleStrId
            )
        )
    }

    /**
     * Subclasses can override this to change the target of the how-it-works link.
     */
    open fun openTeaser() {
        homeNavigation.push(DartTeaserExpandedFragment())
    }
}
