/*
 * Lists the outcomes the skill setup can report, including success and no-error states.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding

enum class DartError {
    NETWORK_ERROR,
    SUCCESS,
    ALEXA_SETUP_CANCELED_ERROR,
    DART_SETUP_ERROR,
    DART_NO_ERROR
}
