/*
 * Lists the restore outcomes the data restore page reacts to, one dialog or action per value.
 */
package com.philips.cdp.ohc.tuscany.onboarding.datarestore

enum class DataRestoreUiStatus {
    RESTORE_COMPLETE,
    RESTORE_IN_PROGRESS,
    RESTORE_NETWORK_ERROR,
    RESTORE_FAILED_RETRY,
    RESTORE_FAILED_RETRY_OVER,
    RESTORE_USER_LOGGED_OUT
}
