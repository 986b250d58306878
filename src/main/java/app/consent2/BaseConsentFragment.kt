/*
 * Base for consent screens that gets the insurance presenter from the host activity on attach and
 * sends back navigation to the presenter's continue step.
 */
package app.consent2

import android.content.Context
import com.philips.cdp.ohc.tuscany.payers.PayersBaseFragment
import com.philips.cdp.ohc.tuscany.payers.bcbs.BcBsLaunchActivity

abstract class BaseConsentFragment : PayersBaseFragment() {

    protected var presenter: InsuranceWelcomePresenter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw if the host activity or its presenter has another type.
        presenter = (context as BcBsLaunchActivity).getInsurancePresenter() as InsuranceWelcomePresenter
    }

    override fun onNavigateBack() {
        presenter!!.onContinue()
    }
}
