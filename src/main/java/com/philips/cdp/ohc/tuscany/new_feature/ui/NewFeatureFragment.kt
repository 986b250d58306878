/*
 * Shows a feature onboarding screen whose cards come either from a list in the arguments or from
 * the activity-scoped view model, which loads them by feature id. Each composition reads the view
 * model state and picks the two button actions by source: passed-in content makes both buttons go
 * back, while loaded content goes back through home navigation. newInstance sets no content list,
 * so its fragments always take the load path.
 */
package com.philips.cdp.ohc.tuscany.new_feature.ui

import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.new_feature.ui.composables.FeatureOnboardingComposable
import com.philips.cdp.ohc.tuscany.new_feature.viewmodels.NewFeatureViewModel
import com.philips.ohc.sonicpro.R
import model.ConsentStore
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.systembar.SystemBarStyle

class NewFeatureFragment : BaseCoreJetPackFragment() {

    private val homeNavigation: HomeNavigation by inject()
    private val viewModel: NewFeatureViewModel by activityViewModel()

    private val backAction: () -> Unit = {
        this@NewFeatureFragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }
    /**
     * Placeholders, reassigned on every composition before being passed to the onboarding
     * composable.
     */
    private var primaryAction: () -> Unit = { }
    private var secondaryAction: () -> Unit = { }

    private fun getCardType(): String =
        arguments?.getString("card_type") ?: ""

    /**
     * A missing key or a value that is not an ArrayList yields null, which selects the load-by-id
     * path below.
     */
    private fun getFeatureContent(): List<CardDetail>? =
        arguments?.run {
            val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                @Suppress("DEPRECATION", "UNCHECKED_CAST") (get("feature_content") as? ArrayList<CardDetail>)
            } else {
                @Suppress("DEPRECATION")
                (get("feature_content") as? ArrayList<CardDetail>)
            }
            list
        }

    private fun getFeatureId(): String =
        arguments?.getString("feature_id") ?: ""

    private fun State<ConsentStore>.unwrapState() = value

    @Composable
    override fun BodyScaffoldComposable() {
        val featureState = viewModel.state.collectAsState()

        getFeatureContent().let { contentOrNull ->
            if (contentOrNull != null) {
                // An empty list still counts as passed-in content: nothing is published, but both
                // buttons still go back.
                if (contentOrNull.isNotEmpty()) {
                    viewModel.publishContent(contentOrNull)
                }
                primaryAction = backAction
                secondaryAction = backAction

            } else {
                // Keyed on the feature id, so loading runs once per id rather than on each
                // recomposition.
                LaunchedEffect(getFeatureId()) {
                    viewModel.loadFeatureContent(getFeatureId())
                }

                // Only the primary button records the dismissal, keyed by card type, before
                // navigating back.
                primaryAction = {
                    viewModel.setFeatureCardDismissedFlag(getCardType())
                    homeNavigation.goBack()
                }
                secondaryAction = {
                    homeNavigation.goBack()
                }
            }
        }

        // A missing analytics name is passed as an empty string.
        FeatureOnboardingComposable(
            arguments?.getString("analytics_name") ?: "",
            featureState.unwrapState(),
            primaryAction,
            secondaryAction
        )
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitleResId(): Nothing? = null

    override fun getPageName(): Nothing? = null

    /**
     * Pops the parent fragment back stack and reports the press as handled.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    companion object {
        fun newInstance(analyticsName: String, featureId: String, cardType: String) =
            NewFeatureFragment().apply {
                arguments = Bundle().apply {
                    putString("feature_id", featureId)
                    putString("analytics_name", analyticsName)
                    putString("card_type", cardType)
                }
            }
    }

    override fun getSystemBarStyle() = SystemBarStyle(R.color.white, true)
}
