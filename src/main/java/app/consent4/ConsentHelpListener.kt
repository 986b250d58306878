/*
 * A help-click listener extended with a callback that receives a consent's help text, consent
 * types, description flag and opt-in link.
 */
package app.consent4

import com.philips.platform.csw.permission.HelpClickListener

interface ConsentHelpListener : HelpClickListener {
    fun showConsentDescription(helpText: String?, consentTypes: List<String>, shouldShowConsentDescription: Boolean, optInLink: String?)
}
