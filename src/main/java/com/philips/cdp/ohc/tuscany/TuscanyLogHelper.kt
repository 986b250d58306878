/*
 * An open wrapper that writes info-level messages through TuscanyLog.
 */
package com.philips.cdp.ohc.tuscany

import com.philips.cdp.ohc.utility.log.TuscanyLog

open class TuscanyLogHelper {

    fun logInfo(tag: String, message: String) {
        TuscanyLog.i(tag, message)
    }
}
