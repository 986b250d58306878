/*
 * Row view holder that uses ConsentDefinition2 data for the title and click handling when it is
 * available, and otherwise falls back to the base permission text and help text.
 */
package app.consent4

import android.view.View
import com.philips.cdp.ohc.tuscany.gdpr.csw2.ConsentDefinition2
import com.philips.platform.csw.permission.adapter.PermissionViewHolder
import com.philips.platform.csw.permission.HelpClickListener
import com.philips.platform.csw.permission.PermissionDefinition
import com.philips.platform.csw.permission.PermissionPresenter

class ConsentViewHolder(itemView: View, helpClickListener: HelpClickListener, presenter: PermissionPresenter) :
    PermissionViewHolder(itemView, helpClickListener, presenter) {

    /**
     * ConsentDefinition2 definitions show their consentText. Any other definition type, including
     * null, shows the PermissionDefinition's own text.
     */
    override fun bindTitle(consentView: PermissionDefinition) {
        when (val definition = consentView.definition) {
            is ConsentDefinition2 -> {
                label.text = definition.consentText
            }
            else -> label.text = consentView.text
        }
    }

    override fun bindConsent(consentView: PermissionDefinition) {
        val definition = consentView.definition
        when {
            // The rich callback needs both a ConsentDefinition2 and a listener that implements
            // ConsentHelpListener. If either check fails, onHelpClicked receives only the plain
            // help text.
            definition is ConsentDefinition2 && helpClickListener is ConsentHelpListener -> {
                val consentTypes = definition.getTypes()
                helpClickListener.showConsentDescription(definition.consentHelpText, consentTypes, definition.shouldShowConsentDescription, definition.optInTextLink)
            }
            else -> helpClickListener.onHelpClicked(consentView.helpText)
        }
    }
}
