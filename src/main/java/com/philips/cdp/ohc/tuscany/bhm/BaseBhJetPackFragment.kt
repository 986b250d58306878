package com.philips.cdp.ohc.tuscany.bhm

import androidx.compose.runtime.Composable
import browser2.BrowserDialogFragment
import app.elvivik.support.OnboardingNavUtils
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.OpenUrlViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Base for the brush-head fragments: gives them shared view models, home navigation and a shop-URL
 * handler.
 */
abstract class BaseBhJetPackFragment : BaseCoreJetPackFragment() {

    /**
     * Activity-scoped through Koin, so every fragment in the same activity gets the same instance.
     */
    protected val smartBhmViewModel: SmartBhmViewModel by activityViewModel()
    protected val homeNavigation: HomeNavigation by inject()
    private var pendingReload = false

    /**
     * Fragment-scoped, unlike smartBhmViewModel, so each fragment observes its own URL results.
     */
    protected val openUrlViewModel: OpenUrlViewModel by viewModel()

    /**
     * Uses viewLifecycleOwner, so call it only once the view exists, e.g. from onViewCreated.
     */
    protected fun observeShopClickUrlData(defaultServiceId: String = "bhm.all.brushheads") {
        // Captured by the observer lambda, so each call keeps its own flag for the single fallback
        // fetch.
        var urlFetchRequested = false
        openUrlViewModel.urlLiveData.observe(viewLifecycleOwner) { urlData ->
            if (urlData != null) {
                // Resetting to null makes the observer fire again, but the null check skips that
                // emission, and a re-attached observer won't reopen the same URL.
                openUrlViewModel.urlLiveData.setValue(null)

                if (urlData.url.isNotEmpty()) {
                    // Fetched URL - open in browser
                    homeNavigation.navigateTo(
                        BrowserDialogFragment.newInstance(urlData.url, 0)
                    )
                } else {
                    // No URL returned - try fetching URL if not done yet
                    if (!urlFetchRequested) {
                        // With an empty URL, the first one triggers fetchUrl(defaultServiceId) and
                        // the second one falls through to the PLF fragment.
                        urlFetchRequested = true
                        openUrlViewModel.fetchUrl(defaultServiceId)
                    } else {
                        // No URL after fetch attempt - fall back to PLF
                        val plfFragment = OnboardingNavUtils.createPlfMecFragment(1, null)
                        // If no fragment is created, nothing opens.
                        if (plfFragment != null) {
                            homeNavigation.navigateTo(plfFragment)
                        }
                    }
                }
            }
        }
    }

    override fun getPageName(): String?
        = null

    @Composable
    override fun BodyScaffoldComposable() {
    }


    override fun shouldShowToolbar(): Boolean = true

    /**
     * Toolbar title resource ID; none by default.
     */
    override fun getToolbarTitleResId(): Int? = null

    override fun onResume() {
        super.onResume()
        pendingReload = false
    }

}
