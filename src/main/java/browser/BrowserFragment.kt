/*
 * Shows one service's web page in a WebView: newInstance puts the service ID in the arguments and
 * onCreate reads it back. Once the view exists, the fragment shows the progress bar and opens the
 * URL for that ID. showUrl loads a URL with JavaScript and DOM storage on and logs it to
 * analytics. Errors set isError, which decides on page load whether ExtendedPrivacyFragment marks
 * the service read. The binding is valid only from bindView to unbindView.
 */
package browser

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import analytics3.AnalyticsHelper
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.databinding.BrowserWebviewDialogFragmentBinding
import app.urls.UrlData
import com.philips.cdp.ohc.tuscany.BrowserClient
import com.philips.cdp.ohc.tuscany.OpenUrlFragment
import com.philips.ohc.sonicpro.R

class BrowserFragment : OpenUrlFragment(), BrowserClient.BrowserClientCallBack {

    /**
     * Set by any error other than ERROR_UNKNOWN and checked in onPageLoaded.
     */
    private var isError = false
    private var binding: BrowserWebviewDialogFragmentBinding? = null

    private val webViewDialogBinding: BrowserWebviewDialogFragmentBinding
        get() = binding!!

    companion object {
        private const val SERVICE_ID_KEY = "service_id_key"
        fun newInstance(serviceID: String): BrowserFragment {
            val fragment = BrowserFragment()
            val args = Bundle()
            args.putString(SERVICE_ID_KEY, serviceID)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var serviceID: String

    private fun loadUrl(url: String) {
        // Cleared before loading so that an error on an earlier page can't stop this one from
        // being marked read.
        isError = false
        val webView = webViewDialogBinding.webView
        val settings = webView.settings
        settings.loadsImagesAutomatically = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.webViewClient = BrowserClient(this@BrowserFragment)
        webView.loadUrl(url)
        AnalyticsHelper.trackAction("sendData", "exitLinkName", url)
    }

    fun loadService() {
        setVisible(webViewDialogBinding.progressBar)
        openUrlWithServiceId(serviceID, 0, null, false)
    }

    override fun onPageStarted2() {
        // Do not remove this override.
    }

    override fun onPageLoaded(webView: WebView?) {
        setGone(webViewDialogBinding.progressBar)
        val activity: FragmentActivity? = activity
        if (activity != null) {
            val fragMgr = activity.supportFragmentManager
            if (fragMgr != null) {
                val extendedPrivacyFragment =
                    fragMgr.findFragmentByTag(
                        ExtendedPrivacyFragment::class.java.name
                    )
                // The service is marked read only when the page loaded with no error recorded and
                // the privacy fragment is found with its class name as tag.
                if (extendedPrivacyFragment != null && !isError && extendedPrivacyFragment is ExtendedPrivacyFragment) {
                    extendedPrivacyFragment.markServiceRead(serviceID)
                }
            }
        }
    }

    override fun bindView(rootView: View) {
        binding = BrowserWebviewDialogFragmentBinding.bind(rootView)
    }

    override fun getLayoutId(): Int = R.layout.browser_webview_dialog_fragment

    override fun getPageName(): String? {
        return null
    }

    override fun initUiOnViewCreated() {
        loadService()
    }

    /**
     * Returns false when the WebView has no history, which leaves back handling to the caller.
     */
    override fun onBackPressed(): Boolean {
        return if (webViewDialogBinding.webView.canGoBack()) {
            webViewDialogBinding.webView.goBack()
            true
        } else false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        // A missing argument gives an empty ID, so the lateinit is always set after onCreate.
        serviceID = bundle?.getString(SERVICE_ID_KEY) ?: ""
    }

    override fun onResourceLoaded() {
        // Do not remove this override.
    }

    /**
     * Steps the page back in its own history when it has one; returns whether it did.
     */
    fun canGoBack(): Boolean = onBackPressed()

    override fun showUrl(urlData: UrlData) {
        loadUrl(urlData.url)
    }

    override fun unbindView() {
        // The WebView is destroyed while the binding is still set; after this,
        // webViewDialogBinding throws until bindView runs again.
        webViewDialogBinding.webView.destroy()
        binding = null
    }

    override fun onReceivedError2(error: WebResourceError) {
        if (error != null && error.errorCode == WebViewClient.ERROR_UNKNOWN) {
            // unknown errors do not mark the page as failed
        } else {
            isError = true
        }
    }
}
