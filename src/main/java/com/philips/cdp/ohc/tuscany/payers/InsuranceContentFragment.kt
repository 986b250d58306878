/*
 * Shows insurance consent text in which placeholders named by a content model become tappable
 * links, and opens URLs in an in-app browser screen. applyHyperlinks checks each hyperlink model
 * against the description and wraps a match in a click span through applyHyperlink and applySpan.
 * A click calls openPrivacyNotice, which asks the base class to open a URL by service id. showUrl
 * builds a browser fragment, and showFragment places it in the onboarding activity or through the
 * injected navigation.
 */
package com.philips.cdp.ohc.tuscany.payers

import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.OpenUrlFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.browser.ObBrowserFragment
import com.philips.ohc.sonicpro.R
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent
import com.philips.cdp.ohc.tuscany.contentful.models.InsuranceHyperlinksModel
import app.urls.UrlData
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

open class InsuranceContentFragment : OpenUrlFragment() {
    val viewModel: InsuranceContentFulViewModel by viewModel()
    /**
     * Must be assigned before applyHyperlinks runs, because reading a lateinit property that is
     * still unset throws.
     */
    lateinit var consentViewContentModel: DpContent

    override fun getPageName(): String?
        = null
    override fun getLayoutId(): Int
        = 0

    override fun initUiOnViewCreated() {
    }

    override fun bindView(rootView: View) {
    }

    override fun unbindView() {
    }

    override fun showUrl(urlData: UrlData) {
        showFragment(ObBrowserFragment.newInstance(urlData.url, urlData.titleStrId))
    }

    open fun showFragment(fragment: Fragment){
        // Inside the onboarding activity that activity loads the fragment itself, passing true to
        // loadFragment. Any other host gets the navigation object lazily from Koin when this runs.
        if(requireActivity()  is OnBoardingActivity) {
            (requireActivity() as OnBoardingActivity).loadFragment(fragment, true)
        } else {
            val mainViewModel: HomeNavigation by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
            mainViewModel.addFragment(fragment)
        }
    }

    fun openPrivacyNotice(){
        openUrlWithServiceId("privacy.notice",R.string.ABT_PRIVACY_NOTICE)
    }

    fun applyHyperlinks(textView: TextView, description: String?) {
        val spannableString = SpannableString(description ?: "")

        //Get Hyperlinks
        val hyperlinkModels = consentViewContentModel.hyperlinks
        // A placeholder is matched by its toString form, so a null placeholder is searched for as
        // the text "null". A null description matches nothing and leaves the view with empty text.
        hyperlinkModels?.forEach { hyperlinkModel ->

            //check if description contains hyperlink placeholder
            if(description != null && description.contains(hyperlinkModel.placeholder.toString())) {

                //Open Privacy Notice
                applyHyperlink(spannableString, description, hyperlinkModel)
            }
        }

        textView.text = spannableString
        textView.movementMethod = LinkMovementMethod.getInstance()
        // The transparent highlight hides the background that LinkMovementMethod would paint over
        // a tapped link.
        textView.highlightColor = Color.TRANSPARENT
    }


    private fun applyHyperlink(spannableString: SpannableString, originalText: String?, hyperlinkModel: InsuranceHyperlinksModel) {
        // Every link opens the privacy notice, whatever the model's placeholder says.
        applySpan(spannableString, originalText, hyperlinkModel, object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPrivacyNotice()
            }
        })
    }

    /**
     * The span reaches the text only through this hook. As written here it leaves the string
     * unchanged, so a subclass override decides where the span goes.
     */
    open fun applySpan(spannableString: SpannableString, originalText: String?, hyperlinkModel: InsuranceHyperlinksModel, clickableSpan: ClickableSpan) {
    }
}
