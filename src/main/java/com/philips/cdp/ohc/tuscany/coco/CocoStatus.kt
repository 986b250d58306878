/*
 * Holds observable flags for platform init and for consent fetch progress from NONE to COMPLETE.
 */
package com.philips.cdp.ohc.tuscany.coco

import com.philips.cdp.ohc.tuscany.ObservableValue

class CocoStatus {
    enum class Status {
        NONE, IN_PROGRESS, COMPLETE
    }

    val urInit = ObservableValue(false)
    val consentInit = ObservableValue(Status.NONE)
}
