package com.philips.cdp.ohc.tuscany.coco.plf

import com.philips.platform.authsatk.AuthSatkException

/**
 * The code a token refresh failure names in its message ("... ERROR_CODE_1151" gives 1151), or
 * null when the message names none.
 */
internal val AuthSatkException.errorCode: Int?
    get() = message?.let { Regex("ERROR_CODE_(\\d+)").find(it)?.groupValues?.get(1)?.toIntOrNull() }
