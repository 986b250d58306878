/*
 * Three status states, each holding a private integer code from 0 to 2.
 */
package com.philips.cdp.ohc.tuscany.bhm.data

enum class DartStatus(private val value: Int) {
    INCOMPLETE(0),
    INACTIVE(1),
    ACTIVE(2);
}
