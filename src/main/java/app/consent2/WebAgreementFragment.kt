/*
 * Shows a web page in a WebView under a toolbar title, both chosen through newInstance arguments.
 * The arguments are read before the toolbar is set up and the URL is loaded. Unless overrideTitle
 * is true, each loaded page's own title replaces the toolbar title. getPageName returns the
 * analytics page name, not the title on screen.
 */
package app.consent2

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.databinding.FragmentDdwebAgrementBinding
import com.philips.ohc.sonicpro.R

class WebAgreementFragment : BaseConsentFragment() {

    private var _binding3: FragmentDdwebAgrementBinding? = null

    private var pageTitle: String? = null
    /**
     * Public to read, but set only from the arguments.
     */
    var overrideTitle: Boolean = false
        private set
    /**
     * Holds the analytics page name, not a title, and getPageName reports it.
     */
    private var overridePageTitle: String? = null

    private val binding3
        get() = _binding3!!

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        _binding3 = FragmentDdwebAgrementBinding.bind(rootView)
    }

    override fun unbindView() {
        super.unbindView()
        _binding3 = null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ddweb_agrement
    }

    override fun getPageName(): String? {
        return overridePageTitle
    }

    override fun initUiOnViewCreated() {
        val url: String?
        arguments!!.let {
            url = it.getString(URL_KEY)
            pageTitle = it.getString(PAGE_NAME_KEY)
            overrideTitle = it.getBoolean(OVERRIDE_PAGE_TITLE_KEY)
            overridePageTitle = it.getString(ANALYTICS_PAGE_NAME_KEY)
        }
        setupToolbar()
        with(binding3) {
            webview.setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // When overrideTitle is false, the page's title replaces the one set from
                    // pageTitle.
                    if (!overrideTitle)
                        toolbarBinding?.hamburgerTitle?.text = view.title
                }
            })
            // A missing URL argument throws here.
            webview.loadUrl(url!!)
        }
    }

    override fun setToolbarTitle(textViewTitle: TextView) {
        textViewTitle?.text = pageTitle
    }

    override fun onNavigateBack() {
        requireActivity().supportFragmentManager.popBackStack()
    }

    companion object {

        private const val URL_KEY = "URL"
        private const val PAGE_NAME_KEY = "PAGE_NAME"
        private const val OVERRIDE_PAGE_TITLE_KEY = "OVERRIDE_PAGE_TITLE"
        private const val ANALYTICS_PAGE_NAME_KEY = "ANALYTICS_PAGE_NAME"

        /**
         * The values go into the arguments bundle, which Android restores when it re-creates the
         * fragment.
         */
        fun newInstance(
            url: String?,
            webViewTitle: String?,
            overrideTitle: Boolean,
            analyticsPageName: String?
        ): WebAgreementFragment {
            val fragment = WebAgreementFragment()
            val args = Bundle()
            args.putString(URL_KEY, url)
            args.putString(PAGE_NAME_KEY, webViewTitle)
            args.putBoolean(OVERRIDE_PAGE_TITLE_KEY, overrideTitle)
            args.putString(ANALYTICS_PAGE_NAME_KEY, analyticsPageName)
            fragment.arguments = args
            return fragment
        }
    }
}
