/*
 * Full-screen dialog that shows a URL in a WebView with a title bar and a progress bar.
 * newInstance stores the URL and title id in the arguments. initUiOnViewCreated reads them, binds
 * the views, loads the page and updates the title. Between onStart and onStop, a network
 * connectivity LiveData is observed. When its value turns true, the page is reloaded. Page start
 * and finish callbacks from BrowserClient show and hide the progress bar and refresh the title.
 */
package browser2

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer

import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.systembar.SystemBarStyle

import com.philips.cdp.ohc.tuscany.BrowserClient
import com.philips.cdp.ohc.tuscany.FullScreenDialogFragment
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.ohc.sonicpro.R
import connectivity.NetworkConnectivityLiveData

open class BrowserDialogFragment: FullScreenDialogFragment(), BrowserClient.BrowserClientCallBack {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    /**
     * Empty until readArguments runs. If the URL argument was never set, the empty string is
     * loaded.
     */
    private var url = ""
    private var titleId = 0
    /**
     * Null until the first connectivity value arrives. After that it holds the last value handled,
     * so repeated values are ignored.
     */
    private var pageReady: Boolean? = null

    override fun getLayoutId() = R.layout.browser_dialog_fragment

    override fun getPageName() = "Browser WebView"

    override fun getSystemBarStyle() = SystemBarStyle(R.color.toolbar_background, false)

    private fun readArguments() {
        // The current field value is the fallback, so a missing argument or missing arguments
        // leave the defaults unchanged.
        url = arguments?.getString(ARGUMENT_URL, url) ?: url
        titleId = arguments?.getInt(ARGUMENT_TITLE_ID, titleId) ?: titleId
    }

    override fun initUiOnViewCreated() {
        // Arguments must be read before setupWebView, which loads the URL, and before updateTitle,
        // which uses the title id.
        readArguments()
        webView = rootView.findViewById(R.id.webView)
        progressBar = rootView.findViewById(R.id.progressBar)
        rootView.findViewById<View>(R.id.backButton).setOnClickListener(this::onBackButtonClicked)
        setupWebView()
        updateTitle()
    }

    fun onBackPressed(): Boolean {
        // The isInitialized check lets this be called before the view is set up without throwing.
        // In that case it returns false so the caller handles back.
        if (this::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    private fun onBackButtonClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // When shown as a dialog it dismisses itself. Otherwise the back press goes to the
        // activity's dispatcher.
        if (dialog != null) {
            dialog!!.dismiss()
        } else {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun setupWebView() {
        val webSettings: WebSettings = webView.settings
        webSettings.loadsImagesAutomatically = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // BrowserClient receives this fragment as its callback, which drives onPageStarted2 and
        // onPageLoaded below.
        webView.webViewClient = BrowserClient(this)
        webView.loadUrl(url)
        // The exit link is tracked once per setup, not on connectivity reloads.
        AnalyticsTracker.trackAction(
            "sendData",
            "exitLinkName",
            ConnectedProductHelper.getExitLinkName(url, context)
        )
    }

    private val lifecycleObserver = NetworkConnectivityLiveData()
    private val visibilityObserver = Observer<Boolean> { onVisibilityChanged(it) }

    override fun onStart() {
        super.onStart()
        // The fragment is the lifecycle owner, so the observer is also dropped automatically when
        // the fragment is destroyed.
        lifecycleObserver.observe(this, visibilityObserver)
    }

    override fun onStop() {
        super.onStop()
        lifecycleObserver.removeObserver(visibilityObserver)
    }

    // Reloads the page each time the observed value changes to true.
    private fun onVisibilityChanged(isVisible: Boolean) {
        // Because pageReady starts as null, the first value delivered always gets past this check.
        // For example, if true arrives twice, only the first one reloads the page.
        if (pageReady == isVisible) return
        pageReady = isVisible
        if (isVisible) webView.loadUrl(url)
    }

    override fun onPageStarted2() {
        // Both page callbacks check isAdded, so a load that finishes after the fragment is
        // detached does not touch its views.
        if (isAdded) {
            progressBar.setVisible()
        }
    }

    override fun onPageLoaded(view: WebView?) {
        if (isAdded) {
            progressBar.setGone()
            updateTitle()
        }
    }

    private fun updateTitle() {
        // A title id of 0 or less means no resource was given, so the page's own title is shown.
        // Before a page has loaded, that title may be null, which is shown as an empty string.
        val title: String = if (titleId > 0) {
            getString(titleId)
        } else {
            webView.title ?: ""
        }
        rootView.findViewById<TextView>(R.id.title).text = title
    }

    override fun shouldRestoreSystemBar() = true
    override fun hasFullscreenAnimation() = false

    override fun onResourceLoaded() {}
    override fun onReceivedError2(error: WebResourceError) {}
    override fun bindView(rootView: View) {}
    override fun unbindView() {}

    companion object {

        fun newInstance(url: String, titleId: Int): BrowserDialogFragment {
            return BrowserDialogFragment().also { it.setUrlAndTitle(url, titleId) }
        }

        private const val ARGUMENT_URL = "url"
        private const val ARGUMENT_TITLE_ID = "titleId"
    }

    protected fun setUrlAndTitle(url: String, titleId: Int) {
        // An existing bundle is reused, so any other arguments already set are kept.
        val bundle = arguments ?: Bundle()
        bundle.putString(ARGUMENT_URL, url)
        bundle.putInt(ARGUMENT_TITLE_ID, titleId)
        arguments = bundle
    }
}
