/*
 * Names the two outcomes, success or error, a Dart result reports.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.dartresult

enum class DartResultTypes {
    SUCCESS,
    ERROR
}
