package com.philips.cdp.ohc.tuscany.amazondart.ui

/**
 * Pairs the two test tag strings for an image and its text.
 */
data class DartTestTag(val imageTestTag: String, val textTestTag: String)
