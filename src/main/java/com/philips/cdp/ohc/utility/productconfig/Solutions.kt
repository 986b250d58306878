package com.philips.cdp.ohc.utility.productconfig

/**
 * One entry of a country's solutions list; the app reads no field of it.
 */
class Solutions
