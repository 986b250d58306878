/*
 * Base for insurance onboarding fragments. On attach, it keeps the host's presenter as an
 * InsuranceNavigator, and back navigation calls onContinue on it.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance

import android.content.Context
import com.philips.cdp.ohc.tuscany.payers.PayersBaseFragment

abstract class InsuranceBaseFragment : PayersBaseFragment() {
    private var presenter: InsuranceNavigator?=null
    override fun onNavigateBack() {
        presenter?.onContinue()
    }

    protected fun getPresenter(): InsuranceNavigator? {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Under any other host, presenter stays null, so back does nothing and getPresenter
        // returns null.
        if (context is InsuranceOnBoardingActivity) {
            presenter = context.getPresenter() as InsuranceNavigator?
        }
    }
}
