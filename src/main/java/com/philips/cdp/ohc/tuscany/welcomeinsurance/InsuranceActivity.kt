/*
 * Shows an insurance welcome screen with a web view that loads the presenter's welcome URL, the
 * insurance name, and continue and no-thanks buttons that pass the user's choice to an
 * InsuranceValidationPresenter. It overrides hooks of InsuranceActivityBase. getViewBinding fills
 * the binding field that setupViews later reads, so it must run before setupViews.
 */
package com.philips.cdp.ohc.tuscany.welcomeinsurance

import android.content.Context
import android.view.View
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBinding
import app.databinding.InsuranceWelcomeBinding
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog
import insurance.onboarding.InsuranceValidationPresenter
import insurance.onboarding.InsuranceWelcomePresenter

open class InsuranceActivity : InsuranceActivityBase() {
    private lateinit var binding: InsuranceWelcomeBinding
    override fun getViewBinding(): ViewBinding {
        // The binding is kept in the lateinit field because setupInsuranceViews and setupWebView
        // read it later. Calling them before this method throws.
        binding = InsuranceWelcomeBinding.inflate(layoutInflater)
        return binding
    }

    override fun getContext(): Context {
        return this
    }

    override fun createPresenter(): InsuranceWelcomePresenter {
        return InsuranceValidationPresenter(this)
    }

    override fun onBackNavigate() {
        // Back navigation does not finish the screen here. It is passed to the presenter as a
        // continue.
        presenter.onContinue()
    }

    override fun finishActivity() {
        finish()
    }

    override fun setupViews() {
        setupWebView()
        setupInsuranceViews()
    }

    /**
     * The buttons get their listeners in setupViews.
     */
    override fun setupListeners() {
    }



    override fun trackPageView() {
        val config = presenter.insurance
        AnalyticsTracker.trackPage("InsuranceWelcomeScreen" + config?.insuranceName)
    }

    private fun setupInsuranceViews() {
        var config = presenter.insurance
        // The label is overwritten only when both the config and its name are non-null. Otherwise
        // the layout's own text stays.
        if (config != null && presenter.insurance?.insuranceName != null) {
            binding.textInsuranceName.text = presenter.insurance?.insuranceName
        }
        // The click view is ignored, and onAccept receives this activity.
        binding.btnContinue.setOnClickListener { v: View? -> presenter.onAccept(this) }
        binding.btnNoThanks.setOnClickListener { v: View? -> presenter.onReject() }
    }

    private fun setupWebView() {
        val webSettings = binding.webViewInsurance.settings
        webSettings.loadsImagesAutomatically = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        binding.webViewInsurance.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to an external browser.
        binding.webViewInsurance.webViewClient = WebViewClient()
        val welcomeUrl = presenter.welcomeUrl
        TuscanyLog.d("Insurance", "Insurance URL is:$welcomeUrl")
        // A null URL leaves the web view empty, and nothing is loaded.
        if (welcomeUrl != null) {
            binding.webViewInsurance.loadUrl(welcomeUrl)
        }
    }
}
