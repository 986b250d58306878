/*
 * Shows the about screen: it fills the title bar, the text labels and three link rows, then wires
 * those rows to navigation. The view binding is set in bindView and cleared in unbindView, and
 * every helper reads it through requireBinding, so they only work between those two calls. The
 * license row pushes the license list through homeNavigation. The terms and privacy rows pass a
 * service id to openUrlWithServiceId. The showUrl override hands the url of the given UrlData to
 * OnboardingNavUtils.showMessage.
 */
package app.about

import android.view.View
import app.elvivik.support.OnboardingNavUtils
import app.databinding.AboutBinding
import app.urls.UrlData
import about.license.ui.OpenSourceLicenseListFragment
import com.philips.cdp.ohc.tuscany.OpenUrlFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject

class AboutFragment : OpenUrlFragment() {
    private var binding: AboutBinding? = null
    /**
     * Resolved by Koin on first access, with synchronized lazy initialisation.
     */
    private val homeNavigation: HomeNavigation by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Shared buffer reused by formatLabel; each call clears it first.
     */
    private val textBuilder = StringBuilder()

    private fun bindClickListeners() {
        with(requireBinding()) {
            // The aboutContent row opens the open source license list, despite the handler name.
            aboutContent.setOnClickListener(::onHomeClick)
            aboutTerms.setOnClickListener(::onTermsClick)
            aboutPolicy.setOnClickListener(::onPrivacyClick)
        }
    }

    private fun onHomeClick(view: View) {
        homeNavigation.navigateTo(OpenSourceLicenseListFragment())
    }

    private fun onTermsClick(view: View) {
        openUrlWithServiceId("terms.condition")
    }

    private fun onPrivacyClick(view: View) {
        openUrlWithServiceId("privacy.notice")
    }

    /**
     * Joins the two parts with one space; for example, a label and an arrow give "label arrow".
     * toString copies the buffer, so clearing it on the next call does not change labels already
     * set.
     */
    private fun formatLabel(string1: String, string2: String): String {
        textBuilder.setLength(0)
        return textBuilder.append(string1).append(" ").append(string2).toString()
    }

    private fun bindTexts() {
        with(requireBinding()) {
            aboutTitle.text = getString(R.string.HMBG_PHILIPS_ZALVORIA)
            // Version and DI number are both built from the same literal string.
            aboutVersion.text = formatLabel(getString(R.string.HMBG_ABOUT_VERSION), "1.5.0")
            aboutRef.text = getString(R.string.HMBG_ABOUT_REF)
            aboutMd.text = getString(R.string.ABOUT_MD)
            aboutUdi.text = getString(R.string.ABOUT_UDI)
            aboutUdiDetails.text = formatLabel(getString(R.string.ABOUT_DI_NUMBER), "1.5.0")
            aboutCopyright.text = getString(R.string.APP_COPYRIGHT_TXT)
            // Each link row is its label followed by the LINK_ARROW string.
            aboutContent.text = formatLabel(getString(R.string.HMBG_OPEN_LICENSE), getString(R.string.LINK_ARROW))
            aboutTerms.text = formatLabel(getString(R.string.ABT_TERMS_COND), getString(R.string.LINK_ARROW))
            aboutPolicy.text = formatLabel(getString(R.string.Privacy_Notice_Update_Title), getString(R.string.LINK_ARROW))
        }
    }

    override fun bindView(rootView: View) {
        binding = AboutBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    /**
     * Runs the toolbar, text and click setup in that order, and each step needs the binding to be
     * set.
     */
    override fun initUiOnViewCreated() {
        initToolbar()
        bindTexts()
        bindClickListeners()
    }

    /**
     * Throws NullPointerException if called before bindView or after unbindView.
     */
    private fun requireBinding(): AboutBinding {
        return binding!!
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_about_azul
    }

    override fun getPageName(): String? {
        return "aboutscreen"
    }

    override fun showUrl(urlData: UrlData) {
        OnboardingNavUtils.showMessage(context, urlData.url)
    }

    private fun initToolbar() {
        with(requireBinding().titleBar) {
            title.setText(R.string.ABOUT)
            // Back is routed through the activity's back dispatcher, so any registered back
            // callbacks still run.
            backButton.setOnClickListener(::onBackClick)
        }
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    companion object
}
