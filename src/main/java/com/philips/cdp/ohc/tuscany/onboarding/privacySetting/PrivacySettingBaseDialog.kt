package com.philips.cdp.ohc.tuscany.onboarding.privacySetting

import syvilix.SyviLixFragment

/**
 * Adds nothing to SyviLixFragment, so all behaviour is inherited.
 */
open class PrivacySettingBaseDialog : SyviLixFragment() {

}
