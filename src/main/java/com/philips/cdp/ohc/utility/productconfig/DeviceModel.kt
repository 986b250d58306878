/*
 * Immutable pair of a model name and its CTN.
 */
package com.philips.cdp.ohc.utility.productconfig

data class DeviceModel(val modelName: String, val modelCtn: String)
