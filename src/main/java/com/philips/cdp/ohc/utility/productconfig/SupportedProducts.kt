package com.philips.cdp.ohc.utility.productconfig

/**
 * One entry of a country's supported products list; the app reads no field of it.
 */
class SupportedProducts
