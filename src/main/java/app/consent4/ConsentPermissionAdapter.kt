/*
 * Permission list adapter that builds ConsentViewHolder rows. Through those rows, consent clicks
 * can reach the richer ConsentHelpListener callback whenever the given listener implements it,
 * while the base help behavior stays for everything else.
 */
package app.consent4

import android.view.View
import com.philips.platform.csw.permission.adapter.PermissionAdapter
import com.philips.platform.csw.permission.adapter.PermissionViewHolder
import com.philips.platform.csw.permission.HelpClickListener
import com.philips.platform.csw.permission.PermissionDefinition
import com.philips.platform.csw.permission.PermissionPresenter

class ConsentPermissionAdapter(definitions: List<PermissionDefinition?>, helpClickListener: HelpClickListener) :
    PermissionAdapter(definitions, helpClickListener) {
    override fun createViewHolder(
        view: View,
        helpClickListener: HelpClickListener,
        presenter: PermissionPresenter
    ): PermissionViewHolder {
        return ConsentViewHolder(view, helpClickListener, presenter)
    }
}
