/*
 * Fixed country codes and model lists. The lists are mutable ArrayLists, so any caller can change
 * them at runtime.
 */
package com.philips.cdp.ohc.tuscany

object RegionConfig {
    val countryCodes = arrayOf("MX", "BR")
    val supportedModels = arrayListOf("HX962X")
    val pendingModels = arrayListOf<String>()
}
