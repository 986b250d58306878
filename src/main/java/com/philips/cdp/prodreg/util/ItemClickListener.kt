package com.philips.cdp.prodreg.util

/**
 * Receives the product or group of a list row the user tapped.
 */
interface ItemClickListener {
    fun onItemClick(item: Any)
}
