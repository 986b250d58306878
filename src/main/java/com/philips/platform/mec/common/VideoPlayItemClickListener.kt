package com.philips.platform.mec.common

/**
 * Told when the user taps an item that can play a video or show an image: a product asset or a
 * feature.
 */
interface VideoPlayItemClickListener {
    fun onItemClick(item: Any)
}
