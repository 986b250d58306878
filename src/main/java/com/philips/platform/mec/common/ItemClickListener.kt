package com.philips.platform.mec.common

/**
 * Receives the item of a list row the user tapped.
 */
interface ItemClickListener {
    fun onItemClick(item: Any)
}
