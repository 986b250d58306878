/*
 * Shows the notice that account deletion was requested. The layout is bound in bindView and
 * cleared in unbindView, and initUiOnViewCreated fills the description from
 * DeleteAccountTextViewModel. The button restarts onboarding and finishes the host activity.
 * onBackPressed returns true on every back press.
 */
package app.account

import android.view.View
import app.databinding.DeleteAccountSuccessBinding
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.gdpr.AppResetUtil
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class DeleteAccountInfoFragment : BaseFragment() {
    private var binding: DeleteAccountSuccessBinding? = null

    /**
     * Resolved from the fragment's Koin scope on first access only; the synchronized lazy makes
     * concurrent first reads share one instance.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModel: DeleteAccountTextViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(
            DeleteAccountTextViewModel::class, null, null)
    }

    /**
     * Valid only between bindView and unbindView; outside that window checkNotNull throws
     * IllegalStateException.
     */
    private val requireBinding: DeleteAccountSuccessBinding
        get() = checkNotNull(binding)

    override fun getLayoutId(): Int = R.layout.delete_account_requested

    override fun bindView(rootView: View) {
        binding = DeleteAccountSuccessBinding.bind(rootView)
    }

    override fun getPageName(): String {
        return "Account Deletion Info"
    }

    override fun unbindView() {
        binding = null
    }

    override fun initUiOnViewCreated() {
        requireBinding.gotItButton.setOnClickListener {
            val context = requireContext()
            AppResetUtil.startOnboarding(context)
            activity?.finish()
        }
        // The chosen string resource is formatted with the user's contact value as its argument; a
        // missing contact is formatted as an empty string.
        requireBinding.deleteAcctDesc.text =
            getString(viewModel.getDeleteAccountTextResId(), viewModel.getContactInfo())
    }

    override fun onBackPressed(): Boolean {
        return true
    }
}
