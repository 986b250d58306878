/*
 * Resolves a service id to a URL through OpenUrlViewModel and hands each result to showUrl, which
 * subclasses override; the default does nothing.
 */
package com.philips.cdp.ohc.tuscany

import android.os.Bundle
import android.view.View
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.urls.UrlData

abstract class OpenUrlFragment : BaseFragment() {
    private val openUrlViewModel: OpenUrlViewModel by viewModel<OpenUrlViewModel>()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        openUrlViewModel.urlLiveData.observe(viewLifecycleOwner) { urlData ->
            urlData?.let {
                // The value is cleared before showUrl, so the same result is not delivered again
                // when the view is recreated and the observer re-attaches.
                openUrlViewModel.urlLiveData.value = null
                showUrl(it)
            }
        }
    }

    open fun showUrl(urlData: UrlData) {
        // Override this method to handle the URL data
    }

    fun openUrlWithServiceId(
        serviceId: String,
        titleStrId: Int = 0,
        defaultUrl: String? = "https://www.brand.example",
        trackServiceId: Boolean = true
    ) {
        openUrlViewModel.fetchUrl(serviceId, titleStrId, defaultUrl, trackServiceId)
    }
}
