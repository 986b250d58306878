/*
 * Pushes a list item's pending consents into that item's ConsentPanel when it is clicked. Only
 * PendingConsent entries are kept. Clicks do nothing if none remain. attachListener must be called
 * before any click, because the listener is lateinit.
 */
package consent.ui

import android.content.Context
import android.view.View
import app.consent3.PendingConsent
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.cdp.ohc.tuscany.payers.home.pendingConsents.PendingConsentAdapter
import com.philips.cdp.ohc.tuscany.payers.home.pendingConsents.view.ConsentPanel
import com.philips.ohc.sonicpro.R

class ConsentCardBinder(val data: Any?) : ItemClickListener2 {

    lateinit var mListener: PendingConsentAdapter.ItemClickListener

    override fun onItemClick(context: Context, view: View, position: Int) {
        // The cast throws if data is null or not a List.
        val consents = (data as List<*>).filterIsInstance<PendingConsent>()
        if (consents.isEmpty()) return
        val root: ConsentPanel = view.findViewById(R.id.consent_view_panel)
        root.setData(consents)
        root.setListener(mListener)
    }

    fun attachListener(consentCardClickListener: PendingConsentAdapter.ItemClickListener) {
        mListener = consentCardClickListener
    }
}
