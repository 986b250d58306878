/*
 * Welcome screen of the insurance flow. Its continue button either accepts straight away or opens
 * the terms screen, depending on the stored consent state.
 */
package app.consent2

import android.view.View
import android.widget.TextView
import app.databinding.BcbsWelcomeBinding
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import com.philips.platform.pif.chi.datamodel.ConsentStates

open class WelcomeFragment : BaseConsentFragment() {

    private var _binding4: BcbsWelcomeBinding? = null

    /**
     * Valid only between bindView and unbindView.
     */
    private val binding4
        get() = _binding4!!

    /**
     * Bind fragment layout elements.
     *
     * @param rootView Fragment root view.
     */
    override fun bindView(rootView: View) {
        super.bindView(rootView)
        _binding4 = BcbsWelcomeBinding.bind(rootView)
    }

    override fun unbindView() {
        super.unbindView()
        _binding4 = null
    }

    override fun getLayoutId(): Int {
        return R.layout.bcbs_welcome_fragment
    }

    override fun getPageName(): String {
        return "bcbsWelcomeScreen"
    }

    override fun initUiOnViewCreated() {
        with(binding4) {
            btnContinue.setOnClickListener { onAcceptClicked() }
        }
    }

    /**
     * Left empty, so this screen sets no toolbar title text.
     */
    override fun setToolbarTitle(textViewTitle: TextView) {
    }

    /**
     * The state is the ordinal that InsuranceWelcomePresenter.updateConsent stores. Any value
     * other than active's ordinal, such as rejected, leads to BcbsConsentFragment through
     * showBcbsConsent.
     */
    fun onAcceptClicked() {

        // Skip the consent screen when consent was already given
        val preferences =
            SharedPreferencesHelper.getInstance(requireContext())
        val bcbsConsentState: Int = preferences.consentPreference
            .bcbsConsentState
        if (bcbsConsentState == ConsentStates.active.ordinal) {
            presenter?.onAccept(activity)
        } else {
            presenter?.showBcbsConsent()
        }

    }

    /**
     * Clearing the presenter turns later accept calls into no-ops through the safe calls.
     */
    override fun onDetach() {
        super.onDetach()
        presenter = null
    }

    companion object {

        fun newInstance(): WelcomeFragment {
            val fragment = WelcomeFragment()
            return fragment
        }
    }
}
