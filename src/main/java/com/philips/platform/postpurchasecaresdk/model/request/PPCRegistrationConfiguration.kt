package com.philips.platform.postpurchasecaresdk.model.request

import com.philips.cdp.prxclient.PrxConstants

/**
 * The product to register: its code, serial number and purchase date, the catalog and sector it is
 * sold in, and whether the user gets a confirmation email.
 */
data class PPCRegistrationConfiguration(
    var ctn: String? = null,
    var serialNumber: String? = null,
    var purchaseDate: String? = null,
    var catalog: PrxConstants.Catalog? = null,
    var sector: PrxConstants.Sector? = null,
    var sendEmail: Boolean = false,
)
