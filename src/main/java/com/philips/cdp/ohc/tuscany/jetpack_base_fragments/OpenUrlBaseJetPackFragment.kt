package com.philips.cdp.ohc.tuscany.jetpack_base_fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import com.philips.cdp.ohc.tuscany.OpenUrlViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.OnboardingNavUtils.showMessage
import app.urls.UrlData

/**
 * Subclasses get URL fetching and opening through one view model; each fetched URL is consumed
 * once by InitOpenUrl.
 */
abstract class OpenUrlBaseJetPackFragment : BaseCoreJetPackFragment() {
    private val viewModel: OpenUrlViewModel by viewModel()

    @Composable
    fun InitOpenUrl() {
        val urlState = viewModel.urlLiveData.observeAsState()
        // Read the fetched URL, then consume it: a later recomposition reads the cleared null,
        // so the same URL is not opened twice.
        val url = unwrapUrl(urlState)
        viewModel.urlLiveData.value = null
        url?.let {
            openUrl(it)
        }
    }

    private fun unwrapUrl(data: State<UrlData?>) = data.value

    fun fetchUrl(
        serviceId: String,
        titleStrId: Int = 0,
        defaultUrl: String = "https://www.vendor.example",
        trackServiceId: Boolean = true,
    ) {
        viewModel.fetchUrl(serviceId, titleStrId, defaultUrl, trackServiceId)
    }

    /**
     * Override to open the URL elsewhere; the default opens it in the phone's browser.
     */
    open fun openUrl(url: UrlData) {
        showMessage(requireContext(), url.url)
    }
}
