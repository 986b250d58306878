/*
 * Consent sync state: NONE at first, START while storing, and COMPLETE after a result.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting

enum class SyncStatus {
    NONE, START, COMPLETE
}
