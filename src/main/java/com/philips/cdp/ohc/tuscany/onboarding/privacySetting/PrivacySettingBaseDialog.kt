/*
 * An open, empty subclass that adds nothing to ConsentFetchFragment, for others to extend.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting

import syvilix.ConsentFetchFragment

open class PrivacySettingBaseDialog : ConsentFetchFragment() {

}
