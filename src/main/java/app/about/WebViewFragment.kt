/*
 * Shows a web page in a WebView, with the url and toolbar title taken from fragment arguments set
 * by newInstance. initUiOnViewCreated sets the toolbar, configures the WebView, loads the url and
 * swallows long clicks. The binding is set in bindView, cleared in unbindView and read through
 * requireBinding.
 */
package app.about

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import app.databinding.SubscriptionBinding
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.ohc.sonicpro.R

class WebViewFragment : BaseFragment() {
    private var binding: SubscriptionBinding? = null
    /**
     * Lazy, so the arguments are read once on first use and must be set by then.
     */
    private val urlLazy = lazy { readUrlArg() }
    private val titleLazy = lazy { readTitleArg() }
    private val urlText: String get() = urlLazy.value
    private val titleText: String get() = titleLazy.value

    override fun bindView(rootView: View) {
        binding = SubscriptionBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    override fun initUiOnViewCreated() {
        initToolbar()
        val webView = requireBinding().subscriptionView
        configureWebSettings(webView)
        webView.loadUrl(urlText)
        webView.setOnLongClickListener(::blockLongClick)
    }

    /**
     * Overview mode with a wide viewport fits the page to the screen width. LOAD_NO_CACHE ignores
     * cached content, and built-in zoom controls allow zooming.
     */
    private fun configureWebSettings(webView: WebView) {
        with(webView.settings) {
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            useWideViewPort = true
            builtInZoomControls = true
        }
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    }

    /**
     * Returning true marks the long click as consumed, so the WebView's own long-press handling
     * does not run.
     */
    private fun blockLongClick(view: View): Boolean = true

    override fun getPageName(): String? = null

    override fun getLayoutId(): Int = R.layout.fragment_webview

    private fun requireBinding(): SubscriptionBinding = binding!!

    /**
     * A missing argument or missing arguments bundle yields an empty string.
     */
    private fun readUrlArg(): String = arguments?.getString(ARG_URL) ?: ""

    private fun readTitleArg(): String = arguments?.getString(ARG_TITLE) ?: ""

    private fun initToolbar() {
        with(requireBinding().toolbar) {
            title.text = titleText ?: getString(R.string.HMBG_OPEN_LICENSE)
            backButton.setOnClickListener(::onBackClick)
        }
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    companion object {
        private const val ARG_URL = "arg_url"
        private const val ARG_TITLE = "arg_title"
        /**
         * The only builder that fills both argument keys; a fragment created otherwise gets empty
         * url and title.
         */
        fun newInstance(url: String, title: String): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString(ARG_URL, url)
            args.putString(ARG_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

}
