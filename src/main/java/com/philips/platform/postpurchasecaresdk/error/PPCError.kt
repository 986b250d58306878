/*
 * Carries a numeric error code, a description and optional underlying detail to callers.
 */
package com.philips.platform.postpurchasecaresdk.error

class PPCError (
    var errorCode: Int,
    var errorDescription: String,
    var underlyingError: String? = null
)
