/*
 * Permission screen that lists consents through ConsentPermissionAdapter and acts as their help
 * listener. When a row reports a consent, it may open ConsentHelpFragment in the permission view.
 * In every case it forwards the consent types and opt-in link to the listener in
 * ConsentListenerHolder. On each resume it can show a server error dialog, controlled by an
 * argument flag.
 */
package app.consent4

import consent.ConsentPresenter
import com.philips.platform.csw.permission.adapter.PermissionAdapter
import com.philips.ohc.sonicpro.R
import com.philips.platform.csw.permission.PermissionFragment

class ConsentPermissionFragment : PermissionFragment(), ConsentHelpListener {

    val presenter: ConsentPresenter by lazy { ConsentPresenter() }

    override fun createAdapter(): PermissionAdapter {
        val consents = createConsentsList()
        return ConsentPermissionAdapter(
            consents,
            this
        )
    }

    override fun showConsentDescription(helpText: String?, consentTypes: List<String>, shouldShowConsentDescription: Boolean, optInLink: String?) {
        if (shouldShowConsentDescription) {
            ConsentHelpFragment.show(activity?.supportFragmentManager, helpText, R.id.permissionView)
        }
        // This runs whether or not the description was shown, and does nothing when no listener is
        // registered.
        ConsentListenerHolder.listener?.onConsentsChanged(consentTypes, optInLink)
    }

    override fun onResume() {
        super.onResume()
        // The arguments are never cleared here, so the dialog appears on every resume while
        // showServerError is true.
        arguments?.let { arguments ->
            if (arguments.getBoolean("showServerError", false)) {
                presenter.showErrorDialog(requireActivity(),
                    getString(R.string.DART_SETUP_FAILURE_TITLE),
                    getString(R.string.OTHER_ERROR_DESCRIPTION)
                )
            }
        }
    }
}
