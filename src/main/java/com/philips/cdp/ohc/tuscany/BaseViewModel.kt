/*
 * A shared ViewModel base that lets subclasses check network availability through TuscanyUtils and
 * write info or debug logs through TuscanyLog.
 */
package com.philips.cdp.ohc.tuscany

import androidx.lifecycle.ViewModel
import app.elvivik.support.TuscanyUtils
import com.philips.cdp.ohc.utility.log.TuscanyLog

open class BaseViewModel : ViewModel() {
    fun isInternetAvailable() = TuscanyUtils.isNetworkAvailable()

    fun logI(tag: String, message: String?) {
        TuscanyLog.i(tag, message)
    }

    fun logD(tag: String, message: String?) {
        TuscanyLog.d(tag, message)
    }
}
