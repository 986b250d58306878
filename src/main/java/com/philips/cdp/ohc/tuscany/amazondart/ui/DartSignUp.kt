/*
 * Enumerates three sign-up states: INIT, NO_INTERNET and INTERNET.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui

enum class DartSignUp {
    INIT,
    NO_INTERNET,
    INTERNET
}
