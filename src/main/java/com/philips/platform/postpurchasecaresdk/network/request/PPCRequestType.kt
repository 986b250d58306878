/*
 * Gives each HTTP method a fixed integer code; the codes are not consecutive.
 */
package com.philips.platform.postpurchasecaresdk.network.request

enum class PPCRequestType(val value: Int) {
    GET(0),
    POST( 1),
    PATCH(7)
}
