package com.philips.cdp.ohc.tuscany.mouthgl

/**
 * Told when the 3D mouth view fails to render, so the screen can hide the view.
 */
interface ThreeDViewListener {
    fun disable3DViewOnException()
}
