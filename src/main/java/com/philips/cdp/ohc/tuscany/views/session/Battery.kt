package com.philips.cdp.ohc.tuscany.views.session

object Battery {

    /**
     * Charge level of the handle's battery: NONE when it is empty, then LOW, GOOD and FULL by the
     * thresholds of the handle's feature set.
     */
    enum class Power {
        NONE,
        LOW,
        GOOD,
        FULL
    }
}
