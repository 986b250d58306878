/*
 * States a deregister flow can report, including its final outcome.
 */
package com.philips.cdp.ohc.tuscany.menu.settings

enum class DartDeregisterUIState {
    NO_INTERNET,
    LOGIN_REQUIRED,
    PROGRESS,
    SUCCESS,
    FAILED
}
