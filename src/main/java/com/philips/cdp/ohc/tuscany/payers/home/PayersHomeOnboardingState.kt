/*
 * Payers onboarding teaser that overrides only its toolbar data.
 */
package com.philips.cdp.ohc.tuscany.payers.home

import app.onboarding.TeaserFragment
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.tuscany.payers.PayersConfig

class PayersHomeOnboardingState: TeaserFragment() {

    override fun buildToolbarData(): ToolbarData {
        // A null configuration yields null, which is not false, so the second flag is false only
        // when isEnabled is false.
        return ToolbarData(
            true,
            PayersConfig.getEnabledConfiguration()?.isEnabled != false
        )
    }
}
