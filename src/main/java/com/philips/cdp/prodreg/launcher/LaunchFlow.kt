package com.philips.cdp.prodreg.launcher

/**
 * @brief Launch ProdReg internal pathFlow type
 */
internal enum class LaunchFlow {
    /**
     * ProdReg Flow in AppLaunch
     */
    IS_APP_LAUNCH_FLOW,

    /**
     * ProdReg launched to register with a barcode
     */
    REGISTER_WITH_BARCODE,

    /**
     * ProdReg launched to register by product selection
     */
    REGISTER_BY_PRODUCT_SELECTION,


}
